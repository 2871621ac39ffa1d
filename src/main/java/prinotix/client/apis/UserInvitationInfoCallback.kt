/*
 * Turns the outcome of an OkHttp call into a BaseRsp<InvitationAccountDTO> and hands it to
 * callBack on the Android main thread. onFailure and onResponse both write the outcome into the
 * shared responseCode ref. That value is the HTTP status or a negative client-side code, and
 * onResponse also keeps the raw text in responseBody. Error bodies are built by errorRsp, which
 * looks up a message by that negative code. Delivery goes through one of three runnable types
 * posted to the main looper.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.InvitationAccountDTO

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
 * responseCode and responseBody are Ref holders, so the caller can read the final code and raw
 * text after the callback has written them.
 */
class UserInvitationInfoCallback(private val apiClient: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<String>,
        private val url: String,
        private val callBack: (BaseRsp<InvitationAccountDTO>) -> Unit,
        private val pair: Pair<String, String?>
        ) : Callback {
    override fun onFailure(call: Call?, e: IOException?) {
        // Casting to Any? lets the when test exception types: timeouts become -7 with Timeout, any
        // other IOException becomes -8 with SystemError.
        val body = when (e as Any?) {
            is TimeoutException, is SocketTimeoutException -> {
                            responseCode.element = -7
                            errorRsp(BaseRspCode.Timeout, responseCode.element)
                        }
            else -> {
                            responseCode.element = -8
                            errorRsp(BaseRspCode.SystemError, responseCode.element)
                        }
        }
        e?.printStackTrace()
        // The error interceptor gets the url and both pair values, with a null second value passed
        // as an empty string.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)
        // Posting to the main looper makes callBack run on the UI thread; respRaw is empty because
        // no body arrived.
        Handler(Looper.getMainLooper())
                .post(UserInvitationInfoFailureRunnable(
                        urlPath = url,
                        code = responseCode.element,
                        respRaw = "",
                        body = body,
                        callBack = callBack))
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // The body stream can be read only once, so its text is kept here and reused for
            // decryption, parsing and respRaw.
            responseBody.element = response.body()?.string()!!
            // Status 200 is parsed, 404 becomes -3, 502 becomes -2, and any other status becomes
            // -5.
            val body = when (responseCode.element) {
                200 ->
                    try {
                        // Decryption must happen before parsing when the global encrypt flag is
                        // set, because Gson expects plain JSON.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "<des-key>")
                        }
                        // Gson returns null for an empty body, and the elvis below then yields the
                        // -9 error body while responseCode stays 200.
                        Serializer.gson.fromJson<BaseRsp<InvitationAccountDTO>?>(responseBody.element,
                                object : TypeToken<BaseRsp<InvitationAccountDTO>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any failure in decryption or parsing is reported as -4.
                        responseCode.element = -4
                        errorRsp(BaseRspCode.ResolveResponseContentError, responseCode.element)
                    }
                404 -> {
                            responseCode.element = -3
                            errorRsp(BaseRspCode.NotFound, responseCode.element)
                        }
                502 -> {
                            responseCode.element = -2
                            errorRsp(BaseRspCode.NotFound, responseCode.element)
                        }

                else -> {
                    responseCode.element = -5
                    // The body is cleared so that respRaw is empty for an unexpected status.
                    responseBody.element = ""
                    errorRsp(BaseRspCode.ResolveResponseContentError, responseCode.element)
                }
            }
                ?: errorRsp(BaseRspCode.ResolveResponseContentError, -9)
            // Every non-null response, error statuses included, is delivered through the success
            // runnable, with respRaw holding the decrypted text for 200.
            Handler(Looper.getMainLooper())
                    .post(UserInvitationInfoSuccessRunnable(
                            urlPath = url,
                            code = responseCode.element,
                            respRaw = responseBody.element,
                            body = body!!,
                            callBack = callBack))
        } else {
            // A null response is reported as -6.
            Handler(Looper.getMainLooper())
                    .post(UserInvitationInfoSystemErrorRunnable(
                            urlPath = url,
                            code = -6,
                            respRaw = "",
                            body = errorRsp(
                                    BaseRspCode.SystemError,
                                    -6),
                            callBack = callBack))
        }
    }

    // Builds an error response and converts it through Gson into the typed response.
    private fun errorRsp(code: BaseRspCode, msgKey: Int): BaseRsp<InvitationAccountDTO>? {
        // The message comes from ApiClient.codeToMsgMap keyed by the negative code, and a missing
        // key throws IllegalStateException through error("").
        val baseReq = BaseRsp<Any>(code.value, ApiClient.codeToMsgMap[msgKey] ?: error(""), false, "", "", null)
        val json: String = Serializer.gson.toJson(baseReq, object : TypeToken<BaseRsp<*>>() {}.type)
        // Serializing as BaseRsp<*> and parsing back as BaseRsp<InvitationAccountDTO> turns the
        // untyped error object into the type callBack expects.
        return Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<InvitationAccountDTO>>() {}.type)
    }
}
