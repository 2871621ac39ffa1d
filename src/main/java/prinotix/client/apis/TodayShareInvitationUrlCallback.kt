/*
 * Turns the outcome of one OkHttp call into a BaseRsp<TodayShareInvitationUrlRsp?> and hands it to
 * callBack on the Android main thread. onResponse maps the HTTP status to either a parsed body or
 * an error response. The body is decrypted first when ApiConfig.instance.isEncrypt is set. Error
 * messages come from ApiClient.codeToMsgMap. onFailure builds a timeout or system error and
 * reports the exception to ApiConfig.instance.requestErrorInterceptor. Both methods store the
 * final local code and body in the shared responseCode and responseBody holders, then post a
 * runnable carrying url, code, body, resolved response and callBack.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are mutable holders supplied by the caller, so each code and body
 * written here stays visible to whoever holds them; pair carries two values forwarded to the error
 * interceptor, and its second may be null.
 */
class TodayShareInvitationUrlCallback(
    private val apiClient: ApiClient,
    private val responseCode: kotlin.jvm.internal.Ref.IntRef,
    private val responseBody: kotlin.jvm.internal.Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (rsp: BaseRsp<TodayShareInvitationUrlRsp?>?) -> Unit,
    private val pair: Pair<Any?, Any?>
) : Callback {
    /**
     * Status handling runs on whichever thread calls this method; only the final runnable is moved
     * to the main looper.
     */
    override fun onResponse(call: Call?, response: Response?) {
        // A null response skips all status handling and posts a system error with code -6 and an
        // empty body, leaving responseCode at the HTTP-free value it already had.
        response?.let {
            responseCode.element = it.code()
            // A missing body throws NullPointerException here, before any branch, so nothing is
            // posted for that response; because an OkHttp body can be read only once, later steps
            // reuse responseBody.element.
            responseBody.element = it.body()?.string() ?: throw NullPointerException()
            // Non-200 statuses overwrite responseCode with a negative local code that also keys
            // ApiClient.codeToMsgMap. For example, a 404 stores -3 and looks up the message at -3,
            // while a 500 reaches the else branch and stores -5. A key missing from the map throws
            // IllegalStateException.
            val rsp = when (responseCode.element) {
                200 -> {
                    try {
                        // Decryption replaces the stored body, so the caller and the runnable both
                        // see the decrypted text.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        apiClient.resolveResponse2<BaseRsp<TodayShareInvitationUrlRsp?>>(
                            responseBody.element
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        apiClient.resolveResponse2(
                            BaseRsp<TodayShareInvitationUrlRsp?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            )
                        )
                    }
                }
                404 -> {
                    val errRsp = BaseRsp<TodayShareInvitationUrlRsp?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[(-3).also { responseCode.element = it }] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    )
                    apiClient.resolveResponse2<BaseRsp<TodayShareInvitationUrlRsp?>>(errRsp)
                }
                502 -> {
                    val errRsp = BaseRsp<TodayShareInvitationUrlRsp?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[(-2).also { responseCode.element = it }] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    )
                    apiClient.resolveResponse2<BaseRsp<TodayShareInvitationUrlRsp?>>(errRsp)
                }
                else -> {
                    // Only this branch clears the body; the 404 and 502 branches keep the raw text
                    // read from the server.
                    responseBody.element = ""
                    val errRsp = BaseRsp<TodayShareInvitationUrlRsp?>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[(-5).also { responseCode.element = it }] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    )
                    apiClient.resolveResponse2<BaseRsp<TodayShareInvitationUrlRsp?>>(errRsp)
                }
            } ?: apiClient.resolveResponse2(
                BaseRsp<TodayShareInvitationUrlRsp?>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                )
            )
            // If the chosen branch resolved to null, the elvis fallback above substitutes an error
            // keyed by -9 without changing responseCode; posting to the main looper makes callBack
            // run on the main thread.
            Handler(Looper.getMainLooper()).post(
                TodayShareInvitationUrlRunnable2_12(
                    url,
                    responseCode.element,
                    responseBody.element,
                    rsp!!,
                    callBack
                )
            )
        } ?: Handler(Looper.getMainLooper()).post(
            TodayShareInvitationUrlRunnable2_15(
                url,
                -6,
                "",
                apiClient.resolveResponse2(
                    BaseRsp<TodayShareInvitationUrlRsp?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    )
                ),
                callBack
            )
        )
    }

    /**
     * A TimeoutException or SocketTimeoutException gives local code -7 with the Timeout code;
     * every other IOException gives -8 with SystemError.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val errRsp = if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            BaseRsp<TodayShareInvitationUrlRsp?>(
                BaseRspCode.Timeout.value,
                ApiClient.codeToMsgMap[(-7).also { responseCode.element = it }] ?: throw IllegalStateException(""),
                false,
                "",
                "",
                null
            )
        } else {
            BaseRsp<TodayShareInvitationUrlRsp?>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[(-8).also { responseCode.element = it }] ?: throw IllegalStateException(""),
                false,
                "",
                "",
                null
            )
        }
        e?.printStackTrace()
        // pair.first is cast to String and a null second becomes an empty string; a failed cast or
        // a null e throws here, before the post, so callBack is then not reached.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second.let { if (it == null) "" else it as String },
            e ?: throw NullPointerException()
        )
        // On failure the posted body is an empty string, and responseCode holds -7 or -8.
        Handler(Looper.getMainLooper()).post(
            TodayShareInvitationUrlRunnable2_20(
                url,
                responseCode.element,
                "",
                apiClient.resolveResponse2(errRsp),
                callBack
            )
        )
    }
}
