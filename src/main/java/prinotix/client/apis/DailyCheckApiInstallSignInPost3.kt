/*
 * Sends the serialized request to a path on the configured API host and turns every outcome into
 * the value from ApiClient.toBaseRsp. If the device is offline and disk caching is off, it returns
 * a network-unavailable response at once. Otherwise runCatching runs the call, mapCatching maps
 * the HTTP status, and getOrElse maps thrown failures to a timeout or a system error. Local codes
 * from -1 to -8 select the message text from ApiClient.codeToMsgMap.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend fun installSignInPost3(apiClient: ApiClient, path: String, baseReqest: Any?): Any? {

    val requestUrl = ApiConfig.instance.apiHost + path

    // The call is refused up front only when both the network check fails and
    // DiskCacheInterceptor.enable is false, so with caching enabled the request is still attempted
    // offline.
    return if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        apiClient.toBaseRsp(BaseRsp(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[-1] ?: error(""),
            false, "", "", null
        ))
    } else {
        var responseCode = 0
        var responseBody: String = ""
        // bodyData is a pair. Its first element is sent as the request body and passed to both
        // interceptors, and a null second element is passed to them as an empty string.
        val bodyData = apiClient.getSignOrEncrypt( apiClient.toJson(baseReqest) )

        ApiConfig.instance.requestBodyInterceptor.invoke( requestUrl , bodyData.first , bodyData.second ?: "" )

        // Exceptions from execute and from anything inside mapCatching become a failure handled by
        // getOrElse instead of escaping. This includes a missing body or a code absent from
        // codeToMsgMap.
        val response = kotlin.runCatching {
            apiClient.getCall(requestUrl, bodyData.first).execute()
        }.mapCatching {
            responseCode = it.code()
            // A null body throws here, so it is reported as the -8 system error rather than going
            // through the status mapping.
            responseBody = it.body()?.string()?: throw NullPointerException()

            // Map the HTTP status to a local error response where needed
            when (responseCode) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption runs before parsing. A failure in either step is caught
                            // below and reported with code -4.
                            responseBody = Utils.decryptDES(responseBody, "PLACEHOLDER_DES_KEY")
                        }

                        apiClient.toBaseRsp(responseBody)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode=-4
                        apiClient.toBaseRsp(BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            false, "", "", null
                        ))
                    }
                }
                // responseCode is overwritten with a local code so the message lookup uses it. For
                // example, HTTP 404 becomes -3.
                502 -> {
                    responseCode=-2
                    apiClient.toBaseRsp(BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[responseCode] ?: error(""),
                        false, "", "", null
                    ))
                }
                404 -> {
                    responseCode=-3
                    apiClient.toBaseRsp(BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[responseCode] ?: error(""),
                        false, "", "", null
                    ))
                }
                else -> {
                    responseCode=-5
                    apiClient.toBaseRsp(BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[responseCode] ?: error(""),
                        false, "", "", null
                    ))
                }
            }
        }

        // Only failures reach this block. For example, a SocketTimeoutException yields code -7
        // with BaseRspCode.Timeout. If the value produced by the whole chain is null, the trailing
        // elvis substitutes a system-error response using message -6.
        response.getOrElse { e ->

            ApiConfig.instance.requestErrorInterceptor.invoke( requestUrl , bodyData.first , bodyData.second ?: "" , java.lang.Exception( e.message ))

            when(e) {
                is TimeoutException, is SocketTimeoutException->{
                    responseCode=-7
                    apiClient.toBaseRsp(BaseRsp(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode] ?: error(""),
                        false, "", "", null
                    ))

                }
                else ->{
                    responseCode=-8
                    apiClient.toBaseRsp(BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[responseCode] ?: error(""),
                        false, "", "", null
                    ))
                }
            }
        } ?: apiClient.toBaseRsp(BaseRsp(
            BaseRspCode.SystemError.value,
            ApiClient.codeToMsgMap[-6] ?: error(""),
            false, "", "", null
        ))
    }
}
