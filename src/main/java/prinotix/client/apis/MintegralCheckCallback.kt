/*
 * OkHttp callback that turns the outcome of one request into a BaseRsp<CheckMintegralCallBackRsp>
 * plus a status code. It then posts a runnable carrying url, code, body, response and callBack
 * onto the Android main looper. Transport failures go through onFailure, which reports to
 * ApiConfig's error interceptor and posts MintegralFailureRunnable. A null response posts
 * MintegralErrorRunnable, and every received HTTP response posts MintegralSuccessRunnable. Apart
 * from a parsed 200, outcomes get negative codes whose messages come from ApiClient.codeToMsgMap;
 * responseCode and responseBody are mutable fields overwritten before each post.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckMintegralCallBackRsp
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * pair holds the request and an optional string, both forwarded to requestErrorInterceptor when
 * the call fails.
 */
internal class MintegralCheckCallback(
    private val client: ApiClient,
    private var responseCode: Int,
    private var responseBody: String?,
    private val url: String,
    private val callBack: (rsp: BaseRsp<CheckMintegralCallBackRsp>?) -> Unit,
    private val pair: Pair<BaseReq<Any>?, String?>
) : Callback {
    /**
     * Called when the request could not be executed due to cancellation, a connectivity problem or
     * timeout. Because networks can fail during an exchange, it is possible that the remote server
     * accepted the request before the failure.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // Socket or concurrent timeouts map to -7 with BaseRspCode.Timeout; any other exception
        // maps to -8 with SystemError.
        val rsp = when (e as Any?) {
            is TimeoutException, is SocketTimeoutException -> {
                // If codeToMsgMap has no entry for the code, IllegalStateException is thrown
                // instead; the same holds in every branch below.
                responseCode = -7
                BaseRsp<CheckMintegralCallBackRsp>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                    false, "",
                    "", null
                )
            }
            else -> {
                responseCode = -8
                BaseRsp<CheckMintegralCallBackRsp>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                    false, "",
                    "", null
                )
            }
        }
        // The Gson serialize-then-parse round trip gives the runnable an instance built by Gson,
        // as a parsed server reply would be.
        val rspTemp = Serializer.gson.fromJson<BaseRsp<CheckMintegralCallBackRsp>>(
            Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<CheckMintegralCallBackRsp>?>() {}.type),
            object : TypeToken<BaseRsp<CheckMintegralCallBackRsp>?>() {}.type
        )
        e?.printStackTrace()
        // The interceptor runs on the thread that called onFailure, before the main-thread post; a
        // null pair.second is sent as "".
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)
        // The body argument is empty because no response was received.
        Handler(Looper.getMainLooper()).post(
            MintegralFailureRunnable(
                url,
                responseCode,
                "",
                rspTemp,
                callBack
            )
        )
    }

    /**
     * Called when the HTTP response was successfully returned by the remote server. The callback may
     * proceed to read the response body with [Response.body]. The response is still live until its
     * response body is [closed][java.io.Closeable]. The recipient of the callback may even consume the
     * response body on another thread.
     *
     * Note that transport-layer success (receiving a HTTP response code, headers and body) does not
     * necessarily indicate application-layer success: `response` may still indicate an unhappy HTTP
     * response code like 404 or 500.
     */
    override fun onResponse(call: Call?, response: Response?) {
        // A null response is reported as -6 through MintegralErrorRunnable, and the method returns
        // early with both fields unchanged.
        if (response == null) {
            val rsp = BaseRsp<CheckMintegralCallBackRsp>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                false, "",
                "", null
            )
            val rspTemp = Serializer.gson.fromJson<BaseRsp<CheckMintegralCallBackRsp>>(
                Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<CheckMintegralCallBackRsp>?>() {}.type),
                object : TypeToken<BaseRsp<CheckMintegralCallBackRsp>?>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                MintegralErrorRunnable(
                    url,
                    -6,
                    "",
                    rspTemp,
                    callBack
                )
            )
            return
        }
        responseCode = response.code()
        // The body is read into a string once here, because an OkHttp body can be consumed only
        // once; the branches below reuse responseBody.
        responseBody = response.body()?.string()!!
        var rsp: BaseRsp<CheckMintegralCallBackRsp>?
        when (responseCode) {
            404 -> {
                responseCode = -3
                rsp = BaseRsp<CheckMintegralCallBackRsp>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                    false, "",
                    "", null
                )
                rsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<CheckMintegralCallBackRsp>?>() {}.type),
                    object : TypeToken<BaseRsp<CheckMintegralCallBackRsp>?>() {}.type
                )
            }
            200 -> {
                try {
                    // With encryption on, the body is DES-decrypted before parsing; a decryption
                    // error falls into the catch below like a parse error.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody = Utils.decryptDES(responseBody!!, "<DES_KEY>")
                    }
                    // On success responseCode stays 200; Gson returns null for an empty body,
                    // which the fallback after the when handles.
                    rsp = Serializer.gson.fromJson(
                        responseBody,
                        object : TypeToken<BaseRsp<CheckMintegralCallBackRsp>?>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A decryption or parse exception becomes -4, while responseBody keeps
                    // whatever text was read or decrypted so far.
                    responseCode = -4
                    rsp = BaseRsp<CheckMintegralCallBackRsp>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                        false, "",
                        "", null
                    )
                    rsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<CheckMintegralCallBackRsp>?>() {}.type),
                        object : TypeToken<BaseRsp<CheckMintegralCallBackRsp>?>() {}.type
                    )
                }
            }
            502 -> {
                // A 502 becomes -2, with the message from codeToMsgMap[-2] and the code
                // BaseRspCode.NotFound.
                responseCode = -2
                rsp = BaseRsp<CheckMintegralCallBackRsp>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                    false, "",
                    "", null
                )
                rsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<CheckMintegralCallBackRsp>?>() {}.type),
                    object : TypeToken<BaseRsp<CheckMintegralCallBackRsp>?>() {}.type
                )
            }
            else -> {
                responseCode = -5
                // Any other status, for example 500, becomes -5 and clears the body, so the
                // runnable gets "" instead of the server's text.
                responseBody = ""
                rsp = BaseRsp<CheckMintegralCallBackRsp>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                    false, "",
                    "", null
                )
                rsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<CheckMintegralCallBackRsp>?>() {}.type),
                    object : TypeToken<BaseRsp<CheckMintegralCallBackRsp>?>() {}.type
                )
            }
        }
        // Only the 200 branch can leave rsp null; in that case a -9 response replaces it while
        // responseCode stays 200.
        val rspTemp = rsp ?: Serializer.gson.fromJson<BaseRsp<CheckMintegralCallBackRsp>>(
            Serializer.gson.toJson(
                BaseRsp<CheckMintegralCallBackRsp>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                    false, "",
                    "", null
                ),
                object : TypeToken<BaseRsp<CheckMintegralCallBackRsp>?>() {}.type
            ),
            object : TypeToken<BaseRsp<CheckMintegralCallBackRsp>?>() {}.type
        )
        // Every received response, including 404, 502 and other error statuses, goes through
        // MintegralSuccessRunnable; negative codes mark the mapped errors.
        Handler(Looper.getMainLooper()).post(
            MintegralSuccessRunnable(
                url,
                responseCode,
                responseBody,
                rspTemp!!,
                callBack
            )
        )
    }

}
