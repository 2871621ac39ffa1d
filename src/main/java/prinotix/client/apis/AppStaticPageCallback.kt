/*
 * Turns an OkHttp reply for a list of app static pages into a BaseRsp and hands it to the caller's
 * function on the Android main thread. The caller shares two Ref holders with this callback.
 * onResponse and onFailure write either the HTTP status or a negative local code into
 * responseCode, and the raw or decrypted text into responseBody, so the caller can read them
 * afterwards. Every outcome is shaped into the same BaseRsp type, with its message looked up in
 * ApiClient.codeToMsgMap by the local code.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.AppStaticPageDTO
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.Pair
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * url and pair are read only in onFailure, where they go to the requestErrorInterceptor;
 * pair.first is cast to String and pair.second to String or null.
 */
class AppStaticPageCallback (
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: Function1<*, *>,
    private val pair: Pair<*, *>,
) : Callback {

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call?, response: Response?) {
        // Stays null if no branch fills it, which the check after the when covers.
        var requestRsp: BaseRsp<List<AppStaticPageDTO?>?>? = null
        if (response != null) {
            responseCode.element = response.code()
            // The body stream is read once here, so every later step works on responseBody.element
            // instead of the response.
            responseBody.element = response.body()?.string() ?: throw kotlin.NullPointerException()
            when (responseCode.element) {
                200 -> {
                    try {
                        // When encryption is on, the body is DES-decrypted before parsing and the
                        // decrypted text replaces the stored body.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_")
                        }
                        // The anonymous TypeToken keeps the full generic type at runtime, so Gson
                        // can build the nested list of AppStaticPageDTO.
                        val requestRspType = object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>>(){}.type
                        requestRsp = Serializer.gson.fromJson(responseBody.element, requestRspType)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decryption or parse exception is reported as local code -4, whose
                        // message comes from codeToMsgMap.
                        responseCode.element = -4
                        // The error BaseRsp is written to JSON and read back through the same type
                        // token, giving a value of the exact generic type the callback is cast to.
                        requestRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""),false, "", "", null),
                                object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>?>() {}.type),
                            object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>?>() {}.type)
                    }
                }
                404 -> {
                    // HTTP 404 becomes local code -3.
                    responseCode.element = -3
                    requestRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>?>() {}.type),
                        object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>?>() {}.type)
                }
                502 -> {
                    // HTTP 502 becomes local code -2.
                    responseCode.element = -2
                    requestRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>?>() {}.type),
                        object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>?>() {}.type)
                }
                else -> {
                    // Any other status becomes -5, and the stored body is cleared, so the caller
                    // does not see the error page text.
                    responseCode.element = -5
                    responseBody.element = ""
                    requestRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""),false, "", "", null),
                            object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>?>() {}.type),
                        object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>?>() {}.type)
                }
            }
            // Gson returns null for an empty body, so a 200 reply with no content lands here and
            // gets the message for code -9.
            if (requestRsp == null) {
                requestRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null),
                        object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>>() {}.type),
                    object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>>() {}.type)
            }
            val rsp = requestRsp!!
            // OkHttp runs this callback off the main thread, and posting to the main looper lets
            // the caller's function update UI.
            Handler(Looper.getMainLooper()).post {
                (callBack as (BaseRsp<List<AppStaticPageDTO?>?>?) -> Unit)(rsp)
            }
        } else {
            // A missing Response is reported as a system error with the -6 message, and
            // responseCode and responseBody are left as they were.
            requestRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
                    object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>>() {}.type),
                object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>>() {}.type)
            Handler(Looper.getMainLooper()).post {
                (callBack as (BaseRsp<List<AppStaticPageDTO?>?>?) -> Unit)(requestRsp)
            }
        }
    }
    
    @Suppress("UNCHECKED_CAST")
    override fun onFailure(call: Call?, e: IOException?) {
        // Both kinds of timeout, concurrent and socket, share code -7, and every other IOException
        // falls to -8.
        when (e as Throwable?) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                val requestRsp: BaseRsp<List<AppStaticPageDTO?>?>? = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null),
                        object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>?>() {}.type),
                    object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>?>() {}.type)
                e?.printStackTrace()
                // The interceptor is called with the url, pair.first, pair.second or an empty
                // string, and the exception, before the callback is posted.
                ApiConfig.instance.requestErrorInterceptor?.let { it(url, pair.first as String, pair.second as String? ?: "", e!!) }
                Handler(Looper.getMainLooper()).post {
                    (callBack as (BaseRsp<List<AppStaticPageDTO?>?>?) -> Unit)(requestRsp)
                }
            }
            else -> {
                responseCode.element = -8
                val requestRsp: BaseRsp<List<AppStaticPageDTO?>?>? = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null),
                        object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>?>() {}.type),
                    object : TypeToken<BaseRsp<List<AppStaticPageDTO?>?>?>() {}.type)
                e?.printStackTrace()
                // Same interceptor call as the timeout branch, so every failure is reported to it,
                // not only timeouts.
                ApiConfig.instance.requestErrorInterceptor?.let { it(url, pair.first as String, pair.second as String? ?: "", e!!) }
                Handler(Looper.getMainLooper()).post {
                    (callBack as (BaseRsp<List<AppStaticPageDTO?>?>?) -> Unit)(requestRsp)
                }
            }
        }
    }
    
}
