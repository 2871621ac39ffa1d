/*
 * Sends a request to the configured API host and turns every outcome into a value of the caller's
 * type T. The request is serialized with Gson, passed through getSignOrEncrypt and reported to
 * requestBodyInterceptor before it is executed. An HTTP 200 body is optionally decrypted and then
 * parsed. Other statuses, parse failures, an unavailable network and thrown exceptions become
 * error responses from createErrorRsp, each under its own negative message key.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

internal suspend inline fun <reified T> ApiClient.sendRequest(
    path: String,
    baseReqest: BaseReq<Any>
): T = withContext(Dispatchers.IO) {
    val url = ApiConfig.instance.apiHost + path
    // The call stops here only when the network is down and the disk cache is disabled; with the
    // cache enabled it proceeds even offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        createErrorRsp<T>(BaseRspCode.NetWorkUnavailable, -1)
    } else {
        var httpCode: Int
        var responseBody: String
        // The first value becomes the request body; the second may be null, so the interceptors
        // receive "" in its place.
        val signOrEncrypt = getSignOrEncrypt(toJsonWithType(baseReqest))
        ApiConfig.instance.requestBodyInterceptor(
            url,
            signOrEncrypt.first,
            signOrEncrypt.second ?: ""
        )
        //正式开始请求
        runCatching {
            // execute() blocks, which is why the whole body runs on Dispatchers.IO.
            getCall(url, signOrEncrypt.first).execute()
        }.map { rsp ->
            httpCode = rsp.code
            responseBody = rsp.body?.string()!!
            // Each status maps to its own message key: 404 to -3, 502 to -2, and any other code to
            // -5. For example, 500 yields BaseRspCode.NotFound with the message for -5.
            when (httpCode) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                        }
                        fromJsonWithType<T>(responseBody)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        httpCode = -4
                        createErrorRsp<T>(BaseRspCode.ResolveResponseContentError, -4)
                    }
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    httpCode = -3
                    createErrorRsp<T>(BaseRspCode.NotFound, -3)
                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    httpCode = -2
                    createErrorRsp<T>(BaseRspCode.NotFound, -2)
                }
                else -> {
                    httpCode = -5
                    createErrorRsp<T>(BaseRspCode.NotFound, -5)
                }
            }
        }.getOrElse { e ->
            ApiConfig.instance.requestErrorInterceptor(
                url,
                signOrEncrypt.first,
                signOrEncrypt.second ?: "",
                Exception(e.message)
            )
            if (e is TimeoutException || e is SocketTimeoutException) {
                httpCode = -7
                createErrorRsp<T>(BaseRspCode.Timeout, -7)
            } else {
                httpCode = -8
                createErrorRsp<T>(BaseRspCode.SystemError, -8)
            }
        } ?: createErrorRsp<T>(BaseRspCode.SystemError, -6)
    }
}

internal inline fun <reified T> toJsonWithType(baseReq: T): String {
    // The anonymous TypeToken subclass keeps T's full generic type, including its type arguments.
    val jsonType = object : TypeToken<T>() {}.type
    return Serializer.gson.toJson(baseReq, jsonType)
}

internal inline fun <reified T> fromJsonWithType(json: String): T {
    val jsonType = object : TypeToken<T>() {}.type
    return Serializer.gson.fromJson(json, jsonType)
}

// Builds an error response for the given message key and converts it to the caller's type through JSON
internal inline fun <reified T> createErrorRsp(code: BaseRspCode, msgKey: Int): T {
    // Every key used must exist in codeToMsgMap; a missing key throws IllegalStateException.
    val msg = checkNotNull(ApiClient.codeToMsgMap[msgKey]) { "" }
    val baseRsp = BaseRsp<Nothing>(code.value, msg, false, "", "", null)
    // The JSON round trip turns the BaseRsp into whatever T the caller expects, without an
    // unchecked cast.
    return fromJsonWithType(toJsonWithType(baseRsp))
}
