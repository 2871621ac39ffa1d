/*
 * Handles the OkHttp outcome of one floating-window money request and turns it into a
 * BaseRsp<GetFloatingWindowShowMoneyRsp> delivered on the main thread. onFailure and onResponse
 * record a status in the shared responseCode ref and the raw text in responseBody, so whoever owns
 * those refs can read them afterwards. The status is either the HTTP code or a negative local code
 * for a failure. Error cases build a BaseRsp from a BaseRspCode and the message
 * ApiClient.codeToMsgMap holds for the negative code, then round-trip it through Gson into the
 * typed form. Each result is posted to the main looper, where ApiConfig's responseBodyInterceptor
 * decides whether callBack runs.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetFloatingWindowShowMoneyReq
import prinotix.client.models.GetFloatingWindowShowMoneyRsp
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
 * pair holds the request and an optional string, which onFailure hands to requestErrorInterceptor,
 * sending null as an empty string.
 */
class FloatingWindowShowMoneyPost2Callback(val client: ApiClient ,val responseCode:Ref.IntRef,val responseBody:Ref.ObjectRef<String>,val url:String,val callBack : (BaseRsp<GetFloatingWindowShowMoneyRsp>)->Unit , val pair: Pair<GetFloatingWindowShowMoneyReq, String?>): Callback {

    /**
     * 意外终止
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // Timeouts map to local code -7 and any other I/O failure maps to -8; if codeToMsgMap has
        // no message for that code, an IllegalStateException is thrown.
        val baseRsp= if (e is TimeoutException || e is SocketTimeoutException){
            responseCode.element = -7
            // Serializing as BaseRsp<Any> and parsing back as
            // BaseRsp<GetFloatingWindowShowMoneyRsp> gives the typed object the callback expects,
            // carrying only the values passed to the constructor.
            Serializer.gson.fromJson<BaseRsp<GetFloatingWindowShowMoneyRsp>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7]?: throw IllegalStateException(""), false, "", "", null),
                FloatingWindowShowMoneyPost2Type16().type), FloatingWindowShowMoneyPost2Type17().type)

        } else{
            responseCode.element = -8
            Serializer.gson.fromJson<BaseRsp<GetFloatingWindowShowMoneyRsp>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8]?: throw IllegalStateException(""), false, "", "", null),
                FloatingWindowShowMoneyPost2Type18().type), FloatingWindowShowMoneyPost2Type19().type)
        }
        e?.printStackTrace()
        // The error interceptor receives the url, the request and the exception; a null e makes
        // the !! throw before anything is posted.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            pair.second?:"",
            e!!
        )
        // The code is read at this point, so the runnable gets -7 or -8 together with an empty
        // body string.
        Handler(Looper.getMainLooper()).post(FloatingWindowShowMoneyPost2Runnable20(this.url, responseCode.element, "", baseRsp, this.callBack))
    }

    /**
     * 请求正常返回
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // string() reads the whole body at once; a reply with no body makes the !! throw on
            // the OkHttp thread.
            responseBody.element = response.body()?.string()!!
            val baseRsp: BaseRsp<GetFloatingWindowShowMoneyRsp>? =  when (responseCode.element) {
                200 -> {
                    try
                    {
                        // With encryption on, the body is decrypted before parsing, and the ref
                        // keeps the decrypted text.
                        if(ApiConfig.instance.isEncrypt){
                            responseBody.element = Utils.decryptDES(responseBody.element,"YOUR_DES_KEY")
                        }
                        Serializer.gson.fromJson<BaseRsp<GetFloatingWindowShowMoneyRsp>>(responseBody.element,
                            FloatingWindowShowMoneyPost2Type5().type
                        )
                    }catch (e:Exception){
                        e.printStackTrace()
                        // Any decrypt or parse error turns the 200 into local code -4.
                        responseCode.element = -4
                        Serializer.gson.fromJson<BaseRsp<GetFloatingWindowShowMoneyRsp>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4]?: throw IllegalStateException(""), false, "", "", null),
                            FloatingWindowShowMoneyPost2Type6().type), FloatingWindowShowMoneyPost2Type7().type)
                    }
                }
                // For example, a 404 reply sets responseCode to -3 and leaves the raw body in the
                // ref.
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson<BaseRsp<GetFloatingWindowShowMoneyRsp>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3]?: throw IllegalStateException(""), false, "", "", null),
                        FloatingWindowShowMoneyPost2Type3().type), FloatingWindowShowMoneyPost2Type4().type)
                }
                502 -> {
                    // A 502 reply becomes local code -2.
                    responseCode.element = -2
                    Serializer.gson.fromJson<BaseRsp<GetFloatingWindowShowMoneyRsp>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2]?: throw IllegalStateException(""), false, "", "", null),
                        object : TypeToken<BaseRsp<Any>>() {
                        }.type), FloatingWindowShowMoneyPost2Type2().type)
                }
                else -> {
                    // Any other status, such as 500, becomes -5, and the stored body text is
                    // cleared.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson<BaseRsp<GetFloatingWindowShowMoneyRsp>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5]?: throw IllegalStateException(""), false, "", "", null),
                        FloatingWindowShowMoneyPost2Type8().type), FloatingWindowShowMoneyPost2Type9().type)
                }
            }
            // Gson returns null for an empty body, so a 200 with no content ends up here and gets
            // the -9 message while responseCode stays 200.
            val baseRsp2 = if (baseRsp!=null){
                baseRsp
            } else{
                Serializer.gson.fromJson<BaseRsp<GetFloatingWindowShowMoneyRsp>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9]?: throw IllegalStateException(""), false, "", "", null),
                    object : TypeToken<BaseRsp<Any>>() {
                    }.type), object : TypeToken<BaseRsp<GetFloatingWindowShowMoneyRsp>>() {
                }.type)
            }
            // values are taken now, before the main thread runs the callback
            val code = responseCode.element
            val body = responseBody.element
            val rsp = baseRsp2!!
            Handler(Looper.getMainLooper()).post {
                // The interceptor sees the values first; callBack runs only if it returns true.
                if(ApiConfig.instance.responseBodyInterceptor(this.url, code, body, rsp)){
                    this.callBack(rsp)
                }
            }
        } else {
            // With no Response object, the callback gets the -6 message and the shared refs are
            // left unchanged.
            val baseRsp = Serializer.gson.fromJson<BaseRsp<GetFloatingWindowShowMoneyRsp>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]?: throw IllegalStateException(""), false, "", "", null),
                object : TypeToken<BaseRsp<Any>>() {
                }.type), object : TypeToken<BaseRsp<GetFloatingWindowShowMoneyRsp>>() {
            }.type)
            Handler(Looper.getMainLooper()).post(FloatingWindowShowMoneyPost2Runnable15(this.url, -6, "", baseRsp, this.callBack))
        }
    }
}
