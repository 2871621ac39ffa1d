/*
 * Turns the outcome of an OkHttp call into a BaseRsp and hands it to the main thread. onResponse
 * maps the HTTP status to a parsed or synthetic response, and onFailure maps IO errors to timeout
 * or system-error responses. Both write the final code into the shared Ref holders before posting.
 * Each synthetic response is built as a BaseRsp, serialized to JSON and parsed back. Its message
 * comes from ApiClient.codeToMsgMap keyed by a negative code, and a missing key throws
 * IllegalStateException via error.
 */
package news.client.infrastructure

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import news.client.enums.BaseRspCode
import news.client.models.BaseRsp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.Pair
import kotlin.jvm.internal.Ref

class ApiClientCallback(private val client: ApiClient,
                        private val responseCode: Ref.IntRef,
                        private val responseBody: Ref.ObjectRef<String>,
                        private val url: String,
                        private val callBack: (BaseRsp<*>?) -> Unit,
                        private val pair: Pair<RequestBody, String?>) : Callback {
    /**
     * Codes written here: 200 stays 200 unless decoding fails (-4), 404 becomes -3, 502 becomes -2
     * and any other status -5; a null response posts -6 without touching the Ref holders.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // Reads the whole body once; a response with no body throws here before any branch
            // runs.
            responseBody.element = response.body()?.string()!!
            val baseRsp: BaseRsp<*>? = when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // With encryption on, the body is DES-decrypted in place, so the
                            // decrypted text is what gets parsed and later posted.
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        Serializer.gson.fromJson<BaseRsp<*>?>(responseBody.element, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()

                        // Any exception from decryption or parsing lands here; responseBody keeps
                        // the raw or already-decrypted text while the code becomes -4.
                        responseCode.element = -4

                        Serializer.gson.fromJson<BaseRsp<*>?>(Serializer.gson.toJson(BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null
                        ),
                                object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<*>?>() {}.type)
                    }
                }
                // 404 keeps the server body but reports code -3 with a NotFound response.
                404 -> {
                    responseCode.element = -3

                    Serializer.gson.fromJson<BaseRsp<*>?>(Serializer.gson.toJson(BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null
                    ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<BaseRsp<*>?>() {}.type)
                }
                // 502 also uses the NotFound response code, with message key -2.
                502 -> {
                    responseCode.element = -2

                    Serializer.gson.fromJson<BaseRsp<*>?>(Serializer.gson.toJson(BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null
                    ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<BaseRsp<*>?>() {}.type)
                }
                else -> {
                    // Other statuses, for example 500, post code -5 and an empty body, discarding
                    // what the server sent.
                    responseCode.element = -5
                    responseBody.element = ""

                    Serializer.gson.fromJson<BaseRsp<*>?>(Serializer.gson.toJson(BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null
                    ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<BaseRsp<*>?>() {}.type)
                }
            }
            // The callback runs on the main looper's thread. A null baseRsp, as Gson returns for
            // an empty 200 body, is replaced using message key -9, while the posted code stays as
            // set above.
            Handler(Looper.getMainLooper()).post(
                    ApiClientCallbackRunnable12(
                            url,
                            responseCode.element,
                            responseBody.element,
                            // An empty parse result is reported as a content error
                            baseRsp ?: Serializer.gson.fromJson<BaseRsp<*>?>(Serializer.gson.toJson(BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null
                            ),
                                    object : TypeToken<BaseRsp<Any?>>() {}.type
                            ), object : TypeToken<BaseRsp<*>?>() {}.type)!!,
                            callBack
                    )
            )
        } else {
            // A null response posts code -6 and an empty body with a SystemError response.
            Handler(Looper.getMainLooper()).post(
                    ApiClientCallbackRunnable15(
                            url,
                            -6,
                            "",
                            Serializer.gson.fromJson<BaseRsp<Any>>(
                                    Serializer.gson.toJson(BaseRsp(
                                            BaseRspCode.SystemError.value,
                                            ApiClient.codeToMsgMap[-6]
                                                    ?: error(""), false, "", "", null
                                    ), object : TypeToken<BaseRsp<Any?>>() {}.type),
                                    object : TypeToken<BaseRsp<Any?>>() {}.type
                            ),
                            callBack
                    )
            )
        }
    }

    /**
     * Maps transport failures to synthetic responses: timeouts give -7 with Timeout, and every
     * other IOException gives -8 with SystemError.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val r = when (e as Any?) {
            is TimeoutException,
            is SocketTimeoutException -> {
                responseCode.element = -7

                Serializer.gson.fromJson<BaseRsp<*>?>(Serializer.gson.toJson(BaseRsp(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null
                ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                ), object : TypeToken<BaseRsp<*>?>() {}.type)
            }
            else -> {
                responseCode.element = -8

                Serializer.gson.fromJson<BaseRsp<*>?>(Serializer.gson.toJson(BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null
                ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                ), object : TypeToken<BaseRsp<*>?>() {}.type)
            }
        }

        e?.printStackTrace()

        // The error interceptor runs on the thread that called onFailure, before the main-thread
        // post, with the request body and the pair's second value (empty when null); e must be
        // non-null here.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)

        // Failure posts always carry an empty body and the code just written to responseCode.
        Handler(Looper.getMainLooper()).post(
                ApiClientCallbackRunnable20(
                        url,
                        responseCode.element,
                        "",
                        r,
                        callBack
                )
        )
    }
}
