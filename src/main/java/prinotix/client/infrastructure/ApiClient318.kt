/*
 * Turns the outcome of an OkHttp call into a BaseRsp<T> and hands it to the caller on the main
 * thread. onResponse reads and optionally decrypts the body, then parses it. onFailure covers
 * network errors, and onResponse also sends body-read errors there. Non-200 statuses, null
 * responses and failures become negative internal codes. Each of these gets a message from
 * ApiClient.codeToMsgMap. Every path writes the status into the shared Ref holders, then posts to
 * the main looper. There responseBodyInterceptor decides whether callBack receives the result.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * responseCode and responseBody are holders the caller also keeps, and this callback overwrites
 * them on OkHttp's thread; pair supplies the values passed to requestErrorInterceptor when the
 * request fails.
 */
class ApiClient318<T>(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (BaseRsp<T>) -> Unit,
    private val pair: Pair<Int, String?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp: BaseRsp<T>? = null

        if (response != null) {
            responseCode.element = response.code()
            // If reading the body throws, the failure path takes over and the early return
            // prevents a second result from being posted for the same call.
            responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            when (responseCode.element) {
                200 -> {
                    try {
                        // Decryption only runs when encryption is enabled, and the decrypted text
                        // replaces the stored body, so the interceptor later sees the plaintext.
                        if (ApiConfig.Companion.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        baseRsp = Serializer.gson.fromJson(responseBody.element, object :TypeToken<BaseRsp<T>>(){}.type)
                    } catch (e: Exception) {  //todo 根据状态码而不是系统异常判断是否数据结构错误
                        e.printStackTrace()
                        // A failure while decrypting or parsing becomes code -4. The error object
                        // is built as BaseRsp<Any?> and round-tripped through JSON to obtain a
                        // BaseRsp<T> whose data is null.
                        responseCode.element = -4
                        baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    checkNotNull(ApiClient.codeToMsgMap[-4]) { "" },
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<BaseRsp<T>>() {}.type)
                    }
                }
                404 -> {
                    // A 404 status is reported as internal code -3, and its message is looked up
                    // under that key.
                    responseCode.element = -3
                    baseRsp =
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.NotFound.value,
                                    checkNotNull(ApiClient.codeToMsgMap[-3]) { "" },
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<BaseRsp<T>>() {}.type)
                }
                502 -> {
                    // A 502 status is reported as internal code -2, with the message stored under
                    // -2.
                    responseCode.element = -2
                    baseRsp =
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.NotFound.value,
                                    checkNotNull(ApiClient.codeToMsgMap[-2]) { "" },
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object :TypeToken<BaseRsp<T>>(){}.type)
                }
                else -> {
                    // Any other status, such as 500 or 301, becomes -5, and the body is cleared so
                    // the interceptor receives an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    baseRsp =
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    checkNotNull(ApiClient.codeToMsgMap[-5]) { "" },
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object :TypeToken<BaseRsp<T>>(){}.type)
                }
            }
            // Gson returns null for empty input, so a 200 with an empty body ends here with the -9
            // message while responseCode still holds 200.
            if (baseRsp == null) {
                baseRsp =
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                checkNotNull(ApiClient.codeToMsgMap[-9]) { "" },
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object :TypeToken<BaseRsp<T>>(){}.type)
            }
            // Values are taken now, not when the main thread runs the callback
            val code = responseCode.element
            val body = responseBody.element
            val rsp = baseRsp!!
            // Posting moves the interceptor and callBack onto the UI thread, and callBack only
            // runs when the interceptor returns true.
            Handler(Looper.getMainLooper()).post {
                if (ApiConfig.instance.responseBodyInterceptor.invoke(url, code, body, rsp)) {
                    callBack.invoke(rsp)
                }
            }
        } else {
            // With no response object, -6 is passed straight to the interceptor; the responseCode
            // holder is left unchanged on this path.
            baseRsp =
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            checkNotNull(ApiClient.codeToMsgMap[-6]) { "" },
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object :TypeToken<BaseRsp<T>>(){}.type)
            val rsp = baseRsp
            Handler(Looper.getMainLooper()).post {
                if (ApiConfig.instance.responseBodyInterceptor.invoke(url, -6, "", rsp as BaseRsp<*>)) {
                    callBack.invoke(rsp)
                }
            }
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Timeout exceptions map to -7 with BaseRspCode.Timeout, and every other IOException maps
        // to -8 with SystemError.
        val baseRsp: BaseRsp<T>? = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            checkNotNull(ApiClient.codeToMsgMap[-7]) { "" },
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object :TypeToken<BaseRsp<T>>(){}.type)
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            checkNotNull(ApiClient.codeToMsgMap[-8]) { "" },
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object :TypeToken<BaseRsp<T>>(){}.type)
            }
        }
        e?.printStackTrace()
        // The error interceptor runs synchronously on the calling thread before anything is
        // posted, and a null second element of pair is passed as an empty string.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, pair.second ?: "", e!!)
        // The code is copied before posting so the main-thread block uses this failure's value
        // even if the holder changes later.
        val code = responseCode.element
        Handler(Looper.getMainLooper()).also {
            it.post {
                // No body exists on the failure path, so the interceptor receives an empty string
                // alongside the built error response.
                if (ApiConfig.instance.responseBodyInterceptor.invoke(url, code, "", baseRsp as BaseRsp<*>)) {
                    callBack.invoke(baseRsp)
                }
            }
        }
    }
}
