/*
 * Captures BaseReq parameterised with Any, so Gson can serialise or parse the request wrapper.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseReq

class ApiClient31Type3 : TypeToken<BaseReq<Any>>()
