/*
 * Captures the generic BaseReq<Any?> type so Gson can handle it.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

class ApiClient63 : TypeToken<BaseReq<Any?>?>()
