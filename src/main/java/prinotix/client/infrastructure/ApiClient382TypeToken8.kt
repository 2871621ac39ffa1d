/*
 * Subclassing TypeToken keeps BaseRsp of Any readable as a Type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient382TypeToken8 : TypeToken<BaseRsp<Any>>()
