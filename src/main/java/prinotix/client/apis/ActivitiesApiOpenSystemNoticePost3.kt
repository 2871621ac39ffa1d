/*
 * Makes one call through ApiClient and turns the outcome into a BaseRsp<Any>, either parsed from
 * the server body or built locally from a message in ApiClient.codeToMsgMap. The request object is
 * serialized with Gson, passed to client.getSignOrEncrypt, shown to the request interceptor and
 * then executed. The offline check, the HTTP status or a thrown exception picks which branch
 * builds the result. Each locally built response is serialized and parsed back, so every branch
 * returns an object from the same Gson parse.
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
 * The run block's last expression is the function's result, so each branch below ends with the
 * BaseRsp<Any> it yields, and the return type is inferred from that.
 */
suspend fun openSystemNoticePost3(client: ApiClient, path: String, baseReqest: Any?) = run {
    // path is appended to apiHost as is, with no separator added between them.
    val url = ApiConfig.instance.apiHost + path
    //检查网络
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        //codeToMsgMap 以负数错误码为键
        val baseRsp = BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1]
                        ?: throw IllegalStateException(""), false, "", "", null)
        // Offline with disk cache disabled, no request is sent; with disk cache enabled the
        // request is still attempted offline. A missing message key throws IllegalStateException
        // instead of returning a response.
        Serializer.gson.fromJson<BaseRsp<Any>>(
                Serializer.gson.toJson(baseRsp, BaseRsp::class.java),
                object : TypeToken<BaseRsp<Any>>() {}.type
        )
    } else {
        // The payload is serialized as Any, so Gson uses the runtime type of baseReqest, and a
        // null request becomes the JSON text null.
        val Request = Serializer.gson.toJson(baseReqest, Any::class.java)
        // The pair's first element is the body given to getCall; the second goes to the
        // interceptors, with null replaced by an empty string.
        val baseReq = client.getSignOrEncrypt(Request)
        //编码后 请求前执行拦截器
        ApiConfig.instance.requestBodyInterceptor(url, baseReq.first, baseReq.second ?: "")
        // runCatching captures exceptions thrown by execute, so network failures reach the else
        // branch as a failed Result instead of propagating.
        val resp = kotlin.runCatching {
            client.getCall(url, baseReq.first).execute()
        }
        if (resp.isSuccess) {
            val responseCode = resp.getOrThrow().code()
            var responseBody = resp.getOrThrow().body()?.string()!!
            // Status mapping example: 404 gives NotFound with message -3, 502 gives message -2,
            // and any other code such as 500 gives message -5. Only 200 reaches the parser.
            when (responseCode) {
                200 -> {
                    try {
                        //解密
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption runs only when isEncrypt is set, and its output replaces
                            // responseBody before parsing.
                            responseBody = Utils.decryptDES(responseBody, "KEY_HERE")
                        }
                        //解析数据
                        Serializer.gson.fromJson<BaseRsp<Any>>(
                                responseBody,
                                object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    } catch (e: Exception) {
                        // Any decrypt or parse exception is printed and turned into a
                        // ResolveResponseContentError response with message -4, so a malformed
                        // body does not reach the caller as an exception.
                        e.printStackTrace()
                        val baseRsp = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4]
                                        ?: throw IllegalStateException(""), false, "", "", null)
                        Serializer.gson.fromJson<BaseRsp<Any>>(
                                Serializer.gson.toJson(baseRsp, BaseRsp::class.java),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }
                }
                404 -> {
                    val baseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3]
                                    ?: throw IllegalStateException(""), false, "", "", null)
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                            Serializer.gson.toJson(baseRsp, BaseRsp::class.java),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                502 -> {
                    val baseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2]
                                    ?: throw IllegalStateException(""), false, "", "", null)
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                            Serializer.gson.toJson(baseRsp, BaseRsp::class.java),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                else -> {
                    val baseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-5]
                                    ?: throw IllegalStateException(""), false, "", "", null)
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                            Serializer.gson.toJson(baseRsp, BaseRsp::class.java),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            }
        } else {
            val cause = resp.exceptionOrNull()
            if (cause != null) {
                // The error interceptor gets a new Exception carrying only the cause's message,
                // not its original type or stack trace.
                ApiConfig.instance.requestErrorInterceptor(url, baseReq.first, baseReq.second
                        ?: "", Exception(cause.message?.toString()))
                // Both the java.util.concurrent and java.net timeout types map to Timeout with
                // message -7; every other exception maps to SystemError with message -8.
                if (cause is TimeoutException || cause is SocketTimeoutException) {
                    //超时
                    val baseRsp = BaseRsp<Any>(BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7]
                                    ?: throw IllegalStateException(""), false, "", "", null)
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                            Serializer.gson.toJson(baseRsp, BaseRsp::class.java),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                } else {
                    //系统错误
                    val baseRsp = BaseRsp<Any>(BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8]
                                    ?: throw IllegalStateException(""), false, "", "", null)
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                            Serializer.gson.toJson(baseRsp, BaseRsp::class.java),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            } else {
                // A failed Result with no exception yields null here, and the elvis block below
                // replaces it with a SystemError response using message -6.
                null
            }
        } ?: kotlin.run {
            //未知错误
            val baseRsp = BaseRsp<Any>(BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6]
                            ?: throw IllegalStateException(""), false, "", "", null)
            Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(baseRsp, BaseRsp::class.java),
                    object : TypeToken<BaseRsp<Any>>() {}.type
            )
        }
    }
}
