/*
 * Sends one API request and always turns the outcome into a typed BaseRsp, never a thrown network
 * or parse error. The request is serialized, passed through getSignOrEncrypt, reported to
 * requestBodyInterceptor and executed synchronously. HTTP status, decryption and Gson parsing are
 * mapped to BaseRsp values inside one runCatching chain. Any exception from that chain goes to
 * requestErrorInterceptor and becomes a Timeout or SystemError response.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Both type parameters are reified, so the TypeToken below captures the concrete BaseRsp<R> at
 * each call site for Gson.
 */
suspend inline fun <reified T : Any, reified R : Any> ApiClient.apiCall(
    path: String,
    baseRequest: BaseReq<T>
): BaseRsp<R> {
    val requestUrl = ApiConfig.instance.apiHost + path
    // The request still goes ahead offline when DiskCacheInterceptor.enable is set; otherwise the
    // NetWorkUnavailable response at the end is returned without building a body.
    return if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        val requestContentString = getRequestContentString(baseRequest)
        val requestBody = getSignOrEncrypt(requestContentString)
        // Only the first element of the pair is sent as the body; a null second element reaches
        // the interceptors as an empty string.
        ApiConfig.instance.requestBodyInterceptor(requestUrl, requestBody.first, requestBody.second ?: "")
        val rspResult = runCatching { getCall(requestUrl, requestBody.first).execute() }
            .mapCatching {
                val responseCode = it.code()
                // A null body makes !! throw, which ends in the SystemError branch below.
                val responseBody = it.body()!!.string()
                when (responseCode) {
                    200 -> {
                        try {
                            // Encrypted responses are DES-decrypted before parsing
                            val bodyString = if (ApiConfig.instance.isEncrypt) {
                                Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")!!
                            } else {
                                responseBody
                            }
                            // Gson can return null here, for example on an empty body; that null
                            // is turned into the SystemError response with message key -6.
                            Serializer.gson.fromJson(
                                bodyString, object : TypeToken<BaseRsp<R>>() {}.type
                            ) as BaseRsp<R>?
                        } catch (e: Exception) {
                            // Decryption and parse errors are caught here as a normal response, so
                            // requestErrorInterceptor is not called for them.
                            e.printStackTrace()
                            BaseRsp<R>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4]
                                    ?: error(""),
                                false, "", "", null
                            )
                        }
                    }
                    404 -> {
                        BaseRsp<R>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: error(""),
                            false, "", "", null
                        )
                    }
                    502 -> {
                        BaseRsp<R>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""),
                            false, "", "", null
                        )
                    }
                    else -> {
                        BaseRsp<R>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-5] ?: error(""),
                            false, "", "", null
                        )
                    }
                }
            }
        val e = rspResult.exceptionOrNull()
        if (e != null) {
            val requestMessage = e.message
            ApiConfig.instance.requestErrorInterceptor(
                requestUrl,
                requestBody.first,
                requestBody.second ?: "",
                Exception(requestMessage)
            )
            // This error("") runs outside runCatching, so a missing message entry here throws to
            // the caller.
            if (e is TimeoutException || e is SocketTimeoutException) {
                BaseRsp<R>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: error(""),
                    false, "", "", null
                )
            } else {
                BaseRsp<R>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: error(""),
                    false, "", "", null
                )
            }
        } else {
            rspResult.getOrNull() ?: BaseRsp<R>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false, "", "", null
            )
        }
    } else {
        BaseRsp<R>(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[-1] ?: error(""),
            false, "", "", null
        )
    }
}
