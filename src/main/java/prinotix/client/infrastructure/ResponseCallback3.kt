/*
 * Turns the OkHttp outcome of one request into a BaseRsp. onResponse maps the HTTP status to a
 * result, decrypting and parsing the body only on 200, and onFailure builds a timeout or
 * system-error result. The final code and body are written into the shared Ref holders rather than
 * returned, so whoever created them sees the same values. Every path hands a dispatch Runnable to
 * apiClient.runOnUI, which runs the interceptor before callBack. The negative codes -2 to -9 are
 * local codes that are looked up in ApiClient.codeToMsgMap.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class ResponseCallback3(
        private val apiClient: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<String>,
        private val url: String,
        private val callBack: (Any?) -> Unit, private val pair: Pair<Any?, String?>) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response!!.code()
            responseBody.element = response.body()?.string()!!
            // Each branch rewrites responseCode to a local code and yields a BaseRsp. For example,
            // a 404 reply leaves responseCode at -3 with a NotFound result.
            val baseRsp = when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption runs before parsing, so on success responseBody holds the
                            // decrypted text that later reaches the interceptor.
                            responseBody.element = Utils.decryptDES(responseBody.element, "changeme")
                        }
                        Serializer.gson.fromJson<BaseRsp<Any>>(
                                responseBody.element,
                                object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decrypt or parse exception ends up here. The code becomes -4, while
                        // responseBody keeps whatever text it had reached, raw or decrypted.
                        responseCode.element = -4
                        // Each lookup uses ?: error(""), so a code missing from codeToMsgMap
                        // throws IllegalStateException instead of yielding a BaseRsp.
                        apiClient.packBaseRsp<Any>(BaseRspCode.ResolveResponseContentError, ApiClient.codeToMsgMap[-4] ?: error(""), "")
                    }
                }
                404 -> {
                    responseCode.element = -3
                    apiClient.packBaseRsp<Any>(BaseRspCode.NotFound, ApiClient.codeToMsgMap[-3] ?: error(""), "")
                }
                502 -> {
                    responseCode.element = -2
                    apiClient.packBaseRsp<Any>(BaseRspCode.NotFound, ApiClient.codeToMsgMap[-2] ?: error(""), "")
                }
                else -> {
                    responseCode.element = -5
                    // Other statuses, such as 500, have their body discarded, so the interceptor
                    // sees an empty string with code -5.
                    responseBody.element = ""
                    apiClient.packBaseRsp<Any>(BaseRspCode.ResolveResponseContentError, ApiClient.codeToMsgMap[-5] ?: error(""), "")
                }
            }

            // The body parsed to nothing: answer with a content error instead
            val result = baseRsp ?: apiClient.packBaseRsp<Any>(BaseRspCode.ResolveResponseContentError, ApiClient.codeToMsgMap[-9] ?: error(""), "")
            apiClient.runOnUI(
                    SuccessDispatchTask(url, responseCode.element, responseBody.element, result, callBack)
            )
        } else {
            // A null Response is reported as code -6 with an empty body, and the shared Refs are
            // left untouched.
            apiClient.runOnUI(
                    SystemErrorDispatchTask(
                            url,
                            -6,
                            "", apiClient.packBaseRsp<Any>(BaseRspCode.SystemError, ApiClient.codeToMsgMap[-6] ?: error(""), ""),
                            callBack
                    )
            )
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Both kinds of timeout map to -7; every other IOException maps to -8.
        val baseRsp = if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            apiClient.packBaseRsp<Any>(BaseRspCode.Timeout, ApiClient.codeToMsgMap[-7] ?: error(""), "")
        } else {
            responseCode.element = -8
            apiClient.packBaseRsp<Any>(BaseRspCode.SystemError, ApiClient.codeToMsgMap[-8] ?: error(""), "")
        }
        e?.printStackTrace()
        // pair.first is cast to String and pair.second defaults to empty. The interceptor sees the
        // exception before the failure task is scheduled.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second
                ?: "", e!!)
        apiClient.runOnUI(
                FailureDispatchTask(
                        url,
                        responseCode.element, "", baseRsp, callBack
                )
        )
    }
}
