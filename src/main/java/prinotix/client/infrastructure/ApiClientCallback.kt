/*
 * Turns each OkHttp outcome for one request into an untyped response object and delivers it to the
 * caller's callback on the main thread. Status codes, network failures and null responses are
 * mapped to negative internal codes. Each of those codes gets a message from
 * ApiClient.codeToMsgMap and is wrapped in a BaseRsp that is round-tripped through Gson, so every
 * outcome has the same shape as a parsed success body. ApiConfig's responseBodyInterceptor sees
 * every result first, and the callback runs only when it returns true.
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
 * responseCode and responseBody are holders shared with the caller; this class overwrites them
 * with the final internal code and body text.
 */
class ApiClientCallback(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String?>, private val url: String, private val callBack: Function1<Any, Any?>, private val pair: Pair<Any, String?>): Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!

            // Only a 200 parses the body; each codeToMsgMap lookup below throws through error("")
            // if its code has no message.
            val body2: Any = when (responseCode.element) {
                200 -> {
                    try {
                        // 加密的话先解密
                        if (ApiConfig.instance.isEncrypt) responseBody.element = Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
                        // Gson returns null for an empty body, and the elvis after the when then
                        // builds a -9 message response while responseCode stays 200.
                        Serializer.gson.fromJson(responseBody.element as String, object : TypeToken<Any>() {}.type)
                    } catch (e: Exception) {
                        // 解析响应内容异常
                        e.printStackTrace()
                        // A decryption or parse failure becomes -4.
                        responseCode.element = -4
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Object?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false,"", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
                    }
                }
                404 -> {
                    // 404
                    responseCode.element = -3
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Object?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false,"", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
                }
                502 -> {
                    // 502
                    responseCode.element = -2
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Object?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false,"", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
                }
                else -> {
                    // For example, a 500 becomes -5 and the body is cleared, so the interceptor
                    // gets an empty content string.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Object?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false,"", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
                }
            } ?: kotlin.run { Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Object?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false,"", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type) }!!
            // The values are read into locals before posting, so the runnable does not read the
            // shared holders later.
            val code = responseCode.element
            val content = responseBody.element as String
            Handler(Looper.getMainLooper()).post(Runnable {
                // The interceptor gets a typed BaseRsp view, while the callback receives the
                // untyped body2.
                ApiConfig.instance.responseBodyInterceptor(url, code, content, toRsp(body2)).run { if (this) callBack.invoke(body2) }
            })
        } else {
            // 系统错误
            val body2 = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Object?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false,"", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
            // A null response reports -6 with empty content and leaves the shared holders
            // untouched.
            Handler(Looper.getMainLooper()).post(Runnable {
                ApiConfig.instance.responseBodyInterceptor(url, -6, "", toRsp(body2)).run { if (this) callBack.invoke(body2) }
            })
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Timeouts map to -7, and every other IOException maps to -8.
        val body2 = when (e) {
            // 请求超时
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Object?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false,"", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
            }
            // 系统错误
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Object?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false,"", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
            }
        }
        e?.printStackTrace()
        // This runs on the OkHttp thread before delivery is posted, and a null second value is
        // passed as "".
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first , pair.second ?: "", e!!)
        val code = responseCode.element
        Handler(Looper.getMainLooper()).post(Runnable {
            ApiConfig.instance.responseBodyInterceptor(url, code, "", toRsp(body2)).run { if (this) callBack.invoke(body2) }
        })
    }

    /**
     * The round trip keeps BaseRsp's field names, so parsing the re-serialized object as BaseRsp
     * recovers its fields.
     */
    private fun toRsp(body: Any): BaseRsp<*> =
        Serializer.gson.fromJson(Serializer.gson.toJson(body), BaseRsp::class.java)
}
