/*
 * Turns the outcome of an OkHttp call into a BaseRsp-shaped object and delivers it on the Android
 * main thread. Both callbacks write the final status into the shared responseCode holder, and
 * onResponse also writes the body into responseBody, so the results are visible to whoever holds
 * the same Ref objects. A 200 body may be DES-decrypted and is then parsed. A 404, a 502, any
 * other status, a null response and IO failures each get a synthetic error BaseRsp with a negative
 * code. Delivery is a Runnable posted to a main-looper Handler, which checks ApiConfig's
 * responseBodyInterceptor before invoking callBack.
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

/**
 * On failure, pair supplies the request details for requestErrorInterceptor: its first element is
 * passed as is, and its second is cast to String?.
 */
class ApiClientCallback constructor(private val apiClient: ApiClient,
                                    private val responseCode: Ref.IntRef,
                                    private val responseBody: Ref.ObjectRef<String>,
                                    private val url: String,
                                    private val callBack: (Any?) -> Unit,
                                    private val pair: Pair<*, *>) : Callback {

    /**
     * Called when the HTTP response was successfully returned by the remote server. The callback may
     * proceed to read the response body with Response.body. The response is still live until its
     * response body is closed with response.body.close. The recipient of the callback may even
     * consume the response body on another thread.
     *
     *
     * Note that transport-layer success (receiving a HTTP response code, headers and body) does
     * not necessarily indicate application-layer success: response may still indicate an unhappy
     * HTTP response code like 404 or 500.
     */
    @Throws(IOException::class)
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // string() consumes the OkHttp body, so it is read once here, and every later step
            // uses responseBody.element.
            responseBody.element = response.body()!!.string()
            // The status picks the payload: 200 parses the real body, 404 becomes -3, 502 becomes
            // -2, and anything else becomes -5 with the body cleared.
            val gsonType: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        // When ApiConfig reports encryption, the decrypted text replaces the body
                        // before parsing, so responseBody carries plaintext afterwards.
                        if (ApiConfig.instance.isEncrypt)
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        Serializer.gson.fromJson<Any>(responseBody.element, object : TypeToken<Any>() {}.type)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        // A decryption or JSON failure turns a 200 into code -4 with a
                        // ResolveResponseContentError BaseRsp. responseBody keeps whatever text it
                        // last held.
                        responseCode.element = -4
                        // Each synthetic error is built as a BaseRsp, serialised to JSON and
                        // parsed back as Any, which gives it the same generic shape as a parsed
                        // server body. A missing codeToMsgMap entry throws IllegalStateException
                        // through error().
                        Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""),
                                false, "", "", null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
                    }
                }
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: error(""),
                            false, "", "", null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
                }
                // 502 reuses BaseRspCode.NotFound and differs from 404 only in the local code -2
                // and its message.
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""),
                            false, "", "", null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
                }
                else -> {
                    responseCode.element = -5
                    // Unexpected statuses discard the body, so the runnable receives an empty
                    // string.
                    responseBody.element = ""
                    Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-5] ?: error(""),
                            false, "", "", null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
                }
            }

            // A null parse result, which Gson returns for empty input, is replaced by an error
            // BaseRsp carrying the -9 message. A null body is passed on as an empty string.
            Handler(Looper.getMainLooper()).post(ApiClientResponseRunnable12(url, responseCode.element, responseBody.element
                    ?: "", (gsonType ?: Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9] ?: error(""),
                    false, "", "", null
            ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type))!!, callBack))
        } else {
            // A null response reports -6 with a SystemError BaseRsp and leaves responseCode and
            // responseBody unchanged.
            Handler(Looper.getMainLooper()).post(ApiClientInterceptRunnable15(url, -6, "", Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false, "", "", null
            ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type), callBack))
        }
    }

    /**
     * Called when the request could not be executed due to cancellation or a connectivity problem or
     * timeout.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // TimeoutException and SocketTimeoutException map to -7 with BaseRspCode.Timeout, and
        // every other exception maps to -8 with SystemError.
        val gsonType: Any?
        when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                gsonType = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false, "", "", null
                ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
            }
            else -> {
                responseCode.element = -8
                gsonType = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false, "", "", null
                ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
            }
        }
        // requestErrorInterceptor runs on the thread calling onFailure, before the main-thread
        // post. A null second pair element is passed to it as an empty string.
        e?.printStackTrace()
        //请求失败拦截
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second as String?
                ?: "", e!!)
        // The failure path always hands the runnable an empty body.
        Handler(Looper.getMainLooper()).post(ApiClientInterceptRunnable20(url, responseCode.element, "", gsonType,
                callBack))
    }
}
