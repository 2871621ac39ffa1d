/*
 * Turns the outcome of an OkHttp call into a BaseRsp<T> and delivers it to a callback on the
 * Android main thread. A 200 body is parsed, and decrypted first when ApiConfig enables
 * encryption. Other statuses, parse errors, a null response and transport failures each get a
 * synthetic error BaseRsp with a negative local code. That code and the final body text go into
 * the shared Ref holders before ApiClientRunnable is posted.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The Ref cells come from the caller and are overwritten here; rspType must describe BaseRsp<T> so
 * every parse yields the callback's type.
 */
class ApiCallback<T>(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (BaseRsp<T>) -> Unit,
    private val pair: Pair<*, String?>,
    // full response type used to deserialize every BaseRsp handed to the callback
    private val rspType: Type
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        response?.let { res ->
            responseCode.element = res.code()
            // Reading an OkHttp body consumes it, so this is its only read and every later step
            // works on the stored text.
            responseBody.element = res.body()?.string()!!

            // Each synthetic result below builds a BaseRsp<Any>, serializes it and reparses it
            // with rspType to get a BaseRsp<T> with null data; its message is looked up in
            // codeToMsgMap under the new negative code, and error("") throws if that code has no
            // entry.
            var baseRsp: BaseRsp<T>? = when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption replaces the stored body, so interceptors and the
                            // callback later see the plaintext rather than the wire text.
                            responseBody.element = Utils.decryptDES(responseBody.element, "<DES_KEY>")
                        }
                        Serializer.gson.fromJson<BaseRsp<T>>(
                            responseBody.element,
                            rspType
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A decryption or JSON failure becomes -4 with
                        // ResolveResponseContentError, leaving whatever body text was stored so
                        // far.
                        responseCode.element = -4
                        Serializer.gson.fromJson<BaseRsp<T>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                    false, "", "", null
                                )
                            ), rspType
                        )
                    }
                }
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson<BaseRsp<T>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                false, "", "", null
                            )
                        ),
                        rspType
                    )
                }
                // 502 maps to -2 but carries the NotFound server code, so only the local code
                // tells it apart from 404.
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson<BaseRsp<T>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                false, "", "", null
                            )
                        ),
                        rspType
                    )
                }
                else -> {
                    // Any other status, for example 500, becomes -5 and the body is blanked, so
                    // the interceptor receives an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson<BaseRsp<T>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                false, "", "", null
                            )
                        ),
                        rspType
                    )
                }
            }
            // Gson returns null for an empty body, so a 200 with no content falls back to the -9
            // message while the local code stays 200.
            baseRsp = baseRsp ?: Serializer.gson.fromJson<BaseRsp<T>>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: error(""),
                        false, "", "", null
                    )
                ),
                rspType
            )
            // Posting to the main looper means the callback runs on the main thread, after this
            // method has returned.
            Handler(Looper.getMainLooper()).post(
                ApiClientRunnable(
                    url,
                    responseCode.element,
                    responseBody.element,
                    baseRsp!!,
                    callBack
                )
            )
        } ?: run {
            // With no Response at all, -6 and an empty body are posted without writing the shared
            // refs.
            Handler(Looper.getMainLooper()).post(
                ApiClientRunnable(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson<BaseRsp<T>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-6] ?: error(""),
                                false, "", "", null
                            )
                        ),
                        rspType
                    ),
                    callBack
                )
            )
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Widening to Any? lets the is-check name TimeoutException, which is not an IOException
        // subtype; timeouts become -7 with the Timeout code and everything else -8 with
        // SystemError.
        val baseRsp: BaseRsp<T> = when (e as Any?) {
            is TimeoutException,
            is SocketTimeoutException,
            -> {
                responseCode.element = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false, "", "", null
                        )
                    ), rspType
                )
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false, "", "", null
                        )
                    ), rspType
                )
            }
        }
        e?.printStackTrace()
        // The error interceptor runs on this callback's thread before the main-thread post and
        // gets the pair's first value and its second, or an empty string.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)
        Handler(Looper.getMainLooper()).post(
            ApiClientRunnable(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }

}
