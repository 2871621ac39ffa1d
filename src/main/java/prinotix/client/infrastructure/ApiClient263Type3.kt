/*
 * Subclassing Gson's TypeToken keeps BaseReq<Any> available as a runtime Type for Gson.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

private open class ApiClient263Type3 : TypeToken<BaseReq<Any>>()
