/*
 * Turns the outcome of an OkHttp call into a BaseRsp and hands it to a caller's callback on the
 * Android main thread. A 200 body is optionally DES-decrypted and then parsed with Gson. Other
 * statuses, a missing response and network failures each get a synthesized BaseRsp with a negative
 * internal code and a message looked up in ApiClient.codeToMsgMap. The HTTP status or internal
 * code and the body text are written into the shared Ref holders. Every result passes
 * responseBodyInterceptor, whose Boolean decides whether callBack runs. Network failures reach
 * requestErrorInterceptor first.
 */
package news.client.infrastructure

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import news.client.enums.BaseRspCode
import news.client.models.BaseRsp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref

/**
 * responseCode and responseBody are holders shared with whoever built this callback, and are
 * overwritten as the response is classified; pair carries the two values reported to
 * requestErrorInterceptor on failure.
 */
class ApiClient27(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: Function1<Any?, kotlin.Unit>, private val pair: kotlin.Pair<kotlin.Any?, kotlin.Any?>) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        var rsp: BaseRsp<Any?>?

            
                    if (response != null) {
                        responseCode.element = response.code()
                        // An IOException while reading the body is handed to onFailure, which
                        // delivers a timeout or system-error result; returning here keeps the
                        // callback from running twice.
                        responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
                        when(responseCode.element) {
                            200 -> {
                                rsp = try {
                                    // Decryption happens before parsing, so an encrypted body that
                                    // fails to decrypt ends in the same -4 branch as malformed
                                    // JSON.
                                    if (ApiConfig.Companion.instance.isEncrypt) {
                                        responseBody.element = Utils.decryptDES(responseBody.element, "YOUR_DES_KEY")
                                    }
        Serializer.gson.fromJson(responseBody.element, object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // Any exception from decrypting or parsing gives internal code
                                    // -4 with ResolveResponseContentError, while responseBody
                                    // keeps whatever text it held when the exception was thrown.
                                    responseCode.element = -4
        // The BaseRsp<Any> is serialized and read back to get a BaseRsp<Any?>; checkNotNull throws
        // IllegalStateException if codeToMsgMap has no entry for the key.
        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, checkNotNull(ApiClient.codeToMsgMap[-4]) { "" }, false, "", "", null), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type)
                                }
                            }
                            404 -> {
                                // A 404 becomes internal code -3 and a 502 becomes -2, while the
                                // raw body text stays in responseBody.
                                responseCode.element = -3
        rsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, checkNotNull(ApiClient.codeToMsgMap[-3]) { "" }, false, "", "", null), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type)
                            }
                            502 -> {
                                responseCode.element = -2
        rsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, checkNotNull(ApiClient.codeToMsgMap[-2]) { "" }, false, "", "", null), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type)
                            }
                            else -> {
                                // Any other status, for example 500 or 201, becomes -5 and clears
                                // the body, so the interceptor sees an empty string.
                                responseCode.element = -5
                                responseBody.element = ""
        rsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, checkNotNull(ApiClient.codeToMsgMap[-5]) { "" }, false, "", "", null), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type)
                            }
                        }
                        // Gson returns null for an empty body, so a 200 with no content reaches
                        // here and gets the -9 message while responseCode stays 200.
                        if (rsp == null) {
        rsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, checkNotNull(ApiClient.codeToMsgMap[-9]) { "" }, false, "", "", null), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type)
                        }
                        // values are taken now, not when the main thread runs the callback
                        val code = responseCode.element
                        val body = responseBody.element
                        val result = rsp!!
        Handler(Looper.getMainLooper()).post(Runnable {
            // Returning false from the interceptor suppresses the callback entirely.
            if (ApiConfig.Companion.instance.responseBodyInterceptor.invoke(url, code, body, result as BaseRsp<*>)) {
        callBack.invoke(result)
            }})
                    } else {
        // A null response is reported as internal code -6 with SystemError and an empty body,
        // without touching the Ref holders.
        val errorRsp: BaseRsp<Any?>? = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, checkNotNull(ApiClient.codeToMsgMap[-6]) { "" }, false, "", "", null), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type)
        Handler(Looper.getMainLooper()).post(Runnable {
            if (ApiConfig.Companion.instance.responseBodyInterceptor.invoke(url, -6, "", errorRsp as BaseRsp<*>)) {
        callBack.invoke(errorRsp)
            }})
                    }
        
    }
    override fun onFailure(call: Call?, e: IOException?) {
        var rsp: BaseRsp<Any?>?

            
                    if (e is TimeoutException || e is SocketTimeoutException) {
                        // Both the java.util.concurrent and socket timeout types map to -7 with
                        // Timeout; every other IOException maps to -8 with SystemError.
                        responseCode.element = -7
        rsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, checkNotNull(ApiClient.codeToMsgMap[-7]) { "" }, false, "", "", null), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type)
                    } else {
                        responseCode.element = -8
        rsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, checkNotNull(ApiClient.codeToMsgMap[-8]) { "" }, false, "", "", null), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type), object:TypeToken<BaseRsp<Any?>?>() {
            
        }.type)
                    }
                    e?.printStackTrace()
        // pair.first is cast to String, and pair.second is cast only when non-null, so a
        // non-String value in either slot throws ClassCastException here before any callback is
        // posted.
        ApiConfig.Companion.instance.requestErrorInterceptor.invoke(url, pair.first as String, if (pair.second == null) { "" } else { pair.second as String }, e!!)
                    val code = responseCode.element
                    val result = rsp
        Handler(Looper.getMainLooper()).post(Runnable {
            // Failures always pass an empty body, since no response text exists.
            if (ApiConfig.Companion.instance.responseBodyInterceptor.invoke(url, code, "", result as BaseRsp<*>)) {
        callBack.invoke(result)
            }})
        
    }
}
