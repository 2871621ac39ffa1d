/*
 * Captures the generic type BaseReq<Any> so Gson can handle it reflectively.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

class ApiClientToken18 : TypeToken<BaseReq<Any>>()
