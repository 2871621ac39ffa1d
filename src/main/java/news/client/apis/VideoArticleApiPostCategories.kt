/*
 * Posts the categories request synchronously and returns a BaseRsp<List<VideoArticleCategoryDTO>>.
 * If the call cannot be made or does not succeed, it builds a local error response instead; this
 * covers no network, non-200 statuses, thrown exceptions and a body that parses to null.
 * getSignOrEncrypt turns the request JSON into a pair. Its first value goes to getCall and to the
 * interceptors; its second, defaulting to empty, is only reported to them. Each local error is
 * built as BaseRsp<Any>, written to JSON and read back with the list type, which retypes it while
 * leaving the payload null.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseReq
import news.client.models.BaseRsp
import news.client.models.VideoArticleCategoryDTO

internal fun ApiClient.postCategories(path: kotlin.String, baseReq : BaseReq<Any>?): BaseRsp<List<VideoArticleCategoryDTO>>? {
	val url = "${ApiConfig.instance.apiHost}$path"
    val hasNetWork = ApiConfig.instance.checkNetWork.invoke()
    val disKCacheEnable = DiskCacheInterceptor.enable
    // With neither network nor disk cache the request is skipped; with the disk cache on, the
    // request is still made while offline.
    val result = if (!hasNetWork && !disKCacheEnable) {
        // Builds a NetWorkUnavailable response with message -1; if that key is missing from
        // codeToMsgMap, error() throws out of this function.
        BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null).let { Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>(){}.type) }.let { Serializer.gson.fromJson<BaseRsp<List<VideoArticleCategoryDTO>>>(it, VideoArticleApiPostCategoriesType2().type) }
    } else {
        var responseCode = 0
        var responseBody: String? = null
        val reqStr = Serializer.gson.toJson(baseReq, VideoArticleApiPostCategoriesType3().type)
        val signOrEncrypt = getSignOrEncrypt(reqStr)
        // The interceptor sees the outgoing values before execution, so it runs even when the call
        // then fails.
        ApiConfig.instance.requestBodyInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
        runCatching {
            getCall(url, signOrEncrypt.first).execute()
        }.mapCatching { apiCall ->
            responseCode = apiCall.code()
            // A null body makes !! throw inside mapCatching, so it ends in getOrElse as a
            // non-timeout failure with code -8.
            responseBody = apiCall.body()?.string()!!
            when (responseCode) {
                // Only a 200 parses the server body; Gson yields null for an empty body, which
                // falls through to the trailing elvis fallback.
                200 -> {
                    Serializer.gson.fromJson<BaseRsp<List<VideoArticleCategoryDTO>>>(responseBody, VideoArticleApiPostCategoriesType8().type)
                }
                // Each non-200 status gets its own negative key: 502 becomes -2 and reads message
                // -2. All three of these branches carry the NotFound code.
                502 -> {
                    responseCode = -2
                    BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null).let { Serializer.gson.toJson(it, VideoArticleApiPostCategoriesType4().type) }.let { Serializer.gson.fromJson<BaseRsp<List<VideoArticleCategoryDTO>>>(it, VideoArticleApiPostCategoriesType5().type) }
                }
                404 -> {
                    responseCode = -3
                    BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null).let { Serializer.gson.toJson(it, VideoArticleApiPostCategoriesType6().type) }.let { Serializer.gson.fromJson<BaseRsp<List<VideoArticleCategoryDTO>>>(it, VideoArticleApiPostCategoriesType7().type) }
                }
                else -> {
                    // Any other status, 500 for example, becomes -5 with message -5.
                    responseCode = -5
                    BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null).let { Serializer.gson.toJson(it, VideoArticleApiPostCategoriesType9().type) }.let { Serializer.gson.fromJson<BaseRsp<List<VideoArticleCategoryDTO>>>(it, object : TypeToken<BaseRsp<List<VideoArticleCategoryDTO>>>(){}.type) }
                }
            }
        }.getOrElse {
            // Only the failure's message is forwarded, wrapped in a fresh Exception, so the
            // interceptor does not receive the original type or stack trace.
            ApiConfig.instance.requestErrorInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(it.message))
            // Timeouts from either the concurrency API or sockets get the Timeout code and message
            // -7. Every other failure gets SystemError with message -8, including a 200 body Gson
            // cannot parse and a missing message key inside mapCatching.
            if (it is TimeoutException || it is SocketTimeoutException) {
                responseCode = -7
                BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null).let { Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>(){}.type) }.let { Serializer.gson.fromJson<BaseRsp<List<VideoArticleCategoryDTO>>>(it, object : TypeToken<BaseRsp<List<VideoArticleCategoryDTO>>>(){}.type) }
            } else {
                responseCode = -8
                BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null).let { Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>(){}.type) }.let { Serializer.gson.fromJson<BaseRsp<List<VideoArticleCategoryDTO>>>(it, object : TypeToken<BaseRsp<List<VideoArticleCategoryDTO>>>(){}.type) }
            }
        }
                // nothing could be parsed: answer with a local error response
                ?: BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null).let { Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>(){}.type) }.let { Serializer.gson.fromJson<BaseRsp<List<VideoArticleCategoryDTO>>>(it, VideoArticleApiPostCategoriesType16().type) }
    }
    // The request branch falls back to SystemError with message -6 when parsing produced null.
    return result
}
