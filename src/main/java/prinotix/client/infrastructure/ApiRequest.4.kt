/*
 * Sends one API call and turns network failures, HTTP statuses and parse errors into a BaseRsp
 * instead of throwing. The request is serialized, signed or encrypted by the client, reported to
 * the request interceptor and then executed. The result is mapped onto BaseRspCode values, with
 * messages looked up in ApiClient.codeToMsgMap under negative keys.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

class ApiRequest(private val client: ApiClient, private val path: String, private val baseReqest: Any?) {
    suspend fun send(): Any? {
        var rsp: Any? = null
        val url = ApiConfig.instance.apiHost + path

        // Without network the request is still sent when the disk cache can answer it
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // With no network and the disk cache off, no request is made, and the caller gets a
            // NetWorkUnavailable response with message key -1.
            var code = BaseRspCode.NetWorkUnavailable
            rsp = BaseRsp<Any>(code.getValue(), ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null)
        } else {
            val responseCode: Int
            var responseBody: String
            val reqStr = Serializer.gson.toJson(baseReqest, object : TypeToken<Any?>() {}.type)
            // The first value of the pair is what gets posted; the second only goes to the
            // interceptors, as an empty string when it is null.
            val signAndReqJson = client.getSignOrEncrypt(reqStr)
            ApiConfig.instance.requestBodyInterceptor.invoke(url, signAndReqJson.first, signAndReqJson.second ?: "")
            // Exceptions from execute, such as timeouts, are caught here, so they reach the
            // failure branch instead of escaping send.
            val response = runCatching { client.getCall(url, signAndReqJson.first).execute() }
            if (response.isSuccess) {
                responseCode = response.getOrNull()!!.code
                responseBody = response.getOrNull()!!.body?.string()!!
                rsp = when (responseCode) {
                    200 -> {
                        try {
                            if (ApiConfig.instance.isEncrypt) {
                                // Only a 200 body is decrypted, and a failure in either decryption
                                // or parsing becomes a ResolveResponseContentError response.
                                responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                            }
                            Serializer.gson.fromJson(responseBody, object : TypeToken<BaseRsp<Any>>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            val code = BaseRspCode.ResolveResponseContentError
                            BaseRsp<Any>(code.getValue(), ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null)
                        }
                    }
                    // All non-200 statuses keep the NotFound code and differ only in message key:
                    // 404 uses -3, 502 uses -2 and any other status -5.
                    404 -> BaseRsp<Any>(BaseRspCode.NotFound.getValue(), ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)
                    502 -> BaseRsp<Any>(BaseRspCode.NotFound.getValue(), ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null)
                    else -> BaseRsp<Any>(BaseRspCode.NotFound.getValue(), ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null)
                }
            } else {
                // The interceptor gets a new Exception carrying only the original message, not the
                // original exception type.
                ApiConfig.instance.requestErrorInterceptor.invoke(url, signAndReqJson.first, signAndReqJson.second ?: "", Exception(response.exceptionOrNull()!!.message))
                if (response.exceptionOrNull() is TimeoutException || response.exceptionOrNull() is SocketTimeoutException) {
                    rsp = BaseRsp<Any>(BaseRspCode.Timeout.getValue(), ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null)
                } else {
                    rsp = BaseRsp<Any>(BaseRspCode.SystemError.getValue(), ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null)
                }
            }
            // Gson returns null for an empty 200 body, and that case ends up here as a SystemError
            // with message key -6.
            if (rsp == null) {
                rsp = BaseRsp<Any>(BaseRspCode.SystemError.getValue(), ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
            }
        }
        return rsp
    }
}
