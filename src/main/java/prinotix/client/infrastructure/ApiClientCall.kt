/*
 * Sends one API request and turns every outcome into an untyped Gson value. It skips the request
 * when there is no network and disk caching is off. Otherwise it serializes the request, has the
 * client sign or encrypt it, executes the call and maps the HTTP status to a parsed body or to an
 * error BaseRsp. Thrown failures are reported to requestErrorInterceptor and mapped to timeout or
 * system errors. A null result becomes a system error.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope

/**
 * Each instance performs one request for path and baseRequest, and run is its only entry point.
 */
internal class ApiClientCall(
    private val scope: CoroutineScope,
    private val client: ApiClient,
    private val path: String,
    private val baseRequest: Any?
) {
    /**
     * Success bodies and error envelopes both come back as the untyped tree Gson builds for Any,
     * so callers see one shape.
     */
    suspend fun run(): Any? {
        val url = ApiConfig.instance.apiHost + path

        // 没有 Network connected 且未启用磁盘缓存时，直接返回网络不可用
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
            // The message is looked up under key -1, and a missing map entry throws
            // IllegalStateException through error("").
            val res: Any? = BaseRsp<Any?>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""),
                false,
                "",
                "",
                null
            ).let {
                // Serializing and then parsing back as Any turns the BaseRsp into the same generic
                // map form as a parsed server body.
                Serializer.gson.fromJson(Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
            }
            return res
        }

        // This starts as the HTTP status and is then overwritten with the negative key used to
        // look up the error message.
        var code = 0

        val requestContent = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)

        // The returned headers may be null, so they are passed to both interceptors as an empty
        // string.
        val (signOrEncryptRequestContent, headers) = client.getSignOrEncrypt(requestContent)

        // The interceptor sees the exact body that is sent, after signing or encryption.
        ApiConfig.instance.requestBodyInterceptor.invoke(
            url,
            signOrEncryptRequestContent,
            headers ?: "",
        )

        val apiCallResult: Any? = runCatching {
            // execute blocks the calling coroutine's thread, and exceptions from here or from
            // mapCatching both reach getOrElse.
            client.getCall(url, signOrEncryptRequestContent).execute()
        }.mapCatching { rsp ->
            code = rsp.code()
            // A missing body makes !! throw, which ends up as system error -8 in getOrElse.
            var responseBody: String = rsp.body()?.string()!!
            // 非 200 的响应按 NotFound 返回，消息取各自的错误码
            val res: Any? = when (code) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption or parsing failures are caught just below and never reach
                            // getOrElse.
                            responseBody = Utils.decryptDES(responseBody, "<DES_KEY>")
                        }
                        Serializer.gson.fromJson(responseBody, object : TypeToken<Any>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Key -4 selects the message for unreadable response content.
                        code = -4
                        BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null).let {
                            Serializer.gson.fromJson(Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
                        }
                    }
                }
                404 -> {
                    code = -3
                    BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null).let {
                        Serializer.gson.fromJson(Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
                    }
                }
                502 -> {
                    code = -2
                    BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null).let {
                        Serializer.gson.fromJson(Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
                    }
                }
                else -> {
                    // For example, a 500 status stores key -5 but still carries
                    // BaseRspCode.NotFound.
                    code = -5
                    BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null).let {
                        Serializer.gson.fromJson(Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
                    }
                }
            }
            res
        }.getOrElse {
            // Every thrown failure is reported here first, with only its message wrapped in a new
            // Exception.
            ApiConfig.instance.requestErrorInterceptor(
                url,
                signOrEncryptRequestContent,
                headers ?: "",
                Exception(it.message),
            )

            // Either timeout type maps to key -7 with Timeout, and anything else maps to key -8
            // with SystemError.
            when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    code = -7
                    BaseRsp<Any?>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[code] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ).let { rsp ->
                        Serializer.gson.fromJson(Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
                    }
                }
                else -> {
                    code = -8
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[code] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ).let { rsp ->
                        Serializer.gson.fromJson(Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
                    }
                }
            }
        }

        // Null arises when a 200 body parses to nothing, for example an empty string. It is
        // answered with key -6.
        return if (apiCallResult != null) {
            apiCallResult
        } else {
            val res: Any? = BaseRsp<Any?>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false,
                "",
                "",
                null
            ).let {
                Serializer.gson.fromJson(Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
            }
            res
        }
    }
}
