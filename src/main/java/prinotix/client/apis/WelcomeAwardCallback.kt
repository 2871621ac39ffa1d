/*
 * Turns the outcome of an OkHttp call into one BaseRsp result that is delivered on the Android
 * main thread. onResponse maps the HTTP status to a negative local code, decrypts the body when
 * needed, and parses it. When that is not possible it builds an error BaseRsp instead. onFailure
 * does the same for transport errors and also reports them to ApiConfig's error interceptor. Both
 * paths write the code and body into Ref holders shared with the caller before posting, so the
 * logger and callback see the final values.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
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
 * responseCode and responseBody are caller-owned holders that this class overwrites. pair carries
 * two request strings that are handed to the error interceptor on failure. callBack receives the
 * BaseRsp built here.
 */
class WelcomeAwardCallback(private val apiClient: ApiClient,private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String?>, private val url: String,
    private val callBack: (result: Any?) -> Unit, private val pair: Pair<Any?, Any?>,) : Callback {
        /**
         * Runs on OkHttp's thread. All the work happens here, and only the logger call and
         * callBack are moved to the main thread.
         */
        override fun onResponse(call: Call?, resp: Response?) {
            var result: Any?
            
            if(resp != null){
                responseCode.element = resp.code()
                // The body can be read only once, so the text is kept in responseBody for the
                // logger. A read IOException hands over to onFailure and returns, so this method
                // posts nothing in that case.
                responseBody.element = try { resp.body()!!.string() } catch (e: IOException) { onFailure(call, e); return }

                when(responseCode.element) {
                    200 -> {
                        try {
                            // When ApiConfig turns encryption on, the raw body goes through
                            // Utils.decryptDES before it is parsed. The plain text replaces the
                            // stored body.
                            if (ApiConfig.instance.isEncrypt) {
                                responseBody.element =
                                    Utils.decryptDES(
                                        responseBody.element!!,
                                        "YOUR_DES_KEY"
                                    )
                            }
                            result = Serializer.gson.fromJson<BaseRsp<Any?>?>(
                                responseBody.element,
                                object : TypeToken<BaseRsp<Any?>?>() {}.type
                            )
                        }
                        
                        catch (e: Exception){
                            e.printStackTrace()
                            // Any decrypt or parse exception becomes local code -4. The message
                            // comes from ApiClient.codeToMsgMap. A missing key makes error("")
                            // throw IllegalStateException.
                            responseCode.element = -4
                            // The synthetic BaseRsp is written to JSON and read back through the
                            // same TypeToken. This gives the callback a BaseRsp<Any?> produced by
                            // the same Gson parsing step as a server reply.
                            result = Serializer.gson.fromJson<BaseRsp<Any?>?>(
                                Serializer.gson.toJson(
                                    BaseRsp(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null
                                    ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                                ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                            )
                        }
                    }
                    404 -> {
                        // HTTP 404 maps to local code -3 and to BaseRspCode.NotFound. The body
                        // that was read stays in responseBody.
                        responseCode.element = -3
                        result = Serializer.gson.fromJson<BaseRsp<Any?>?>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: error(""), false, "","", null
                                ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                            ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                        )
                    }
                    502 -> {
                        // HTTP 502 maps to local code -2. Its BaseRsp carries BaseRspCode.NotFound
                        // together with the -2 message.
                        responseCode.element = -2
                        result = Serializer.gson.fromJson<BaseRsp<Any?>?>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null
                                ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                            ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                        )

                    }
                    else -> {
                        // Any other status, for example 500 or 301, becomes -5. The body is
                        // cleared, so the logger records "" instead of the server text.
                        responseCode.element = -5
                        responseBody.element = ""
                        result = Serializer.gson.fromJson<BaseRsp<Any?>?>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null
                                ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                            ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                        )
                    }
                }
                // Only the 200 branch can leave result null, when Gson parses the body to null. In
                // that case the fallback uses message -9 and leaves responseCode unchanged.
                if(result == null){
                    result = Serializer.gson.fromJson<BaseRsp<Any?>?>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                        ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                    )
                }
                // result is captured in a val so the posted lambda reads a fixed value.
                val finalResult = result!!
                // The post runs the logger first and then callBack, both on the main looper. This
                // is why UI code can handle the result directly.
                Handler(Looper.getMainLooper()).post { apiClient.logger?.log(url, responseCode.element, responseBody.element, finalResult)
                callBack(finalResult)
                }
            }
            else{
                // A null Response produces a SystemError BaseRsp with message -6. The holders are
                // left untouched, and -6 and "" are passed straight to the logger.
                result = Serializer.gson.fromJson<BaseRsp<Any?>?>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null
                        ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                    ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                )
                val finalResult = result
                Handler(Looper.getMainLooper()).post {
                    apiClient.logger?.log(url, -6, "", finalResult)
                callBack(finalResult)
                }
            }
        }
        /**
         * Classifies the IOException. java.util.concurrent.TimeoutException and
         * SocketTimeoutException become -7 with BaseRspCode.Timeout. Every other exception becomes
         * -8 with SystemError.
         */
        override fun onFailure(call: Call?, e: IOException?) {
            val result: Any?
            if(e is TimeoutException || e is SocketTimeoutException){
                responseCode.element = -7
                result = Serializer.gson.fromJson<BaseRsp<Any?>?>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null
                        ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                    ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                )
            }else{
                responseCode.element = -8
                result = Serializer.gson.fromJson<BaseRsp<Any?>?>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null
                        ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                    ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                )
            }
            e?.printStackTrace()
            // The interceptor is called on the current thread before the post, with the URL,
            // pair.first cast to String, and pair.second as a String or "" when it is null.
            ApiConfig.instance.requestErrorInterceptor(url, pair.first as String,
                if (pair.second == null) "" else pair.second as String, e!!)
            // The failure is logged with an empty body because no response text exists.
            // responseCode already holds -7 or -8.
            Handler(Looper.getMainLooper()).post { apiClient.logger?.log(url, responseCode.element, "", result)
            callBack(result)
            }
        }
    }
