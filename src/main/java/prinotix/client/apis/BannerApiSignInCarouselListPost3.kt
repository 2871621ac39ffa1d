/*
 * Fetches a list of BannerDTO items through ApiClient and turns each handled outcome into a
 * BaseRsp. The request object is serialized with Gson and passed through getSignOrEncrypt, whose
 * pair feeds both the call and the ApiConfig interceptors. HTTP statuses and thrown errors map to
 * negative local codes whose messages come from codeToMsgMap, where a missing entry makes error
 * throw.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BannerDTO
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

fun ApiClient.signInCarouselListPost3(path: String, baseReqest: Any?): BaseRsp<List<BannerDTO>> {
    var responseCode = -6
    var responseBody = ""
    // The request is skipped only when the network check fails and the disk cache is off; with the
    // cache on it still proceeds while offline.
    return if (!ApiConfig.instance.checkNetWork()&&!DiskCacheInterceptor.enable) {
        // 无网络的情况下，拦截请求，直接返回结果
        baseRspFromJson(
            code = BaseRspCode.NetWorkUnavailable,
            msg = ApiClient.codeToMsgMap[-1] ?: error("")
        )
    } else {
        val fullUrl = ApiConfig.instance.apiHost+ path
        val fullBody = Serializer.gson.toJson(baseReqest, object : TypeToken<Any?>() {}.type)
        // first is the body that is sent; second may be null and only reaches the interceptors, as
        // an empty string when null.
        val signAndEncryptedBody = getSignOrEncrypt(fullBody)

        ApiConfig.instance.requestBodyInterceptor.invoke(fullUrl, signAndEncryptedBody.first, signAndEncryptedBody.second ?: "")
        // Only getCall and execute are guarded here; Result.map does not catch, so an exception
        // thrown in the mapping block leaves this function.
        runCatching {
            val request = getCall(fullUrl, signAndEncryptedBody.first)
            request.execute()
        }.map { response ->
            responseCode = response.code()
            responseBody = response.body()?.string()!!
            // Example: a 404 sets -3 and reads codeToMsgMap[-3]; a 502 uses -2, and any other
            // non-200 status uses -5.
            when (responseCode) {
                200 -> {
                    try {
                        // With isEncrypt on, the body is decrypted before parsing; a decrypt or
                        // parse failure falls to the catch and becomes -4.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                        }
                        baseRspFromJson(responseBody)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode = -4
                        baseRspFromJson(
                            code = BaseRspCode.ResolveResponseContentError,
                            msg = ApiClient.codeToMsgMap[-4] ?: error("")
                        )
                    }
                }
                404 -> {
                    responseCode = -3
                    baseRspFromJson(
                        code = BaseRspCode.NotFound,
                        msg = ApiClient.codeToMsgMap[-3] ?: error("")
                    )
                }
                502 -> {
                    responseCode = -2
                    baseRspFromJson(
                        code = BaseRspCode.NotFound,
                        msg = ApiClient.codeToMsgMap[-2] ?: error("")
                    )
                }
                else -> {
                    responseCode = -5
                    baseRspFromJson(
                        code = BaseRspCode.NotFound,
                        msg = ApiClient.codeToMsgMap[-5] ?: error("")
                    )
                }
            }
        }.onFailure {
            // The interceptor receives a new Exception carrying only the original message, not its
            // type or stack trace.
            ApiConfig.instance.requestErrorInterceptor.invoke(
                fullUrl,
                signAndEncryptedBody.first,
                signAndEncryptedBody.second ?: "",
                Exception(it.message)
            )
        }.getOrElse {
            // Both timeout types become -7 with BaseRspCode.Timeout; any other failure becomes -8
            // with SystemError.
            if (it is TimeoutException || it is SocketTimeoutException) {
                responseCode = -7
                baseRspFromJson(
                    code = BaseRspCode.Timeout,
                    msg = ApiClient.codeToMsgMap[-7] ?: error("")
                )
            } else {
                responseCode = -8
                baseRspFromJson(
                    code = BaseRspCode.SystemError,
                    msg = ApiClient.codeToMsgMap[-8] ?: error("")
                )
            }
        } ?: baseRspFromJson(
            code = BaseRspCode.SystemError,
            msg = ApiClient.codeToMsgMap[-6] ?: error("")
        )
    }
}
