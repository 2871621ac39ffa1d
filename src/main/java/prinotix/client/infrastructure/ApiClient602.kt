/*
 * Sends one request to the configured API host and yields its parsed JSON body, or a synthetic
 * failed BaseRsp when the network, the HTTP status or parsing goes wrong. The request is
 * serialized as a BaseReq and passed through getSignOrEncrypt. It is then reported to
 * requestBodyInterceptor and executed synchronously through getCall. Each fallback is built by
 * serializing a BaseRsp and parsing it back as Any?, so callers get the same untyped shape as a
 * real response. Fallback messages come from ApiClient.codeToMsgMap under negative keys, and a
 * missing key throws IllegalStateException instead of returning.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

// Runs the request and turns network, HTTP and parsing failures into a fallback BaseRsp.
private suspend fun ApiClient.requestWithFallback(path: String, baseRequest: Any?): Any? {
    // apiHost and path are joined as they are, so the separating slash must come from one of them;
    // a host ending in / plus the path api/x gives host/api/x.
    val url = ApiConfig.instance.apiHost + path
    // Starts as the HTTP status. The -2, -3, -4, -5, -7 and -8 branches overwrite it with the same
    // key they look up in codeToMsgMap.
    var responseCode = 0
    var responseResult: Any?
    var responseBody: String? = null
    // The offline shortcut is taken only when checkNetWork reports no network and
    // DiskCacheInterceptor is disabled; with the cache enabled the request still goes through
    // getCall.
    if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        // Round-tripping through gson with an Any? token turns the BaseRsp into the same untyped
        // map structure that a parsed response body would have.
        responseResult = Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<BaseRsp<Any>>() {}.type
            ),
            object : TypeToken<Any?>() {}.type
        )
    } else {
        // Serialized with the BaseReq<Any> type token; a null baseRequest becomes the JSON literal
        // null.
        val requestStr = Serializer.gson.toJson(
            baseRequest,
            object : TypeToken<BaseReq<Any>>() {}.type
        )
        // first is what getCall sends; second may be null and is only handed to the interceptors,
        // with null replaced by an empty string.
        val signOrEncrypt = this.getSignOrEncrypt(requestStr)
        // Runs before execution, so it also sees requests that fail later.
        ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
        // runCatching also captures exceptions thrown by execute, so I/O failures land in
        // getOrElse below instead of propagating.
        responseResult = kotlin.runCatching {
            // execute blocks the calling thread, and this suspend function does not switch
            // dispatchers itself.
            this.getCall(url, signOrEncrypt.first).execute()
        }.mapCatching { rsp ->
            responseCode = rsp.code()
            // string() reads the body once; a missing body becomes a NullPointerException, which
            // mapCatching routes to the -8 SystemError branch.
            rsp.body()?.string().run {
                this ?: kotlin.run {
                    throw NullPointerException()
                }
            }.let { bodyStr ->
                responseBody = bodyStr
                // Only 200 counts as success; another 2xx such as 204 falls to else and yields the
                // -5 fallback.
                when (responseCode) {
                    200 -> try {
                        // Decryption runs before parsing, so a body that fails to decrypt while
                        // isEncrypt is set is caught below like a parse error.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody = Utils.decryptDES(responseBody!!, "DES_KEY_PLACEHOLDER")
                        }
                        // A body of the literal null or an empty string parses to null here, which
                        // the check after getOrElse replaces with the -6 fallback.
                        Serializer.gson.fromJson<Any?>(
                            responseBody,
                            object : TypeToken<Any?>() {}.type
                        )
                    } catch (e: Exception) {
                        // Decryption and parse exceptions are only printed and are handled inside
                        // this branch, so they never reach requestErrorInterceptor.
                        e.printStackTrace()
                        responseCode = -4
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any?>() {}.type
                        )
                    }
                    // A 404 maps to message key -3 with the NotFound status value.
                    404 -> {
                        responseCode = -3
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any?>() {}.type
                        )
                    }
                    502 -> {
                        responseCode = -2
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any?>() {}.type
                        )
                    }
                    else -> {
                        // Covers every remaining status, for example 500 or 401, with message key
                        // -5.
                        responseCode = -5
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any?>() {}.type
                        )
                    }
                }
            }
        }.getOrElse {
            // Only failures from execute, from reading the body, or from code outside the 200 try
            // reach here. The throwable is wrapped in a new Exception that carries just its
            // message, so its type and stack trace are not passed on.
            ApiConfig.instance.requestErrorInterceptor(
                url,
                signOrEncrypt.first,
                signOrEncrypt.second ?: "",
                Exception(it.message)
            )
            // Both concurrent and socket timeouts map to -7; everything else, including the
            // missing-body NullPointerException, maps to -8.
            when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode = -7
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<Any?>() {}.type
                    )
                }
                else -> {
                    responseCode = -8
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<Any?>() {}.type
                    )
                }
            }
        }
        // Reached when a 200 body parses to null; uses message key -6 with the SystemError status
        // and leaves responseCode at the HTTP status.
        if (responseResult == null) {
            responseResult = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6]
                            ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                object : TypeToken<Any?>() {}.type
            )
        }
    }
    // The result is untyped: a parsed JSON value for real responses or a BaseRsp-shaped map for
    // fallbacks, which callers convert themselves.
    return responseResult
}
