/*
 * Handles the outcome of an OkHttp call by posting a runnable to a main-looper Handler, which lets
 * ApiConfig's interceptor decide whether the callback runs. onResponse records the HTTP code and
 * body into the shared Ref holders and decodes 200 bodies, decrypting first when
 * ApiConfig.isEncrypt is set. Other statuses and failed parsing are replaced with negative
 * internal codes. Each synthetic result is a BaseRsp with a message from ApiClient.codeToMsgMap,
 * serialized by Gson and read back through an Any type token.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The two Ref holders are shared with the caller, so code rewrites such as -4 or -7 and the
 * possibly decrypted body are visible after the call; pair.first must be non-null when onFailure
 * runs.
 */
class RequestCallback<T>(private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (T?)->Unit, private val pair: Pair<String?,String?>): Callback{
    override fun onResponse(call: Call?, response: Response?) {
        if(response!=null){
            responseCode.element = response.code()
            // body()!! throws if the response has no body; string() reads the whole body into
            // memory.
            responseBody.element = response.body()!!.string()
            //反序列化返回数据并回调
            var result : T? = null
            when(responseCode.element){
                200 -> {
                    try{
                        // The decrypted text overwrites responseBody.element, so the interceptor
                        // later sees plaintext rather than the raw body.
                        responseBody.element = if(ApiConfig.instance.isEncrypt)Utils.decryptDES(responseBody.element!!,"CHANGEME") else responseBody.element
                        result = Serializer.gson.fromJson(responseBody.element, BodyResultType().type)
                    }catch (e: Exception){
                        e.printStackTrace()
                        // Decryption or parse errors become code -4; any codeToMsgMap lookup in
                        // this class that finds no message throws IllegalStateException instead of
                        // producing a result.
                        responseCode.element = -4
                        var rsp = BaseRsp<T?>(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[responseCode.element]?: throw IllegalStateException(""),false,"","",null)
                        var jsonString = Serializer.gson.toJson(rsp, ParseErrorRspType().type)
                        result = Serializer.gson.fromJson(jsonString, ParseErrorResultType().type)
                    }
                }
                404 -> {
                    responseCode.element = -3
                    var rsp = BaseRsp<T?>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[responseCode.element]?: throw IllegalStateException(""),false,"","",null)
                    var jsonString = Serializer.gson.toJson(rsp, MissingRspType().type)
                    result = Serializer.gson.fromJson(jsonString, MissingResultType().type)
                }
                502 -> {
                    responseCode.element = -2
                    var rsp = BaseRsp<T?>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[responseCode.element]?: throw IllegalStateException(""),false,"","",null)
                    var jsonString = Serializer.gson.toJson(rsp, NotFoundRspType().type)
                    result = Serializer.gson.fromJson(jsonString, NotFoundResultType().type)
                }
                else -> {
                    // Any other status, e.g. 500, becomes -5 and the body is cleared to an empty
                    // string.
                    responseCode.element = -5
                    responseBody.element = ""
                    var rsp = BaseRsp<T?>(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[responseCode.element]?: throw IllegalStateException(""),false,"","",null)
                    var jsonString = Serializer.gson.toJson(rsp, ContentErrorRspType().type)
                    result = Serializer.gson.fromJson(jsonString, ContentErrorResultType().type)
                }
            }
            // Example: a 200 whose body is the JSON literal null decodes to null, so a fallback
            // with the message for -9 is built while the code stays 200.
            if(result==null){
                var rsp = BaseRsp<T?>(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[-9]?: throw IllegalStateException(""),false,"","",null)
                var jsonString = Serializer.gson.toJson(rsp, NullResultRspType().type)
                result = Serializer.gson.fromJson(jsonString, NullResultResultType().type)
            }
            Handler(Looper.getMainLooper()).post(SuccessRunnable(url,responseCode.element,responseBody.element,result, callBack))
        }else{
            // A null response skips the Ref holders and passes code -6 and an empty body directly.
            Handler(Looper.getMainLooper()).post(SystemErrorRunnable<T>(url,-6,"",Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<T?>(BaseRspCode.SystemError.value,ApiClient.codeToMsgMap[-6]?: throw IllegalStateException(""),false,"","",null), SystemErrorRspType().type), SystemErrorResultType().type), callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        var result: T? = null
        when (e) {
            is TimeoutException , is SocketTimeoutException -> {
                responseCode.element = -7
                var rsp = BaseRsp<T?>(BaseRspCode.Timeout.value,ApiClient.codeToMsgMap[responseCode.element]?: throw IllegalStateException(""),false,"","",null)
                var jsonString = Serializer.gson.toJson(rsp, TimeoutRspType().type)
                result = Serializer.gson.fromJson(jsonString, TimeoutResultType().type)
            }
            else -> {
                responseCode.element = -8
                var rsp = BaseRsp<T?>(BaseRspCode.SystemError.value,ApiClient.codeToMsgMap[responseCode.element]?: throw IllegalStateException(""),false,"","",null)
                var jsonString = Serializer.gson.toJson(rsp, FailureRspType().type)
                result = Serializer.gson.fromJson(jsonString, FailureResultType().type)
            }
        }
        e?.printStackTrace()
        // The error interceptor runs on the thread calling onFailure, before the result is posted;
        // a null pair.second is passed as an empty string.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first!!, pair.second?.toString()?: "", e!!)
        Handler(Looper.getMainLooper()).post(FailureRunnable(url,responseCode.element,"",result, callBack))
    }
}
