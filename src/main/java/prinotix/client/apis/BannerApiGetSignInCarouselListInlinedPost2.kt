/*
 * Handles the result of one OkHttp call for a carousel list and turns every outcome (network
 * failure, any HTTP status, or a null response) into a RspContainer that is delivered to callBack
 * on the Android main thread. The final code and raw body are also written into the shared Ref
 * holders passed in. Each locally built error response is serialized to JSON and parsed back with
 * the BaseRsp<List<CarouselRsp>> type token, so it has the same shape as a parsed server reply.
 * Its message comes from ApiClient.codeToMsgMap under the same negative code, and a missing entry
 * throws IllegalStateException.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.CarouselRsp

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

/** @suppress */
class BannerApiGetSignInCarouselListInlinedPost2(private val client: ApiClient,
                                                 private val responseCode: Ref.IntRef,
                                                 private val responseBody : Ref.ObjectRef<Any?>,
                                                 private val url      : String,
                                                 private val callBack : (Any?) -> Unit,
                                                 private val pair: Pair<String?, String?>
): Callback {

    /**
     *
     * Called when the request could not be executed due to cancellation, a connectivity problem or
     * timeout. Because networks can fail during an exchange, it is possible that the remote server
     * accepted the request before the failure.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // A timeout of either kind maps to -7 with BaseRspCode.Timeout, and any other IOException
        // maps to -8 with SystemError; the cast to Any? lets Kotlin accept the check against
        // TimeoutException, which is not an IOException subtype.
        var errorRsp = if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            // The round trip through JSON produces an object parsed with the list type token, with
            // a null data field.
            Serializer.gson.fromJson<BaseRsp<*>>(
                    Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""), false, "", "", null), object :
                            TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}.type
            )
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson<BaseRsp<*>>(
                    Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""), false, "", "", null), object :
                            TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}.type
            )
        }
        e?.printStackTrace()
        // pair.first and e must be non-null here, or a NullPointerException is thrown before the
        // callback is posted; a null pair.second is passed as "".
        ApiConfig.instance.requestErrorInterceptor(url, pair.first!!, pair.second ?: "", e!!)
        // The code is copied into a local so the posted lambda uses this call's value rather than
        // a later write to the shared Ref.
        val code = responseCode.element
        Handler(Looper.getMainLooper()).post {
            // Failure containers carry an empty body string.
            callBack(
                    RspContainer (
                            "",
                            url,
                            code,
                            "",
                            errorRsp as BaseRsp<List<CarouselRsp>>
                    )
            )
        }
    }

    /**
     *
     * Called when the HTTP response was successfully returned by the remote server. The callback may
     * proceed to read the response body with [Response.body]. The response is still live until its
     * response body is closed. The recipient of the callback may even consume the response body on
     * another thread.
     */
    override fun onResponse(call: Call?, response: Response?) {
        var errorRsp:BaseRsp<*>? = null
        if ( response != null ) {
            // The raw HTTP status is stored first; every branch below except 200 replaces it with
            // a negative local code.
            responseCode.element = response.code()
            // The body is read fully as text for every status, and a null body throws here.
            responseBody.element = response.body()?.string()!!
            when (responseCode.element) {
                200 -> {
                    try {
                        // When encryption is enabled, the body is DES-decrypted before parsing,
                        // and the plaintext replaces the raw text, so the callback receives the
                        // decrypted body.
                        responseBody.element = if (ApiConfig.instance.isEncrypt) {
                            Utils.decryptDES(responseBody.element as String, "PLACEHOLDER_KEY")
                        } else {
                            responseBody.element as String
                        }
                        // On success, the server envelope is used as is and the code stays 200.
                        errorRsp = Serializer.gson.fromJson<BaseRsp<*>>(
                                responseBody.element as String,
                                object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}.type
                        )
                    } catch ( e: Exception ) {
                        e.printStackTrace()
                        // Any decryption or JSON error becomes -4; responseBody keeps whatever
                        // text it held when the error occurred.
                        responseCode.element = -4
                        errorRsp = Serializer.gson.fromJson(
                                Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""), false, "", "", null), object :
                                        TypeToken<BaseRsp<*>>() {}.type),
                                BannerApiGetSignInCarouselListInlinedPost27().type
                        )
                    }
                }
                404 -> {
                    // 404 maps to -3, and the body read above is still passed to the callback.
                    responseCode.element = -3
                    errorRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""), false, "", "", null), object :
                                    TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}.type
                    )
                }
                502 -> {
                    // 502 maps to -2 and keeps the body.
                    responseCode.element = -2
                    errorRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""), false, "", "", null), object :
                                    TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}.type
                    )
                }
                else -> {
                    // Any other status, for example 500, becomes -5 with message codeToMsgMap[-5],
                    // and the body is cleared to "".
                    responseCode.element = -5
                    responseBody.element = ""
                    errorRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""), false, "", "", null),
                                    BannerApiGetSignInCarouselListInlinedPost28().type),
                            BannerApiGetSignInCarouselListInlinedPost29().type
                    )
                }
            }
            // Gson returns null for empty input, so a 200 reply with body "" reaches this fallback
            // with message -9, while the code passed on stays 200.
            if ( errorRsp == null ) {
                errorRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""), false, "", "", null), object :
                                TypeToken<BaseRsp<*>>() {}.type),
                        object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}.type
                )
            }
            val code = responseCode.element
            // This cast holds because every branch above stores a String in responseBody.
            val body = responseBody.element as String
            val rsp = errorRsp!!
            Handler(Looper.getMainLooper()).post {
                callBack(
                        RspContainer(
                                "",
                                url,
                                code,
                                body,
                                rsp as BaseRsp<List<CarouselRsp>>
                        )
                )
            }
        } else {
            // With no response object, the code is -6 and is passed directly; responseCode and
            // responseBody are left unchanged.
            errorRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false, "", "", null), object :
                            TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}.type
            )
            Handler(Looper.getMainLooper()).post {
                callBack(
                        RspContainer(

                                "",
                                url,
                                -6,
                                "",
                                errorRsp as BaseRsp<List<CarouselRsp>>
                        )
                )
            }
        }

    }
}
