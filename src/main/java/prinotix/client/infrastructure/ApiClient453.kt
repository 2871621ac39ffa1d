/*
 * Sends one request to the API and returns the reply as a generic parsed object. It builds the
 * URL, serializes the request, signs or encrypts it, and runs the call. The outcome then goes
 * through a status switch. Each failure path builds a BaseRsp with a negative message key,
 * serializes it and parses it back as Any?, so callers get the same kind of generic structure as a
 * real server reply. ApiConfig.instance supplies the host, the network check, the encryption flag
 * and the two interceptors.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

internal suspend fun ApiClient.sendRequest(
    path: String,
    baseRequest: Any?,
): Any? {
    // The host and path are joined as plain strings with no separator added, so the slash must
    // already be in one of them.
    val method = ApiConfig.instance.apiHost + path
    // When DiskCacheInterceptor is enabled, the request goes ahead even if the network check
    // fails.
    val isNetConnected = ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable
    // Starts as the raw HTTP status, then every non-200 path replaces it with the negative key
    // used to look up codeToMsgMap.
    var httpStatusCode = 0
    // Offline path: a message key missing from codeToMsgMap makes error() throw an
    // IllegalStateException instead of returning.
    val response = if (!isNetConnected) {
        Serializer.gson.fromJson<Any?>(
            Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<BaseRsp<Any?>>() {}.type
            ),
            object : TypeToken<Any?>() {}.type
        )
    } else {
        // The request is serialized as BaseReq<Any>, whatever runtime type baseRequest has.
        val data = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)
        // The first value of the pair becomes the request body. The second is only passed to the
        // interceptors, with null replaced by an empty string.
        val content = getSignOrEncrypt(data)
        // Runs before the call, so it sees every request that reaches the network, including ones
        // that later fail.
        ApiConfig.instance.requestBodyInterceptor(method, content.first, content.second ?: "")
        // runCatching turns any exception thrown while building or executing the call into a
        // failure, which the else branch handles.
        val requestResult = runCatching {
            getCall(method, content.first).execute()
        }
        // A null parse result, whatever its origin, falls back to a system error response
        (if (requestResult.isSuccess) {
            // Cannot throw here, because isSuccess was checked just above.
            val httpResponse = requestResult.getOrThrow()
            httpStatusCode = httpResponse.code
            // This line is outside runCatching, so a missing body throws NullPointerException to
            // the caller and gets no synthetic response.
            val originStrRsp = httpResponse.body?.string() ?: throw NullPointerException()
            var resContent = originStrRsp
            // Only 200, 404 and 502 have their own branches. Any other status, even a 2xx such as
            // 201, falls to the -5 branch.
            when (httpStatusCode) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption happens before parsing, so a failed decrypt is also
                            // reported as a -4 parse error.
                            resContent = Utils.decryptDES(originStrRsp, "KEY_HERE")
                        }
                        // A body of the JSON literal null parses to null, and that null reaches
                        // the -6 fallback after the outer expression.
                        Serializer.gson.fromJson<Any?>(resContent, object : TypeToken<Any?>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception from decrypting or parsing maps to
                        // ResolveResponseContentError with message key -4.
                        httpStatusCode = -4
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any?>>() {}.type
                            ),
                            object : TypeToken<Any?>() {}.type
                        )
                    }
                }

                404 -> {
                    // A 404 maps to message key -3.
                    httpStatusCode = -3
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }

                502 -> {
                    // A 502 maps to message key -2.
                    httpStatusCode = -2
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }

                else -> {
                    // Every unmatched status maps to message key -5. For example, a 500 response
                    // ends with httpStatusCode = -5.
                    httpStatusCode = -5
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }

            }
        } else {
            // The !! is safe because this branch runs only when requestResult failed.
            val exception = requestResult.exceptionOrNull()!!
            // The interceptor gets a new Exception that carries only the message, so the original
            // type and stack trace are not passed on.
            ApiConfig.instance.requestErrorInterceptor(
                method, content.first, content.second ?: "", Exception(exception.message)
            )
            // Both the java.util.concurrent and the java.net timeout types map to Timeout with key
            // -7.
            if (exception is TimeoutException
                || exception is SocketTimeoutException
            ) {
                httpStatusCode = -7
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<Any?>() {}.type
                )
            } else {
                // Every other thrown failure, such as a refused connection, maps to SystemError
                // with key -8.
                httpStatusCode = -8
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<Any?>() {}.type
                )
            }
        }) ?: Serializer.gson.fromJson<Any?>(
            Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<BaseRsp<Any?>>() {}.type
            ), object : TypeToken<Any?>() {}.type
        )
    }
    // Holds the parsed server reply or one of the synthetic error bodies built above.
    return response
}
