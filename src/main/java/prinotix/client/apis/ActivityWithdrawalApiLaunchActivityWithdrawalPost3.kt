/*
 * Sends a request body to a path on the configured API host and returns either the parsed response
 * or a synthetic error response. The request is serialized with Gson, passed through
 * signOrEncrypt, reported to the request body interceptor, and then executed synchronously on the
 * IO dispatcher. Non-200 statuses, parse failures, timeouts and other exceptions each map to a
 * distinct negative message code, which errorRsp turns into a response value through Gson.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp

import java.net.HttpURLConnection.HTTP_BAD_GATEWAY
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_OK
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds an error response for the given code and round-trips it through Gson
 * into the typed response model.
 */
private fun errorRsp(code: BaseRspCode, msgCode: Int): Any? {
    // If codeToMsgMap has no entry for msgCode, this throws IllegalStateException instead of
    // building a response without a message.
    val msg = ApiClient.codeToMsgMap[msgCode] ?: error("")
    // Serializing the BaseRsp and then parsing it again means error values come out of Gson the
    // same way a parsed success body does.
    val json = Serializer.gson.toJson(
        BaseRsp<Any?>(code.value, msg, false, "", "", null),
        ActivityWithdrawalApiLaunchActivityWithdrawalPost3Type17().type
    )
    return Serializer.gson.fromJson<Any?>(json, ActivityWithdrawalApiLaunchActivityWithdrawalPost3Type18().type)
}

suspend fun ApiClient.ActivityWithdrawalApiLaunchActivityWithdrawalPost3(
    path: String,
    baseReq: Any?
): Any? = withContext(Dispatchers.IO) {
    val url = ApiConfig.instance.apiHost + path
    // The call is attempted when the network check passes or the disk cache interceptor is
    // enabled; otherwise no request is made and message code -1 is returned.
    val body: Any? = if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        val bodyEC = Serializer.gson.toJson(baseReq, ActivityWithdrawalApiLaunchActivityWithdrawalPost3Type3().type)
            .signOrEncrypt
        // The second element of the signOrEncrypt pair may be null, so the interceptors receive an
        // empty string in that case.
        ApiConfig.instance.requestBodyInterceptor(url, bodyEC.first, bodyEC.second ?: "")

        var code = 0
        runCatching {
            getCall(url, bodyEC.first).execute()
        }.mapCatching { response ->
            code = response.code()
            // A null body throws here; mapCatching catches it, so the result comes from the
            // onFailure branch with code -8.
            var bodyVal = response.body()?.string()!!
            when (code) {
                HTTP_OK ->
                    try {
                        // Decryption runs only when isEncrypt is set, and a decryption or parse
                        // exception is turned into message code -4.
                        if (ApiConfig.instance.isEncrypt) {
                            bodyVal = Utils.decryptDES(bodyVal, "YOUR_DES_KEY")
                        }
                        Serializer.gson.fromJson<Any?>(bodyVal,
                            ActivityWithdrawalApiLaunchActivityWithdrawalPost3Type8().type)
                    } catch (content: Exception) {
                        content.printStackTrace()
                        code = -4
                        errorRsp(BaseRspCode.ResolveResponseContentError, -4)
                    }
                HTTP_BAD_GATEWAY -> {
                    code = -2
                    errorRsp(BaseRspCode.NotFound, -2)
                }
                HTTP_NOT_FOUND -> {
                    code = -3
                    errorRsp(BaseRspCode.NotFound, -3)
                }
                else -> {
                    code = -5
                    errorRsp(BaseRspCode.NotFound, -5)
                }
            }
        }.getOrElse(onFailure = { e ->
            ApiConfig.instance.requestErrorInterceptor(url, bodyEC.first, bodyEC.second ?: "", Exception(e.message))
            when (e) {
                //超时
                is TimeoutException, is SocketTimeoutException -> {
                    code = -7
                    errorRsp(BaseRspCode.Timeout, -7)
                }
                //其他错误
                else -> {
                    code = -8
                    errorRsp(BaseRspCode.SystemError, -8)
                }
            }
        }) ?: errorRsp(BaseRspCode.SystemError, -6)
    } else errorRsp(BaseRspCode.NetWorkUnavailable, -1)
    return@withContext body
}
