/*
 * Turns the outcome of an OkHttp call into a parsed JSON result that is delivered on the Android
 * main thread. ApiClient64 handles the response or the failure. It writes the final code and body
 * into the shared Ref holders, and it builds an error BaseRsp for anything other than a parseable
 * 200. Each error envelope is serialized as BaseRsp and parsed back as a generic object, so it has
 * the same untyped shape as a real body. Task then runs on the main looper and hands the result to
 * the interceptor and the callback.
 */
package news.client.infrastructure

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import news.client.enums.BaseRspCode
import news.client.models.BaseRsp

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders shared with the creator, so the values written
 * here can be read outside this callback. pair.first must be a String, and pair.second must be a
 * String or null.
 */
class ApiClient64(
    private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (Any?) -> Unit, private val pair: Pair<*, *>
) : Callback {
    // Negative response codes are client-side errors whose messages come from codeToMsgMap
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // If reading the body throws IOException, handling switches to onFailure and returns,
            // so the caller gets a -7 or -8 result instead.
            responseBody.element = try { response.body()!!.string() } catch (e: IOException) { onFailure(call, e); return }
            val responseJson: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // When encryption is on, the body is replaced by its decrypted text
                            // before parsing, so Task and the interceptor see the decrypted body.
                            responseBody.element = Utils.decryptDES(responseBody.element, "changeme")
                        }
                        // Gson parses into generic maps and lists. An empty body makes fromJson
                        // return null, which falls through to the -9 envelope below.
                        Serializer.gson.fromJson(responseBody.element, object : TypeToken<Any?>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decryption or parse exception becomes -4, and responseBody keeps
                        // whatever text it held when the exception was thrown.
                        responseCode.element = -4
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<Any?>() {}.type
                        )
                    }
                }
                404 -> {
                    // A 404 becomes -3 with the NotFound code value.
                    responseCode.element = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }
                502 -> {
                    // A 502 becomes -2 and also carries the NotFound code value.
                    responseCode.element = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }
                else -> {
                    // Any other status, such as 201 or 500, becomes -5. The body is cleared, so
                    // Task receives an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }
            } ?: Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<Any?>() {}.type
            )
            // The Handler is bound to the main looper, so Task and the callback run on the UI
            // thread whatever thread OkHttp used.
            Handler(Looper.getMainLooper()).post(Task(url, responseCode.element, responseBody.element, responseJson!!, callBack))
        } else {
            // With no response, code -6 and a SystemError envelope are posted. The shared Ref
            // holders are not updated on this path.
            Handler(Looper.getMainLooper()).post(
                Task(
                    url, -6, "", Serializer.gson
                        .fromJson(
                            Serializer.gson
                                .toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any?>() {}.type
                        ), callBack
                )
            )
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Widening e to Any? lets the check for TimeoutException compile, because that type is not
        // an IOException. Timeouts map to -7, and every other failure maps to -8.
        val responseJson: Any? = if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            Serializer.gson.fromJson(
                Serializer.gson.toJson(BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any?>() {}.type
            )
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson(
                Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any?>() {}.type
            )
        }
        e?.printStackTrace()
        // The error interceptor runs on the OkHttp callback thread before the post. A null
        // pair.second is passed as an empty string.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, pair.second?.let { it as String } ?: "", e!!)
        Handler(Looper.getMainLooper()).post(Task(url, responseCode.element, "", responseJson, callBack))
    }
}

// Passes the parsed response through the interceptor and, if accepted, on to the callback
private class Task(
    private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: Any?, private val callBack: (Any?) -> Unit
) : Runnable {
    override fun run() {
        // A result that is already a BaseRsp is used as is. A generic Gson object is re-serialized
        // and parsed into BaseRsp for the interceptor. The callback still receives the original
        // value, and only when the interceptor returns true.
        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as? BaseRsp<*> ?: Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(baseRsp), object : TypeToken<BaseRsp<*>>() {}.type))) {
            callBack.invoke(baseRsp)
        }
    }
}
