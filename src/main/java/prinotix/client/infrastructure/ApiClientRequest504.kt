/*
 * Sends one API request and turns each outcome into an untyped response object instead of an
 * exception. The request is serialized with Gson, passed through getSignOrEncrypt, shown to the
 * request-body interceptor and executed synchronously through getCall. A 200 body is decrypted
 * when encryption is on and then parsed. Offline, non-200 statuses, call failures and a null parse
 * each yield a BaseRsp built from a BaseRspCode and a message from ApiClient.codeToMsgMap.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend fun ApiClient.request504(path:String, baseRequest:Any?): Any? {
    // No separator is added, so the path must carry its own leading slash if the host lacks a
    // trailing one.
    val apiUrl = ApiConfig.instance.apiHost+path
    var baseRsp: Any? = null

    // The offline response is used only when the network check returns false and
    // DiskCacheInterceptor.enable is false; with the cache flag on, the call proceeds even
    // offline.
    if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        // Each error response is serialized and parsed back, so callers get the same untyped Gson
        // shape as a parsed server body; the ?: error("") throws IllegalStateException if
        // codeToMsgMap has no entry for the key.
        baseRsp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null), ApiClient504Type1().type), ApiClient504Type2().type)
    } else {
        var statusCode = 0
        var body: String? = null
        // 执行请求
        val strRawReq = Serializer.gson.toJson(baseRequest, ApiClient504Type3().type)
        // The returned parameter is what gets sent, and a null headers value is passed to the
        // interceptors as an empty string.
        val (parameter, headers) = getSignOrEncrypt(strRawReq)

        ApiConfig.instance.requestBodyInterceptor.invoke(apiUrl, parameter, headers ?: "")

        // runCatching catches exceptions from execute(), such as timeouts, which getOrElse turns
        // into error responses; exceptions thrown inside map are rethrown, not caught.
        baseRsp = kotlin.runCatching {
            getCall(apiUrl, parameter).execute()
        }.map { response ->
            statusCode = response.code()
            body = response.body()?.string()!!
            when (statusCode) {
                200 -> try {
                    // A failure in decryption or parsing lands in the catch below and yields the
                    // resolve-content error with message key -4.
                    if (ApiConfig.instance.isEncrypt) {
                        body = Utils.decryptDES(body!!, "DES_KEY_PLACEHOLDER")
                    }
                    Serializer.gson.fromJson<Any>(body, ApiClient504Type8().type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    statusCode = -4
                    Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null), ApiClient504Type9().type), ApiClient504Type10().type)
                }
                404 -> {
                    statusCode = -3
                    Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null), ApiClient504Type6().type), ApiClient504Type7().type)
                }
                // Both 502 and every unlisted status use BaseRspCode.NotFound, so they differ from
                // 404 and each other only by message keys -2 and -5.
                502 -> {
                    statusCode = -2
                    Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null), ApiClient504Type4().type), ApiClient504Type5().type)
                }
                else -> {
                    statusCode = -5
                    Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null), ApiClient504Type11().type), ApiClient504Type12().type)
                }
            }
        }.getOrElse { e ->
            // 请求失败时按异常类型返回错误响应
            ApiConfig.instance.requestErrorInterceptor.invoke(apiUrl, parameter, headers ?: "", Exception(e.message))
            // Only these two exception types count as timeouts; any other throwable becomes a
            // system error with message key -8.
            if (e is TimeoutException || e is SocketTimeoutException) {
                statusCode = -7
                Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), ApiClient504Type13().type), ApiClient504Type14().type)
            } else {
                statusCode = -8
                Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), ApiClient504Type15().type), ApiClient504Type16().type)
            }
        }

        // Null arises when Gson parses a 200 body that is empty or the literal null, and it is
        // replaced by a system error with message key -6.
        if (baseRsp == null) {
            baseRsp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), ApiClient504Type17().type), ApiClient504Type18().type)
        }
    }
    return baseRsp
}
