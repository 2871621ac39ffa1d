/*
 * Turns the outcome of an OkHttp call into a BaseRsp<GetMyApprenticeRankListRsp> and delivers it
 * to the caller's function on the Android main thread. onResponse records the HTTP status and body
 * in the shared Ref holders. It parses a 200 body, decrypting it first when ApiConfig enables
 * encryption, and maps 404, 502 and all other statuses to negative local codes with a synthetic
 * error response. onFailure does the same for I/O failures and also reports them to the configured
 * request error interceptor. Because the Ref holders are shared with the creator, it can read the
 * final code and body after the call.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetMyApprenticeRankListRsp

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
 * Callback of the 获取我的徒弟排行列表 request; turns the HTTP result into a
 * [BaseRsp<GetMyApprenticeRankListRsp>] and hands it to the caller on the main thread.
 */
class GetMyApprenticeRankListCallback: Callback {
    private val apiClient: ApiClient
    /**
     * Ends holding the HTTP status, or a negative local code (-2, -3, -4, -5, -7 or -8) that
     * records how the outcome was classified.
     */
    private val responseCode: Ref.IntRef
    /**
     * Holds the raw body text, replaced by the decrypted text when encryption is on, and set to an
     * empty string for unhandled statuses.
     */
    private val responseBody: Ref.ObjectRef<String?>
    private val url: String
    /**
     * Result handler; every path posts it to the main looper rather than invoking it on the OkHttp
     * thread.
     */
    private val callBack: Function1<BaseRsp<GetMyApprenticeRankListRsp>?, kotlin.Unit>
    /**
     * When a failure is reported, the first element is read as a String and the second as an
     * optional String.
     */
    private val pair: Pair<Any?, Any?>
    /**
     * These casts are unchecked, so a callBack expecting another argument type fails only when it
     * is invoked.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        apiClient: ApiClient,
        responseCode: Ref.IntRef,
        responseBody: Ref.ObjectRef<String?>,
        url: String,
        callBack: Function1<*, kotlin.Unit>,
        pair: Pair<*, *>
    ){
        this.apiClient = apiClient
        this.responseCode = responseCode
        this.responseBody = responseBody
        this.url = url
        this.callBack = callBack as Function1<BaseRsp<GetMyApprenticeRankListRsp>?, kotlin.Unit>
        this.pair = pair as Pair<Any?, Any?>
    }
    
    override fun onResponse(call: Call?, response: Response?) {
        if(response != null){
            responseCode.element = response.code()
            // An IOException while reading the body is routed to onFailure, and the early return
            // keeps the callback from being invoked a second time. A missing body throws
            // NullPointerException, which is not caught here.
            responseBody.element = try { response.body()?.string()?: throw NullPointerException() } catch (e: IOException) { onFailure(call, e); return }
            var baseRsp: BaseRsp<GetMyApprenticeRankListRsp>? = null
            when (responseCode.element) {
                200 -> {
                    try{
                        // Decryption must come before parsing, since the parser expects plain JSON
                        // text.
                        if(ApiConfig.instance.isEncrypt){
                            responseBody.element = Utils.decryptDES(responseBody.element as String, "CHANGEME")
                        }
                        // For empty body text Gson yields null, which the check after the when
                        // replaces with an error response.
                        baseRsp = Serializer.gson.fromJson(responseBody.element as String, object: TypeToken<BaseRsp<GetMyApprenticeRankListRsp?>>(){}.type)
                    }catch (e: Exception){
                        e.printStackTrace()
                        // Any exception while decrypting or parsing becomes local code -4. Its
                        // message is looked up in ApiClient.codeToMsgMap by that code, and
                        // error("") throws IllegalStateException if there is no entry.
                        responseCode.element = -4
                        // The BaseRsp is built untyped, serialized, then read back with the typed
                        // TypeToken, so the result carries the target generic type with data left
                        // null.
                        baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element]?: error(""),
                                    false,
                                    "",
                                    "",
                                    null)
                                ,object : TypeToken<BaseRsp<*>>(){}.type)
                            ,object : TypeToken<BaseRsp<GetMyApprenticeRankListRsp?>>(){}.type)
                    }
                }
                404 -> {
                    // A 404 status becomes local code -3, and the message is taken from the map
                    // entry for -3.
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]?: error(""),
                                false,
                                "",
                                "",
                                null)
                            ,object : TypeToken<BaseRsp<*>>(){}.type)
                        ,object : TypeToken<BaseRsp<GetMyApprenticeRankListRsp?>>(){}.type)
                }
                502 -> {
                    // A 502 status becomes local code -2, and the message is taken from the map
                    // entry for -2.
                    responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]?: error(""),
                                false,
                                "",
                                "",
                                null)
                            ,object : TypeToken<BaseRsp<*>>(){}.type)
                        ,object : TypeToken<BaseRsp<GetMyApprenticeRankListRsp?>>(){}.type)
                }
                else -> {
                    // Any other status, for example 500 or 401, becomes -5, and the body text is
                    // discarded.
                    responseCode.element = -5
                    responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element]?: error(""),
                                false,
                                "",
                                "",
                                null)
                            ,object : TypeToken<BaseRsp<*>>(){}.type)
                        ,object : TypeToken<BaseRsp<GetMyApprenticeRankListRsp?>>(){}.type)
                }
            }
            // Fallback when parsing yielded null, e.g. a body of "" or "null". The message comes
            // from entry -9, while responseCode keeps the value set above, such as 200.
            if(baseRsp == null){
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9]?: error(""),
                            false,
                            "",
                            "",
                            null)
                        ,object : TypeToken<BaseRsp<*>>(){}.type)
                    ,object : TypeToken<BaseRsp<GetMyApprenticeRankListRsp?>>(){}.type)
            }

            val rsp = baseRsp?: throw NullPointerException()
            val callbackWrapper = callBack
            // The callback runs on the Android main thread, so UI code inside it needs no thread
            // switch of its own.
            Handler(Looper.getMainLooper()).post(object: Runnable{ override fun run() {
                callbackWrapper.invoke(rsp)
            }})
        }else{
            // A null Response is reported as SystemError with the message for entry -6. In this
            // case responseCode and responseBody are left unchanged.
            val baseRsp: BaseRsp<GetMyApprenticeRankListRsp>? = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6]?: error(""),
                        false,
                        "",
                        "",
                        null)
                    ,object : TypeToken<BaseRsp<*>>(){}.type)
                ,object : TypeToken<BaseRsp<GetMyApprenticeRankListRsp?>>(){}.type)

            val callbackWrapper = callBack
            Handler(Looper.getMainLooper()).post(object: Runnable{ override fun run() {
                callbackWrapper.invoke(baseRsp)
            }})
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Both java.util.concurrent.TimeoutException and SocketTimeoutException count as a timeout
        // (-7); any other exception, including null, becomes -8.
        val baseRsp: BaseRsp<GetMyApprenticeRankListRsp>? = if(e is TimeoutException || e is SocketTimeoutException){
            responseCode.element = -7
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode.element]?: error(""),
                        false,
                        "",
                        "",
                        null)
                    ,object : TypeToken<BaseRsp<*>>(){}.type)
                ,object : TypeToken<BaseRsp<GetMyApprenticeRankListRsp?>>(){}.type)
        }else {
            responseCode.element = -8
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[responseCode.element]?: error(""),
                        false,
                        "",
                        "",
                        null)
                    ,object : TypeToken<BaseRsp<*>>(){}.type)
                ,object : TypeToken<BaseRsp<GetMyApprenticeRankListRsp?>>(){}.type)
        }
        if (e != null) {
            e.printStackTrace()
        }
        // The interceptor receives the url, pair.first as a String, pair.second or "" when it is
        // null, and the exception. A null e throws NullPointerException here, before the callback
        // is posted.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, pair.second?.let { (pair.second as String) } ?: "", e?: throw NullPointerException())

        val callbackWrapper = callBack
        // The callback is posted only after the interceptor returns, so it sees the response built
        // above and the responseCode set in the branch.
        Handler(Looper.getMainLooper()).post(object: Runnable{ override fun run() {
            callbackWrapper.invoke(baseRsp)
        } })
    }
}
