/*
 * Captures BaseReq<Any> as a Gson TypeToken so its type argument survives erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

internal class ApiClient836TypeToken3 : TypeToken<BaseReq<Any>>()
