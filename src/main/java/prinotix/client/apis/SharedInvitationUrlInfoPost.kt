/*
 * Sends one request for shared invitation URL info and turns every handled outcome into a typed
 * BaseRsp instead of throwing. The request is serialized, passed through the client's
 * sign-or-encrypt step and the request-body interceptor, then executed. The HTTP status, or the
 * thrown failure, is mapped to a BaseRsp, and a negative local code picks its message from
 * ApiClient.codeToMsgMap. Failure results are built as BaseRsp<Any> and round-tripped through Gson
 * to get the SharedInvitationUrlInfoDTO-typed result.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.SharedInvitationUrlInfoDTO
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Holds the client, the path appended to ApiConfig.instance.apiHost, and the body sent on each
 * invocation, so one instance can be invoked again and again.
 */
class SharedInvitationUrlInfoPost(
    private val client: ApiClient,
    private val path: String,
    private val baseRequest: BaseReq<Unit>
) {
    /**
     * Though it is a suspend function, execute() runs the call synchronously, so the calling
     * thread waits for the response.
     */
    suspend operator fun invoke(): BaseRsp<SharedInvitationUrlInfoDTO> {
        val url = ApiConfig.instance.apiHost + path
        var baseRsp: BaseRsp<SharedInvitationUrlInfoDTO>? = null
        // Starts as the HTTP status and is then overwritten with a negative local code, which
        // selects the message looked up in codeToMsgMap.
        var responseCode = 0
        var responseBody = ""
        //网络是否连接判断,如果没有网络设置断网错误码返回，有网络正常加载
        if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
            // With DiskCacheInterceptor.enable set, the request goes ahead even when checkNetWork
            // reports no connection. The explicit TypeToken keeps the generic BaseReq<Unit> type
            // for Gson.
            val baseReqStr = Serializer.gson.toJson(
                baseRequest,
                object : TypeToken<BaseReq<Unit>>() {}.type
            )
            //如果有,加密请求参数
            val signOrEncrypt = client.getSignOrEncrypt(baseReqStr)
            //请求Body拦截
            ApiConfig.instance.requestBodyInterceptor(
                url,
                signOrEncrypt.first,
                signOrEncrypt.second ?: ""
            )

            // runCatching only catches failures from getCall and execute. Result.map rethrows
            // whatever its transform throws, so errors outside the 200 try block, or error("") for
            // a missing codeToMsgMap entry, leave invoke instead of reaching getOrElse.
            baseRsp = runCatching {
                client.getCall(url, signOrEncrypt.first).execute()
            }.map<BaseRsp<SharedInvitationUrlInfoDTO>, Response> { response ->
                responseCode = response.code()
                // A response body can be read only once, so it is kept as a string before
                // decryption and parsing.
                responseBody = response.body()!!.string()

                // Example: a 404 sets local code -3 with BaseRspCode.NotFound and the -3 message,
                // a 502 takes the -2 message, and any other non-200 status takes the -5 message.
                when (responseCode) {
                    200 -> {
                        try {
                            //响应解密
                            if (ApiConfig.instance.isEncrypt)
                                responseBody =
                                    Utils.decryptDES(responseBody, "YOUR_KEY")
                            // Gson returns null for an empty body, which leaves baseRsp null so
                            // that the -6 fallback below handles it.
                            Serializer.gson.fromJson(
                                responseBody,
                                object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO?>?>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any decryption or JSON error on a 200 becomes local code -4 with
                            // BaseRspCode.ResolveResponseContentError.
                            responseCode = -4
                            // Building a BaseRsp<Any> and round-tripping it through JSON gives an
                            // object of the declared response type with the same field values.
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[responseCode]
                                            ?: error(""),
                                        false, "", "", null
                                    ),
                                    object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
                                ),
                                object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
                            )
                        }
                    }
                    404 -> {
                        responseCode = -3
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[responseCode]
                                        ?: error(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
                        )
                    }
                    502 -> {
                        responseCode = -2
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[responseCode]
                                        ?: error(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
                        )
                    }
                    else -> {
                        responseCode = -5
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[responseCode]
                                        ?: error(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
                        )
                    }
                }
            }.getOrElse {
                //请求错误拦截
                ApiConfig.instance.requestErrorInterceptor(
                    url,
                    signOrEncrypt.first,
                    signOrEncrypt.second ?: "",
                    Exception(it.message)
                )
                // Either timeout type maps to -7 with BaseRspCode.Timeout, and every other failure
                // maps to -8 with SystemError. The error interceptor above receives only a new
                // Exception that carries the message, so the original type is checked here.
                when (it) {
                    is TimeoutException, is SocketTimeoutException -> {
                        responseCode = -7
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.Timeout.value,
                                    ApiClient.codeToMsgMap[responseCode]
                                        ?: error(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
                        )
                    }
                    else -> {
                        responseCode = -8
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.SystemError.value,
                                    ApiClient.codeToMsgMap[responseCode]
                                        ?: error(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
                        )
                    }
                }
            }
        } else {
            // When offline with the cache disabled, no request is sent and the result carries
            // NetWorkUnavailable and the -1 message.
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
                ),
                object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
            )
        }
        // Reached when Gson produced null for a 200 body; the -6 message with SystemError keeps
        // the returned value non-null.
        if (baseRsp == null) {
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
                ),
                object : TypeToken<BaseRsp<SharedInvitationUrlInfoDTO>>() {}.type
            )
        }
        return baseRsp!!
    }
}
