/*
 * Turns the outcome of one OkHttp request into a BaseRsp<SignInRsp> and posts it to
 * client.saveApiCacheInMemory on the main thread, together with a code and the body text. A 200
 * body is decrypted when ApiConfig asks for it and is then parsed. Every other outcome gets a
 * built error envelope keyed by a negative code. The shared Ref holders are written as the code
 * and body are settled.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are shared with the creator and are overwritten here; pair feeds
 * the error interceptor in onFailure.
 */
class DailyCheckApiSupplementPost2Callback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<Any?, String?>,
) : Callback {
    /**
     * Negative codes replace the HTTP status and are the keys into ApiClient.codeToMsgMap; a
     * missing key makes error("") throw.
     */
    override fun onResponse(call: Call?, response: Response?) {
        var res: Any?
        if (null != response) {
            responseCode.element = response.code()
            // The body is read once here, as an OkHttp body can be consumed only a single time.
            responseBody.element = response.body()!!.string()
            when (responseCode.element) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        res = (Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<SignInRsp>>(){}.type) as BaseRsp<SignInRsp>?)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // A decrypt or parse failure turns a 200 into -4, keeping the body text as
                        // it stood when the failure happened.
                        responseCode.element = -4
                        // Error envelopes are built as BaseRsp<Any>, written to JSON and read back
                        // as BaseRsp<SignInRsp>, which gives the declared type with null data.
                        res = (Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>(){}.type), object : TypeToken<BaseRsp<SignInRsp>>(){}.type) as BaseRsp<SignInRsp>?)
                    }
                }

                HttpURLConnection.HTTP_NOT_FOUND -> {
                    // Example: a 404 keeps the server text in responseBody but reports -3 with the
                    // NotFound value.
                    responseCode.element = -3
                    res = (Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null),
                        object : TypeToken<BaseRsp<Any>>(){}.type), object : TypeToken<BaseRsp<SignInRsp>>(){}.type) as BaseRsp<SignInRsp>?)
                }

                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode.element = -2
                    res = (Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null),
                        object : TypeToken<BaseRsp<Any>>(){}.type), object : TypeToken<BaseRsp<SignInRsp>>(){}.type) as BaseRsp<SignInRsp>?)
                }

                else -> {
                    responseCode.element = -5
                    // Only this branch clears the body, so a 500 reaches the callback as -5 with
                    // empty text.
                    responseBody.element = ""
                    res = (Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null),
                        object : TypeToken<BaseRsp<Any>>(){}.type), object : TypeToken<BaseRsp<SignInRsp>>(){}.type) as BaseRsp<SignInRsp>?)
                }
            }
            // Gson returns null for an empty or literal null document, so such a 200 gets a -9
            // envelope while the code stays 200.
            if (null == res) {
                res = (Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null),
                    object : TypeToken<BaseRsp<Any>>(){}.type), object : TypeToken<BaseRsp<SignInRsp>>(){}.type) as BaseRsp<SignInRsp>?)
            }
            // Values are taken now and handed to the main thread
            val code = responseCode.element
            val body = responseBody.element
            val result = res!!
            // OkHttp calls back on a worker thread; posting moves callBack onto the UI thread.
            Handler(Looper.getMainLooper()).post { client.saveApiCacheInMemory(url, code, body, result, callBack) }
        } else {
            // Without a response, -6 and empty text are posted, and the Ref holders are left
            // unchanged.
            val errorRsp = (Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
                object : TypeToken<BaseRsp<Any>>(){}.type), object : TypeToken<BaseRsp<SignInRsp>>(){}.type) as BaseRsp<SignInRsp>?)
            Handler(Looper.getMainLooper()).post {
                client.saveApiCacheInMemory(
                    url, -6,
                    "",
                    errorRsp, callBack
                )
            }
        }
    }

    /**
     * Timeouts map to -7 with the Timeout value; any other IOException maps to -8 with
     * SystemError.
     */
    override fun onFailure(call: Call?, ex: IOException?) {
        val res: BaseRsp<SignInRsp>?
        if (ex is TimeoutException || ex is SocketTimeoutException) {
            responseCode.element = -7
            res = (Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null),
                object : TypeToken<BaseRsp<Any>>(){}.type), object : TypeToken<BaseRsp<SignInRsp>>(){}.type) as BaseRsp<SignInRsp>?)
        } else {
            responseCode.element = -8
            res = (Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null),
                object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type) as BaseRsp<SignInRsp>?)
        }
        ex?.printStackTrace()
        // This runs on the OkHttp thread before the post; pair.first must be a String or the cast
        // throws.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, pair.second ?: "", ex!!)
        val code = responseCode.element
        Handler(Looper.getMainLooper()).post { client.saveApiCacheInMemory(url, code, "", res, callBack) }
    }
}
