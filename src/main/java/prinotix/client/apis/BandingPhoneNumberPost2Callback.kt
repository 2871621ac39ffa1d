/*
 * Turns the outcome of one OkHttp call into a BaseRsp and hands it to the caller on the main
 * thread. onResponse parses a 200 body, decrypting it first when encryption is on. For other
 * statuses, or a missing response, it builds an error BaseRsp instead. onFailure does the same for
 * I/O errors and also reports them to the error interceptor. Each path picks a local code, writes
 * it to the shared holders and posts a runnable to the main looper, which runs the response
 * interceptor before the callback.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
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
 * responseCode and responseBody are holders shared with whoever created them, who can read the
 * final mapped code and body after the call; pair supplies the strings passed to the error
 * interceptor.
 */
class BandingPhoneNumberPost2Callback(
        private val apiClient: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<String>,
        private val url: String,
        private val callBack: (Any?) -> Unit,
        private val pair: Pair<Any?, String?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp: Any?
        if (response != null) {
            responseCode.element = response.code()
            // An OkHttp body can be read only once, so later steps use this copy in the holder.
            responseBody.element = response.body()?.string()!!
            when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption overwrites the holder, so the interceptor later sees the
                            // decrypted text rather than the raw body.
                            responseBody.element = Utils.decryptDES(responseBody.element, "YOUR_DES_KEY")
                        }
                        // An empty body parses to null here instead of throwing; the fallback
                        // below covers that case.
                        baseRsp = Serializer.gson.fromJson<Any>(responseBody.element, BandingPhoneNumberPost2Type5().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A decrypt or parse failure becomes -4, while the undecoded body stays in
                        // the holder.
                        responseCode.element = -4
                        // Error responses are built as objects, serialized with the star type and
                        // reparsed with the Any? type, so the callback gets the same shape as a
                        // parsed body; a code missing from codeToMsgMap throws
                        // IllegalStateException.
                        baseRsp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Nothing?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null), BandingPhoneNumberPost2Type6().type), BandingPhoneNumberPost2Type7().type)
                    }
                }
                404 -> {
                    // For example, a 404 becomes -3 with message codeToMsgMap[-3], keeping the
                    // received body.
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Nothing?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null), BandingPhoneNumberPost2Type3().type), BandingPhoneNumberPost2Type4().type)
                }
                502 -> {
                    // A 502 becomes -2 and carries the same BaseRspCode as a 404.
                    responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Nothing?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null), BandingPhoneNumberPost2Type1().type), BandingPhoneNumberPost2Type2().type)
                }
                else -> {
                    responseCode.element = -5 // unexpected HTTP status
                    // Unlike 404 and 502, the received body is discarded, so the interceptor gets
                    // an empty string.
                    responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Nothing?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null), BandingPhoneNumberPost2Type8().type), BandingPhoneNumberPost2Type9().type)
                }
            }
            // body parsed to null: fall back to an error response, keeping the status code
            baseRsp = baseRsp
                    ?: Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Nothing?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""), false, "", "", null), BandingPhoneNumberPost2Type10().type), BandingPhoneNumberPost2Type11().type)

            // The result is posted to the main looper because OkHttp invokes Callback on a
            // background thread.
            Handler(Looper.getMainLooper()).post(BandingPhoneNumberPost2Runnable12(url, responseCode.element, responseBody.element, baseRsp!!, callBack))
        } else {
            // With no response at all, -6 is passed directly and the shared responseCode holder is
            // left untouched.
            baseRsp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Nothing?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false, "", "", null), BandingPhoneNumberPost2Type13().type), BandingPhoneNumberPost2Type14().type)

            Handler(Looper.getMainLooper()).post(BandingPhoneNumberPost2Runnable15(url, -6, "", baseRsp, callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp: Any?
        when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                // Both timeout types map to -7 with BaseRspCode.Timeout.
                responseCode.element = -7
                baseRsp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Nothing?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null), BandingPhoneNumberPost2Type16().type), BandingPhoneNumberPost2Type17().type)
            }
            else -> {
                // Any other I/O error maps to -8 as a system error.
                responseCode.element = -8
                baseRsp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Nothing?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null), BandingPhoneNumberPost2Type18().type), BandingPhoneNumberPost2Type19().type)
            }
        }
        e?.printStackTrace()
        // The error interceptor runs before the callback is posted; a null exception throws here,
        // so nothing is posted.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second ?: "", e ?: throw NullPointerException())
        // Failures never carry a body, so the interceptor receives an empty string.
        Handler(Looper.getMainLooper()).post(BandingPhoneNumberPost2Runnable20(url, responseCode.element, "", baseRsp, callBack))
    }
}
