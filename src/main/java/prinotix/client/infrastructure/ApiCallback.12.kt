/*
 * Turns the outcome of an OkHttp call into a BaseRsp, writes the status code and body into the
 * caller's shared Ref holders, and posts a runnable to the main looper. That runnable then passes
 * the result through ApiConfig.instance.responseBodyInterceptor. Negative codes mark local
 * outcomes: -2 for 502, -3 for 404, -4 for a decode failure, -5 for any other status, -6 for a
 * null response, -7 for a timeout and -8 for other I/O errors. Each message is looked up in
 * ApiClient.codeToMsgMap.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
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

class ApiCallback : Callback {

    private val apiClient: ApiClient
    /**
     * Holders owned by the caller. This callback overwrites them on the OkHttp callback thread
     * before it posts to the main looper.
     */
    private val responseCode: Ref.IntRef
    private val responseBody: Ref.ObjectRef<Any?>
    private val url: String
    private val callBack: (Any?) -> Unit
    /**
     * The first element goes to requestErrorInterceptor as is. The second is cast to String, with
     * null sent as "".
     */
    private val pair: Pair<*, *>

    constructor(apiClient: ApiClient, responseCode: Ref.IntRef, responseBody: Ref.ObjectRef<Any?>, url: String, callBack: (Any?) -> Unit, pair: Pair<*, *>) {
        this.apiClient = apiClient
        this.responseCode = responseCode
        this.responseBody = responseBody
        this.url = url
        this.callBack = callBack
        this.pair = pair
    }

    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp: BaseRsp<Any?>? = null
        if (response != null) {
            // The raw HTTP status is stored first. Every branch except 200 then replaces it with a
            // negative local code.
            responseCode.element = response.code()
            // The body is read once as a string. Later steps use responseBody.element, not the
            // response.
            responseBody.element = response.body()?.string() ?:
                    throw NullPointerException()

            when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt)
                            // With encryption on, the decrypted text replaces the stored body, so
                            // the interceptor receives plaintext.
                            responseBody.element = Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
                        // The anonymous TypeToken keeps the generic BaseRsp<Any?> type for Gson.
                        baseRsp = Serializer.gson.fromJson<BaseRsp<Any?>>(responseBody.element as String, object : TypeToken<BaseRsp<Any?>>() {

                        }.type)

                    } catch (e: Exception) {
                        // A failure in decryption or parsing becomes -4, with
                        // ResolveResponseContentError.
                        e.printStackTrace()
                        responseCode.element = -4
                        // A new BaseRsp is turned into JSON and parsed back with the same type, so
                        // it follows the path a server body takes. A missing map entry throws
                        // IllegalStateException.
                        baseRsp = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4]
                                ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<Any?>>() {

                        }.type)
                    }
                }
                404 -> {
                    // A 404 becomes -3, and the raw body is kept.
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3]
                            ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<Any?>>() {

                    }.type)
                }
                502 -> {
                    // A 502 becomes -2, and the raw body is kept.
                    responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2]
                            ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<Any?>>() {

                    }.type)
                }
                else -> {
                    // Every other status, including other 2xx codes such as 201, lands here.
                    responseCode.element = -5
                    // The body is cleared, so the interceptor receives "" for these statuses.
                    responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5]
                            ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<Any?>>() {
                    }.type)
                }
            }

            // Gson gives null for an empty body, for example when a 200 returns "". That case gets
            // the -9 message, while responseCode keeps 200.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9]
                        ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<Any?>>() {

                }.type)
            }

            // Run the callback on the main thread
            Handler(Looper.getMainLooper()).post(ApiClientRunnable12(url,
                    responseCode.element,
                    responseBody.element as String,
                    baseRsp ?: throw NullPointerException(),
                    callBack))

        } else {
            // A null response produces -6 with SystemError. The Ref holders are left unchanged in
            // this case.
            baseRsp = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]
                    ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<Any?>>() {

            }.type)

            Handler(Looper.getMainLooper()).post(ApiClientRunnable15(url, -6, "", baseRsp, callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // SocketTimeoutException and TimeoutException give -7 with Timeout. Any other failure
        // gives -8 with SystemError.
        val baseRsp: BaseRsp<Any?>?
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            baseRsp = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7]
                    ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<Any?>>() {

            }.type)
        } else {
            responseCode.element = -8
            baseRsp = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8]
                    ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<Any?>>() {

            }.type)
        }

        e?.printStackTrace()

        // The error interceptor runs on the OkHttp thread, before the main-thread post.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, if (pair.second == null) "" else pair.second as String, e ?: throw NullPointerException())

        // A failure always reaches the interceptor and callBack with an empty body.
        Handler(Looper.getMainLooper()).post(ApiClientRunnable20(url, responseCode.element, "", baseRsp, callBack))
    }
}
