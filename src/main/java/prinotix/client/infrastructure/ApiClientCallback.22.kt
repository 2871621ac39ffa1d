/*
 * Acts as an OkHttp callback that turns an HTTP outcome into a typed result for the caller's
 * lambda. On a response it stores the status and body in the shared Ref holders, so whoever holds
 * the same refs sees the final values. It then maps status 200, 404, 502 or any other status to a
 * result object through the ApiClient resolvers, using negative internal codes for non-200
 * statuses and parse failures, and posts delivery to the main looper. On failure it picks a
 * timeout or socket code, reports to ApiConfig's error interceptor, then posts delivery the same
 * way. Each lookup in ApiClient.codeToMsgMap throws IllegalStateException if its code is absent.
 */
package prinotix.client.infrastructure

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 解析请求结果, 在主线程回调
 */
class ApiClientCallback<T1>(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: ((T1) -> Unit),
    private val pair: Pair<*, String?>
) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        // A null response skips the status mapping: it reports code -6, an empty body and the
        // system-error object straight through handlePostResponseBody, without posting to the main
        // looper here.
        if (response == null) {
            @Suppress("UNCHECKED_CAST")
            val typedFailureObj = apiClient.resolveSystemErrorReturn<T1>()
            callBack.handlePostResponseBody(
                url,
                -6,
                "",
                typedFailureObj
            )
            return
        }
        responseCode.element = response.code()
        // Reading the body consumes it, and a missing body throws NullPointerException instead of
        // being treated as empty.
        responseBody.element = response.body()?.string() ?: throw NullPointerException()
        // If the chosen resolver returns null, the -9 response-error object is used instead, while
        // responseCode keeps the value set below.
        val resultObj = run {
            when (responseCode.element) {
                200 -> {
                    // 正反解密
                    try {
                        // Decryption runs only for status 200 and only when encryption is enabled.
                        // If decryption or parsing throws, the code becomes -4 and the body keeps
                        // the last text stored, which is the raw text if decryption failed.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                    Utils.decryptDES(responseBody.element, "DES_KEY_")
                        }
                        apiClient.resolveUntypedReturn(responseBody.element)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // -4
                        responseCode.element = -4
                        apiClient.resolveUntypedErrorParseError(
                            ApiClient.codeToMsgMap[-4]
                                ?: throw IllegalStateException("")
                        )
                    }

                }
                404 -> {
                    // -3
                    responseCode.element = -3
                    apiClient.resolveUntyped404NotFoundError(
                        ApiClient.codeToMsgMap[-3]
                            ?: throw IllegalStateException("")
                    )
                }
                502 -> {
                    // -2
                    responseCode.element = -2
                    apiClient.resolveUntyped502NotFoundError(
                        ApiClient.codeToMsgMap[-2]
                            ?: throw IllegalStateException("")
                    )
                }
                else -> {
                    // -5
                    responseCode.element = -5
                    // Any other status, for example 500, becomes -5 and clears the body, whereas
                    // the 404 and 502 branches keep the server's text.
                    responseBody.element = ""
                    apiClient.resolveUntypedError(
                        ApiClient.codeToMsgMap[-5]
                            ?: throw IllegalStateException("")
                    )
                }
            }
        }
            ?: apiClient.resolveUntypedResponseError(
                ApiClient.codeToMsgMap[-9]
                    ?: throw IllegalStateException("")
            )

        // A null that survives the fallback throws NullPointerException here, so the posted
        // success result is never null.
        @Suppress("UNCHECKED_CAST")
        val resultObjTyped = when (resultObj) {
            null -> null
            else -> resultObj as T1
        } ?: throw NullPointerException()
        // Posting to the main looper runs callBack on the UI thread, with the code and body as
        // finally set above.
        Handler(Looper.getMainLooper()).post(ResponseBodyDeliveryA(
            url,
            responseCode.element,
            responseBody.element,
            resultObjTyped,
            callBack
        ))
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val resultObj = when {
            // Both timeout exception types map to -7. Any other IOException, or a null one, maps
            // to -8.
            e is TimeoutException || e is SocketTimeoutException -> {
                // -7
                responseCode.element = -7
                apiClient.resolveUntypedErrorTimeout(
                    ApiClient.codeToMsgMap[-7]
                        ?: throw IllegalStateException("")
                )
            }
            else -> {
                // -8
                responseCode.element = -8
                apiClient.resolveUntypedErrorSocket(
                    ApiClient.codeToMsgMap[-8]
                        ?: throw IllegalStateException("")
                )
            }
        }
        @Suppress("UNCHECKED_CAST")
        val failureObj = resultObj as T1?

        e?.printStackTrace()
        // The interceptor runs on the calling thread before delivery is posted, and a null second
        // element of pair is passed as an empty string.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            pair.second ?: "",
            e ?: throw NullPointerException()
        )
        // Failure delivery always carries an empty body and may carry a null result, unlike the
        // success path.
        Handler(Looper.getMainLooper()).post(ResponseBodyDeliveryC(
            url,
            responseCode.element,
            "",
            failureObj,
            callBack
        ))
    }
}
