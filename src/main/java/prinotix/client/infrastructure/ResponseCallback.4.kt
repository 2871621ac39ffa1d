/*
 * Turns an OkHttp call outcome into a BaseRsp result and hands it to the main thread. onResponse
 * parses the body on 200, first DES-decrypting it when encryption is on, and builds an error
 * BaseRsp with a negative client code for any other outcome. onFailure does the same for timeouts
 * and other I/O errors and also reports to ApiConfig's requestErrorInterceptor. Both write into
 * the shared Ref holders and then post a ResponseRunnable.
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
 * responseCode and responseBody are caller-owned holders that this callback overwrites, so the
 * caller sees the mapped negative code rather than the raw HTTP status on non-200 outcomes; pair
 * supplies the values given to the error interceptor.
 */
internal class ResponseCallback(private val apiClient: ApiClient,
                                private val responseCode: Ref.IntRef,
                                private val responseBody: Ref.ObjectRef<String>,
                                private val url: String,
                                private val callBack: (Any?) -> Unit,
                                private val pair: Pair<*, *>) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        var returnValue: Any?
        if (response != null) {
            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!
            // HTTP status codes are mapped to the client's negative error codes
            returnValue = when (responseCode.element) {
                200 -> try {
                    // When encryption is on, the body is decrypted in place, so the responseBody
                    // posted later holds the plain text.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element = Utils.decryptDES(responseBody.element, "KEY_HERE")
                    }
                    Serializer.gson.fromJson(responseBody.element,
                        object : TypeToken<BaseRsp<Any>>() {}.type)
                } catch (err: Exception) {
                    err.printStackTrace()
                    // Any decrypt or parse failure becomes code -4; the error BaseRsp is
                    // serialized and parsed back so it goes through the same Gson path as a real
                    // body.
                    responseCode.element = -4
                    // If codeToMsgMap has no entry for -4, error("") throws IllegalStateException
                    // out of this catch block; the same holds for each code looked up below.
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: error(""),
                            false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type),
                        object : TypeToken<BaseRsp<Any>>() {}.type)
                }
                404 -> {
                    // 404 maps to -3 and 502 to -2; in both cases the raw body stays in
                    // responseBody.
                    responseCode.element = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: error(""),
                            false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type),
                        object : TypeToken<BaseRsp<Any>>() {}.type)
                }
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""),
                            false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type),
                        object : TypeToken<BaseRsp<Any>>() {}.type)
                }
                else -> {
                    // Any other status, e.g. 500 or 301, becomes -5 and the body is cleared, so
                    // interceptors see an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-5] ?: error(""),
                            false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type),
                        object : TypeToken<BaseRsp<Any>>() {}.type)
                }
            }
        } else {
            // A null response yields -6, but responseCode is left unchanged; the -6 goes only into
            // the posted runnable.
            returnValue = Serializer.gson.fromJson(
                Serializer.gson.toJson(BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type),
                object : TypeToken<BaseRsp<Any>>() {}.type)
            Handler(Looper.getMainLooper()).post(
                ResponseRunnable15(
                    url,
                    -6,
                    "",
                    returnValue,
                    callBack))
            // Returning here skips the null-result check and the second post, so exactly one
            // runnable is posted per call.
            return
        }

        // Gson can return null, e.g. for an empty 200 body, so a -9 error BaseRsp replaces it
        // while responseCode stays 200.
        if (returnValue == null) {
            returnValue = Serializer.gson.fromJson(
                Serializer.gson.toJson(BaseRsp<Any?>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9] ?: error(""),
                    false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type),
                object : TypeToken<BaseRsp<Any>>() {}.type)
        }
        // Posting to the main looper runs the interceptor and callBack on the UI thread instead of
        // OkHttp's worker thread.
        Handler(Looper.getMainLooper()).post(
            ResponseRunnable12(
                url,
                responseCode.element,
                responseBody.element,
                returnValue,
                callBack))
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val result: Any?
        when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                // Both timeout types map to -7; every other exception maps to -8.
                responseCode.element = -7
                result = Serializer.gson.fromJson(
                    Serializer.gson.toJson(BaseRsp<Any?>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type),
                    object : TypeToken<BaseRsp<Any>>() {}.type)
            }
            else -> {
                responseCode.element = -8
                result = Serializer.gson.fromJson(
                    Serializer.gson.toJson(BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type),
                    object : TypeToken<BaseRsp<Any>>() {}.type)
            }
        }
        e?.printStackTrace()
        // The error interceptor runs on OkHttp's thread before the post; a null pair.second is
        // passed as an empty string, and any other non-String value makes the cast throw.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, (pair.second
            ?: "") as String, e!!)
        // The body is always empty here, since no response was received.
        Handler(Looper.getMainLooper()).post(
            ResponseRunnable20(
                url,
                responseCode.element,
                "",
                result,
                callBack))
    }
}
