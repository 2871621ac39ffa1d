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
 * Turns every outcome of an OkHttp call into a BaseRsp-shaped object and posts it to callBack on
 * the main thread. responseCode and responseBody are shared Ref holders that this class
 * overwrites, so the caller can read the final status and raw text afterwards. Negative codes
 * replace HTTP statuses when no usable reply arrived, and they key into ApiClient.codeToMsgMap.
 */
class ApiClientCallback(
    private val apiClient:ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: Function1<Any?, Unit>,
    private val pair: Pair<Any?, String?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            // The raw HTTP status is stored first, and the branches below may replace it with a
            // negative code.
            responseCode.element = response.code()
            responseBody.element = try {
                // The body can be read only once, so its text is kept in responseBody and reused
                // for decryption and parsing.
                response.body()!!.string()
            } catch (e: IOException) {
                // A read error takes the network-failure path, which posts its own result, so the
                // return stops a second callback.
                onFailure(call, e)
                return
            }
            var baseRsp: Any?
            baseRsp = when (responseCode.element) {
                200 -> try {
                    // When encryption is on, the body is decrypted before parsing, and
                    // responseBody then holds the plain text that is passed on to
                    // ResponseRunnable.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element = Utils.decryptDES(responseBody.element,"DES_KEY_PLACEHOLDER")
                    }
                    val tp1 = object : TypeToken<BaseRsp<Any>>() {}
                    // Parsing into BaseRsp<Any> leaves the payload untyped until the callback
                    // consumes it.
                    val data = Serializer.gson.fromJson<Any>(responseBody.element,tp1.type)
                    data
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any decryption or JSON error turns a 200 into -4, and the body text is kept
                    // for the callback.
                    responseCode.element = -4
                    val baseRsp1 = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[-4] ?: error(""),false,"","",null)
                    val tp = object : TypeToken<BaseRsp<Any>>() {}
                    // The error object is serialized and parsed again with the same type token, so
                    // callers receive it in the same form as a parsed server reply.
                    val data1 = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(baseRsp1,tp.type),object : TypeToken<BaseRsp<Any>>() {}.type)
                    data1
                }
                404 -> {
                    // A 404 maps to -3 and a 502 to -2, each with its message from codeToMsgMap; a
                    // missing map entry throws through error("").
                    responseCode.element = -3
                    val baseRsp1 = BaseRsp<Any>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[-3] ?: error(""),false,"","",null)
                    val tp = object : TypeToken<BaseRsp<Any>>() {}
                    val data1 = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(baseRsp1,tp.type),object : TypeToken<BaseRsp<Any>>() {}.type)
                    data1
                }
                502 -> {
                    responseCode.element = -2
                    val baseRsp1 = BaseRsp<Any>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[-2] ?: error(""),false,"","",null)
                    val tp = object : TypeToken<BaseRsp<Any>>() {}
                    val data1 = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(baseRsp1,tp.type),object : TypeToken<BaseRsp<Any>>() {}.type)
                    data1
                }
                else -> {
                    responseCode.element = -5
                    // For any other status, such as 500, the body is cleared, so the callback sees
                    // -5 with empty text.
                    responseBody.element = ""
                    val baseRsp1 = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[-5] ?: error(""),false,"","",null)
                    val tp = object : TypeToken<BaseRsp<Any>>() {}
                    val data1 = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(baseRsp1,tp.type),object : TypeToken<BaseRsp<Any>>() {}.type)
                    data1
                }
            }
            // Gson yields null for an empty body, so a 200 with no content gets the -9 message
            // while responseCode stays at 200.
            if (baseRsp == null){
                val baseRsp1 = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[-9] ?: error(""),false,"","",null)
                val tp = object : TypeToken<BaseRsp<Any>>() {}
                baseRsp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(baseRsp1,tp.type),object : TypeToken<BaseRsp<Any>>() {}.type)
            }
            // Posting to the main looper runs the callback on the UI thread rather than on
            // OkHttp's worker thread.
            Handler(Looper.getMainLooper()).post(ResponseRunnable(url,responseCode.element,responseBody.element,baseRsp!!,callBack))
        } else {
            // A null response is reported as -6 with an empty body through NoResponseRunnable.
            Handler(Looper.getMainLooper()).post(NoResponseRunnable(
                url,
                -6,
                "",
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),object :TypeToken<BaseRsp<Any>>(){}.type),object :TypeToken<BaseRsp<Any>>(){}.type),
                callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Timeouts become -7 and every other I/O error becomes -8. The cast through Any? lets the
        // TimeoutException check compile, since that class is not an IOException subtype.
        val data:Any = if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                BaseRspCode.Timeout.value,
                ApiClient.codeToMsgMap[-7] ?: error(""),
                false,
                "",
                "",
                null)
                ,object :TypeToken<BaseRsp<Any>>(){}.type),
                object :TypeToken<BaseRsp<Any>>(){}.type)
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-8] ?: error(""),
                false,
                "",
                "",
                null)
                ,object :TypeToken<BaseRsp<Any>>(){}.type),
                object :TypeToken<BaseRsp<Any>>(){}.type)
        }
        e?.printStackTrace()
        // The interceptor receives the url, pair's first element as a String, its second element
        // or an empty string, and the exception, which must be non-null here.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second ?: "", e!!)
        // Failures always post FailureRunnable with an empty body and the negative code set above.
        Handler(Looper.getMainLooper()).post(FailureRunnable(url,responseCode.element,"",data,callBack))
    }

}
