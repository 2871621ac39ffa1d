/*
 * Gson type token capturing BaseRsp<String> for generic deserialization.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient99Token4 : TypeToken<BaseRsp<String>>()
