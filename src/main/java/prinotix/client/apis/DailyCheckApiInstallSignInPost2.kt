/*
 * Handles the asynchronous OkHttp reply to a sign-in POST by turning each outcome into a
 * BaseRsp<SignInRsp> and handing it to callBack on the Android main thread. onResponse maps the
 * HTTP status to a negative local code. For a 200 it decrypts and parses the body; for other
 * statuses it builds an error response. onFailure does the same for transport errors and also
 * reports them to ApiConfig's requestErrorInterceptor. Error responses are serialised with a
 * wildcard token and reparsed as BaseRsp<SignInRsp>, so every branch yields the same type.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are refs that this callback overwrites with the final local code
 * and body text. pair.first must be a String and pair.second a String or null, because both are
 * cast when passed to the error interceptor.
 */
class DailyCheckApiInstallSignInPost2(
    private val apiClient: ApiClient,

    private val responseCode: Ref.IntRef,

    private val responseBody: Ref.ObjectRef<String>,

    private val url: String,

    private val callBack: (result: Any?) -> Unit,

    private val pair: Pair<*, *>,
) : Callback {
    /**
     * A null response skips status handling and is reported as SystemError with local code -6 and
     * an empty body.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response!!.code()
            // OkHttp lets a body be consumed only once, so its text is kept in responseBody and
            // every later step reads it from there.
            responseBody.element = response!!.body()?.string()!!

            val result = when (responseCode.element) {
                200 -> {
                    try {
                        // Decryption runs only when ApiConfig enables it, and the plaintext
                        // replaces responseBody, so the callback receives the decrypted text.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
                        }
                        Serializer.gson.fromJson<BaseRsp<SignInRsp>>(responseBody.element as String, object : TypeToken<BaseRsp<SignInRsp>>() {}.type)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decrypt or parse exception turns the 200 into local code -4. The
                        // message comes from codeToMsgMap, and a missing entry throws
                        // IllegalStateException.
                        responseCode.element = -4
                        val baseRsp = BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(
                                ""
                            ),
                            false, "", "", null
                        )

                        // Round-tripping through JSON converts the BaseRsp built with a null
                        // payload into the BaseRsp<SignInRsp> type that the callback expects.
                        Serializer.gson.fromJson<BaseRsp<SignInRsp>>(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)

                    }
                }

                404 -> {
                    // HTTP 404 becomes local code -3.
                    responseCode.element = -3
                    val baseRsp = BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(
                            ""
                        ),
                        false, "", "", null
                    )
                    Serializer.gson.fromJson<BaseRsp<SignInRsp>>(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)

                }

                502 -> {
                    // HTTP 502 becomes local code -2.
                    responseCode.element = -2
                    val baseRsp = BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(
                            ""
                        ),
                        false, "", "", null
                    )
                    Serializer.gson.fromJson<BaseRsp<SignInRsp>>(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)

                }

                else -> {
                    // Any other status clears the body, so a 500 reply reaches the callback as
                    // code -5 with an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    val baseRsp = BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(
                            ""
                        ),
                        false, "", "", null
                    )

                    Serializer.gson.fromJson<BaseRsp<SignInRsp>>(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)

                }
            } ?: let {
                // The body parsed to nothing: report a content error instead
                val baseRsp = BaseRsp(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                )
                // Gson returns null for empty input, so a 200 with an empty body lands here. It
                // gets the message for -9, while responseCode stays 200.
                Serializer.gson.fromJson<BaseRsp<SignInRsp>>(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)

            }

            // Posting to the main looper makes callBack run on the UI thread with the final code,
            // body and parsed result.
            Handler(Looper.getMainLooper()).post(
                DailyCheckApiInstallSignInPost2Task12(
                    url,
                    responseCode.element,
                    responseBody.element as String,
                    result!!,
                    callBack
                )
            )

        } else {
            val baseRsp = BaseRsp(
                BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]
                    ?: throw IllegalStateException(""), false,
                "", "", null
            )
            val result = Serializer.gson.fromJson<BaseRsp<SignInRsp>>(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)

            // The null-response path posts the fixed code -6 and an empty body rather than reading
            // the refs.
            Handler(Looper.getMainLooper()).post(
                DailyCheckApiInstallSignInPost2Task15(
                    url,
                    -6,
                    "",
                    result,
                    callBack
                )
            )
        }
    }

    /**
     * Timeouts map to local code -7 with Timeout, and any other IOException maps to -8 with
     * SystemError.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val result = when (e as Throwable?) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                val baseRsp = BaseRsp(
                    BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode.element]
                        ?: throw IllegalStateException(""), false,
                    "", "", null
                )
                Serializer.gson.fromJson<BaseRsp<SignInRsp>>(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
            }

            else -> {
                responseCode.element = -8
                val baseRsp = BaseRsp(
                    BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode.element]
                        ?: throw IllegalStateException(""), false,
                    "", "", null
                )
                Serializer.gson.fromJson<BaseRsp<SignInRsp>>(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
            }
        }
        e?.printStackTrace()
        // The interceptor receives the URL, pair.first, pair.second or an empty string, and the
        // exception itself.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            if (pair.second == null) "" else pair.second as String,
            e!!
        )
        // Failures always pass an empty body, since no response was received.
        Handler(Looper.getMainLooper()).post(
            DailyCheckApiInstallSignInPost2Task20(
                url,
                responseCode.element, "", result, callBack
            )
        )
    }
}
