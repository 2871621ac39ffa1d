/*
 * Sends one API request and turns every outcome into a Gson-parsed value, so callers always get a
 * response-shaped result instead of an exception. The flow runs from a network check, through
 * signing or encrypting the body and the request interceptor, to a guarded call whose HTTP status
 * chooses either the parsed body or a generated BaseRsp failure. Thrown errors and null parses are
 * then mapped to failure responses too. Failure messages come from ApiClient.codeToMsgMap under
 * negative keys, and a missing key throws IllegalStateException.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

class ApiClientRequest(
    private val client: ApiClient,
    private val path: String,
    private val baseRequest: Any
) {
    /**
     * Every failure branch serializes a BaseRsp and parses it back as Any, so failures have the
     * same generic Gson form (maps, Double numbers) as a parsed server body.
     */
    suspend operator fun invoke(): Any? {
        // The path is appended directly to apiHost, so any separator must already be in one of
        // them.
        val url = "${ApiConfig.instance.apiHost}$path"
        // network unavailable
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
            // This only happens when the network check fails and the disk cache is off; with the
            // cache on, the request still goes ahead so the cache can answer.
            return Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1]
                            ?: throw kotlin.IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                object : TypeToken<Any>() {}.type
            )
        }

        // Holds either a parsed value or, when the call threw, the failed Result itself, which is
        // detected later by its type.
        var result: Any?
        var httpCode: Int
        var oriData: String? = null

        // The first element of the pair becomes the request body, and the second is only passed to
        // the interceptors, as "" when null.
        var signOrEncrypt = client.getSignOrEncrypt(
            Serializer.gson.toJson(
                baseRequest,
                object : TypeToken<BaseReq<Any>>() {}.type
            )
        )
        // Runs before the call, so it sees every request that passes the network check.
        ApiConfig.instance.requestBodyInterceptor.invoke(
            url,
            signOrEncrypt.first,
            signOrEncrypt.second ?: ""
        )

        // Errors from execute and from reading the body are caught here instead of escaping the
        // suspend function, and a missing body becomes a NullPointerException.
        val response = runCatching {
            client.getCall(url, signOrEncrypt.first).execute()
                .let { it to (it.body?.string() ?: throw NullPointerException()) }
        }

        // A 404, for example, sets httpCode to -3 and replaces the body with a NotFound BaseRsp
        // that carries codeToMsgMap[-3] and false.
        result = if (response.isSuccess) {
            val (data, body) = response.getOrThrow()
            httpCode = data.code
            oriData = body

            when (httpCode) {
                200 -> {
                    // A failed decryption or a JSON syntax error both end in the -4
                    // ResolveResponseContentError response below.
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption replaces oriData before parsing, so the parser only sees
                            // plaintext.
                            oriData = Utils.decryptDES(oriData, "YOUR_KEY")
                        }

                        Serializer.gson.fromJson<Any>(
                            oriData,
                            object : TypeToken<Any>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        httpCode = -4
                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4]
                                        ?: throw kotlin.IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    }
                }
                // A 502 also uses NotFound as its code and is told apart from a 404 only by the -2
                // message.
                502 -> {
                    httpCode = -2
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2]
                                    ?: throw kotlin.IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )
                }
                404 -> {
                    httpCode = -3
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3]
                                    ?: throw kotlin.IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )
                }
                else -> {
                    // Any other status, such as 500 or a 3xx, gets the -5 message.
                    httpCode = -5
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5]
                                    ?: throw kotlin.IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )
                }
            }
        } else {
            // Kept as a Result so the next step can pull out the exception; the success branch
            // never yields a Result, so that step only runs after a thrown error.
            response
        }


        (result as? Result<*>)?.exceptionOrNull()?.let { e ->
            ApiConfig.instance.requestErrorInterceptor.invoke(
                url,
                signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(e.message)
            )

            // Only the exception's message reaches the interceptor, wrapped in a new Exception, so
            // its original type and stack are not forwarded.
            if (e is TimeoutException || e is SocketTimeoutException) {
                // Timeouts get their own code, and every other exception, including the null-body
                // NullPointerException, falls through to -8 SystemError.
                httpCode = -7
                result = Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7]
                                ?: throw kotlin.IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<Any>() {}.type
                )
            } else {
                httpCode = -8
                result = Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8]
                                ?: throw kotlin.IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<Any>() {}.type
                )
            }
        }

        // Gson returns null when the body is empty, such as an HTTP 200 with no content, which
        // makes this -6 SystemError response.
        if (result == null)
            result = Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6]
                            ?: throw kotlin.IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                object : TypeToken<Any>() {}.type
            )

        // Never null here, because every path above either parses a value or replaces null with a
        // BaseRsp.
        return result
    }
}
