/*
 * Handles the end of the OkHttp call for the feedback post. onResponse and onFailure each turn the
 * outcome into a BaseRsp and post a Runnable to the main looper. Except for a null response, they
 * first write a result code into the shared responseCode and responseBody Ref holders, so a caller
 * holding the same refs can read them. Codes -2 to -9 each pick a message from
 * ApiClient.codeToMsgMap. Every error result is built as a BaseRsp, turned into JSON and parsed
 * back with the same Gson instance, and every path ends in a Runnable that calls callBack only
 * when ApiConfig.instance.responseBodyInterceptor returns true.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 意见反馈
 */
class UserFeelBackApiAddFeelBackPost2 (
private val client :ApiClient,
private val responseCode:Ref.IntRef,
private val responseBody:Ref.ObjectRef<String?>,
private val url:String,
private val callBack:(BaseRsp<Any?>)->Unit,
private val pair:Pair<BaseReq<Any?>,String?>
):Callback{
/**
 * Runs on an OkHttp worker thread. A null response skips parsing and reports -6 with an empty
 * body.
 */
override  fun onResponse(call: Call?, response: Response?) {
    if(response != null)   {
        // The raw HTTP status is stored first and is only replaced below by a negative code for
        // non-200 statuses or parse failures.
        responseCode.element = response.code()
        // An OkHttp body can be read only once, so every later step reuses responseBody.element.
        responseBody.element = response.body()?.string()!!
        // HTTP status codes are mapped onto the client's negative error codes
        var baseRsp:BaseRsp<Any?>?=when(responseCode.element){
            (HttpURLConnection.HTTP_OK)->{
                try{
                    if(ApiConfig.instance.isEncrypt)
                        // When encryption is on, the body is DES-decrypted in place, so the Ref
                        // and the interceptor see the plaintext.
                        responseBody.element = Utils.decryptDES(responseBody.element!!,"CHANGEME")
                    // For an empty body Gson returns null, so baseRsp stays null and the -9
                    // fallback below is used while the code stays 200.
                    Serializer.gson.fromJson<BaseRsp<Any?>>(responseBody.element,object: TypeToken<BaseRsp<Any?>>(){}.type)
                }catch (e:Exception){
                    e.printStackTrace()
                    // Any decrypt or parse exception turns the result into -4, and responseBody
                    // keeps whatever value it held when the exception was thrown.
                    responseCode.element=-4
                    // If codeToMsgMap has no entry for the key, error("") throws
                    // IllegalStateException, so every code used here needs an entry.
                    Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(
                        BaseRsp<Any?>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-4] ?: error(""),
                        false, "", "", null),
                        object: TypeToken<BaseRsp<Any?>?>(){}.type),
                        object: TypeToken<BaseRsp<Any?>>(){}.type)
                }
            }
            (HttpURLConnection.HTTP_BAD_GATEWAY)->{
                // A 502 becomes -2 and keeps the received body in responseBody.
                responseCode.element=-2
                Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(
                    BaseRsp<Any?>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-2] ?: error(""),
                    false, "", "", null),
                    object: TypeToken<BaseRsp<Any?>?>(){}.type),
                    object: TypeToken<BaseRsp<Any?>>(){}.type)
            }
            (HttpURLConnection.HTTP_NOT_FOUND)->{
                // A 404 becomes -3 and also keeps the received body.
                responseCode.element=-3
                Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(
                    BaseRsp<Any?>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-3] ?: error(""),
                    false, "", "", null),
                    object: TypeToken<BaseRsp<Any?>?>(){}.type),
                    object: TypeToken<BaseRsp<Any?>>(){}.type)
            }
            else->{
                // Any other status, for example 500, becomes -5, and its body is cleared to an
                // empty string.
                responseCode.element=-5
                responseBody.element = ""
                Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(
                    BaseRsp<Any?>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-5] ?: error(""),
                    false, "", "", null),
                    object: TypeToken<BaseRsp<Any?>?>(){}.type),
                    object: TypeToken<BaseRsp<Any?>>(){}.type)
            }
        }
        // Reached only when a 200 body parses to null. The -9 message is used, and responseCode
        // still holds 200.
        if(baseRsp == null){
            baseRsp = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(
                BaseRsp<Any?>(
                BaseRspCode.ResolveResponseContentError.value,
                ApiClient.codeToMsgMap[-9] ?: error(""),
                false, "", "", null),
                object: TypeToken<BaseRsp<Any?>?>(){}.type),
                object: TypeToken<BaseRsp<Any?>>(){}.type)
        }
        Handler(Looper.getMainLooper()).post(UserFeelBackApiAddFeelBackPost2Runnable12(
            url,responseCode.element,responseBody.element!!,baseRsp!!,callBack))
    }
    else{
        // With no status and no body, the result uses SystemError with the -6 message, and neither
        // Ref holder is touched.
        val baseRsp = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(
                BaseRsp<Any?>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false, "", "", null),
                object : TypeToken<BaseRsp<Any?>?>(){}.type),
                object : TypeToken<BaseRsp<Any?>>(){}.type)
        Handler(Looper.getMainLooper()).post(UserFeelBackApiAddFeelBackPost2Runnable15(
            url,-6,"",baseRsp,callBack))
    }
}

override  fun onFailure(call: Call?, e: IOException?) {
    // Timeouts map to -7 with Timeout. Any other IOException maps to -8 with SystemError.
    var baseRsp:BaseRsp<Any?>?=if((e is TimeoutException) || (e is SocketTimeoutException)){
                responseCode.element=-7
                Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(
                    BaseRsp<Any?>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: error(""),
                    false, "", "", null),
                    object: TypeToken<BaseRsp<Any?>?>(){}.type),
                    object: TypeToken<BaseRsp<Any?>>(){}.type)
            }else{
                responseCode.element=-8
                Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(
                    BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: error(""),
                    false, "", "", null),
                    object: TypeToken<BaseRsp<Any?>?>(){}.type),
                    object: TypeToken<BaseRsp<Any?>>(){}.type)
            }
        e?.printStackTrace()


        // Reports the failure with the request from the pair and its second value, or an empty
        // string when that value is null, before the callback is posted.
        ApiConfig.instance.requestErrorInterceptor(url,pair.first,pair.second?:"",e!!)
        Handler(Looper.getMainLooper()).post(UserFeelBackApiAddFeelBackPost2Runnable20(
            url,responseCode.element,"",baseRsp!!,callBack))
}

}

/**
 * Takes the code and body as plain values when it is built, so it keeps them as they were when
 * posted.
 */
private class UserFeelBackApiAddFeelBackPost2Runnable12(
private val url:String,
private val responseCode:Int,
private val responseBody:String,
private val baseRsp: BaseRsp<Any?>,
private val callBack: (BaseRsp<Any?>) -> Unit
):Runnable{
override fun run() {
// A false return from the interceptor stops the callback from running.
if(ApiConfig.instance.responseBodyInterceptor(url,responseCode,responseBody,baseRsp))
callBack(baseRsp)
}
}
