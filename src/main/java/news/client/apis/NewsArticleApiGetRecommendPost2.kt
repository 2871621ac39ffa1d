/*
 * Handles the asynchronous OkHttp result of a recommend-articles request and turns every outcome
 * into a BaseRsp<List<NewsArticleRowDTO>?> for the caller. A successful body is optionally
 * DES-decrypted and then parsed. Transport errors, unexpected status codes and parse errors are
 * replaced by a built BaseRsp whose code comes from BaseRspCode and whose message is looked up by
 * a negative local code. That local code and the raw body are written into the Ref holders passed
 * in by the creator, so code outside this object can read them. Every path ends by posting a
 * Runnable to the main looper, so the callback always runs on the Android UI thread.
 */
package news.client.apis

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.Utils
import news.client.models.BaseRsp
import news.client.models.NewsArticleRowDTO

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * pair.first must be a String and pair.second a String or null. Both are passed only to the
 * request error interceptor.
 */
class NewsArticleApiGetRecommendPost2(private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: Function1<Any?, Unit>, private val pair: Pair<Any?, Any?>) : Callback {
    override fun onFailure(call: Call?, e: IOException?) {
        // Both TimeoutException and SocketTimeoutException map to local code -7. Every other
        // IOException maps to -8.
        val errMsg: Any? = if (e is TimeoutException || e is SocketTimeoutException) {
            this.responseCode.element = -7
            // The BaseRsp is serialized to JSON and parsed back with the list-typed TypeToken, so
            // it has the same declared type as a real parsed reply. If codeToMsgMap has no entry
            // for -7, error("") throws IllegalStateException.
            Serializer.gson.fromJson<BaseRsp<List<NewsArticleRowDTO>?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.Timeout.value, ApiClient.Companion.codeToMsgMap[-7] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<NewsArticleRowDTO>?>>() {}.type)
        } else {
            this.responseCode.element = -8
            Serializer.gson.fromJson<BaseRsp<List<NewsArticleRowDTO>?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.Companion.codeToMsgMap[-8] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<NewsArticleRowDTO>?>>() {}.type)
        }
        e?.printStackTrace()
        // The interceptor runs before the callback is posted.
        ApiConfig.Companion.instance.requestErrorInterceptor(url, pair.first as String, pair.second as String? ?: "", e!!)
        // The code is copied into a local value so the posted task carries the value it has at
        // this moment.
        val responseCode = this.responseCode.element
        Handler(Looper.getMainLooper()).post(NewsArticleApiGetRecommendPost2Task20(url, responseCode, "", errMsg, callBack))
    }
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            var errOrData_: Any? = null
            this.responseCode.element = response.code()
            // Reading the body consumes it. If the read throws IOException, the code goes through
            // onFailure and returns, so the status switch below never runs.
            this.responseBody.element = try { response.body()?.string() ?: throw NullPointerException() } catch (e: IOException) { onFailure(call, e); return }
            // Status mapping works like this: 200 is parsed, 404 becomes -3, 502 becomes -2, and
            // any other status becomes -5. For example, a 500 reply stores -5 and clears the body
            // to an empty string.
            when (this.responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.Companion.instance.isEncrypt) {
                            // Decryption has to happen before parsing, because the JSON is only
                            // readable after decryption.
                            this.responseBody.element = Utils.decryptDES(this.responseBody.element as String,"DES_KEY_PLACEHOLDER")
                        }
                        errOrData_ = Serializer.gson.fromJson<BaseRsp<List<NewsArticleRowDTO>?>>(responseBody.element as String, object : TypeToken<BaseRsp<List<NewsArticleRowDTO>?>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        this.responseCode.element = -4
                        errOrData_ = Serializer.gson.fromJson<BaseRsp<List<NewsArticleRowDTO>?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.Companion.codeToMsgMap[-4] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<NewsArticleRowDTO>?>>() {}.type)
                    }
                }
                404 -> {
                    this.responseCode.element = -3
                    errOrData_ = Serializer.gson.fromJson<BaseRsp<List<NewsArticleRowDTO>?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.Companion.codeToMsgMap[-3] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<NewsArticleRowDTO>?>>() {}.type)
                }
                502 -> {
                    this.responseCode.element = -2
                    errOrData_ = Serializer.gson.fromJson<BaseRsp<List<NewsArticleRowDTO>?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.Companion.codeToMsgMap[-2] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<NewsArticleRowDTO>?>>() {}.type)
                }
                else -> {
                    this.responseCode.element = -5
                    this.responseBody.element = ""
                    errOrData_ = Serializer.gson.fromJson<BaseRsp<List<NewsArticleRowDTO>?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.Companion.codeToMsgMap[-5] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<NewsArticleRowDTO>?>>() {}.type)
                }
            }
            // Gson returns null for an empty body, so a 200 reply with no content falls back to
            // the -9 message. In that case the shared response code stays at 200.
            if (errOrData_ == null) {
                errOrData_ = Serializer.gson.fromJson<BaseRsp<List<NewsArticleRowDTO>?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.Companion.codeToMsgMap[-9] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<NewsArticleRowDTO>?>>() {}.type)
            }
            // The body is cast to String, and the parsed or built BaseRsp is handed to the
            // main-thread task.
            Handler(Looper.getMainLooper()).post(NewsArticleApiGetRecommendPost2Task12(url, this.responseCode.element, this.responseBody.element as String, errOrData_!!, callBack))
        } else {
            // No response at all: report a system error without touching the shared response code
            val errMsg: Any? = Serializer.gson.fromJson<BaseRsp<List<NewsArticleRowDTO>?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.Companion.codeToMsgMap[-6] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<NewsArticleRowDTO>?>>() {}.type)
            // The literal -6 goes to the task, but the responseCode holder keeps its earlier
            // value.
            Handler(Looper.getMainLooper()).post(NewsArticleApiGetRecommendPost2Task15(url, -6, "", errMsg, callBack))
        }
    }
    /**
     * Runs on the main thread and passes only errOrData to the callback. url, code and msg are
     * stored in the task but not given to the callback.
     */
    class NewsArticleApiGetRecommendPost2Task12(private val url:String,private val code:Int,private val msg:String,private val errOrData: Any?,private val callBack: Function1<Any?, Unit>) : Runnable {
        override fun run() {
            callBack(errOrData)
        }
    }
    /**
     * Posted when OkHttp delivers a null Response. Like the other tasks, it passes only errOrData
     * to the callback.
     */
    class NewsArticleApiGetRecommendPost2Task15(private val url:String,private val code:Int,private val msg:String,private val errOrData: Any?,private val callBack: Function1<Any?, Unit>) : Runnable {
        override fun run() {
            callBack(errOrData)
        }
    }
    /**
     * Posted from onFailure with the timeout or system-error BaseRsp. It passes only errOrData to
     * the callback.
     */
    class NewsArticleApiGetRecommendPost2Task20(private val url:String,private val code:Int,private val msg:String,private val errOrData: Any?,private val callBack: Function1<Any?, Unit>) : Runnable {
        override fun run() {
            callBack(errOrData)
        }
    }
}
