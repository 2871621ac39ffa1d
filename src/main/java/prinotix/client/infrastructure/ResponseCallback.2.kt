/*
 * Turns an OkHttp call result into a BaseRsp and hands it to callBack on the main thread.
 * onResponse and onFailure both write the status into the shared responseCode and responseBody
 * holders. They then build a response and post one delivery object through a main-looper Handler.
 * Errors use negative codes whose messages come from ApiClient.codeToMsgMap. Each built BaseRsp is
 * round-tripped through Serializer.gson with the BaseRsp<Any?> type, so callers get the same shape
 * as a parsed server reply.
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
 * responseCode and responseBody are Ref holders that the creator also holds, so values written
 * here stay visible after the callback runs. pair.first must be a String, or the cast in onFailure
 * throws.
 */
internal class ResponseCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<*, String?>,
) :
    Callback {

    override fun onResponse(call: Call?, response: Response?) {
        var resp: BaseRsp<Any?>? = null
        // A null response still produces a delivery: code -6 with an empty body is posted, and
        // nothing else in this method runs.
        if (response == null) {
            // If the map has no entry for a code, error("") throws IllegalStateException, so every
            // code used in this class needs a message.
            val baseRsp = BaseRsp(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false, "", "", null
            )
            // The BaseRsp is written to JSON and read back with the same type token, so resp is
            // whatever Gson builds for BaseRsp<Any?>.
            val str = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type)
            resp = Serializer.gson.fromJson(str, object : TypeToken<BaseRsp<Any?>>() {}.type)
            Handler(Looper.getMainLooper()).post(
                ResponseBodyDelivery15(url, -6, "", resp, callBack)
            )
            return
        }
        // The body can only be consumed once, so it is read here and the stored string is reused
        // by every branch below.
        responseCode.apply {
            element = response.code()
            responseBody.apply {
                element = try {
                    response.body()!!.string()
                } catch (e: IOException) {
                    // An IOException while reading the body is passed to onFailure, which posts
                    // its own delivery. The return stops a second delivery from being posted.
                    onFailure(call, e)
                    return
                }
            }
        }
        when (responseCode.element) {
            200 -> {
                try {
                    responseBody.apply {
                        // When encryption is on, the raw body is replaced by its decrypted text
                        // before parsing, so the delivery carries plaintext.
                        if (ApiConfig.instance.isEncrypt) {
                            element = Utils.decryptDES(element, "KEY_HERE")
                        }
                    }
                    resp = Serializer.gson.fromJson(
                        responseBody.element,
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                } catch (e: Exception) {
                    // Both decryption and parse errors become code -4. responseBody keeps whatever
                    // text it held when the error was thrown.
                    e.printStackTrace()
                    responseCode.element = -4
                    val baseRsp = BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                        false, "", "", null
                    )
                    val str = Serializer.gson.toJson(
                        baseRsp,
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                    resp = Serializer.gson.fromJson(
                        str,
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
            }
            404 -> {
                responseCode.element = -3
                val baseRsp = BaseRsp(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                    false, "", "", null
                )
                val str = Serializer.gson.toJson(
                    baseRsp,
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
                resp = Serializer.gson.fromJson(
                    str,
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
            }
            502 -> {
                responseCode.element = -2
                val baseRsp = BaseRsp(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                    false, "", "", null
                )
                val str = Serializer.gson.toJson(
                    baseRsp,
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
                resp = Serializer.gson.fromJson(
                    str,
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
            }
            else -> {
                // Any status not matched above, for example 500, becomes -5. The body is cleared
                // so that no server text is delivered.
                responseCode.element = -5
                responseBody.element = ""
                val baseRsp = BaseRsp(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                    false, "", "", null
                )
                val str = Serializer.gson.toJson(
                    baseRsp,
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
                resp = Serializer.gson.fromJson(
                    str,
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
            }
        }
        // Gson returns null for a body such as "null". This fallback takes its message from code
        // -9 but leaves responseCode at the HTTP value, for example 200.
        if (resp == null) {
            val baseRsp = BaseRsp(
                BaseRspCode.ResolveResponseContentError.value,
                ApiClient.codeToMsgMap[-9] ?: error(""),
                false, "", "", null
            )
            val str = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type)
            resp = Serializer.gson.fromJson(str, object : TypeToken<BaseRsp<Any?>>() {}.type)
        }
        // resp cannot be null here because of the fallback above.
        Handler(Looper.getMainLooper()).post(
            ResponseBodyDelivery12(
                url,
                responseCode.element,
                responseBody.element,
                resp!!,
                callBack
            )
        )
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val resp: BaseRsp<Any?>?
        when (e as Any?) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                val baseRsp = BaseRsp(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                    false, "", "", null
                )
                val str = Serializer.gson.toJson(
                    baseRsp,
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
                resp = Serializer.gson.fromJson(
                    str,
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
            }
            else -> {
                responseCode.element = -8
                val baseRsp = BaseRsp(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                    false, "", "", null
                )
                val str = Serializer.gson.toJson(
                    baseRsp,
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
                resp = Serializer.gson.fromJson(
                    str,
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
            }
        }
        e?.printStackTrace()
        // The interceptor gets the url, pair.first cast to String, pair.second or an empty string,
        // and the exception. It runs on the calling thread, before the main-thread post.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second ?: "",
            e!!
        )
        // Failure deliveries always carry an empty body string, whatever was stored in
        // responseBody.
        Handler(Looper.getMainLooper()).post(
            ResponseBodyDelivery20(
                url, responseCode.element, "", resp, callBack
            )
        )
    }
}
