/*
 * Sends one request to the configured API host and always turns the outcome into a BaseRsp, so
 * callers inspect the code instead of catching transport errors. The request is serialized, passed
 * through getSignOrEncrypt, reported to requestBodyInterceptor and executed synchronously. Then
 * the HTTP status, any parse failure, a thrown exception or a null result each maps to its own
 * BaseRspCode and codeToMsgMap key. Because the function is inline with reified T, every TypeToken
 * captures the caller's concrete payload type.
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
 * 请求
 */
suspend inline fun <reified T : Any?> ApiClient.sendRequest(apiPath: String, baseReqest: BaseReq<T>?): BaseRsp<T> {
    // The path is appended as it is, so apiPath must carry its own leading separator if apiHost
    // lacks a trailing one.
    val url = ApiConfig.instance.apiHost + apiPath
    // The offline shortcut applies only when the disk cache is also disabled; with the cache
    // enabled the call is still attempted.
    val baseRsp = if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // no net
        val code = BaseRspCode.NetWorkUnavailable
        // A missing message for a key throws IllegalStateException, which escapes this function
        // because this branch has no runCatching.
        val baseRspString = Serializer.gson.toJson(
            BaseRsp<T>(code.value, ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""), false, "", "", null),
            object : TypeToken<BaseRsp<T>>() {}.type
        )
        Serializer.gson.fromJson<BaseRsp<T>>(baseRspString, object : TypeToken<BaseRsp<T>>() {}.type)
    } else {
        // handle string content

        val jsonContent = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<T>?>() {}.type)

        // The first value of the pair becomes the HTTP body, and the second is only handed to the
        // interceptors, as an empty string when null.
        val signOrEncrypt = jsonContent.getSignOrEncrypt()

        ApiConfig.instance.requestBodyInterceptor.invoke(
            url,
            signOrEncrypt.first,
            signOrEncrypt.second ?: ""
        )

        // Exceptions from building or executing the call become a failed Result rather than
        // propagating.
        val rsp = kotlin.runCatching { signOrEncrypt.let { (body, _) -> getCall(url, body).execute() } }
        // errors thrown while reading the response are caught here
        val result = rsp.mapCatching { response ->
            val code = response.code
            // A null body throws here, and mapCatching turns that into a failure that reaches the
            // exception branch below.
            val responseContent = response.body?.string()!!
            when (code) {
                200 -> {
                    try {
                        // With isEncrypt set, the body is decrypted with the same key before
                        // parsing.
                        val responseContentOrDecrypt = if (ApiConfig.instance.isEncrypt) {
                            // decrypt
                            Utils.decryptDES(responseContent, "CHANGEME")
                        } else {
                            responseContent
                        }

                        // Gson returns null for empty content. For example, a 200 response with
                        // body "" yields null here and falls through to the -6 fallback at the
                        // end.
                        val baseRspString =
                            Serializer.gson.fromJson<BaseRsp<T>>(responseContentOrDecrypt, object : TypeToken<BaseRsp<T>>() {}.type)
                        baseRspString
                    } catch (e: Exception) {
                        // Decryption or JSON errors stay inside this branch and become
                        // ResolveResponseContentError with message key -4, so they never reach
                        // requestErrorInterceptor.
                        e.printStackTrace()
                        val code = BaseRspCode.ResolveResponseContentError
                        Serializer.gson.fromJson<BaseRsp<T>>(
                            Serializer.gson.toJson(
                                BaseRsp<T>(code.value, ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""), false, "", "", null),
                                object : TypeToken<BaseRsp<T>>() {}.type
                            ), object : TypeToken<BaseRsp<T>>() {}.type
                        )
                    }
                }
                404 -> {
                    val code = BaseRspCode.NotFound
                    Serializer.gson.fromJson<BaseRsp<T>>(
                        Serializer.gson.toJson(
                            BaseRsp<T>(code.value, ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""), false, "", "", null),
                            object : TypeToken<BaseRsp<T>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    )
                }
                502 -> {
                    // The 502 branch and the catch-all branch below reuse the NotFound code. They
                    // differ from the 404 branch only in the message key: -2 here, -5 for other
                    // statuses.
                    val code = BaseRspCode.NotFound
                    Serializer.gson.fromJson<BaseRsp<T>>(
                        Serializer.gson.toJson(
                            BaseRsp<T>(code.value, ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""), false, "", "", null),
                            object : TypeToken<BaseRsp<T>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    )
                }
                else -> {
                    val code = BaseRspCode.NotFound
                    Serializer.gson.fromJson<BaseRsp<T>>(
                        Serializer.gson.toJson(
                            BaseRsp<T>(code.value, ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""), false, "", "", null),
                            object : TypeToken<BaseRsp<T>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    )
                }
            }
        }


        // A failure here means a transport exception, a null body, or a missing message key inside
        // the mapping above.
        val throwable = result.exceptionOrNull()
        (if (throwable != null) {
            // The interceptor receives a new Exception that carries only the original message, not
            // its type or stack.
            ApiConfig.instance.requestErrorInterceptor.invoke(
                url,
                signOrEncrypt.first,
                signOrEncrypt.second ?: "",
                Exception(throwable.message)
            )
            // Both the java.util.concurrent and socket timeout types map to Timeout with message
            // key -7, and every other failure maps to SystemError with key -8.
            if (throwable is TimeoutException || throwable is SocketTimeoutException) {
                val code = -7
                Serializer.gson.fromJson<BaseRsp<T>>(
                    Serializer.gson.toJson(
                        BaseRsp<T>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<T?>>() {}.type
                    ), object : TypeToken<BaseRsp<T>>() {}.type
                )
            } else {
                val code = -8
                Serializer.gson.fromJson<BaseRsp<T>>(
                    Serializer.gson.toJson(
                        BaseRsp<T>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<T?>>() {}.type
                    ), object : TypeToken<BaseRsp<T>>() {}.type
                )
            }
        } else {
            // getOrNull is null here only when parsing produced null, because a failure was
            // handled above.
            result.getOrNull()
        })
            ?: run {
                // This fallback covers a successful call that still yields no BaseRsp, and it
                // reports SystemError with message key -6.
                val code = -6
                Serializer.gson.fromJson<BaseRsp<T>>(
                    Serializer.gson.toJson(
                        BaseRsp<T>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<T>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<T>>() {}.type
                )
            }
    }
    // Every path reaching here returns a non-null BaseRsp, so only a missing codeToMsgMap entry
    // outside mapCatching can make this function throw.
    return baseRsp
}
