/*
 * Sends one API call for a caller-chosen response type R and wraps the outcome in a Result. If the
 * network check fails and the disk cache is off, no call is made and a network-unavailable
 * response is built locally. Otherwise the request is serialized as a BaseReq and passed through
 * getSignOrEncrypt; requestBodyInterceptor is notified, then the call from getCall runs. The HTTP
 * status or the thrown exception is turned into either the parsed body or a locally built BaseRsp,
 * whose message comes from ApiClient.codeToMsgMap. Locally built responses are serialized to JSON
 * and parsed back as R, so R must accept the BaseRsp shape.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both type parameters are reified so that TypeToken<R> can capture R at each call site; the
 * request is still serialized with a BaseReq<Any> type token, whatever T is.
 */
inline suspend fun <reified T, reified R> ApiClient.request(path: String, baseReqest: T?): Result<R> {
    // Any exception thrown inside becomes Result.failure instead of reaching the caller, including
    // a missing codeToMsgMap entry or a null response body.
    return kotlin.runCatching {
        withContext(Dispatchers.IO) {
            val hostPath = ApiConfig.instance.apiHost + path
            // The call goes ahead while offline whenever DiskCacheInterceptor.enable is true; only
            // the combination of no network and a disabled cache short-circuits here.
            if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
                // The response is built locally as a BaseRsp<Any?> with the NetWorkUnavailable
                // code, the message under key -1 and the boolean false, then converted to JSON and
                // back into R.
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.NetWorkUnavailable.value,
                            ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(
                                ""
                            ),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<R>() {}.type
                )
            } else {
                // Starts as the HTTP status and is then replaced by the negative key used to look
                // up the message, for example -3 for a 404.
                var responseSign: Int
                var value: Any? = null
                //    首先对需要加密的值进行序列化
                val reqDataJson =
                    Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>>() {}.type)

                // The first value is the body passed to getCall and to both interceptors; a null
                // second value reaches the interceptors as "".
                val signOrEncrypt = getSignOrEncrypt(reqDataJson)

                // Runs before the request is sent, so it sees every request that passes the
                // offline check, including ones that later fail.
                ApiConfig.instance.requestBodyInterceptor(
                    hostPath,
                    signOrEncrypt.first,
                    signOrEncrypt.second ?: ""
                )

                // This inner runCatching keeps transport exceptions apart from the outer one, so
                // they can be mapped to timeout or system-error responses below rather than
                // becoming a failed Result.
                val res = kotlin.runCatching {
                    getCall(hostPath, signOrEncrypt.first).execute()
                }
                var responseErr: Throwable? = null
                when {
                    res.isSuccess -> {
                        val response = res.getOrThrow()
                        responseSign = response.code
                        // A null body throws here, outside the inner runCatching, so the outer
                        // Result becomes a failure.
                        var responseContent = response.body?.string()!!
                        when (responseSign) {
                            // Only a 200 is decrypted (when isEncrypt is set) and parsed as R;
                            // every other status is replaced by a locally built BaseRsp.
                            200 -> {
                                value = try {
                                    if (ApiConfig.instance.isEncrypt)
                                        responseContent = Utils.decryptDES(responseContent, "<des-key>")
                                    Serializer.gson.fromJson(
                                        responseContent,
                                        object : TypeToken<R>() {}.type
                                    )
                                } catch (e: Exception) {
                                    // A decryption or JSON error does not fail the Result; it
                                    // produces a ResolveResponseContentError response with the
                                    // message under key -4.
                                    e.printStackTrace()
                                    responseSign = -4
                                    Serializer.gson.fromJson(
                                        Serializer.gson.toJson(
                                            BaseRsp<Any?>(
                                                BaseRspCode.ResolveResponseContentError.value,
                                                ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(
                                                    ""
                                                ),
                                                false,
                                                "",
                                                "",
                                                null
                                            ), object : TypeToken<BaseRsp<Any?>>() {}.type
                                        ), object : TypeToken<R>() {}.type
                                    )
                                }
                            }
                            // Example: a 404 gives Result.success holding an R built from the
                            // NotFound code, the codeToMsgMap[-3] message and the boolean false.
                            404 -> {
                                responseSign = -3
                                value = Serializer.gson.fromJson(
                                    Serializer.gson.toJson(
                                        BaseRsp<Any?>(
                                            BaseRspCode.NotFound.value,
                                            ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(
                                                ""
                                            ),
                                            false,
                                            "",
                                            "",
                                            null
                                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                                    ), object : TypeToken<R>() {}.type
                                )
                            }
                            // A 502 uses the NotFound code too, but takes its message from key -2.
                            502 -> {
                                responseSign = -2
                                value = Serializer.gson.fromJson(
                                    Serializer.gson.toJson(
                                        BaseRsp<Any?>(
                                            BaseRspCode.NotFound.value,
                                            ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(
                                                ""
                                            ),
                                            false,
                                            "",
                                            "",
                                            null
                                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                                    ), object : TypeToken<R>() {}.type
                                )
                            }
                            else -> {
                                // Any other status, such as 500 or 401, uses the NotFound code
                                // with the key -5 message.
                                responseSign = -5
                                value = Serializer.gson.fromJson(
                                    Serializer.gson.toJson(
                                        BaseRsp<Any?>(
                                            BaseRspCode.NotFound.value,
                                            ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(
                                                ""
                                            ),
                                            false,
                                            "",
                                            "",
                                            null
                                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                                    ), object : TypeToken<R>() {}.type
                                )
                            }
                        }
                    }
                    res.isFailure -> {
                        // Only set when execute() threw; a non-200 status with a readable body
                        // leaves this null.
                        responseErr = res.exceptionOrNull()
                    }
                }

                // Without a transport error this is the parsed or locally built value, cast
                // unchecked to R.
                val result: R? = if (responseErr == null) {
                    value as R?
                } else {
                    // The interceptor gets a new Exception carrying only the original message, not
                    // its type or stack trace.
                    ApiConfig.instance.requestErrorInterceptor(
                        hostPath,
                        signOrEncrypt.first,
                        signOrEncrypt.second ?: "",
                        Exception(responseErr.message)
                    )
                    // The exception type picks the response: a socket timeout or a
                    // TimeoutException maps to the Timeout code with key -7.
                    when (responseErr) {
                        is SocketTimeoutException, is TimeoutException -> {
                            responseSign = -7
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(
                                        BaseRspCode.Timeout.value,
                                        ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(
                                            ""
                                        ),
                                        false,
                                        "",
                                        "",
                                        null
                                    ), object : TypeToken<BaseRsp<Any?>>() {}.type
                                ), object : TypeToken<R>() {}.type
                            )
                        }
                        else -> {
                            // Any other transport exception, such as a connection refusal, maps to
                            // SystemError with key -8.
                            responseSign = -8
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(
                                        BaseRspCode.SystemError.value,
                                        ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(
                                            ""
                                        ),
                                        false,
                                        "",
                                        "",
                                        null
                                    ), object : TypeToken<BaseRsp<Any?>>() {}.type
                                ), object : TypeToken<R>() {}.type
                            )
                        }
                    }
                }
                // If the result is still null, for example when the parsed body yields null, a
                // SystemError response with the key -6 message is returned instead.
                result ?: Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(
                                ""
                            ),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<R>() {}.type
                )
            }
        }
    }
}
