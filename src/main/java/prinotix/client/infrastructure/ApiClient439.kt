/*
 * Turns every outcome of an OkHttp call into a `BaseRsp` and hands it to `callBack` on the Android
 * main thread. The HTTP status and body are written into the shared `Ref` holders, and HTTP or
 * network errors are recorded there as negative internal codes. Each negative code also picks the
 * message from `ApiClient.codeToMsgMap`. Before anything reaches the callback,
 * `responseBodyInterceptor` sees the url, code, body and response, and delivery happens only when
 * it returns true. On network failure, `requestErrorInterceptor` runs first, with `pair` and the
 * exception.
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
 * `responseCode` and `responseBody` are held by reference, so whoever created them can read the
 * final mapped code and body after this callback writes them.
 */
class ApiClient439(val apiClient: ApiClient, val responseCode: Ref.IntRef, val responseBody: Ref.ObjectRef<String>, val url: String, val callBack: (result: Any?) -> Unit, val pair: Pair<String, String?>) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            var result: Any? = null
            responseCode.element = response.code()
            // OkHttp lets a response body be read only once, so the text is read here and kept in
            // `responseBody` for all later steps.
            responseBody.element = response.body()?.string()!!
            when (responseCode.element) {
                200 -> {
                    try {
                        // Decryption runs only when `isEncrypt` is set, and the decrypted text
                        // replaces the raw body, so the interceptor later receives plaintext.
                        responseBody.element = if (ApiConfig.instance.isEncrypt) Utils.decryptDES(responseBody.element, "CHANGEME") else responseBody.element

                        result = Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<*>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failure in either decryption or parsing lands here and becomes code
                        // -4, while `responseBody` keeps the last text stored.
                        responseCode.element = -4
                        // The fallback is serialized and parsed back with the same type token, so
                        // the callback receives it in the same form as a server response parsed
                        // above.
                        result = Serializer.gson.fromJson(
                                Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null),
                                        object : TypeToken<BaseRsp<*>>() {}.type)
                                , object : TypeToken<BaseRsp<*>>() {}.type)
                    }
                }
                404 -> {
                    responseCode.element = -3
                    result = Serializer.gson.fromJson(
                            Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<*>>() {}.type)
                            , object : TypeToken<BaseRsp<*>>() {}.type)
                }
                502 -> {
                    responseCode.element = -2
                    result = Serializer.gson.fromJson(
                            Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<*>>() {}.type)
                            , object : TypeToken<BaseRsp<*>>() {}.type)
                }
                else -> {
                    // Any status not handled above, for example 500, becomes -5, and the body is
                    // cleared, so the interceptor receives an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    result = Serializer.gson.fromJson(
                            Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<*>>() {}.type)
                            , object : TypeToken<BaseRsp<*>>() {}.type)
                }
            }
            // This is reached when Gson yields null for a 200 body, such as an empty one; the code
            // stays 200 but the message comes from key -9.
            if (result == null) run {
                result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null),
                                object : TypeToken<BaseRsp<*>>() {}.type)
                        , object : TypeToken<BaseRsp<*>>() {}.type)
            }

            // Values are captured now; the interceptor and callback run later on the main thread
            val code = responseCode.element
            val body = responseBody.element
            // This cannot be null, because every branch above either assigned a value or was
            // filled by the null check.
            val baseRsp = result!!
            Handler(Looper.getMainLooper()).post {
                // The callback runs only when the interceptor returns exactly true; a false or
                // null result drops the response.
                if (true == ApiConfig.instance.responseBodyInterceptor.invoke(url, code, body, baseRsp as BaseRsp<*>))
                    callBack.invoke(baseRsp)
            }
        } else {
            // With no response object, `responseCode` is left untouched, and -6 with an empty body
            // goes straight to the interceptor.
            val result: Any? = Serializer.gson.fromJson(
                    Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<*>>() {}.type)
                    , object : TypeToken<Any?>() {}.type)
            Handler(Looper.getMainLooper()).post {
                if (true == ApiConfig.instance.responseBodyInterceptor.invoke(url, -6, "", result as BaseRsp<*>))
                    callBack.invoke(result)
            }
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        var result: Any? = null
        // Both timeout exception types map to -7, and every other `IOException` maps to -8.
        when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null),
                                object : TypeToken<BaseRsp<*>>() {}.type)
                        , object : TypeToken<BaseRsp<*>>() {}.type)
            }
            else -> {
                responseCode.element = -8
                result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null),
                                object : TypeToken<BaseRsp<*>>() {}.type)
                        , object : TypeToken<BaseRsp<*>>() {}.type)
            }
        }
        e?.printStackTrace()
        // This interceptor runs on the OkHttp thread before the main-thread post, and a null
        // `pair.second` is passed on as an empty string.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, if (pair.second == null) "" else pair.second!!, e!!)
        val code = responseCode.element
        val baseRsp = result
        Handler(Looper.getMainLooper())
                .post {
                    // A failed call has no body, so the interceptor always receives an empty
                    // string here.
                    if (true == ApiConfig.instance.responseBodyInterceptor.invoke(url, code, "", baseRsp as BaseRsp<*>))
                        callBack.invoke(baseRsp)
                }
    }
}
