/*
 * Receives the end of an OkHttp call and turns every outcome into one callback on the Android main
 * thread. Each path writes a status code into the shared responseCode holder and builds a result
 * object. It then posts a Runnable that feeds url, code, body and result through
 * apiClient.dispatchResponseResult and passes the return value to callBack. Local failures use
 * negative codes, and the same number is the key for the message in ApiClient.codeToMsgMap.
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
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders, so the code that created them can read what this
 * callback writes. pair supplies the two strings sent to the error interceptor.
 */
class ApiClient530 (
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<Any?>,
    private val url: String,
    private val callBack: Function1<Any?, Unit>,
    private val pair: Pair<Any?, Any?>
) : Callback {
    /**
     * 失败会调用此方法
     */
    override fun onFailure(call: Call?, e: IOException?) {

// Either timeout type gives code -7, and any other IOException gives -8. If the message map has no
// entry for that key, error("") throws.
val msg = when (e) {
    is SocketTimeoutException, is TimeoutException -> {
        responseCode.element = -7
        val baseRsp = BaseRsp<Any?>(
            BaseRspCode.Timeout.value,
            ApiClient.codeToMsgMap[-7] ?: error(""),
            false,
            "",
            "",
            null
        )
        Serializer.gson.fromJson<BaseRsp<*>>(
            Serializer.gson.toJson(baseRsp),
            object : TypeToken<BaseRsp<*>?>() {}.type
        )
    }
    else -> {
        responseCode.element = -8
        val baseRsp = BaseRsp<Any?>(
            BaseRspCode.SystemError.value,
            ApiClient.codeToMsgMap[-8] ?: error(""),
            false,
            "",
            "",
            null
        )
        Serializer.gson.fromJson<BaseRsp<*>>(
            Serializer.gson.toJson(baseRsp),
            object : TypeToken<BaseRsp<*>?>() {}.type
        )
    }
}

e?.printStackTrace()
// This runs before delivery is posted. pair.first must be a String, and a null pair.second is sent
// as an empty string.
ApiConfig.instance.requestErrorInterceptor(
    url,
    pair.first as String,
    pair.second as String? ?: "",
    e!!)
// Failure delivery passes an empty body and does not touch the responseBody holder.
Handler(Looper.getMainLooper()).post(Runnable {
    callBack(apiClient.dispatchResponseResult(url, responseCode.element, "", msg))
})
}

/**
 * 请求成功会调用此方法
 */
override fun onResponse(call: Call?, response: Response?) {
    if (response != null) {

            responseCode.element = response.code()
            // The body is read once and kept in responseBody, because an OkHttp body can be
            // consumed only once.
            responseBody.element = response.body()?.string()!!

            // Only a 200 is parsed. A 404, a 502 or any other status replaces the code with -3, -2
            // or -5. For example, a 500 becomes -5 and responseBody is cleared to empty.
            val resp = when (responseCode.element) {
                200 -> try {
                    // Decryption happens in place, so the dispatched body is the plaintext rather
                    // than the wire text.
                    if (ApiConfig.instance.isEncrypt) responseBody.element = (Utils.decryptDES(responseBody.element as String, "CHANGEME"))
                    Serializer.gson.fromJson<Any?>(responseBody.element as String, object : TypeToken<Any?>() {}.type)
                } catch (ex : Exception) {
                    // Any decrypt or parse failure in the 200 branch becomes code -4.
                    ex.printStackTrace()
                    responseCode.element = -4
                    Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(
                        BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null)
                    ), object : TypeToken<Any?>() {}.type)
                }
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(
                        BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)
                    ), object : TypeToken<Any?>() {}.type)
                }
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(
                        BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null)
                    ), object : TypeToken<Any?>() {}.type)
                }
                else -> {
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(
                        BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null)
                    ), object : TypeToken<Any?>() {}.type)
                }
            }
            // 解析结果为 null 时，改用解析错误的响应
            Handler(Looper.getMainLooper()).post(Runnable {
                // Gson parses an empty or literal null body to null. The fallback then uses
                // message key -9 and keeps the code set above.
                callBack(apiClient.dispatchResponseResult(url, responseCode.element, responseBody.element as String, resp ?: Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(
                    BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null)
                ), object : TypeToken<Any?>() {}.type)))
            })

    } else {

        // With no Response, code -6 is dispatched directly and responseCode is not written.
        Handler(Looper.getMainLooper()).post(Runnable {
            callBack(apiClient.dispatchResponseResult(url, -6, "", Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
            ), object : TypeToken<Any?>() {}.type)))
        })

    }

}

}
