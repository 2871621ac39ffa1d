/*
 * Turns each outcome of an OkHttp call into a BaseRsp and delivers it on the Android main thread.
 * onResponse parses HTTP 200 bodies, decrypting them first when ApiConfig enables encryption. It
 * maps 404, 502, other statuses and a null response to built error responses with negative codes,
 * and onFailure does the same for I/O errors and also calls ApiConfig's request error interceptor.
 * The responseCode and responseBody refs are written in place, so any holder of the same refs sees
 * the final code and body. Every path ends by posting a Runnable, which runs the response body
 * interceptor before the callback.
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
 * onFailure hands both strings of pair to the request error interceptor, with a null second string
 * replaced by an empty one.
 */
class ApiClient65Callback constructor(
        private val client: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<String>,
        private val url: String,
        private val callBack: (Any?) -> Unit,
        private val pair: Pair<String, String?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            // The HTTP status is stored first; the when below overwrites it with a negative code
            // for every status except 200.
            responseCode.element = response.code()
            // OkHttp lets a response body be read only once, so later steps reuse this string.
            responseBody.element = response?.body()?.string()!!
            var baseRsp: Any? = null
            when (responseCode.element) {
                200 -> {
                    // Any exception here, from decryption as well as from parsing, ends in the
                    // catch and reports code -4.
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        // Gson can return null for an empty body without throwing; the null check
                        // after the when handles that case.
                        baseRsp = Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<*>>() {}.type)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        responseCode.element = -4 //数据异常，服务器返回内容无法解析成BaseRsp
                        // The message comes from codeToMsgMap; if the entry for -4 is missing,
                        // this throws IllegalStateException instead of building a response.
                        val baseRsp2 = BaseRsp<kotlin.Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4]
                                ?: throw IllegalStateException(""), false, "", "", null)
                        // Serializing the BaseRsp<Any?> and parsing it back gives an object built
                        // the same way as a parsed server reply, typed as BaseRsp<*>.
                        baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp2, object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
                    }
                }
                404 -> {
                    responseCode.element = -3 //请求的接口不存在
                    val baseRsp2 = BaseRsp<kotlin.Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3]
                            ?: throw IllegalStateException(""), false, "", "", null)
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp2, object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
                }
                502 -> {
                    // For example, a 502 reply keeps the server's body text but reports code -2
                    // with BaseRspCode.NotFound and message -2.
                    responseCode.element = -2 //请求资源不存在，服务器返回内容无法解析
                    val baseRsp2 = BaseRsp<kotlin.Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2]
                            ?: throw IllegalStateException(""), false, "", "", null)
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp2, object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
                }
                else -> {
                    // Any other status, such as 500 or 401, becomes -5, and the body is cleared,
                    // so the interceptor receives an empty string.
                    responseCode.element = -5 //系统错误，服务器返回内容无法解析
                    responseBody.element = ""
                    val baseRsp2 = BaseRsp<kotlin.Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5]
                            ?: throw IllegalStateException(""), false, "", "", null)
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp2, object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
                }
            }
            // This is reached only when a 200 body parsed to null; the shared code stays 200 while
            // the response carries message -9.
            if (baseRsp == null) {
                val baseRsp2 = BaseRsp<kotlin.Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9]
                        ?: throw IllegalStateException(""), false, "", "", null)
                baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp2, object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
            }
            // Posting to the main looper runs the interceptor and the callback on the UI thread,
            // whatever thread OkHttp used to call this method.
            Handler(Looper.getMainLooper()).post(ApiClient658Runnable12(url, responseCode.element, responseBody.element, baseRsp!!, callBack))
        } else {
            // A null response gets code -6 and SystemError; the shared refs are left unchanged,
            // and -6 with an empty body is passed on directly.
            val baseRsp2 = BaseRsp<kotlin.Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]
                    ?: throw IllegalStateException(""), false, "", "", null)
            val baseRsp: Any? = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp2, object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
            Handler(Looper.getMainLooper()).post(ApiClient658Runnable15(url, -6, "", baseRsp, callBack))
        }
    }

    /**
     * There is no body on a network failure, so the shared code becomes -7 for timeouts or -8
     * otherwise, and the body passed on is empty.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp: Any? = null
        // SocketTimeoutException is an IOException and can match here; a plain connection error
        // falls through to -8.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            val baseRsp2 = BaseRsp<kotlin.Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7]
                    ?: throw IllegalStateException(""), false, "", "", null)
            baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp2, object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
        } else {
            responseCode.element = -8
            val baseRsp2 = BaseRsp<kotlin.Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8]
                    ?: throw IllegalStateException(""), false, "", "", null)
            baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp2, object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
        }
        e?.printStackTrace()
        // The request error interceptor runs on the calling thread, before the main-thread
        // delivery is posted.
        ApiConfig.instance.requestErrorInterceptor(url,pair.first,pair.second?:"",e!!)
        Handler(Looper.getMainLooper()).post(ApiClient658Runnable20(url, responseCode.element, "", baseRsp, callBack))
    }
}
