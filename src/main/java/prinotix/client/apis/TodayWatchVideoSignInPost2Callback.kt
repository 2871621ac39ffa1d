/*
 * Turns the outcome of one asynchronous OkHttp call into a BaseRsp<TodayWatchVideoSignInDTO?> and
 * hands it to callBack on the Android main thread. onResponse parses a 200 body, decrypting it
 * first when ApiConfig says so. It maps other statuses, parse errors and a null response to
 * negative codes whose messages come from ApiClient.codeToMsgMap. onFailure does the same for
 * transport errors. The caller's responseCode and responseBody refs are written before the
 * main-thread post. On the main thread an ApiConfig interceptor runs first, and callBack runs only
 * if that interceptor returns true.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.TodayWatchVideoSignInDTO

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
 * The caller shares responseCode and responseBody and reads the final values after delivery.
 * onFailure casts pair.first to String and replaces a null pair.second with "".
 */
class TodayWatchVideoSignInPost2Callback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<Any?>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<Any?, String?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if(response != null){
            //请求成功
            responseCode.element = response.code()
            // string() reads the whole body and consumes it, so it is read only once here. A null
            // body throws NullPointerException out of onResponse before any callback is posted.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()
            //解析返回数据
            var data: BaseRsp<TodayWatchVideoSignInDTO?>? = null
            // Status mapping: 200 is parsed, 502 becomes -2, 404 becomes -3, and anything else
            // (for example 500) becomes -5.
            when(responseCode.element){
                200 -> {
                    try {
                        if(ApiConfig.instance.isEncrypt){
                            // The body is decrypted in place, so the interceptor later sees the
                            // plaintext and not the raw body.
                            responseBody.element = Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
                        }
                        // Gson returns null for an empty body. That case falls through to the -9
                        // fallback below while responseCode stays 200.
                        data = Serializer.gson.fromJson(responseBody.element as String, object : TypeToken<BaseRsp<TodayWatchVideoSignInDTO?>>(){}.type)
                    }
                    catch (ex: java.lang.Exception){
                        ex.printStackTrace()
                        // A decrypt or parse failure gives code -4. responseBody keeps whatever it
                        // held at the moment of failure.
                        responseCode.element =  -4
                        // The error BaseRsp is serialized and re-parsed into the typed BaseRsp, so
                        // callBack always receives the same generic shape. A message missing from
                        // codeToMsgMap throws IllegalStateException.
                        data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<TodayWatchVideoSignInDTO?>>(){}.type)
                    }
                }
                502 -> {
                    responseCode.element =  -2
                    // The 502 case uses the NotFound code value together with the -2 message.
                    data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<TodayWatchVideoSignInDTO?>>(){}.type)
                }
                404 -> {
                    responseCode.element =  -3
                    data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<TodayWatchVideoSignInDTO?>>(){}.type)
                }
                else -> {
                    responseCode.element =  -5
                    // The body is cleared, so the interceptor receives "" instead of the server's
                    // error content.
                    responseBody.element = ""
                    data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<TodayWatchVideoSignInDTO?>>(){}.type)
                }
            }

            // data is null here only when a 200 body deserialized to null.
            if(data == null){
                data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<TodayWatchVideoSignInDTO?>>(){}.type)
            }

            //处理返回数据
            val url = url
            // These snapshots are taken now, so the posted lambda does not read the mutable refs
            // later.
            val responseCode = responseCode.element
            val responseBody = responseBody.element as String
            val result = data ?: throw NullPointerException()
            val callBack = callBack
            // Posting to the main looper runs the interceptor and callBack on the UI thread
            // instead of OkHttp's callback thread.
            Handler(Looper.getMainLooper()).post {
                val isContinue = ApiConfig.instance.responseInterceptor(url, responseCode, responseBody)
                if (isContinue) {
                    //继续使用callback
                    callBack(result)
                }
            }

        }
        else{
            val url = url
            // In the null-response path only locals are used. The shared refs are left unchanged,
            // and the code is -6 with SystemError.
            val data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<TodayWatchVideoSignInDTO?>>(){}.type)

            val responseCode = -6
            val responseBody = ""
            val callBack = callBack
            Handler(Looper.getMainLooper()).post {
                // The synthesized Exception's message lists code, body and url, for example
                // "responseCode = -6,\n responseBody = ,\n url = ...".
                val isContinue = ApiConfig.instance.exceptionInterceptor(url, responseCode, responseBody, Exception("responseCode = ${responseCode},\n responseBody = ${responseBody},\n url = ${url}"))
                if(isContinue){
                    //继续使用callback
                    callBack(data)
                }
            }
        }
    }

    /**
     * Transport failures become -7 for timeouts and -8 for everything else. The body is always "".
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var data: BaseRsp<TodayWatchVideoSignInDTO?>? = null
        if(e is TimeoutException || e is SocketTimeoutException){
            responseCode.element =  -7
            data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<TodayWatchVideoSignInDTO?>>(){}.type)
        }
        else{
            responseCode.element =  -8
            data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<TodayWatchVideoSignInDTO?>>(){}.type)
        }
        e?.printStackTrace()

        // This runs synchronously on the calling thread before the post. A non-String pair.first
        // or a null e throws here, and then callBack is never posted.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second ?: "", e ?: throw NullPointerException())

        //处理返回数据
        val url = url
        val responseCode = responseCode.element
        val responseBody = ""
        val result = data
        val callBack = callBack
        Handler(Looper.getMainLooper()).post {
            val isContinue = ApiConfig.instance.exceptionInterceptor(url, responseCode, responseBody, Exception("responseCode = ${responseCode},\n responseBody = ${responseBody},\n url = ${url}"))
            if(isContinue){
                //继续使用callback
                callBack(result)
            }
        }
    }
}
