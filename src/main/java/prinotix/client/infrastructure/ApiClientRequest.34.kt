/*
 * Sends one API call and always turns the outcome into a parsed response object, even when the
 * call cannot be made or fails. The request body is serialized, passed through the client's
 * sign-or-encrypt step, shown to the configured body interceptor, then posted; the HTTP status or
 * thrown exception picks which branch builds the result. Failures are turned into a BaseRsp
 * carrying a BaseRspCode value and a message looked up in ApiClient.codeToMsgMap, then serialized
 * and parsed back, so callers get the same untyped Gson form whether the server answered or not.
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
 * Holds one prepared call: the client that signs and executes it, the path appended to the
 * configured host, and the request object to serialize.
 */
class ApiClientRequest(
    private val client: ApiClient,
    private val path: String,
    private val baseRequest: Any?
) {
    /**
     * Runs the call on the calling thread, since execute() blocks, and returns the parsed body or
     * a synthesized error response. Every failure branch needs its key present in
     * ApiClient.codeToMsgMap, because a missing entry reaches error() and throws instead of
     * returning.
     */
    suspend operator fun invoke(): Any? {
        // Plain string concatenation with no separator added, so the host and path must already
        // fit together, for example a host ending in a slash followed by a path of user/get.
        val requestUrl = ApiConfig.instance.apiHost + path
        var rsp: Any? = null
        // The offline response is built only when the network check fails and the disk cache is
        // off. With the cache on, the request still goes through, so the cache interceptor can
        // answer it.
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
            rsp = Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: error(""),
                        false,
                        "",
                        "",
                        null,
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                object : TypeToken<Any>() {}.type
            )
        } else {
            // Negative status codes are the keys of ApiClient.codeToMsgMap
            var statusCode = 0
            var responseBody: String? = null
            // Serialized with the BaseReq<Any> type token, whatever the runtime type of
            // baseRequest is.
            val requestBodyJson = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)
            // The first element is the body that getCall sends. The second is optional and is
            // passed to the interceptors as an empty string when it is null.
            val signOrEncrypt = client.getSignOrEncrypt(requestBodyJson)
            // Called before the request is executed, so it sees every outgoing body, including
            // calls that later fail.
            ApiConfig.instance.requestBodyInterceptor.invoke(requestUrl, signOrEncrypt.first, signOrEncrypt.second ?: "")
            // runCatching wraps both execute() and reading the body string, so errors from either
            // one end up in the exception branch below.
            val callResult = runCatching { client.getCall(requestUrl, signOrEncrypt.first).execute().let { it.code() to it.body()?.string() } }
            if (callResult.isSuccess) {
                // A null body is not caught here. The NullPointerException leaves invoke instead
                // of becoming an error response.
                statusCode = callResult.getOrNull()?.first ?: throw NullPointerException()
                responseBody = callResult.getOrNull()?.second ?: throw NullPointerException()
                when (statusCode) {
                    200 -> {
                        try {
                            // When the config turns encryption on, the body is decrypted before
                            // parsing. A decrypt or parse exception falls to the -4 branch.
                            rsp = Serializer.gson.fromJson<Any>(
                                if (ApiConfig.instance.isEncrypt) Utils.decryptDES(responseBody, "YOUR_KEY") else responseBody,
                                object : TypeToken<Any>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // The body arrived but could not be decoded, so a
                            // ResolveResponseContentError response is built with the -4 message.
                            statusCode = -4
                            rsp = Serializer.gson.fromJson<Any>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: error(""),
                                        false,
                                        "",
                                        "",
                                        null,
                                    ),
                                    object : TypeToken<BaseRsp<Any>>() {}.type
                                ),
                                object : TypeToken<Any>() {}.type
                            )
                        }
                    }
                    // A 502 reply is reported with the NotFound code value, and its message comes
                    // from the -2 entry.
                    502 -> {
                        statusCode = -2
                        rsp = Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null,
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    }
                    // 404 maps to the -3 message, under the same NotFound code value as 502.
                    404 -> {
                        statusCode = -3
                        rsp = Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null,
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    }
                    else -> {
                        // Any other status, such as 500 or 401, is reported with the -5 message.
                        statusCode = -5
                        rsp = Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null,
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    }
                }
            }
            // Runs only when the call itself threw, so it never overlaps with the status branches
            // above.
            callResult.exceptionOrNull()?.let {
                // The error interceptor gets a new Exception holding only the original message,
                // not the original exception or its stack.
                ApiConfig.instance.requestErrorInterceptor.invoke(requestUrl, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(it.message))
                when (it) {
                    is java.util.concurrent.TimeoutException, is SocketTimeoutException -> {
                        // Both the java.util.concurrent and socket timeout types map to the
                        // Timeout code and the -7 message.
                        statusCode = -7
                        rsp = Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.Timeout.value,
                                    ApiClient.codeToMsgMap[-7] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null,
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    }
                    else -> {
                        statusCode = -8
                        rsp = Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.SystemError.value,
                                    ApiClient.codeToMsgMap[-8] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null,
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    }
                }
            }
        }
        // This catches any path that left rsp unset. For example, a 200 reply with an empty body
        // parses to null in Gson and then receives the -6 message here.
        if (rsp == null) {
            rsp = Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null,
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                object : TypeToken<Any>() {}.type
            )
        }
        // Never null at this point, because of the fallback just above.
        return rsp
    }
}
