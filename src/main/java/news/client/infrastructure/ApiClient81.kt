/*
 * Performs one API call for a reified response type R and folds the outcome into an R rather than
 * letting network errors escape. The request is serialized, passed through getSignOrEncrypt,
 * reported to ApiConfig's body interceptor, and executed. A 200 body is decoded as R. Offline
 * state, other HTTP statuses and thrown errors become built BaseRsp objects whose messages come
 * from ApiClient.codeToMsgMap.
 */
package news.client.infrastructure

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import com.google.gson.reflect.TypeToken

import news.client.enums.BaseRspCode
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseReq
import news.client.models.BaseRsp

internal suspend inline fun <reified R : BaseRsp<*>> ApiClient.request81(path : String, baseRequest: Any?) : R {
    val url = ApiConfig.instance.apiHost + path
    // The request is skipped only when the network is down and the disk cache is off; with the
    // cache on, the call still goes ahead offline.
    return if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // R cannot be constructed directly, so a BaseRsp<Any> is written to JSON and read back as
        // R. A missing codeToMsgMap entry makes error("") throw IllegalStateException.
        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<R>() {}.type)
    } else {
        var code = 0
        var responseBody: String? = null
        var baseRsp: R? = null
        // The pair's first element is the body actually sent; the second goes only to the
        // interceptors, as an empty string when null.
        val requestPair = getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type))
        ApiConfig.instance.requestBodyInterceptor(url, requestPair.first, requestPair.second?:"")
        //实际请求
        runCatching { getCall(url, requestPair.first).execute() }
            .mapCatching {
                    code = it.code()
                    // A null body makes !! throw inside mapCatching, so it reaches onFailure and
                    // becomes the -8 SystemError response.
                    responseBody = it.body()?.string()!!
                    baseRsp = when (code) {
                        // Malformed JSON also lands in onFailure as -8. A blank body makes Gson
                        // return null, which leaves baseRsp null for the -6 fallback.
                        200 -> Serializer.gson.fromJson(responseBody, object : TypeToken<R>() {}.type)
                        //404
                        404 -> {
                            code = -3
                            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<R>() {}.type)
                        }
                        // For example, a 502 yields code -2 with message codeToMsgMap[-2].
                        502 -> {
                            code = -2
                            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<R>() {}.type)
                        }
                        //其他状态码
                        else -> {
                            // Any other status, such as 500 or 401, maps to -5.
                            code = -5
                            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<R>() {}.type)
                        }
                    }
            }.onFailure {
                    // The interceptor gets a new Exception carrying only the message, not the
                    // original exception type or stack.
                    ApiConfig.instance.requestErrorInterceptor(url, requestPair.first, requestPair.second?:"", Exception(it.message))
                    baseRsp = when (it) {
                        is TimeoutException, is SocketTimeoutException -> {
                            code = -7
                            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<R>() {}.type)
                        }
                        else -> {
                            // Covers I/O errors from execute as well as decode failures.
                            code = -8
                            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<R>() {}.type)
                        }
                    }
            }
        // Reached when the 200 branch decoded null, for instance from a blank body.
        baseRsp ?: Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<R>() {}.type)
    }
}
