/*
 * Handles the asynchronous OkHttp result of one box-number POST request and turns the outcome into
 * a BaseRsp<BoxNumberDTO> that is delivered to callBack on the main thread. onResponse stores the
 * HTTP status and body in the caller's Ref holders and parses a 200 body, decrypting it first when
 * ApiConfig enables encryption. Other statuses are replaced with synthesized error responses under
 * negative local codes. Transport failures, and body-read errors rerouted from onResponse, go
 * through onFailure, which also reports to ApiConfig's requestErrorInterceptor. Each error message
 * is looked up in ApiClient.codeToMsgMap by its negative code, and a missing entry throws
 * IllegalStateException.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.BoxNumberDTO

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
 * responseCode and responseBody are shared with the caller and overwritten here, so once the
 * callback runs they hold the final local code and body; pair carries the request options and a
 * string that only the error interceptor receives.
 */
class ActivitiesApiGetBoxNumberPost2(val client: ApiClient, val responseCode: Ref.IntRef, val responseBody: Ref.ObjectRef<String?>, val url: String, val callBack: (t: BoxNumberDTO?) -> Unit, val pair: Pair<RequestOptions?, String?>): Callback  {
    override fun onResponse(call: Call?, response: Response?) {
        if(response != null){
            responseCode.element = response!!.code()
            // A failed body read is handed to onFailure and returns, so that path posts one
            // timeout or unknown-error result instead of continuing here.
            responseBody.element = try { response!!.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            var t: BaseRsp<BoxNumberDTO>? = null
            when(responseCode.element){
                200 -> try{
                    if(ApiConfig.instance.isEncrypt)
                        responseBody.element = Utils.decryptDES(responseBody.element!!, "CHANGEME")
                    t = Serializer.gson.fromJson<BaseRsp<BoxNumberDTO>>(responseBody.element!!, object :TypeToken<BaseRsp<BoxNumberDTO>>(){}.type)
                }catch (e: Exception){
                    e.printStackTrace()
                    responseCode.element = -4 // 应答内容解析异常
                    // Error responses are built as BaseRsp<Any?> and round-tripped through Gson
                    // JSON to get a BaseRsp<BoxNumberDTO> with no data, e.g. a parse failure
                    // yields local code -4, success false and the -4 message.
                    var t2 = Serializer.gson.toJson(BaseRsp<Any?>(code= BaseRspCode.ResolveResponseContentError.value, message= ApiClient.codeToMsgMap[-4]?: throw IllegalStateException(""), success = false ),object :TypeToken<BaseRsp<Any?>>(){}.type)
                    t = Serializer.gson.fromJson<BaseRsp<BoxNumberDTO>>(t2, object :TypeToken<BaseRsp<BoxNumberDTO>>(){}.type)
                }
                // A 502 status becomes local code -2 but reuses the NotFound response code, as 404
                // does below.
                502 -> {
                    responseCode.element = -2 // 应答资源不存在
                    var t2 = Serializer.gson.toJson(BaseRsp<Any?>(code= BaseRspCode.NotFound.value, message= ApiClient.codeToMsgMap[-2]?: throw IllegalStateException(""), success = false ),object :TypeToken<BaseRsp<Any?>>(){}.type)
                    t = Serializer.gson.fromJson<BaseRsp<BoxNumberDTO>>(t2, object :TypeToken<BaseRsp<BoxNumberDTO>>(){}.type)
                }
                404 -> {
                    responseCode.element = -3 // 应答API不存在
                    var t2 = Serializer.gson.toJson(BaseRsp<Any?>(code= BaseRspCode.NotFound.value, message= ApiClient.codeToMsgMap[-3]?: throw IllegalStateException(""), success = false ),object :TypeToken<BaseRsp<Any?>>(){}.type)
                    t = Serializer.gson.fromJson<BaseRsp<BoxNumberDTO>>(t2, object :TypeToken<BaseRsp<BoxNumberDTO>>(){}.type)
                }
                else -> {
                    responseCode.element = -5 // 应答失败
                    // Unhandled statuses also clear the stored body, so the callback receives an
                    // empty string rather than the server's text.
                    responseBody.element = ""
                    var t2 = Serializer.gson.toJson(BaseRsp<Any?>(code= BaseRspCode.ResolveResponseContentError.value, message= ApiClient.codeToMsgMap[-5]?: throw IllegalStateException(""), success = false ),object :TypeToken<BaseRsp<Any?>>(){}.type)
                    t = Serializer.gson.fromJson<BaseRsp<BoxNumberDTO>>(t2, object :TypeToken<BaseRsp<BoxNumberDTO>>(){}.type)
                }
            }
            // Reached only after a 200 whose parse produced null, such as an empty body; the local
            // code stays 200 while the message comes from entry -9.
            if (t == null) {
                var t2 = Serializer.gson.toJson(BaseRsp<Any?>(code= BaseRspCode.ResolveResponseContentError.value, message= ApiClient.codeToMsgMap[-9]?: throw IllegalStateException(""), success = false ),object :TypeToken<BaseRsp<Any?>>(){}.type)
                // 应答内容解析异常
                t = Serializer.gson.fromJson<BaseRsp<BoxNumberDTO>>(t2, object :TypeToken<BaseRsp<BoxNumberDTO>>(){}.type)
            }
            // OkHttp invokes this callback off the main thread, so the result is posted to the
            // main looper before callBack sees it.
            Handler(Looper.getMainLooper()).post(Runnable12(url, responseCode.element, responseBody.element!!, t!!, callBack))
        } else {
            // A null response leaves the Ref holders untouched and posts local code -6 with an
            // empty body.
            val t2 = Serializer.gson.toJson(BaseRsp<Any?>(code= BaseRspCode.SystemError.value, message= ApiClient.codeToMsgMap[-6]?: throw IllegalStateException(""), success = false ),object :TypeToken<BaseRsp<Any?>>(){}.type)
            Handler(Looper.getMainLooper()).post(Runnable15(url, -6, "", Serializer.gson.fromJson(t2, object :TypeToken<BaseRsp<BoxNumberDTO>>(){}.type), callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        var t2: BaseRsp<BoxNumberDTO>? = null
        // Both timeout exception types map to -7 with the Timeout code; any other exception maps
        // to -8 as a system error.
        if(e is TimeoutException || e is SocketTimeoutException){
            responseCode.element = -7 // 应答超时
            t2 = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(code= BaseRspCode.Timeout.value, message= ApiClient.codeToMsgMap[-7]?: throw IllegalStateException(""), success = false ),object :TypeToken<BaseRsp<Any?>>(){}.type), object :TypeToken<BaseRsp<BoxNumberDTO>>(){}.type)
        } else {
            responseCode.element = -8 // 发生未知异常
            t2 = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(code= BaseRspCode.SystemError.value, message= ApiClient.codeToMsgMap[-8]?: throw IllegalStateException(""), success = false ),object :TypeToken<BaseRsp<Any?>>(){}.type), object :TypeToken<BaseRsp<BoxNumberDTO>>(){}.type)
        }
        e?.printStackTrace()
        // The interceptor runs before the result is posted, receiving the request options and the
        // second pair value, or an empty string when that is null.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second?: "", e!!)
        Handler(Looper.getMainLooper()).post(Runnable20(url,  responseCode.element, "", t2, callBack))
    }
}
