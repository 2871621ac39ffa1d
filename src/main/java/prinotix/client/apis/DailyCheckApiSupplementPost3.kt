/*
 * Runs one API call for a configured path and turns every outcome (offline, HTTP status,
 * unreadable body, transport exception) into a generic Gson value. execute checks connectivity
 * first, then serializes the request, gets a sign pair from ApiClient, notifies the request
 * interceptor, runs the call and maps the status; transport failures go to the error interceptor.
 * Each failure result is a BaseRsp built locally with success false and a message looked up in
 * ApiClient.codeToMsgMap by a negative key, then round-tripped through Gson.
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
import okhttp3.Response
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Holds the client, the path appended to ApiConfig's host, and the request object; each execute
 * call builds and sends a fresh request from them.
 */
@Suppress("UNCHECKED_CAST")
class DailyCheckApiSupplementPost3(private val client: ApiClient, private val path: String, private val baseReqest: Any?) {


    /**
     * Returns either the parsed response body or a BaseRsp-shaped value; exceptions thrown inside
     * the Result.map block, such as a missing message key, are not caught there and escape to the
     * caller.
     */
    suspend fun execute(): Any? {
        var result: Any? = null
        // Holds the HTTP status at first, then is overwritten with the negative key whose message
        // describes the failure; it is never returned.
        var code: Int = 0
        val url: String = ApiConfig.instance.apiHost + this.path
        var responseBody: String? = null
        // The offline short-circuit happens only when disk caching is also off; with caching on,
        // an offline request still goes through client.getCall.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            //无网络
            code = BaseRspCode.NetWorkUnavailable.value
            // Key -1 must exist in codeToMsgMap, otherwise an IllegalStateException with an empty
            // message is thrown.
            val msg: String = ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException("")
            val baseRsp: BaseRsp<Any?> = BaseRsp<Any?>(code, msg, false, "", "", null)
            // Serializing the BaseRsp and reading it back as Any gives the same generic Gson tree
            // a server body would yield, so callers handle one shape.
            return Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    baseRsp,
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                ), object : TypeToken<Any?>() {}.type
            )
        } else {
            val requestBody: String = Serializer.gson.toJson(
                this.baseReqest,
                object : TypeToken<Any?>() {}.type
            )
            // Only the first element, the sign, goes to getCall with the URL; the second element
            // is passed only to the interceptors.
            val requestInfo: Pair<String, String?> = client.getSignOrEncrypt(requestBody)
            //获取请求符号和请求体
            val requestSign: String = requestInfo.component1()
            // A null second element reaches the interceptors as an empty string.
            val requestBody2: String? = requestInfo.component2()
            //请求前回调
            ApiConfig.instance.requestBodyInterceptor.invoke(url, requestSign, if (requestBody2 == null) "" else requestBody2)
            // runCatching covers only building and executing the call; OkHttp's execute blocks the
            // current thread, so this suspend function does not suspend here.
            result = kotlin.runCatching {
                //请求服务
                client.getCall(url, requestSign).execute()
            }.map<Any?, Response> { response ->
                code = response.code()
                // The whole body is read as a string whatever the status; a null body throws from
                // the !! and escapes execute.
                responseBody = response.body()!!.string()
                when (code) {
                    200 -> {
                        try {
                            // Decryption happens before parsing, so a body that fails either step
                            // lands in the catch below with key -4.
                            if (ApiConfig.instance.isEncrypt) {
                                responseBody = Utils.decryptDES(responseBody, "YOUR_KEY")//DES解密
                            }
                            Serializer.gson.fromJson(
                                responseBody,
                                object : TypeToken<Any?>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            code = -4
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                                        false,
                                        "",
                                        "",
                                        null
                                    ), object : TypeToken<BaseRsp<Any?>>() {}.type

                                ), object : TypeToken<Any?>() {}.type
                            )
                        }
                    }
                    // Status-to-key mapping: 404 gives -3, 502 gives -2, and any other non-200
                    // status gives -5; for example a 500 reply carries the message stored under
                    // -5.
                    404 -> {
                        code = -3
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any?>>() {}.type

                            ), object : TypeToken<Any?>() {}.type
                        )
                    }
                    502 -> {
                        code = -2
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any?>>() {}.type

                            ), object : TypeToken<Any?>() {}.type
                        )
                    }
                    else -> {
                        code = -5
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any?>>() {}.type

                            ), object : TypeToken<Any?>() {}.type
                        )
                    }
                }
            }.getOrElse<Any?, Any?> { e ->
                //请求错误回调
                ApiConfig.instance.requestErrorInterceptor.invoke(
                    url,
                    requestSign,
                    requestBody2 ?: "",
                    Exception(e.message)
                )
                // Both timeout types map to -7 with BaseRspCode.Timeout; any other exception, such
                // as a refused connection, maps to -8 with SystemError. The error interceptor
                // above already received a new Exception holding only the original message.
                code = when (e) {
                    is TimeoutException -> {
                        -7
                    }
                    is SocketTimeoutException -> {
                        -7
                    }
                    else -> {
                        -8
                    }
                }
                if (code == -8) {
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type

                        ), object : TypeToken<Any?>() {}.type
                    )
                } else {
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type

                        ), object : TypeToken<Any?>() {}.type
                    )
                }

            }
            // an empty parse result falls back to a system error response
            if (result == null) {
                // The message comes from key -6, which no other branch uses; the code variable
                // keeps whatever value the earlier branch left.
                result = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any?>>() {}
                            .type
                    ), object : TypeToken<Any?>() {}.type)
            }
            // Both outcomes are generic Gson values, so a caller tells success from failure by the
            // fields of the result, not by its type.
            return result
        }
    }

}
