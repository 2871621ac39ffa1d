/*
 * Sends a request to the configured API host and returns the parsed response as the caller's type
 * T. Offline state, HTTP statuses other than 200, unreadable bodies and thrown exceptions become
 * failure responses built by errorRsp. Callers therefore get the same response shape on failure as
 * on success.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

// Builds a failed BaseRsp for the given code and converts it into the caller's response type
private inline fun <reified T> errorRsp(code: BaseRspCode, msgKey: Int, rspType: Type): T {
    // The message comes from ApiClient.codeToMsgMap by key, for example -7 for a timeout; a key
    // missing from the map throws IllegalStateException.
    val msg = ApiClient.codeToMsgMap[msgKey] ?: error("")
    // The failure response is written to JSON and read back as T, so any T whose fields match
    // BaseRsp can receive it.
    val rspJson = Serializer.gson.toJson(BaseRsp<Any?>(code.value, msg, false, "", "", null), rspType)
    return Serializer.gson.fromJson<T>(rspJson, object : TypeToken<T>() {}.type)
}

private suspend inline fun <reified T> ApiClient.requestWithFallback(path: String, content: Any?): T? {
    val url = ApiConfig.instance.run { apiHost + path }
    // With the disk cache enabled, the request still goes ahead while offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        return errorRsp<T>(BaseRspCode.NetWorkUnavailable, -1, BaseRspType1().type)
    }
    var httpCode = 0
    var responseBody = ""
    val contentJson = Serializer.gson.toJson(content, BaseReqType3().type)
    // A null body parameter is passed to both interceptors as an empty string.
    val (httpRequest, contentJsonParam) = getSignOrEncrypt(contentJson)
    ApiConfig.instance.requestBodyInterceptor(url, httpRequest, contentJsonParam ?: "")
    // Only execute() is wrapped, so exceptions from it go to the second fold branch and status
    // codes go to the first.
    return runCatching {
        getCall(url, httpRequest).execute()
    }.fold({
        httpCode = it.code()
        responseBody = it.body()?.string()!!
        when (httpCode) {
            200 -> {
                try {
                    if (ApiConfig.instance.isEncrypt) {
                        // When encryption is on, the body is DES-decrypted before Gson parses it.
                        responseBody = Utils.decryptDES(responseBody, "CHANGEME")
                    }
                    Serializer.gson.fromJson<T>(responseBody, object : TypeToken<T>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    httpCode = -4
                    errorRsp<T>(BaseRspCode.ResolveResponseContentError, -4, BaseRspType9().type)
                }
            }

            404 -> {
                httpCode = -3
                errorRsp<T>(BaseRspCode.NotFound, -3, BaseRspType6().type)
            }

            502 -> {
                httpCode = -2
                errorRsp<T>(BaseRspCode.NotFound, -2, BaseRspType4().type)
            }

            else -> {
                httpCode = -5
                errorRsp<T>(BaseRspCode.NotFound, -5, BaseRspType11().type)
            }
        }
    }, {
        ApiConfig.instance.requestErrorInterceptor(
            url,
            httpRequest,
            contentJsonParam ?: "",
            Exception(it.message)
        )
        // Both timeout exception types map to Timeout with key -7; any other exception maps to
        // SystemError with key -8.
        when (it) {
            is TimeoutException,
            is SocketTimeoutException,
            -> {
                httpCode = -7
                errorRsp<T>(BaseRspCode.Timeout, -7, BaseRspType13().type)
            }

            else -> {
                httpCode = -8
                errorRsp<T>(BaseRspCode.SystemError, -8, BaseRspType15().type)
            }
        }
    }) ?: errorRsp<T>(BaseRspCode.SystemError, -6, BaseRspType17().type) // a null result becomes a generic system error
}
