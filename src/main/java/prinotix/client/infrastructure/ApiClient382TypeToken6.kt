/*
 * Gson TypeToken subclass preserving BaseRsp<Any> for runtime generic reflection.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient382TypeToken6 : TypeToken<BaseRsp<Any>>()
