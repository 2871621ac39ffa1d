/*
 * Subclassing Gson's TypeToken keeps BaseRsp<*> available as a runtime Type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

private open class ApiClient263Type1 : TypeToken<BaseRsp<*>>()
