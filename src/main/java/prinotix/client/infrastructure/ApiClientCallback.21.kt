/*
 * Turns an OkHttp result into a BaseRsp and hands it to the caller's callback on the Android main
 * thread. onResponse records the HTTP status and body in the shared Ref holders, decrypts and
 * parses a 200 body when ApiConfig enables encryption, and turns every other outcome into an error
 * BaseRsp keyed by a negative local code. onFailure does the same for exceptions and also reports
 * them to ApiConfig's error interceptor. Each error message is looked up in
 * ApiClient.codeToMsgMap, so that map must hold every negative code used here, or an
 * IllegalStateException is thrown.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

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
 * Callback class for ApiClient.
 *
 * @property apiClient ApiClient
 * @property responseCode IntRef
 * @property responseBody ObjectRef
 * @property url String
 * @property callBack [@kotlin.ParameterName] Function1<Any?, Any?>
 * @property pair Pair<Any?, Any?>
 */
class ApiClientCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String?>,
    private val url: String,
    private val callBack: (
        @ParameterName(
            name = "responseModel"
        ) Any?
    ) -> Any?,
    private val pair: Pair<Any?, Any?>
) : Callback {

    /**
     * Runs on OkHttp's callback thread and writes the Ref holders before posting, so they end up
     * holding the mapped local code (for example -3 for a 404), not the raw HTTP status.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // An IOException while reading the body is routed to onFailure, which posts its own
            // result; the return keeps this method from posting a second one.
            responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            // If the chosen branch yields null, for instance when Gson parses an empty 200 body to
            // null, the elvis fallback builds an error from code -9, while responseCode keeps the
            // value set in the branch.
            val baseRsp = when (responseCode.element) {
                200 -> {
                    try {
                        // With encryption on, the raw text is replaced by its DES-decrypted form,
                        // so the body posted later is the decrypted text; decryption and parsing
                        // share one try, so a failure in either gives code -4.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element!!, "CHANGEME")
                        }

                        Serializer.gson.fromJson<BaseRsp<*>>(responseBody.element, object : TypeToken<BaseRsp<*>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Example: a 200 whose body is not valid JSON ends here with code -4, the
                        // map's message for -4 and the ResolveResponseContentError value, while
                        // the unparsed body text is still passed on.
                        responseCode.element = -4
                        // Each error result is built as a BaseRsp<Any>, serialized and parsed back
                        // with the same TypeToken, so it comes out of Gson as a BaseRsp<*> in the
                        // same way as a parsed server response.
                        Serializer.gson.fromJson<BaseRsp<*>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap.getOrElse(responseCode.element) { throw IllegalStateException("") },
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    }
                }
                404 -> {
                    // A 404 becomes local code -3, and the server's body text stays in
                    // responseBody.
                    responseCode.element = -3
                    Serializer.gson.fromJson<BaseRsp<*>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap.getOrElse(responseCode.element) { throw IllegalStateException("") },
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
                502 -> {
                    // A 502 becomes -2 and also keeps the body text.
                    responseCode.element = -2
                    Serializer.gson.fromJson<BaseRsp<*>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap.getOrElse(responseCode.element) { throw IllegalStateException("") },
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
                else -> {
                    // Any other status, such as 500 or 301, becomes -5, and the body is cleared to
                    // an empty string before it is posted.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson<BaseRsp<*>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap.getOrElse(responseCode.element) { throw IllegalStateException("") },
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
            } ?: Serializer.gson.fromJson<BaseRsp<*>>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap.getOrElse(-9) { throw IllegalStateException("") },
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            )
            // The main Looper runs callBack off OkHttp's worker thread; the runnable gets the code
            // and body as they stand after the branch above.
            Handler(Looper.getMainLooper()).post(
                ApiClient825Runnable12(
                    url,
                    responseCode.element,
                    responseBody.element!!,
                    baseRsp!!,
                    callBack
                )
            )
            // Stops the null-response post below from also running.
            return
        }
        // A null response posts code -6 with an empty body and a SystemError result, and the
        // responseCode holder is left unchanged on this path.
        Handler(Looper.getMainLooper()).post(
            ApiClient825Runnable15(
                url,
                -6,
                "",
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap.getOrElse(-6) { throw IllegalStateException("") },
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                callBack
            )
        )
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Timeouts map to -7 with the Timeout value; any other exception, including a body read
        // failure forwarded from onResponse, maps to -8 with SystemError.
        val baseRsp = when (e as Any?) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson<BaseRsp<*>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap.getOrElse(responseCode.element) { throw IllegalStateException("") },
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                )
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson<BaseRsp<*>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap.getOrElse(responseCode.element) { throw IllegalStateException("") },
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                )
            }
        }

        e?.printStackTrace()
        // The interceptor receives url, pair.first and pair.second as a String, with null replaced
        // by an empty string, before the result is posted.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            pair.second as String? ?: "",
            e!!
        )
        // This path posts an empty body whatever the server may have sent.
        Handler(Looper.getMainLooper()).post(
            ApiClient825Runnable20(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }
}
