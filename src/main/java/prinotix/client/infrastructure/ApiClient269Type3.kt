/*
 * Captures BaseReq<Any> so Gson can see its type argument despite erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

internal class ApiClient269Type3: TypeToken<BaseReq<Any>>()
