/*
 * Handles the asynchronous result of an OkHttp call and turns network failures, HTTP statuses and
 * unparsable bodies into a BaseRsp typed for SetWeChatAccountInfoRsp. The result is delivered to
 * callBack on the Android main thread. The status code and raw body are written into the Ref
 * holders passed in by the constructor's caller, and the same values are handed to the callback.
 * Failures map to negative codes from -2 to -9, with messages looked up in ApiClient.codeToMsgMap.
 * Each made-up error response is serialized as BaseRsp<*> and parsed back into the target generic
 * type, so it has the same shape as a real reply.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.SetWeChatAccountInfoRsp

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
 * pair.first must be a String, and pair.second must be a String or null; both are passed to the
 * error interceptor on failure. responseCode and responseBody act as out-parameters and are
 * overwritten by each callback.
 */
class SetWeChatAccountInfoPost2(private val apiClient: ApiClient,
                                        private val responseCode: Ref.IntRef,
                                        private val responseBody: Ref.ObjectRef<String>,
                                        private val url: String,
                                        private val callBack: (Any?) -> Unit,
                                        private val pair: Pair<Any?, Any?>
) : Callback {

    override fun onFailure(call: Call?, e: IOException?) {
        // Both concurrent and socket timeouts map to -7 with the Timeout code. Any other
        // IOException maps to -8 with SystemError.
        val result: Any? = if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            val rsp = BaseRsp<Any>(BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null)
            // The JSON round trip converts the untyped BaseRsp<Any> into
            // BaseRsp<SetWeChatAccountInfoRsp>; its data field is null before and after.
            Serializer.gson.fromJson(
                    Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type
            )
        } else {
            responseCode.element = -8
            val rsp = BaseRsp<Any>(BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null)
            Serializer.gson.fromJson(
                    Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type
            )
        }
        e?.printStackTrace()
        // The interceptor gets url, pair.first, pair.second (an empty string when null) and the
        // exception, before the callback is posted.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String,
                if (pair.second == null) { "" } else { pair.second as String },
                e!!)
        // The code is copied to a local so the posted Runnable delivers the value set here, not a
        // later write to the shared Ref.
        val code = responseCode.element
        // OkHttp runs this callback on a background thread, so posting to the main Looper lets
        // callBack work on the UI thread.
        Handler(Looper.getMainLooper()).post(Runnable {
            callBack.invoke(
                ContentCallback(
                    url,
                    code,
                    "",
                    result
                )
            )
        })
    }

    override fun onResponse(call: Call?, response: Response?) {
        val result: Any?
        if (response != null) {
            responseCode.element = response.code()
            // Reading the body string consumes it. A null body throws NullPointerException before
            // any status mapping.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()
            // Non-200 statuses are mapped to negative client-side error codes
            when (responseCode.element) {
                200 -> {
                    try {
                        // Only 200 bodies are passed through Utils.decryptDES, and only when
                        // encryption is enabled. The decrypted text then replaces responseBody.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        result = Serializer.gson.fromJson(
                                responseBody.element,
                                object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type
                        )
                    } catch (e: Exception) {
                        // A decryption or JSON failure becomes -4 with
                        // ResolveResponseContentError. responseBody keeps whatever text it held
                        // when the failure happened.
                        e.printStackTrace()
                        responseCode.element = -4
                        val rsp = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null)
                        result = Serializer.gson.fromJson(
                                Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<*>>() {}.type),
                                object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type
                        )
                    }
                }
                // 404 maps to -3 and 502 maps to -2. In both cases responseBody keeps the text the
                // server sent.
                404 -> {
                    responseCode.element = -3
                    val rsp = BaseRsp<Any>(BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)
                    result = Serializer.gson.fromJson(
                            Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type
                    )
                }
                502 -> {
                    responseCode.element = -2
                    val rsp = BaseRsp<Any>(BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null)
                    result = Serializer.gson.fromJson(
                            Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type
                    )
                }
                else -> {
                    // Any other status, such as 500 or 201, maps to -5. responseBody is also
                    // cleared, so the callback gets an empty body.
                    responseCode.element = -5
                    responseBody.element = ""
                    val rsp = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null)
                    result = Serializer.gson.fromJson(
                            Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type
                    )
                }
            }
        } else {
            // A null Response yields -6 with an empty body. responseCode and responseBody are left
            // as they were.
            val rsp = BaseRsp<Any>(BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
            result = Serializer.gson.fromJson(
                    Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(Runnable {
                callBack.invoke(
                    ContentCallback(
                        url,
                        -6,
                        "",
                        result
                    )
                )
            })
            // Returning here skips the shared delivery below, which would otherwise post a second
            // callback.
            return
        }
        // A body that parsed to null is replaced by a generic error response
        val content: Any? = result ?: Serializer.gson.fromJson(
                Serializer.gson.toJson(BaseRsp<Any>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null),
                        object : TypeToken<BaseRsp<*>>() {}.type),
                object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type)
        // Code and body are copied before posting, so the Runnable sees the values set by this
        // response.
        val code = responseCode.element
        val body = responseBody.element
        // content comes either from result or from the -9 fallback; the !! narrows it to Any for
        // the Runnable.
        val checkedContent: Any = content!!
        // For example, a 200 reply delivers code 200, the raw or decrypted body, and the parsed
        // BaseRsp.
        Handler(Looper.getMainLooper()).post(Runnable {
            callBack.invoke(
                ContentCallback(
                    url,
                    code,
                    body,
                    checkedContent
                )
            )
        })
    }
}
