/*
 * Captures the nullable BaseReq<Any> type so Gson can read it at runtime.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

class RecommendType3_3 : TypeToken<BaseReq<Any>?>()
