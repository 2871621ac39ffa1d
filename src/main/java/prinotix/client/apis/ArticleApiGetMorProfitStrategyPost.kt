/*
 * Sends one request through ApiClient and turns every HTTP status or thrown error into a BaseRsp
 * parsed by Gson instead of throwing. The request is serialized, passed through getSignOrEncrypt,
 * reported to the request interceptor, then executed synchronously. The HTTP status picks a
 * branch, and errors are reported to the error interceptor and mapped to a timeout or system-error
 * response. Each synthetic response is built by serializing a BaseRsp and parsing it back, with
 * its message looked up in ApiClient.codeToMsgMap by a negative local code.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Returns Any?, but every branch assigns a Gson-parsed BaseRsp. The path is appended directly to
 * ApiConfig.instance.apiHost with no separator added.
 */
fun ArticleApiGetMorProfitStrategyPost(
    client: ApiClient,
    path: String,
    baseRequest: Any?
): Any? {
    var result: Any?
    val url = ApiConfig.instance.apiHost + path
    // The request is attempted when the network check passes or the disk cache interceptor is
    // enabled. Only when both are false is the network-unavailable response with message key -1
    // returned, and the server is not called.
    if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        // Used only as a codeToMsgMap key: -2 for 502, -3 for 404, -4 for an unreadable 200 body,
        // -5 for other statuses, -7 for timeouts and -8 for other exceptions.
        var responseCode = 0
        var responseBody: String? = null
        val baseRequestStr = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseRq>() {}.type)
        // The pair's first value is what is sent and what both interceptors receive. A null second
        // value is passed on as an empty string.
        val signOrEncrypt = client.getSignOrEncrypt(baseRequestStr)
        /* 请求拦截 */ ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
        // Anything thrown by execute() or by the status handling below becomes a failed Result
        // instead of escaping. This includes a missing body at the !! and a missing map entry.
        val callResult: Result<Any?> = kotlin.runCatching {
            client.getCall(url, signOrEncrypt.first).execute()
        }.mapCatching { response ->
            responseCode = response.code()
            responseBody = response.body()!!.string()
            when (responseCode) {
                //第一种情况：成功情况 http-code=200
                200 -> {
                    var body = responseBody!!
                    // Decryption and parsing share one try, so a failure in either produces the -4
                    // ResolveResponseContentError response.
                    try { //解密还原数据
                        if (ApiConfig.instance.isEncrypt) {
                            // Runs only when ApiConfig.instance.isEncrypt is set. The decrypted
                            // text replaces the body that Gson parses.
                            body = Utils.decryptDES(body, "DES_KEY_PLACEHOLDER")
                        }
                        Serializer.gson.fromJson(body, object : TypeToken<BaseRsp<*>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode = -4
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ) as String, object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    }
                }
                //第二种情况：client的URL未找到 http-code=404
                404 -> {
                    responseCode = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ) as String, object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
                //第三种情况：server的URL未找到 http-code=502
                502 -> {
                    // A 502 also carries BaseRspCode.NotFound. Only its message key, -2, differs
                    // from the 404 case.
                    responseCode = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ) as String, object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
                //第四种情况：其他情况
                else -> {
                    // Any other status, such as a 500 or a 3xx, gets the message stored under -5.
                    responseCode = -5
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ) as String, object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
            }
        }
        // On failure getOrNull gives null, and the block below replaces it. On success the parsed
        // body stands, even if Gson returned null.
        result = callResult.getOrNull()
        // The interceptor receives a new Exception carrying only the original message, not its
        // type or stack trace.
        callResult.exceptionOrNull()?.apply {
            /* 请求是发生错误拦截 */ ApiConfig.instance.requestErrorInterceptor(
                url, signOrEncrypt.first, signOrEncrypt.second
                    ?: "", java.lang.Exception(this.message)
            )
            // Example: a SocketTimeoutException from execute() yields BaseRspCode.Timeout with the
            // -7 message. A NullPointerException from an absent body yields SystemError with the
            // -8 message.
            result = if (this is TimeoutException || this is SocketTimeoutException) {
                // 超时
                responseCode = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ) as String, object : TypeToken<BaseRsp<*>>() {}.type
                )
            } else {// 未处理异常
                responseCode = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ) as String, object : TypeToken<BaseRsp<*>>() {}.type
                )
            }
        }
        // Reached when the call succeeded but Gson produced null from the body, so this path never
        // returns null. Its message comes from key -6.
        if (result == null) {
            // 系统异常
            result = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ) as String, object : TypeToken<BaseRsp<*>>() {}.type
            )
        }
    } else {
        // 网络不可用
        result = Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<*>>() {}.type
            ) as String, object : TypeToken<BaseRsp<*>>() {}.type
        )
    }
    // Exceptions leave this function only from the error("") lookups outside runCatching, which
    // happens when codeToMsgMap lacks key -1, -6, -7 or -8.
    return result
}
