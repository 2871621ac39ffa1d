/*
 * Captures BaseRsp<Any> so Gson can resolve its type parameter.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClientCallType5 : TypeToken<BaseRsp<Any>>()
