/*
 * Turns the outcome of an OkHttp call for the carousel list into a BaseRsp<List<CarouselRsp>> and
 * hands it to a callback on the main thread. onResponse maps the HTTP status to a negative client
 * code, then decrypts and parses a 200 body. It builds a placeholder BaseRsp for every other
 * outcome. onFailure does the same for timeouts and other IO errors, and also reports them to the
 * configured request error interceptor. Status and body are written into the caller's Ref holders
 * before the result is posted, so the holders' owner sees the same values that the runnables
 * receive.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.CarouselRsp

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
 * The Ref holders belong to the caller and are overwritten here. The first element of pair must be
 * a String, and its second must be a String or null; both are passed to the request error
 * interceptor on failure.
 */
class CarouselListCallback(apiClient: ApiClient, responseCode : Ref.IntRef, responseBody : Ref.ObjectRef<String>, url : String, callBack: (BaseRsp<List<CarouselRsp>>) -> Unit, pair : Pair<*, *>) : Callback {
    private val apiClient = apiClient
    private val responseCode = responseCode
    private val responseBody = responseBody
    private val url = url
    private val pair = pair
    private val callBack = callBack

    /**
     * Apart from the exceptions thrown below, each call ends in one post to the main looper. A
     * null response posts the error runnable; any other response posts the response runnable, even
     * for 404, 502 and unparseable bodies.
     */
    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp : BaseRsp<List<CarouselRsp>>? = null
        if (response != null) {
            responseCode.element = response.code();
            // The body can be read only once, so its text is kept in the holder. A missing body
            // throws NullPointerException before any runnable is posted.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()
            // Every branch except a successful 200 overwrites responseCode with a negative client
            // code. For example, a 502 leaves code -2, keeps the raw body and uses the message
            // codeToMsgMap[-2].
            baseRsp = when (responseCode.element) {
                404 -> {
                    responseCode.element = -3
                    // Serializing this placeholder and parsing it back with the type token gives a
                    // BaseRsp typed for List<CarouselRsp> with null data. A code missing from
                    // codeToMsgMap throws IllegalStateException.
                    val resultJson = Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            )
                    )
                    val type = object : TypeToken<BaseRsp<List<CarouselRsp>>>(){}.type
                    Serializer.gson.fromJson<BaseRsp<List<CarouselRsp>>>(resultJson, type)
                }
                502 -> {
                    // 502 reuses the NotFound response code, but it gets its own client code and
                    // message.
                    responseCode.element = -2
                    val resultJson = Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            )
                    )
                    val type = object : TypeToken<BaseRsp<List<CarouselRsp>>>(){}.type
                    Serializer.gson.fromJson<BaseRsp<List<CarouselRsp>>>(resultJson, type)
                }
                200 -> {
                    try
                    {
                        // With encryption on, the body is DES-decrypted first and the holder keeps
                        // the plain text, so the response runnable sees the decrypted JSON.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "<DES_KEY>")
                        }
                        val type = object : TypeToken<BaseRsp<List<CarouselRsp>>>(){}.type
                        Serializer.gson.fromJson<BaseRsp<List<CarouselRsp>>>(responseBody.element, type)
                    }
                    catch (e : Exception)
                    {
                        // 响应结果内容解析失败
                        e.printStackTrace()
                        // Reached when decryption or parsing throws. The holder keeps whatever
                        // text it held at that moment, decrypted or not.
                        responseCode.element = -4
                        val resultJson = Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                )
                        )
                        val type = object : TypeToken<BaseRsp<List<CarouselRsp>>>(){}.type
                        Serializer.gson.fromJson<BaseRsp<List<CarouselRsp>>>(resultJson, type)
                    }
                }
                else -> {
                    // 未知错误
                    responseCode.element = -5
                    // Unlisted statuses, such as 500 or 401, drop the body, so the runnable gets
                    // an empty string.
                    responseBody.element = ""
                    val resultJson = Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                            )
                    )
                    val type = object : TypeToken<BaseRsp<List<CarouselRsp>>>(){}.type
                    Serializer.gson.fromJson<BaseRsp<List<CarouselRsp>>>(resultJson, type)
                }
            }
            // Gson returns null for an empty body, for example a 200 with no content and
            // encryption off. That case falls back to the -9 message while responseCode stays 200.
            if (baseRsp == null) {
                // 未知异常错误
                val resultJson = Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),                            false,
                            "",
                            "",
                            null
                        )
                )
                val type = object : TypeToken<BaseRsp<List<CarouselRsp>>>(){}.type
                baseRsp = Serializer.gson.fromJson<BaseRsp<List<CarouselRsp>>>(resultJson, type)
            }
        } else {
            // 未知错误
            val resultJson = Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    )
            )
            val type = object : TypeToken<BaseRsp<List<CarouselRsp>>>(){}.type
            baseRsp = Serializer.gson.fromJson<BaseRsp<List<CarouselRsp>>>(resultJson, type)
            // With no response there is no status or body, so -6 and an empty body go to the error
            // runnable. The shared holders are left unchanged.
            Handler(Looper.getMainLooper()).post(
                CarouselListErrorRunnable(url, -6, "", baseRsp, callBack)
            )
            return;
        }
        // Posting to the main looper makes callBack run on the UI thread. baseRsp is non-null here
        // because every branch above assigns it or replaces a null.
        Handler(Looper.getMainLooper()).post(
            CarouselListResponseRunnable(url, responseCode.element, responseBody.element, baseRsp ?: throw NullPointerException(), callBack)
        )
    }

    /**
     * Called when the request gave no response. Timeouts map to -7 with the Timeout code, and
     * anything else maps to -8 with SystemError.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp : BaseRsp<List<CarouselRsp>>? = null
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            val resultJson = Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),                        false,
                        "",
                        "",
                        null
                    )
            )
            val type = object : TypeToken<BaseRsp<List<CarouselRsp>>>(){}.type
            baseRsp = Serializer.gson.fromJson<BaseRsp<List<CarouselRsp>>>(resultJson, type)
        } else {
            // 未知错误
            responseCode.element = -8
            val resultJson = Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),                        false,
                        "",
                        "",
                        null
                    )
            )
            val type = object : TypeToken<BaseRsp<List<CarouselRsp>>>(){}.type
            baseRsp = Serializer.gson.fromJson<BaseRsp<List<CarouselRsp>>>(resultJson, type)
        }
        e?.printStackTrace()
        // Reports the failure before posting, on the thread that calls onFailure. A null exception
        // throws NullPointerException here, so no failure runnable is posted.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, pair.second?.let { it as String } ?: "", e ?: throw NullPointerException())
        // The responseBody holder is not updated on failure. The runnable always gets an empty
        // body and the code just written, -7 or -8.
        Handler(Looper.getMainLooper()).post(
            CarouselListFailureRunnable(url, responseCode.element, "", baseRsp, callBack)
        )
    }
}
