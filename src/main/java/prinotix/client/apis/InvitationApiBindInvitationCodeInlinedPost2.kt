/*
 * Handles the asynchronous OkHttp outcome of the invitation-binding request and turns every
 * outcome into a BaseRsp delivered on the Android main thread. onResponse reads the status and
 * body, decrypts and parses a 200 body when ApiConfig asks for it, and swaps every other status
 * for a locally built error response. onFailure does the same for network exceptions and also
 * reports them to ApiConfig's requestErrorInterceptor. The caller-owned Ref holders receive the
 * final code and body, and a Runnable then applies responseBodyInterceptor before calling
 * callBack.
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
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 绑定邀请人
 */
class InvitationApiBindInvitationCodeInlinedPost2(private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: ((Any)->Unit), private val pair: Pair<*,*>): Callback {
    /**
     * Client-side codes are negative so they cannot clash with HTTP statuses: -4 for a parse
     * failure, -3 for 404, -2 for 502, -5 for any other status, and -9 for a 200 body that parsed
     * to null.
     */
    override fun onResponse(call: Call?, response: Response?) {
        when {
            response != null -> {
                // Stored in the shared Ref first so the when below can branch on it and then
                // overwrite it with a negative code.
                responseCode.element = response.code()
                responseBody.element = response.body()?.string()!!
                var baseRsp: Any? = when (responseCode.element) {
                    HttpURLConnection.HTTP_OK -> {
                        val baseRsp1: Any? = try {
                            if (ApiConfig.instance.isEncrypt) {
                                // Decryption runs before parsing and replaces the stored body, so
                                // the interceptor later sees the decrypted text.
                                responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                            }
                            // Gson returns null for an empty body, so a 200 with no content leaves
                            // baseRsp1 null and reaches the -9 fallback below.
                            Serializer.gson.fromJson<BaseRsp<Any>>(responseBody.element, InvitationApiBindInvitationCodeInlinedPost2Type5().type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // An exception from decryption or parsing becomes code -4, while the
                            // raw body stays in responseBody.
                            responseCode.element = -4
                            // Each synthetic response takes its message from
                            // ApiClient.codeToMsgMap by the negative code, and a missing entry
                            // throws IllegalStateException on this callback thread instead of
                            // reaching callBack.
                            val jsonBody: String? = Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null), InvitationApiBindInvitationCodeInlinedPost2Type6().type)
                            // The built error is serialized and parsed again, so every path yields
                            // a BaseRsp produced by Gson parsing, like a server reply.
                            Serializer.gson.fromJson<BaseRsp<Any>>(jsonBody, InvitationApiBindInvitationCodeInlinedPost2Type7().type)
                        }
                        baseRsp1
                    }
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        responseCode.element = -3
                        val jsonBody: String? = Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw java.lang.IllegalStateException(""), false, "", "", null), InvitationApiBindInvitationCodeInlinedPost2Type3().type)
                        Serializer.gson.fromJson<BaseRsp<Any>>(jsonBody, InvitationApiBindInvitationCodeInlinedPost2Type4().type)
                    }
                    HttpURLConnection.HTTP_BAD_GATEWAY -> {
                        responseCode.element = -2
                        val jsonBody: String? = Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw java.lang.IllegalStateException(""), false, "", "", null), InvitationApiBindInvitationCodeInlinedPost2Type1().type)
                        Serializer.gson.fromJson<BaseRsp<Any>>(jsonBody, InvitationApiBindInvitationCodeInlinedPost2Type2().type)
                    }
                    else -> {
                        // Only this branch clears the body, so for a 500 response the interceptor
                        // receives an empty string.
                        responseCode.element = -5
                        responseBody.element = ""
                        val jsonBody: String? = Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw java.lang.IllegalStateException(""), false, "", "", null), InvitationApiBindInvitationCodeInlinedPost2Type8().type)
                        Serializer.gson.fromJson<BaseRsp<Any>>(jsonBody, InvitationApiBindInvitationCodeInlinedPost2Type9().type)
                    }
                }
                if (baseRsp == null) {
                    // The fallback uses message key -9 but leaves responseCode at 200, so the
                    // interceptor sees the HTTP status together with the error body.
                    val jsonBody: String? = Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: throw java.lang.IllegalStateException(""), false, "", "", null), InvitationApiBindInvitationCodeInlinedPost2Type10().type)
                    baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(jsonBody, InvitationApiBindInvitationCodeInlinedPost2Type11().type)
                }
                // Posting to the main looper makes the interceptor and callBack run on the UI
                // thread, not on OkHttp's worker thread.
                Handler(Looper.getMainLooper()).post(InvitationApiBindInvitationCodeInlinedPost2Runnable12(url, responseCode.element, responseBody.element, baseRsp ?: throw java.lang.NullPointerException(), callBack))
            }
            else -> {
                // A null response is reported as code -6 with an empty body, and the shared Refs
                // are left unchanged on this path.
                val baseRsp: Any? = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: throw java.lang.IllegalStateException(""), false, "", "", null), InvitationApiBindInvitationCodeInlinedPost2Type13().type), InvitationApiBindInvitationCodeInlinedPost2Type14().type)
                Handler(Looper.getMainLooper()).post(InvitationApiBindInvitationCodeInlinedPost2Runnable15(url, -6, "", baseRsp, callBack))
            }
        }
    }
    override fun onFailure(call: Call?, e: IOException?) {
        // TimeoutException is not an IOException, so e is widened to Any? to let the is-check
        // compile.
        val baseRsp: Any? = when (e as Any?) {
            is TimeoutException, is SocketTimeoutException -> {
                // Socket timeouts map to -7 with the Timeout code, and any other IO failure maps
                // to -8 with SystemError.
                responseCode.element = -7
                Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw java.lang.IllegalStateException(""), false, "", "", null), InvitationApiBindInvitationCodeInlinedPost2Type16().type), InvitationApiBindInvitationCodeInlinedPost2Type17().type)
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw java.lang.IllegalStateException(""), false, "", "", null), InvitationApiBindInvitationCodeInlinedPost2Type18().type), InvitationApiBindInvitationCodeInlinedPost2Type19().type)
            }
        }
        e?.printStackTrace()
        // The error interceptor gets the url, the first pair element cast to String, the second
        // defaulting to "" when null, and the exception, all before the result is posted.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second as String? ?: "", e ?: throw java.lang.NullPointerException())
        Handler(Looper.getMainLooper()).post(InvitationApiBindInvitationCodeInlinedPost2Runnable20(url, responseCode.element, "", baseRsp, callBack))
    }
}
