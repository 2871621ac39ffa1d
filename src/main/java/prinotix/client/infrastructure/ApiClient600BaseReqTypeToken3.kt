/*
 * Captures the generic type BaseReq<Any> as a Gson TypeToken subclass, so Gson can see the full
 * type at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

class ApiClient600BaseReqTypeToken3 : TypeToken<BaseReq<Any>>()
