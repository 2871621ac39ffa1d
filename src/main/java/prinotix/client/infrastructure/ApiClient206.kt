/*
 * Turns the outcome of an OkHttp call into a BaseRsp-shaped object and posts it, with a
 * client-side code and the body text, to the main thread. A 200 body is decrypted by
 * Utils.decryptDES when ApiConfig's isEncrypt is set, then parsed with Gson. Any other status, a
 * parse error, a missing response or a network failure is replaced by a synthetic BaseRsp whose
 * message ApiClient.codeToMsgMap gives for a negative code. The code and body are also written
 * into the shared Ref holders before each post.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders shared with whoever built this callback, so values
 * written here stay visible to that holder; pair.first is cast to String on failure, so it must
 * hold a String.
 */
class ApiClient206(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: Function1<Any?, Unit>,
    private val pair: Pair<Any?, String?>
) : Callback {
    override fun onResponse(
        call: Call?,
        response: Response?
    ) {
        // A null response skips all parsing and posts code -6 with an empty body and a SystemError
        // fallback; responseCode.element is not updated in that case.
        if (response != null) {
            // The raw status is stored first and later branches overwrite it with a negative code,
            // so only a 200 whose parse does not throw keeps the real status.
            responseCode.element = response.code()

            // An OkHttp body can be read only once, so it is captured here and every later step
            // works on responseBody.element.
            responseBody.element = response.body()?.string()!!

            // HTTP status codes other than 200 are mapped to negative client-side codes
            var baseRsp: Any? = when (responseCode.element) {
                200 ->
                    try {
                        // Decryption replaces the stored body, so the callback and the interceptor
                        // receive the decrypted text.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                Utils.decryptDES(
                                    responseBody.element,
                                    "DES_KEY_PLACEHOLDER"
                                )
                        }

                        // Parses into the type that client.setType yields; if decryption or
                        // parsing throws, the catch below builds a fallback with code -4.
                        Serializer.gson.fromJson<BaseRsp<Any>>(
                            responseBody.element,
                            client.setType<BaseRsp<Any>>().type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()

                        responseCode.element = -4

                        // Fallbacks are built as a BaseRsp, serialized and read back through the
                        // same Gson type as a real response; the message is looked up by the code
                        // just stored, here -4.
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), client.setType<BaseRsp<Any>>().type
                            ), client.setType<BaseRsp<Any>>().type
                        )
                    }

                404 -> {
                    // The message is keyed by this value, so the assignment must come before the
                    // BaseRsp is built.
                    responseCode.element = -3

                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(
                                    ""
                                ),
                                false,
                                "",
                                "",
                                null
                            ), client.setType<BaseRsp<Any>>().type
                        ), client.setType<BaseRsp<Any>>().type
                    )
                }

                502 -> {
                    responseCode.element = -2

                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(
                                    ""
                                ),
                                false,
                                "",
                                "",
                                null
                            ), client.setType<BaseRsp<Any>>().type
                        ), client.setType<BaseRsp<Any>>().type
                    )
                }

                else -> {
                    // Any other status, for example 500 or 401, becomes -5 and the body is
                    // cleared, so callers never see the server's text.
                    responseCode.element = -5

                    responseBody.element = ""

                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), client.setType<BaseRsp<Any>>().type
                        ), client.setType<BaseRsp<Any>>().type
                    )
                }
            }

            // Gson returns null for an empty body, so a 200 with no content and encryption off
            // ends here; the fallback uses the -9 message while responseCode.element stays 200.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ), client.setType<BaseRsp<Any>>().type
                    ), client.setType<BaseRsp<Any>>().type
                )
            }

            // OkHttp runs this callback off the main thread, so delivery is posted to the main
            // Looper; baseRsp is non-null after the fallback above.
            Handler(Looper.getMainLooper()).post(
                ApiClient206Runnable12(
                    url,
                    responseCode.element,
                    responseBody.element,
                    baseRsp!!,
                    callBack
                )
            )
        } else
            Handler(Looper.getMainLooper()).post(
                ApiClient206Runnable15(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(
                                    ""
                                ),
                                false,
                                "",
                                "",
                                null
                            ), client.setType<BaseRsp<Any>>().type
                        ), client.setType<BaseRsp<Any>>().type
                    ),
                    callBack
                )
            )
    }

    /**
     * Runs when the call fails without a response: builds a fallback, reports the error to
     * ApiConfig's requestErrorInterceptor, then posts the result with an empty body.
     */
    override fun onFailure(
        call: Call?,
        e: IOException?
    ) {
        val baseRsp: Any? =
            when {
                // Timeouts get -7 and BaseRspCode.Timeout; every other failure falls to -8 with
                // SystemError.
                e is TimeoutException || e is SocketTimeoutException -> {
                    responseCode.element = -7

                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(
                                    ""
                                ),
                                false,
                                "",
                                "",
                                null
                            ), client.setType<BaseRsp<Any>>().type
                        ), client.setType<BaseRsp<Any>>().type
                    )
                }

                else -> {
                    responseCode.element = -8

                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(
                                    ""
                                ),
                                false,
                                "",
                                "",
                                null
                            ), client.setType<BaseRsp<Any>>().type
                        ), client.setType<BaseRsp<Any>>().type
                    )
                }
            }

        e?.printStackTrace()

        // Called synchronously before the post, so the interceptor sees the error before the
        // callback runs; a null pair.second is passed as an empty string.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second ?: "",
            e!!
        )

        // The code passed is the -7 or -8 just stored.
        Handler(Looper.getMainLooper()).post(
            ApiClient206Runnable20(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }
}
