/*
 * Turns an OkHttp call outcome into a BaseRsp-shaped result and delivers it to callBack on the
 * Android main thread. onResponse uses the parsed body for status 200, decrypting it first when
 * encryption is on. For other outcomes it builds an error BaseRsp with a negative local code, and
 * onFailure does the same for IO errors. Status and body text are written into the caller's Ref
 * holders. Delivery goes through a Runnable that asks responseBodyInterceptor before calling
 * callBack.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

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
 * responseCode and responseBody are shared holders, so the caller sees the final local code and
 * body text after this callback writes them. pair is forwarded to requestErrorInterceptor on
 * failure, with a null second value sent as an empty string.
 */
class ApiResponseCallback3<T>(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (T) -> Unit,
    private val pair : Pair<String, String?>
) : Callback {
    /**
     * Each synthesized error looks up its message by local code in ApiClient.codeToMsgMap. A
     * missing entry throws IllegalStateException on this background thread, and then nothing is
     * posted.
     */
    override fun onResponse(call: Call?, response: Response?) {
        var rawBaseRsp: Any? = null
        if (response != null) {
            // The raw status drives the when below, and every branch except a successful 200
            // overwrites it with a negative local code.
            responseCode.element = response.code()
            // The body stream can be read only once, so its text is kept here and reused by every
            // branch.
            responseBody.element = response.body()?.string()!!
            when (responseCode.element) {
                200 -> {
                    try {
                        // The decrypted text replaces the stored body, so callers and the
                        // interceptor see plaintext.
                        if(ApiConfig.instance.isEncrypt) responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_")
                        // An empty body makes Gson return null rather than throw, so that case
                        // reaches the fallback after the when.
                        rawBaseRsp =
                            Serializer.gson.fromJson(responseBody.element, RawSuccessTypeToken().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A 200 with malformed JSON or a failed decrypt ends with code -4, while
                        // responseBody keeps the text that failed.
                        responseCode.element = -4
                        // Each synthesized result is a BaseRsp serialized with its nullable token
                        // and parsed back through a Raw token.
                        rawBaseRsp = Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), BaseRspDecodeErrorTypeToken().type
                            ), RawDecodeErrorTypeToken().type
                        )
                    }
                }
                404 -> {
                    // For example, a 404 becomes -3 with BaseRspCode.NotFound, and the body text
                    // is kept.
                    responseCode.element = -3
                    rawBaseRsp = Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""), false, "", "", null
                            ), BaseRspNotFound404TypeToken().type
                        ), RawNotFound404TypeToken().type
                    )
                }
                502 -> {
                    // A 502 becomes local code -2, and the body text is kept.
                    responseCode.element = -2
                    rawBaseRsp = Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""), false, "", "", null
                            ), BaseRspNotFoundTypeToken().type
                        ), RawNotFoundTypeToken().type
                    )
                }
                else -> {
                    // Any other status, such as 500, becomes -5.
                    responseCode.element = -5
                    // The server's text is dropped, so the interceptor sees an empty body.
                    responseBody.element = ""
                    rawBaseRsp = Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""), false, "", "", null
                            ), BaseRspResolveErrorTypeToken().type
                        ), RawResolveErrorTypeToken().type
                    )
                }
            }
            // This is null only when the 200 parse produced null. The message comes from code -9,
            // but responseCode stays as it was, for example 200.
            rawBaseRsp = rawBaseRsp ?: Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ), BaseRspNullResponseTypeToken().type
                ), RawNullResponseTypeToken().type
            )
            // callBack is cast to take Any? so the runnable can hold it without T.
            Handler(Looper.getMainLooper()).post(ResponseDeliveryRunnable(url, responseCode.element, responseBody.element, rawBaseRsp!!, callBack as (Any?) -> Unit))
        } else {
            // A null response uses -6 and an empty body, and neither Ref holder is updated.
            Handler(Looper.getMainLooper()).post(
                SystemErrorDeliveryRunnable(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]
                                    ?: throw IllegalStateException(""), false, "", "", null
                            ), BaseRspSystemErrorTypeToken().type
                        ), RawSystemErrorTypeToken().type
                    ),
                    callBack as (Any?) -> Unit
                )
            )
        }
    }
    override fun onFailure(call: Call?, e: IOException?) {
        var rawBaseRsp: Any? = null
        // Both timeout exception types become -7, and any other IO error becomes -8.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            rawBaseRsp = Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode.element]
                            ?: throw IllegalStateException(""), false, "", "", null
                    ), BaseRspTimeoutTypeToken().type
                ), RawTimeoutTypeToken().type
            )
        } else {
            responseCode.element = -8
            rawBaseRsp = Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode.element]
                            ?: throw IllegalStateException(""), false, "", "", null
                    ), BaseRspFailureTypeToken().type
                ), RawFailureTypeToken().type
            )
        }

        e?.printStackTrace()
        // The error interceptor runs here on the callback thread, before delivery is posted.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second?: "", e!!)

        // The body passed on failure is always empty.
        Handler(Looper.getMainLooper()).post(FailureDeliveryRunnable(url, responseCode.element, "", rawBaseRsp, callBack as (Any?) -> Unit))
    }
}
