/*
 * Subclassing TypeToken keeps BaseRsp<Any> available as a runtime Type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient382TypeToken16 : TypeToken<BaseRsp<Any>>()
