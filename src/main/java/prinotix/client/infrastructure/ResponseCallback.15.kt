/*
 * Turns the outcome of an OkHttp call into a BaseRsp and hands it to a caller's callback on the
 * Android main thread. onResponse stores the HTTP status and body in the shared Ref holders. For
 * status 200 it decrypts and parses the body; for any other status it builds a local error BaseRsp
 * under a negative code. onFailure does the same for transport errors and also reports them to the
 * configured error interceptor. Both handlers finish by posting a ResponseRunnable with the url,
 * the code, the body text and the result object.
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
 * responseCode and responseBody are Ref holders supplied by the creator, so the values written
 * here stay readable outside this callback. For pair, first is passed through to the error
 * interceptor as is, while second is cast to String? and defaults to "".
 */
class ResponseCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String?>,
    private val url: String,
    private val callBack: (rsp: Any) -> Unit,
    private val pair: Pair<*, *>
) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        if (null !== response) {
            responseCode.element = response.code()
            // If reading the body throws IOException, the error goes through onFailure and this
            // method returns, so only that path posts a result.
            responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            // HTTP status other than 200 is turned into a local error response with a negative code
            val resultObject = when (responseCode.element) {
                200 -> try {
                    // With encryption on, the decrypted text replaces the raw body, so
                    // ResponseRunnable receives the plaintext rather than the ciphertext.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element =
                            Utils.decryptDES(responseBody.element!!, "YOUR_DES_KEY")
                    }
                    // The TypeToken targets BaseRsp with an unknown type argument, so the payload
                    // is left to Gson's default mapping and is not converted to a concrete model
                    // here.
                    Serializer.gson.fromJson<BaseRsp<*>>(
                        responseBody.element!!,
                        object : TypeToken<BaseRsp<*>>() {}.type
                    )
                } catch (e: Exception) {
                    // Any exception from decryption or parsing lands here and becomes code -4 with
                    // ResolveResponseContentError, while responseBody keeps whatever text it held
                    // when the error occurred.
                    e.printStackTrace()
                    responseCode.element = -4
                    // The error object is serialized and parsed back, so it comes out of Gson
                    // parsing just like a server reply in the 200 case. If codeToMsgMap has no
                    // entry for the code, error("") throws IllegalStateException instead.
                    Serializer.gson.fromJson<BaseRsp<*>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""),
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

                // Status 404 maps to local code -3 with NotFound, and the received body text is
                // still passed on.
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson<BaseRsp<*>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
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

                // Status 502 maps to local code -2, with the message taken from the -2 entry of
                // codeToMsgMap.
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson<BaseRsp<*>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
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
                    // Any other status, for example 500 or 201, maps to -5, and the body is
                    // cleared to "" so the callback never sees that text.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson<BaseRsp<*>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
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
            // If the chosen branch yields null, for example when Gson parses a body with no
            // content, the -9 error object is sent instead.
            Handler(Looper.getMainLooper()).post(
                ResponseRunnable(
                    url,
                    responseCode.element,
                    responseBody.element!!,
                    resultObject ?: Serializer.gson.fromJson<BaseRsp<*>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-9] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    )!!,
                    callBack
                )
            )
        } else {
            // A null response maps to code -6 with SystemError. This path only sends the code and
            // an empty body to ResponseRunnable and does not touch the Ref holders.
            val resultObject: BaseRsp<*> = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                ResponseRunnable(
                    url,
                    -6,
                    "",
                    resultObject,
                    callBack
                )
            )
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Both timeout types map to -7 with Timeout. Any other IOException, including one raised
        // while reading the body in onResponse, maps to -8 with SystemError.
        val resultObject: Any? = if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            Serializer.gson.fromJson<BaseRsp<*>>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            )
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson<BaseRsp<*>>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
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

        // The interceptor receives the url, the first value of pair, the second value of pair or
        // "", and the exception itself.
        e?.printStackTrace()
        ApiConfig.instance.requestErrorInterceptor
            .invoke(url, pair.first, (pair.second as String?) ?: "", e!!)
        // On failure the body text is always empty, and the code comes from responseCode, which
        // was just set to -7 or -8.
        Handler(Looper.getMainLooper()).post(
            ResponseRunnable(
                url,
                responseCode.element,
                "",
                resultObject,
                callBack
            )
        )
    }
}
