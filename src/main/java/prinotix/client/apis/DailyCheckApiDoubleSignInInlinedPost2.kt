/*
 * Turns the outcome of the sign-in POST into a BaseRsp<SignInRsp> and delivers it on the Android
 * main thread. onResponse maps the HTTP status to a result: a 200 body is optionally DES-decrypted
 * and then parsed with Gson, while 404, 502 and other statuses become error responses with
 * negative codes, built by apiClient.baseRsp. onFailure does the same for transport errors,
 * separating timeouts from other failures, and reports each failure to ApiConfig's
 * requestErrorInterceptor. Status and body are written into the Ref holders passed to the
 * constructor, so any other holder of those refs sees the final values. Every path ends by posting
 * a Runnable that runs the response-body interceptor before callBack.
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

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * pair is used only on failure: first must be non-null for requestErrorInterceptor, and second
 * falls back to an empty string.
 */
class DailyCheckApiDoubleSignInInlinedPost2(private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String?>, private val url: String, private val callBack: (BaseRsp<SignInRsp>) -> Unit, private val pair: Pair<String?, String?>) : Callback {

    override fun onResponse(call: Call?, response: Response?) {

        // A null Response takes the else path, which builds a SystemError response with code -6
        // and posts it with an empty body.
        if (response != null) response.let {

            responseCode.element = it.code()
            // The body is read once into responseBody; a null body makes the !! throw here, before
            // any status mapping.
            responseBody.element = it.body()?.string()!!

            // Each branch yields a parsed or built response; if the result is still null, for
            // example when Gson parses an empty body to null, the elvis substitutes an error
            // response with code -9.
            val response: BaseRsp<SignInRsp>? = when (responseCode.element) {

                200 -> {

                    try {

                        // Decryption runs only when ApiConfig enables encryption, and it
                        // overwrites responseBody, so the interceptor later sees the plaintext.
                        if (ApiConfig.instance.isEncrypt)
                            responseBody.element = Utils.decryptDES(responseBody.element!!, "DES_KEY_PLACEHOLDER")

                        // The TypeToken subclass keeps the full generic type at runtime, so Gson
                        // can build the nested SignInRsp.
                        Serializer.gson.fromJson<BaseRsp<SignInRsp>>(responseBody.element, DailyCheckApiDoubleSignInInlinedPost2_5().type)
                    } catch (e: Exception) {

                        e.printStackTrace()

                        // Any decrypt or parse exception becomes code -4 with
                        // ResolveResponseContentError.
                        responseCode.element = -4
                        apiClient.baseRsp(BaseRspCode.ResolveResponseContentError, responseCode.element, DailyCheckApiDoubleSignInInlinedPost2_6().type, DailyCheckApiDoubleSignInInlinedPost2_7().type)
                    }
                }

                // 404 maps to -3 and 502 to -2; both are reported as NotFound.
                404 -> {

                    responseCode.element = -3
                    apiClient.baseRsp(BaseRspCode.NotFound, responseCode.element, DailyCheckApiDoubleSignInInlinedPost2_3().type, DailyCheckApiDoubleSignInInlinedPost2_4().type)
                }

                502 -> {

                    responseCode.element = -2
                    apiClient.baseRsp(BaseRspCode.NotFound, responseCode.element, DailyCheckApiDoubleSignInInlinedPost2_1().type, DailyCheckApiDoubleSignInInlinedPost2_2().type)
                }

                else -> {

                    // Any other status, such as 500, becomes -5, and the body is cleared so the
                    // interceptor receives an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    apiClient.baseRsp(BaseRspCode.ResolveResponseContentError, responseCode.element, DailyCheckApiDoubleSignInInlinedPost2_8().type, DailyCheckApiDoubleSignInInlinedPost2_9().type)
                }
            } ?: apiClient.baseRsp(BaseRspCode.ResolveResponseContentError, -9, DailyCheckApiDoubleSignInInlinedPost2_10().type, DailyCheckApiDoubleSignInInlinedPost2_11().type)

            // Posting to the main looper runs the interceptor and callBack on the UI thread, not
            // on OkHttp's callback thread.
            Handler(Looper.getMainLooper()).post(DailyCheckApiDoubleSignInInlinedPost2_12(url, responseCode.element, responseBody.element, response!!, callBack))
        } else apiClient.baseRsp<BaseRsp<SignInRsp>>(BaseRspCode.SystemError, -6, DailyCheckApiDoubleSignInInlinedPost2_13().type, DailyCheckApiDoubleSignInInlinedPost2_14().type).let { response ->

            Handler(Looper.getMainLooper()).post(DailyCheckApiDoubleSignInInlinedPost2_15(url, -6, "", response, callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {

        // Timeouts map to -7 with Timeout; every other IOException maps to -8 with SystemError.
        val response: BaseRsp<SignInRsp>? = when (e) {

            is TimeoutException, is SocketTimeoutException -> {

                responseCode.element = -7
                apiClient.baseRsp(BaseRspCode.Timeout, responseCode.element, DailyCheckApiDoubleSignInInlinedPost2_16().type, DailyCheckApiDoubleSignInInlinedPost2_17().type)
            }

            else -> {

                responseCode.element = -8
                apiClient.baseRsp(BaseRspCode.SystemError, responseCode.element, DailyCheckApiDoubleSignInInlinedPost2_18().type, DailyCheckApiDoubleSignInInlinedPost2_19().type)
            }
        }

        e?.printStackTrace()
        // The error interceptor runs on the calling thread before the post; the body handed on
        // afterwards is always empty.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first!!, pair.second ?: "", e!!)

        Handler(Looper.getMainLooper()).post(DailyCheckApiDoubleSignInInlinedPost2_20(url, responseCode.element, "", response, callBack))
    }
}
