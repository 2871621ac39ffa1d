/*
 * Runs one HTTP call for a configured path and turns each handled outcome into a BaseRsp<Any>. The
 * payload is serialized with Gson, passed through the client's sign-or-encrypt step, reported to
 * the request hook, then executed. The HTTP status selects either parsing the body or a built
 * failure response. Exceptions from the call go to the error hook and become timeout or
 * system-error responses. Every built response is serialized and parsed back through Gson, with
 * its message looked up in ApiClient.codeToMsgMap by a negative internal code.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRequest
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Holds one request: path is appended to ApiConfig's apiHost, and baseRequest is the payload,
 * serialized as BaseRequest<Any>.
 */
class RestartSignInPost3(private val apiClient: ApiClient, private val path: String, private val baseRequest: Any?) {

    /**
     * Blocks until execute() returns. If codeToMsgMap has no entry for the chosen code, error("")
     * throws IllegalStateException instead of returning a response.
     */
    fun run(): Any? {
        //请求地址
        val requestUrl = ApiConfig.instance.apiHost + path
        //检测还没网络
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // Returns early only when there is no network and the disk cache interceptor is off;
            // with the cache on, the call goes ahead even offline.
            return Serializer.gson.fromJson<BaseRsp<Any>>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
        }
        /**
         * 异常编码
         */
        var errorCode = 0
        /**
         * 请求参数签名或加密操作
         */
        val bodyData = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseRequest<Any>>() {}.type)
        // In the pair, first is the body that getCall sends and that the hooks receive; a null
        // second reaches the hooks as an empty string.
        val signOrEncrypt = apiClient.getSignOrEncrypt(bodyData)
        /**
         * 请求前钩子
         */
        ApiConfig.instance.requestBodyInterceptor.invoke(requestUrl, signOrEncrypt.first, signOrEncrypt.second ?: "")
        // runCatching wraps only getCall and execute, so only their exceptions reach getOrElse.
        // Anything thrown inside the map block goes straight to the caller.
        return kotlin.runCatching {
            apiClient.getCall(requestUrl, signOrEncrypt.first).execute()
        }.map {
            // Starts as the HTTP status and is then replaced by a negative internal code that
            // selects the message; for example, status 404 becomes -3.
            errorCode = it.code()
            //响应内容
            var responseBody: String = it.body()?.string()!!
            //处理http状态返回码
            when (errorCode) {
                200 -> {
                    try {
                        // When encryption is on, the raw body is decrypted before parsing. A
                        // decrypt or parse exception lands in the catch below and yields code -4.
                        if (ApiConfig.instance.isEncrypt) {
                            //解密
                            responseBody = Utils.decryptDES(responseBody, "changeme")
                        }
                        // Gson returns null for an empty body, and that null falls through to the
                        // trailing elvis, which returns the default response built with code -6.
                        Serializer.gson.fromJson<BaseRsp<Any>>(responseBody, object : TypeToken<BaseRsp<Any>>() {}.type)
                    } catch (throwable: Exception) {
                        throwable.printStackTrace()
                        errorCode = -4
                        Serializer.gson.fromJson<BaseRsp<Any>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[errorCode] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }
                }
                // Status 404 maps to -3 and 502 maps to -2. Only 200 is parsed, so any other 2xx
                // status also becomes a failure response.
                404 -> {
                    errorCode = -3
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[errorCode] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                502 -> {
                    errorCode = -2
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[errorCode] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                else -> {
                    // Any status not matched above, such as 201 or 500, gets code -5.
                    errorCode = -5
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[errorCode] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            }
        }.getOrElse {
            /**
             * 请求异常钩子
             */
            ApiConfig.instance.requestErrorInterceptor.invoke(
                requestUrl, signOrEncrypt.first, signOrEncrypt.second ?: "",
                Exception(it.message)
            )
            // By this point the error hook has received a new Exception carrying only the original
            // message, so it never sees the original type. Here the original throwable is checked
            // instead: both timeout types map to -7, and everything else maps to -8.
            when (it) {
                //超时异常
                is TimeoutException, is SocketTimeoutException -> {
                    errorCode = -7
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[errorCode] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                else -> {
                    errorCode = -8
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[errorCode] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            }
        } ?: Serializer.gson.fromJson<BaseRsp<Any>>(
            //返回默认错误码
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            ), object : TypeToken<BaseRsp<Any>>() {}.type
        )
    }

}
