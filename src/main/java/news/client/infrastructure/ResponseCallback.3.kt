/*
 * Turns the outcome of an OkHttp call into a BaseRsp and delivers it on the Android main thread.
 * onResponse parses a 200 body and maps other statuses to internal codes (404 to -3, 502 to -2,
 * anything else to -5). A missing Response becomes -6, and onFailure maps timeouts to -7 and other
 * IO errors to -8. Each branch writes its code into the shared Ref holders, then posts one of the
 * three Runnable classes, which run the response interceptor before invoking callBack.
 */
package news.client.infrastructure

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import news.client.enums.BaseRspCode
import news.client.models.BaseRsp

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

//把请求结果转换成BaseRsp,并在主线程回调
class ResponseCallback(
        private val apiClient: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<Any?>,
        private val url: String,
        private val callBack: (Any?) -> Unit,
        private val pair: Pair<*, *>
) : Callback {
    /**
     * All parsing happens here, before the post, so only the interceptor and callBack run on the
     * main thread.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            // The raw HTTP status is stored first. Every branch below except 200 overwrites it
            // with a negative internal code.
            responseCode.element = response.code()
            // The body can be read only once, so it is kept in responseBody and reused for
            // decryption, parsing and the interceptor. A null body throws here.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()
            // The BaseRsp is chosen by status. For example, a 201 falls to the else branch and
            // yields code -5.
            val rspType = when (responseCode.element) {
                200 -> {
                    try {
                        //解密
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element as String, "YOUR_KEY")
                        }
                        Serializer.gson.fromJson<BaseRsp<Any?>>(responseBody.element as String,
                                object : TypeToken<BaseRsp<Any?>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        // Each synthetic response is serialized and then parsed back with the same
                        // TypeToken, so callBack gets a Gson-parsed BaseRsp<Any?>, as on the
                        // success path. A missing message entry in codeToMsgMap throws.
                        val rspStr = Serializer.gson.toJson(BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""),
                                false,
                                "",
                                "",
                                null
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type)
                        Serializer.gson.fromJson<BaseRsp<Any?>>(rspStr, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    }
                }
                404 -> {
                    // A 404 maps to -3 with the NotFound code value.
                    responseCode.element = -3
                    val rspStr = Serializer.gson.toJson(BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: error(""),
                            false,
                            "",
                            "",
                            null
                    ), object : TypeToken<BaseRsp<Any?>>() {}.type)
                    Serializer.gson.fromJson<BaseRsp<Any?>>(rspStr, object : TypeToken<BaseRsp<Any?>>() {}.type)
                }
                502 -> {
                    // A 502 maps to -2 and also carries the NotFound code value.
                    responseCode.element = -2
                    val rspStr = Serializer.gson.toJson(BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""),
                            false,
                            "",
                            "",
                            null
                    ), object : TypeToken<BaseRsp<Any?>>() {}.type)
                    Serializer.gson.fromJson<BaseRsp<Any?>>(rspStr, object : TypeToken<BaseRsp<Any?>>() {}.type)
                }
                else -> {
                    // Any other status maps to -5, and the server's body is replaced, so the
                    // interceptor never sees it.
                    responseCode.element = -5
                    responseBody.element = ""
                    val rspStr = Serializer.gson.toJson(BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-5] ?: error(""),
                            false,
                            "",
                            "",
                            null
                    ), object : TypeToken<BaseRsp<Any?>>() {}.type)
                    Serializer.gson.fromJson<BaseRsp<Any?>>(rspStr, object : TypeToken<BaseRsp<Any?>>() {}.type)
                }
            }
            //无法解析成正确的格式
            val realRspType = rspType
                    ?: Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: error(""),
                            false,
                            "",
                            "",
                            null
                    ), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<Any?>>() {}.type)
            // Gson returns null for an empty body, so a 200 with nothing in it gets the -9 message
            // while responseCode stays 200. The Runnable receives the values that responseCode and
            // responseBody hold at this moment.
            Handler(Looper.getMainLooper()).post(ResponseRunnable(url, responseCode.element, responseBody.element as String, realRspType
                    ?: throw NullPointerException(), callBack))
        } else {
            // With no Response object, code -6 with SystemError is posted through
            // EmptyResponseRunnable, and neither Ref holder is written.
            Handler(Looper.getMainLooper()).post(
                    EmptyResponseRunnable(url, -6, "", Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6] ?: error(""),
                            false,
                            "",
                            "",
                            null
                    ), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<Any?>>() {}.type)
                    , callBack)
            )
        }
    }

    /**
     * Transport failures never reach onResponse. The code is written to responseCode before the
     * post, so the Runnable and any other holder of the same Ref see the same value.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // Either timeout exception type maps to -7 with Timeout. Every other IOException maps to
        // -8 with SystemError.
        val rspStr = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.toJson(BaseRsp<Any?>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false,
                        "",
                        "",
                        null
                ), object : TypeToken<BaseRsp<Any?>>() {}.type)
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.toJson(BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false,
                        "",
                        "",
                        null
                ), object : TypeToken<BaseRsp<Any?>>() {}.type)
            }
        }
        e?.printStackTrace()
        // The error interceptor runs on the calling thread, before the main-thread post.
        // pair.first is passed as is, and pair.second must be a String or null, or the cast
        // throws.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, if (pair.second == null) "" else pair.second as String, e
                ?: throw NullPointerException())
        // Unlike onResponse, no server body is passed on, and the BaseRsp is parsed from the
        // rspStr built above.
        Handler(Looper.getMainLooper()).post(
                FailureResponseRunnable(url, responseCode.element, "", Serializer.gson.fromJson(rspStr, object : TypeToken<BaseRsp<Any?>>() {}.type), callBack)
        )
    }
}
