/*
 * Turns the OkHttp outcome of one request into a BaseRsp and hands it to a Kotlin callback on the
 * Android main thread. onResponse records the HTTP status and body into the shared Ref holders,
 * then maps the status to a negative internal code whose message comes from
 * ApiClient.codeToMsgMap. onFailure does the same for transport errors and first reports the
 * failure to ApiConfig's requestErrorInterceptor. Both paths finish by posting an
 * ApiCallbackRunnable. onResponse calls onFailure when reading the body throws.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.Pair
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders shared with whoever built this callback, so the
 * codes and body written here are visible to them too. pair.first and pair.second are passed only
 * to the error interceptor.
 */
internal class ApiCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String?>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<*, *>
) :
    Callback {
    /**
     * Every synthetic error response below is built as a BaseRsp, written to JSON and parsed back
     * with the same TypeToken, so it comes out of Gson in the same shape as a parsed server body.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            // The raw HTTP status is stored first. The branches below overwrite it with a negative
            // internal code, except on a successful parse.
            responseCode.element = response.code()
            // The body is read once, here. On an IOException the failure path posts its own
            // response, and the return keeps this method from posting a second one.
            responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            // Status mapping: 200 is parsed, 404 becomes -3, 502 becomes -2, and any other status,
            // for example 500, becomes -5.
            val baseRsp = when (responseCode.element) {
                HttpURLConnection.HTTP_OK -> {
                    // When ApiConfig enables encryption, the body is DES-decrypted in place before
                    // parsing, so responseBody later holds the decrypted text.
                    try {
                        //是否解密
                        if (ApiConfig.instance.isEncrypt) responseBody.element =
                            Utils.decryptDES(responseBody.element.toString(), "DES_KEY")
                        // The anonymous TypeToken subclass keeps the generic type BaseRsp<Any> at
                        // runtime for Gson. An empty body parses to null, which the -9 fallback
                        // below covers.
                        Serializer.gson.fromJson<BaseRsp<Any>?>(
                            responseBody.element.toString(), object : TypeToken<BaseRsp<Any>?>() {}.type
                        )
                    } catch (e: Exception) {
                        // Any exception from decrypting or parsing ends up here.
                        e.printStackTrace()
                        // -4 marks unreadable content. If codeToMsgMap has no entry for a code,
                        // the lookup throws IllegalStateException instead of producing a response.
                        responseCode.element = -4
                        (Serializer.gson.fromJson<BaseRsp<Any>?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>?>() {}.type
                            ),
                            object : TypeToken<BaseRsp<Any>?>() {}.type
                        ))
                    }
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    // -3 is used for HTTP 404.
                    responseCode.element = -3
                    (Serializer.gson.fromJson<BaseRsp<Any>?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any>?>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>?>() {}.type
                    ))
                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    // -2 is used for HTTP 502.
                    responseCode.element = -2
                    (Serializer.gson.fromJson<BaseRsp<Any>?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any>?>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>?>() {}.type
                    ))
                }
                else -> {
                    // -5 covers every status not matched above.
                    responseCode.element = -5
                    // The body is cleared, so the runnable receives "" rather than the server's
                    // error page.
                    responseBody.element = ""
                    (Serializer.gson.fromJson<BaseRsp<Any>?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any>?>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>?>() {}.type
                    ))
                }
            }

            (baseRsp
                ?: Serializer.gson.fromJson<BaseRsp<Any>?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any>?>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any>?>() {}.type
                ))!!.let {
                // If parsing gave null, the -9 message is used, but responseCode keeps the status
                // already stored. For example, a 200 with an empty body reports code 200 with the
                // -9 message. Posting to the main looper runs callBack on the UI thread.
                Handler(Looper.getMainLooper()).post(
                    ApiCallbackRunnable(
                        url,
                        responseCode.element,
                        responseBody.element.toString(),
                        it,
                        callBack
                    )
                )
            }
        } else {
            (Serializer.gson.fromJson<BaseRsp<Any>?>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<Any>?>() {}.type
                ),
                object : TypeToken<BaseRsp<Any>?>() {}.type
            )).let {
                // A null Response is reported as -6 with an empty body. This path passes -6
                // straight to the runnable and leaves the responseCode holder unchanged.
                Handler(Looper.getMainLooper()).post(
                    ApiCallbackRunnable(
                        url,
                        -6,
                        "",
                        it,
                        callBack
                    )
                )
            }
        }
    }

    /**
     * Reached from OkHttp directly, or from onResponse when reading the body fails.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                // Timeouts map to -7 with BaseRspCode.Timeout.
                responseCode.element = -7
                (Serializer.gson.fromJson<BaseRsp<Any?>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[responseCode.element]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any>?>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any>?>() {}.type
                ))
            }
            else -> {
                // Every other IOException maps to -8 with SystemError.
                responseCode.element = -8
                (Serializer.gson.fromJson<BaseRsp<Any?>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[responseCode.element]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any>?>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any>?>() {}.type
                ))
            }
        }
        e?.printStackTrace()
        // The interceptor gets the url, pair.first, and pair.second cast to String, with "" when
        // pair.second is null. It is called before the result is posted.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            pair.second as String? ?: "",
            e!!
        )
        // No body is available on this path, so "" is passed along with the code set by the branch
        // above.
        Handler(Looper.getMainLooper()).post(
            ApiCallbackRunnable(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }
}
