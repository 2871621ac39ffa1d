/*
 * Turns the outcome of an OkHttp sign-in call into a BaseRsp<SignInRsp> and hands it to callBack
 * on the Android main thread. Success and failure both end with one posted callBack call;
 * onResponse may throw before posting. Side results go back through the shared Ref holders:
 * responseCode receives the HTTP status, or a negative client code for errors, and responseBody
 * receives the raw or decrypted body text. Each error result is built as a BaseRsp<Any> and
 * round-tripped through Gson JSON to retype it as BaseRsp<SignInRsp>. Its message is looked up in
 * ApiClient.codeToMsgMap by that negative code.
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
 * The caller owns the Ref holders and reads them after the callback fires; url and pair are used
 * only for the error interceptor in onFailure.
 */
class SignInCallback(private val apiClient: ApiClient,
				     private val responseCode: Ref.IntRef,
				     private val responseBody: Ref.ObjectRef<String>,
				     private val url: String, private val callBack: (BaseRsp<SignInRsp>?) -> Unit,
				     private val pair: Pair<*, *>, ) : Callback {
    /**
     * Runs on OkHttp's callback thread, so every path ends by posting to the main looper rather
     * than calling callBack directly.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // The body can be read only once; if body() is null, the !! throws here and no
            // callback is posted.
            responseBody.element = response.body()?.string()!!

            // HTTP statuses other than 200 are mapped to the client's negative error codes
            val model: BaseRsp<SignInRsp>? = when (responseCode.element) {
                200 -> {
                    try {
                        // When encryption is on, responseBody is overwritten with the decrypted
                        // text, so callers see plaintext.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "YOUR_KEY")
                        }

                        // A body that Gson reads as null leaves model null and falls through to
                        // the -9 fallback below.
                        Serializer.gson.fromJson(
                            responseBody.element,
                            object : TypeToken<BaseRsp<SignInRsp>>() {}.type
                        )
                    } catch (e: Exception) {
                        // Any decryption or parsing exception lands here and becomes client code
                        // -4.
                        e.printStackTrace()
                        responseCode.element = -4
                        // An absent map entry makes error("") throw IllegalStateException instead
                        // of producing a result.
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type
                        )
                    }
                }

                // Example: status 404 sets responseCode to -3 and uses codeToMsgMap[-3] as the
                // message.
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type
                    )
                }

                // Status 502 maps to -2 but reuses the NotFound response code.
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type
                    )
                }

                else -> {
                    // Any other status, such as 500, becomes -5 and clears responseBody to an
                    // empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type
                    )
                }

            }

            // Only a 200 body parsed to null reaches this fallback, and responseCode then stays
            // 200 while the message comes from code -9.
            val element: BaseRsp<SignInRsp>? = model ?: Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: error(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type
            )
            val result = element!!
            Handler(Looper.getMainLooper()).post { callBack(result) }
        } else {
            // A null response leaves responseCode and responseBody untouched and reports code -6
            // as SystemError.
            val model: BaseRsp<SignInRsp>? = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type
            )
            Handler(Looper.getMainLooper()).post { callBack(model) }
        }
    }

    /**
     * Network failures never set responseBody; only responseCode changes.
     */
    override fun onFailure(call: Call?, e: IOException?) {

        // Timeout exceptions become -7 (Timeout), and every other IOException becomes -8
        // (SystemError).
        val model: BaseRsp<SignInRsp>? = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type
                )
            }

            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type
                )
            }

        }

        e?.printStackTrace()
        // The interceptor runs before the callback is posted; if e is null, or if it throws,
        // callBack never fires.
        ApiConfig.instance.requestErrorInterceptor(
            url, pair.first as String, pair.second as String? ?: ""
            , e!!
        )
        Handler(Looper.getMainLooper()).post { callBack(model) }
    }
}
