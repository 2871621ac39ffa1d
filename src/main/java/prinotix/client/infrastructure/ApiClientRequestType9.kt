/*
 * Gson type token capturing BaseRsp<Any?> for generic response (de)serialization.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClientRequestType9 : TypeToken<BaseRsp<Any?>>()
