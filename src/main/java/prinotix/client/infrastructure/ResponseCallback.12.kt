/*
 * Turns an OkHttp call outcome into a response object of type T and hands it to the caller's
 * callback on the Android main thread. onResponse and onFailure write the final status into the
 * shared responseCode holder. The real HTTP code is kept only when a 200 reaches the end, and
 * negative codes are used otherwise. Each error case builds a BaseRsp with a message from
 * ApiClient.codeToMsgMap, converts it through Gson JSON into a T, and posts a Runnable task. That
 * task passes the result through ApiConfig's interceptor before invoking the callback.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.net.HttpURLConnection.HTTP_BAD_GATEWAY
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_OK
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The code and body holders are mutated in place, so any other holder of the same Ref objects sees
 * the final values. pair supplies the extra arguments given to requestErrorInterceptor on failure.
 */
internal class ResponseCallback<T>(
    protected val client: ApiClient,
    protected val responseCode: Ref.IntRef,
    protected val responseBody: Ref.ObjectRef<String>,
    protected val url: String,
    protected val callBack: kotlin.Function1<T?, kotlin.Unit>,
    protected val pair: kotlin.Pair<Any, String?>


) : Callback {
    /**
     * Runs on OkHttp's worker thread. The body is read and all parsing happens here, before a
     * single task is posted to the main looper.
     */
    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp: T? = null
        if (response != null) {
            responseCode.element = response.code()

            // OkHttp bodies can be read only once, so the text is kept in responseBody for the
            // decrypt, parse and interceptor steps that follow.
            responseBody.element = response.body()?.string()!!
            // Non-OK statuses are replaced by a locally built error response with a negative code
            when (responseCode.element) {
                HTTP_OK -> {
                    try {
                        // When encryption is on, the body is replaced by its DES-decrypted text
                        // before parsing, so the interceptor later sees the decrypted text. A
                        // decrypt exception lands in the same catch as a parse error.
                        if (prinotix.client.infrastructure.ApiConfig.Companion.instance.isEncrypt) {
                            responseBody.element = prinotix.client.infrastructure.Utils.decryptDES(
                                responseBody.element,
                                "DES_KEY_PLACEHOLDER"
                            )
                        }
                        // If Gson reads the body as null, for example an empty string, baseRsp
                        // stays null and the missing-body step below handles it.
                        baseRsp =
                            Serializer.gson.fromJson<T>(
                                responseBody.element,
                                ResponseBodyTypeToken.type
                            )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception from decrypting or parsing turns a 200 into code -4, while
                        // responseBody keeps the raw or decrypted text.
                        responseCode.element = -4
                        // The error is built as a BaseRsp, written to JSON and read back through
                        // Gson as T, rather than cast directly. checkNotNull throws
                        // IllegalStateException if codeToMsgMap has no entry for -4.
                        baseRsp = Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    checkNotNull(ApiClient.codeToMsgMap[-4]) { "" },
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                ParseErrorRspTypeToken.type
                            ),
                            ParseErrorTypeToken.type
                        )
                    }
                }

                HTTP_NOT_FOUND -> {
                    // A 404 becomes code -3, with the NotFound enum value and the -3 message.
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                checkNotNull(ApiClient.codeToMsgMap[-3]) { "" },
                                false,
                                "",
                                "",
                                null
                            ),
                            ServerErrorRspTypeToken.type
                        ),
                        ServerErrorTypeToken.type
                    )
                }

                HTTP_BAD_GATEWAY -> {
                    // A 502 becomes code -2. It reuses the NotFound enum value but takes the -2
                    // message.
                    responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                checkNotNull(ApiClient.codeToMsgMap[-2]) { "" },
                                false,
                                "",
                                "",
                                null
                            ),
                            NotFoundRspTypeToken.type
                        ),
                        NotFoundTypeToken.type
                    )
                }

                else -> {
                    // Every other status, including 2xx codes other than 200, becomes -5. For
                    // example, a 500 leaves responseCode -5 and responseBody "", so the
                    // interceptor sees an empty body.
                    responseCode.element = -5
                    responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                checkNotNull(ApiClient.codeToMsgMap[-5]) { "" },
                                false,
                                "",
                                "",
                                null
                            ),
                            BaseRspTypeToken.type
                        ),
                        ContentErrorTypeToken.type
                    )
                }

            }
            // The body parsed to null
            if (baseRsp == null) {
                // responseCode keeps the value set above. So a 200 with an empty body reaches the
                // interceptor as code 200 with the -9 message.
                baseRsp = Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            checkNotNull(ApiClient.codeToMsgMap[-9]) { "" },
                            false,
                            "",
                            "",
                            null
                        ), MissingBodyRspTypeToken.type
                    ),
                    MissingBodyTypeToken.type
                )
            }

            // Posting to the main looper moves the interceptor check and the callback onto the UI
            // thread. The fallback above guarantees baseRsp is non-null here.
            Handler(Looper.getMainLooper()).post(
                ResponseDispatchTask<T>(
                    url,
                    responseCode.element,
                    responseBody.element,
                    baseRsp!!,
                    callBack
                )
            )
        } else {
            // A null response skips status handling entirely. Code -6 and an empty body go
            // straight into a SystemErrorDispatchTask, and the shared holders are left unchanged.
            Handler(Looper.getMainLooper()).post(
                SystemErrorDispatchTask<T>(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.SystemError.value,
                                checkNotNull(ApiClient.codeToMsgMap[-6]) { "" },
                                false,
                                "",
                                "",
                                null
                            ),
                            SystemErrorRspTypeToken.type
                        ),
                        SystemErrorTypeToken.type
                    ),
                    callBack
                )
            )
        }

    }

    /**
     * OkHttp calls this when no response arrives. Timeouts and other I/O errors each get their own
     * negative code and message.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp: T? = null
        // TimeoutException and SocketTimeoutException both give -7. Any other exception, including
        // a null one, gives -8.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            baseRsp = Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        checkNotNull(ApiClient.codeToMsgMap[-7]) { "" },
                        false,
                        "",
                        "",
                        null
                    ), TimeoutRspTypeToken.type
                ),
                TimeoutTypeToken.type
            )
        } else {
            responseCode.element = -8
            baseRsp = Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        checkNotNull(ApiClient.codeToMsgMap[-8]) { "" },
                        false,
                        "",
                        "",
                        null
                    ), FailureRspTypeToken.type
                ),
                FailureTypeToken.type
            )
        }
        if (e != null) {
            e.printStackTrace()
        }
        // The error interceptor is called before the callback is queued. It receives the URL,
        // pair's first value, and pair's second value or an empty string.
        prinotix.client.infrastructure.ApiConfig.Companion.instance.requestErrorInterceptor(
            url, pair.first, pair.second ?: "", e!!
        )
        // The failure task always gets an empty body, so the interceptor sees only the negative
        // code and the built response.
        Handler(Looper.getMainLooper()).post(
            FailureDispatchTask<T>(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }
}
