/*
 * Holds BaseRsp<Any> as a reusable runtime type for Gson (de)serialization.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClientCallType10 : TypeToken<BaseRsp<Any>>()
