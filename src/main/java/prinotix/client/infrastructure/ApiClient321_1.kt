/*
 * Subclassing TypeToken keeps BaseRsp, with a wildcard argument, as a runtime Gson type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient321_1 :TypeToken<BaseRsp<*>>()
