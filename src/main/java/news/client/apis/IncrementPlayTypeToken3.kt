/*
 * Captures the request type BaseReq<Any> as a Gson TypeToken subclass.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import news.client.models.BaseReq

internal class IncrementPlayTypeToken3 : TypeToken<BaseReq<Any>>()
