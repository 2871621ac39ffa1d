/*
 * Performs one JSON API request for a caller-chosen response type T and returns every failure as a
 * BaseRsp-shaped value of T instead of throwing. request114 builds the URL from ApiConfig's host,
 * serializes the request as BaseReq, has the ApiClient sign or encrypt it, reports the body to the
 * config's interceptor, then runs the call synchronously. HTTP statuses, decode failures and
 * thrown exceptions each map to a BaseRspCode plus a message from ApiClient.codeToMsgMap.
 * convertRsp reshapes that BaseRsp into T.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/** Round-trips an error response through JSON into the type the caller expects. */
inline fun <reified T> convertRsp(baseReq: BaseRsp<Any>): T {
    // The response is written with the BaseRsp<Any> type and read back with T's reified type, so a
    // T whose JSON fields match BaseRsp receives the error code and message.
    val jsonType = object : TypeToken<BaseRsp<Any>>() {}.type
    val json = Serializer.gson.toJson(baseReq, jsonType)
    return Serializer.gson.fromJson(json, object : TypeToken<T>() {}.type)
}

suspend inline fun <reified T> request114(client: ApiClient, path: String, baseRequest: Any?): T {
    val url = "${ApiConfig.instance.apiHost}$path"
    // Without network, the request still goes out when DiskCacheInterceptor is enabled.
    return if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // If codeToMsgMap lacks the key, error throws IllegalStateException, here and in every
        // branch below.
        val retVal = BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null)
        convertRsp<T>(retVal)
    } else {
        var retVal: T? = null
        val rawJson = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)
        // encrypt.first is the body that is sent; a null encrypt.second reaches the interceptors
        // as an empty string.
        val encrypt = client.getSignOrEncrypt(rawJson)
        ApiConfig.instance.requestBodyInterceptor(url, encrypt.first, encrypt.second ?: "")
        var responseBody = ""
        val result = runCatching {
            // The body is read inside runCatching, so a null body or a read failure lands in the
            // exception branch as SystemError.
            client.getCall(url, encrypt.first).execute().also { responseBody = it.body()?.string()!! }
        }
        if (result.isSuccess) {
            val response = result.getOrThrow()
            val code = response.code()
            // Only 200 is parsed; 502, 404 and any other status all get NotFound and differ only
            // by message key (-2, -3, -5).
            retVal = when (code) {
                200 -> {
                    try {
                        val responseText = if (ApiConfig.instance.isEncrypt) {
                            Utils.decryptDES(responseBody, "CHANGEME")
                        } else {
                            responseBody
                        }
                        Serializer.gson.fromJson<T>(responseText, object : TypeToken<T>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val retVal = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null)
                        convertRsp<T>(retVal)
                    }
                }
                502 -> {
                    val retVal = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null)
                    convertRsp<T>(retVal)
                }
                404 -> {
                    val retVal = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)
                    convertRsp<T>(retVal)
                }
                else -> {
                    val retVal = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null)
                    convertRsp<T>(retVal)
                }
            }
        }
        // The error interceptor receives a new Exception carrying only the original message;
        // timeouts map to Timeout (-7), everything else to SystemError (-8).
        result.exceptionOrNull()?.let {
            ApiConfig.instance.requestErrorInterceptor(url, encrypt.first, encrypt.second
                ?: "", Exception(it.message))
            retVal = when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    val retVal = BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null)
                    convertRsp<T>(retVal)
                }
                else -> {
                    val retVal = BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null)
                    convertRsp<T>(retVal)
                }
            }
        }
        // Gson returns null for an empty body, so a 200 with no content ends here as SystemError
        // with key -6.
        if (retVal === null) {
            val retVal = BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
            convertRsp<T>(retVal)
        } else {
            retVal
        }
    }
}
