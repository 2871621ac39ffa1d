/*
 * Captures the BaseReq<Any?> type so Gson can serialize request wrappers.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

class ApiClientFallbackType3: TypeToken<BaseReq<Any?>>()
