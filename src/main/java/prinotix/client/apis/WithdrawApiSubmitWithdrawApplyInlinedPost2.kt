/*
 * Turns the OkHttp reply to a withdraw-apply POST into a BaseRsp<SubmitWithdrawRecodeRsp> and
 * delivers it on the main thread. onResponse reads the body, decrypts it when ApiConfig has
 * encryption on, and parses it for HTTP 200, while other statuses get a built error response;
 * onFailure does the same for network errors. The status and raw body go into the caller's shared
 * Ref holders, with negative codes replacing HTTP codes for non-200 outcomes. A runnable carrying
 * these and the callback is then posted to the main looper.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.SubmitWithdrawRecodeRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders shared with the caller, so values written here
 * stay visible outside; pair.first is cast to String in onFailure.
 */
class WithdrawApiSubmitWithdrawApplyInlinedPost2 (

    private val apiClient: ApiClient, 
    
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<Any?>,
    private val url: String,
    private val callBack: Function1<*, *>,
    private val pair: Pair<*, String?>
): Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null){
            responseCode.element = response.code()
            // If reading the body throws, handling passes to onFailure and returns, so the HTTP
            // code just stored is overwritten there with -7 or -8.
            responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            var rsp: BaseRsp<SubmitWithdrawRecodeRsp>?
            when(responseCode.element) {
                200 -> {
                    rsp =
                        try {
                            
                            // Decryption happens only on the 200 path, and the decrypted text
                            // replaces responseBody, so the runnable receives plaintext rather
                            // than the wire form.
                            if (ApiConfig.instance.isEncrypt) {
                                
                                responseBody.element = Utils.decryptDES(responseBody.element as String, "YOUR_DES_KEY")
                            }
                            
                            Serializer.gson.fromJson<BaseRsp<SubmitWithdrawRecodeRsp>>(responseBody.element as String, object : TypeToken<BaseRsp<SubmitWithdrawRecodeRsp>>() {}.type)
                            
                        }catch (t: Exception) {
                            t.printStackTrace()
                            // Any decrypt or parse exception maps to -4; every codeToMsgMap lookup
                            // here throws IllegalStateException through error("") if the key is
                            // missing.
                            responseCode.element = -4
                            // Serializing an untyped BaseRsp and parsing it back yields a typed
                            // BaseRsp<SubmitWithdrawRecodeRsp> with null data, which is how every
                            // error response in this class is built.
                            Serializer.gson.fromJson<BaseRsp<SubmitWithdrawRecodeRsp>>(
                                Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type),
                                object : TypeToken<BaseRsp<SubmitWithdrawRecodeRsp>>(){}.type)
                        }
                }
                404 -> {
                    // 404 is reported to the callback as -3 instead of the HTTP code.
                    responseCode.element = -3
                    rsp =
                        Serializer.gson.fromJson<BaseRsp<SubmitWithdrawRecodeRsp>>(
                            Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<BaseRsp<SubmitWithdrawRecodeRsp>>(){}.type)
                }
                502 -> {
                    // 502 becomes -2, carrying the message stored under -2.
                    responseCode.element = -2
                    rsp =
                        Serializer.gson.fromJson<BaseRsp<SubmitWithdrawRecodeRsp>>(
                            Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<BaseRsp<SubmitWithdrawRecodeRsp>>(){}.type)
                }
                else -> {
                    // Any other status, for example 500, becomes -5, and the body is cleared so
                    // the callback gets an empty string instead of the server's error page.
                    responseCode.element = -5
                    responseBody.element = "" 
                    rsp =
                        Serializer.gson.fromJson<BaseRsp<SubmitWithdrawRecodeRsp>>(
                            Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<BaseRsp<SubmitWithdrawRecodeRsp>>(){}.type)
                }
            }
            
            // Nothing could be deserialized: fall back to a parse-error response
            rsp = rsp ?: Serializer.gson.fromJson<BaseRsp<SubmitWithdrawRecodeRsp>>(
                Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type),
                object : TypeToken<BaseRsp<SubmitWithdrawRecodeRsp>>(){}.type)
            
            // Posting to the main looper makes the callback run on the UI thread; rsp is non-null
            // here because of the fallback above.
            Handler(Looper.getMainLooper()).post(
                Runnable12(url, responseCode.element, responseBody.element as String, rsp!!, callBack)
            )
        }else{
            
            // A null Response is reported as -6 with an empty body; the literal -6 is passed
            // directly, and responseCode is not updated on this path.
            val rsp =
                Serializer.gson.fromJson<BaseRsp<SubmitWithdrawRecodeRsp>>(
                    Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<SubmitWithdrawRecodeRsp>>(){}.type)
            Handler(Looper.getMainLooper()).post(
                Runnable15(url, -6, "", rsp, callBack)
            )
        }

    }
    override fun onFailure(call: Call?, e: IOException?) {
        val rsp =
            if((e as Any?) is TimeoutException || e is SocketTimeoutException){
                responseCode.element = -7
                Serializer.gson.fromJson<BaseRsp<SubmitWithdrawRecodeRsp>>(
                    Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<SubmitWithdrawRecodeRsp>>(){}.type)
            }else{
                responseCode.element = -8
                Serializer.gson.fromJson<BaseRsp<SubmitWithdrawRecodeRsp>>(
                    Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<SubmitWithdrawRecodeRsp>>(){}.type)
            }
        
        e?.printStackTrace()
        
        // The error hook gets the url, pair.first as a String, pair.second or an empty string when
        // null, and the exception.
        ApiConfig.instance.requestErrorInterceptor(
            url, 
            pair.first as String, 
            pair.second ?: "", 
            e!!)
        
        // Failures always deliver an empty body, together with whichever of -7 or -8 was set
        // above.
        Handler(Looper.getMainLooper()).post(
            Runnable20(url, responseCode.element, "", rsp, callBack)
        )
    }
}
