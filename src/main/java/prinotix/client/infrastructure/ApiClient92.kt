/*
 * Handles the outcome of one OkHttp call by turning it into a BaseRsp object. Failures and non-200
 * statuses become error responses with negative codes and messages from ApiClient.codeToMsgMap,
 * while a 200 body is optionally DES-decrypted and parsed with Gson. The caller's Ref holders
 * receive the final code and body text, so for errors they hold the mapped negative code rather
 * than the HTTP status. Every path posts to the main looper, passes url, code, body and response
 * to responseBodyInterceptor, and calls callBack only if that interceptor returns true.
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
 * pair.first must be a String and pair.second a String or null; both go only to
 * requestErrorInterceptor on failure.
 */
class ApiClient92(private val client: ApiClient, private val responseCode: Ref.IntRef,
                  private val responseBody: Ref.ObjectRef<String>, private val url: String,
                  private val callBack: (Any?) -> Unit, private val pair: Pair<*, *>) : Callback {
    /**
     * Maps a failed request to a timeout or system error response and reports the failure
     * to the request error interceptor.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // Timeout exceptions get -7 with BaseRspCode.Timeout; any other IOException, including a
        // null one, gets -8 with SystemError.
        val rsp = when (e as Any?) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                BaseRsp<Any?>(BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7]
                        ?: throw IllegalStateException(""), false, "", "", null)
                    .toRsp()
            }
            else -> {
                responseCode.element = -8
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8]
                        ?: throw IllegalStateException(""), false, "", "", null
                ).toRsp()
            }
        }
        e?.printStackTrace()
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, pair.second as String? ?: "", e!!)
        // The code is copied into a local so the posted lambda uses the value set by this call.
        val code = responseCode.element
        Handler(Looper.getMainLooper()).post {
            ApiConfig.instance.responseBodyInterceptor.invoke(url, code, "", rsp as BaseRsp<*>)
                .let {
                    if (it) callBack(rsp)
                }
        }
    }

    /**
     * Parses the response body, mapping HTTP errors and unreadable content to error responses.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // string() reads the whole body on the OkHttp thread and consumes it, so it can be
            // read only once.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()
            val rsp = when (responseCode.element) {
                200 -> try {
                    // When encryption is on, the stored body is replaced by the decrypted text, so
                    // the interceptor receives plaintext.
                    responseBody.element =
                        if (ApiConfig.instance.isEncrypt) Utils.decryptDES(
                            responseBody.element,
                            "CHANGEME"
                        )
                        else responseBody.element
                    Serializer.gson.fromJson<Any?>(responseBody.element, object : TypeToken<BaseRsp<Any?>>() {}.type)
                } catch (kt: Exception) {
                    kt.printStackTrace()
                    responseCode.element = -4
                    BaseRsp<Any?>(
                        BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4]
                            ?: throw IllegalStateException(""), false, "", "", null
                    ).toRsp()
                }
                // For example, a 404 sets the code to -3 and builds a NotFound response with
                // codeToMsgMap[-3], while the raw body text is kept.
                404 -> {
                    responseCode.element = -3
                    BaseRsp<Any?>(
                        BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3]
                            ?: throw IllegalStateException(""), false, "", "", null
                    ).toRsp()
                }
                502 -> {
                    responseCode.element = -2
                    BaseRsp<Any?>(
                        BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2]
                            ?: throw IllegalStateException(""), false, "", "", null
                    ).toRsp()
                }
                else -> {
                    responseCode.element = -5
                    // Unlike 404 and 502, other statuses clear the body, so the interceptor
                    // receives empty text.
                    responseBody.element = ""
                    BaseRsp<Any?>(
                        BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5]
                            ?: throw IllegalStateException(""), false, "", "", null
                    ).toRsp()
                }
            } ?: BaseRsp<Any?>(
                BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9]
                    ?: throw IllegalStateException(""), false, "", "", null
            ).toRsp()
            val code = responseCode.element
            val body = responseBody.element
            val baseRsp = rsp ?: throw NullPointerException()
            Handler(Looper.getMainLooper()).post {
                ApiConfig.instance.responseBodyInterceptor.invoke(url, code, body, baseRsp as BaseRsp<*>)
                    .let {
                        if (it) callBack(baseRsp)
                    }
            }
        } else {
            // With no response at all, -6 is passed directly and neither Ref holder is changed.
            val rsp = BaseRsp<Any?>(
                BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]
                    ?: throw IllegalStateException(""), false, "", "", null
            ).toRsp()
            Handler(Looper.getMainLooper()).post {
                ApiConfig.instance.responseBodyInterceptor.invoke(url, -6, "", rsp as BaseRsp<*>)
                    .let {
                        if (it) callBack(rsp)
                    }
            }
        }
    }

    /** Serializes an error response and parses it back as the callback's response type. */
    private fun BaseRsp<Any?>.toRsp(): Any? {
        // The JSON round trip gives error responses the same generic shape as one parsed from a
        // server body.
        val jsonType = object : TypeToken<BaseRsp<*>>() {}.type
        val json = Serializer.gson.toJson(this, jsonType)
        return Serializer.gson.fromJson<Any?>(json, jsonType)
    }

}
