/*
 * Turns the OkHttp result of one request into an untyped response object and hands it to the
 * caller on the Android main thread. onResponse records the HTTP status and body in the shared Ref
 * holders. On 200 it may DES-decrypt the body before parsing it; every other status becomes a
 * locally built BaseRsp error with a negative code and its message from ApiClient.codeToMsgMap.
 * onFailure maps timeouts and other IO errors the same way and also reports them to the config's
 * request-error interceptor. Both methods end by posting a ResponseBodyCallbackRunnable, which
 * decides whether callBack runs.
 */
package prinotix.client.infrastructure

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
 * responseCode and responseBody are holders this callback overwrites, so code holding the same Ref
 * objects sees the final code and body; pair.first and pair.second are passed only to the
 * request-error interceptor.
 */
class ApiClientCallback(
    private val client: prinotix.client.infrastructure.ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<Any?>,
    private val url: String,
    private val callBack: (t: Any?) -> Unit,
    private val pair: Pair<Any?, Any?>
) : Callback {
    /**
     * Local codes replace the HTTP status: -2 for 502, -3 for 404, -4 for a failed decrypt or
     * parse of a 200, and -5 for any other status.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code
            // The body is read once here and kept as a String, since later steps reuse it and an
            // OkHttp body stream can only be consumed once.
            responseBody.element = response.body!!.string()

            val baseRsp: Any? =
                when (responseCode.element) {
                    200 -> {
                        try {
                            // The decrypted text replaces the raw body in the holder, so the
                            // runnable receives plaintext.
                            if (prinotix.client.infrastructure.ApiConfig.instance.isEncrypt) {
                                responseBody.element = Utils.decryptDES(
                                    responseBody.element as String,
                                    "DES_KEY_PLACEHOLDER"
                                )
                            }

                            // Parsing against RawTypeToken's type gives an untyped result, such as
                            // a map for a JSON object; an empty body gives null, which the
                            // fallback at the post handles.
                            Serializer.gson.fromJson(
                                responseBody.element as String,
                                object : prinotix.client.infrastructure.RawTypeToken() {}.type
                            )
                        } catch (e: Exception) {
                            // Any exception from decrypting or parsing lands here; the body holder
                            // keeps whatever text it last held, raw or decrypted.
                            e.printStackTrace()
                            responseCode.element = -4
                            // The error BaseRsp is serialized and parsed back as the raw type, so
                            // callers get the same untyped shape as a server response rather than
                            // a BaseRsp instance.
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(
                                        prinotix.client.enums.BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                                        false,
                                        "",
                                        "",
                                        null
                                    ),
                                    object : prinotix.client.infrastructure.BaseRspTypeToken() {}.type
                                ),
                                object : prinotix.client.infrastructure.RawTypeToken() {}.type
                            )
                        }
                    }

                    // The 404 body is kept as read; only the code changes.
                    404 -> {
                        responseCode.element = -3
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    prinotix.client.enums.BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : prinotix.client.infrastructure.BaseRspTypeToken() {}.type
                            ),
                            object : prinotix.client.infrastructure.RawTypeToken() {}.type
                        )
                    }

                    // Same shape as the 404 case, with -2 and its own message.
                    502 -> {
                        responseCode.element = -2
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    prinotix.client.enums.BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : prinotix.client.infrastructure.BaseRspTypeToken() {}.type
                            ),
                            object : prinotix.client.infrastructure.RawTypeToken() {}.type
                        )
                    }

                    else -> {
                        // For example, a 500 becomes -5 and the body is cleared to an empty string
                        // before the error object is built.
                        responseCode.element = -5
                        responseBody.element = ""
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    prinotix.client.enums.BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : prinotix.client.infrastructure.BaseRspTypeToken() {}.type
                            ),
                            object : prinotix.client.infrastructure.RawTypeToken() {}.type
                        )
                    }
                }

            // If the 200 path parsed to null, a -9 error object is substituted, while the code
            // passed stays 200, because the holder is not updated for this case.
            Handler(Looper.getMainLooper()).post(
                prinotix.client.infrastructure.ResponseBodyCallbackRunnable(
                    url,
                    responseCode.element,
                    responseBody.element as String,
                    (baseRsp ?: Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                prinotix.client.enums.BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : prinotix.client.infrastructure.BaseRspTypeToken() {}.type
                        ),
                        object : prinotix.client.infrastructure.RawTypeToken() {}.type
                    ))!!,
                    callBack
                )
            )
        } else {
            // A null response leaves both Ref holders untouched and delivers -6 with an empty body
            // and a SystemError result.
            Handler(Looper.getMainLooper()).post(
                prinotix.client.infrastructure.ResponseBodyCallbackRunnable(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                prinotix.client.enums.BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : prinotix.client.infrastructure.BaseRspTypeToken() {}.type
                        ),
                        object : prinotix.client.infrastructure.RawTypeToken() {}.type
                    ),
                    callBack
                )
            )
        }
    }

    /**
     * Runs on OkHttp's thread; the result still reaches callBack only through the main-thread
     * post.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp: Any? =
            when (e as Any?) {
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode.element = -7
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                prinotix.client.enums.BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : prinotix.client.infrastructure.BaseRspTypeToken() {}.type
                        ),
                        object : prinotix.client.infrastructure.RawTypeToken() {}.type
                    )
                }

                else -> {
                    responseCode.element = -8
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                prinotix.client.enums.BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : prinotix.client.infrastructure.BaseRspTypeToken() {}.type
                        ),
                        object : prinotix.client.infrastructure.RawTypeToken() {}.type
                    )
                }
            }

        e?.printStackTrace()
        // The request-error interceptor runs here on the calling thread before the post, unlike
        // the response interceptor, which runs on the main thread; a null pair.second is sent as
        // an empty string.
        prinotix.client.infrastructure.ApiConfig.instance.requestErrorInterceptor(
            url, pair.first, pair.second as String? ?: "", e!!
        )
        // Failures always post an empty body together with the code chosen above.
        Handler(Looper.getMainLooper()).post(
            ResponseBodyCallbackRunnable(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }
}
