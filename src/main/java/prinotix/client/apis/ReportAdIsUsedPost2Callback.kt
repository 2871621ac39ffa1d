/*
 * Turns the outcome of one OkHttp call into a BaseRsp and hands it, with a status code and body
 * text, to ApiClient.onComplete on the main thread. onResponse branches on the HTTP status. A 200
 * body is optionally DES-decrypted when ApiConfig.instance.isEncrypt is set, then parsed as JSON.
 * A 404, a 502 and every other status get a built failure BaseRsp carrying a negative local code.
 * onFailure maps timeouts to -7 and other IO errors to -8, and reports the error through
 * ApiConfig.instance.requestErrorInterceptor before posting. responseCode and responseBody are Ref
 * holders passed in, so anyone holding the same refs sees the values written here.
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
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * pair's two strings go only to requestErrorInterceptor, with a null second sent as "". callBack
 * is forwarded unchanged to onComplete.
 */
internal class ReportAdIsUsedPost2Callback(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<Any?>, private val url: String, private val callBack: ((Any?) -> Unit)?, private val pair : Pair<String, String?>) :
    Callback {
    override fun onResponse(call: Call?, response: Response?) {

        // Stays null after the when block only if Gson parses the 200 body to null. For example,
        // with isEncrypt off, an empty body "" gives null, which triggers the -9 fallback below.
        var rsp: Any? =null
        if (response != null) {
            // The raw HTTP status is stored first. Every branch except 200 then overwrites it with
            // a negative code, so only a successful reply reports 200.
            responseCode.element = response.code()
            // An OkHttp body can be read only once, so the text is kept here and every later step
            // uses this copy.
            responseBody.element = response.body()?.string()!!
            when (responseCode.element) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        // The decrypted text replaces the stored body, so with encryption on,
                        // onComplete receives plaintext rather than the wire text.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                Utils.decryptDES((responseBody.element as String), "DES_KEY_PLACEHOLDER")
                        }
                        // The anonymous TypeToken subclass keeps the BaseRsp<Any?> argument at
                        // runtime, which Gson needs to build the generic object.
                        rsp = Serializer.gson.fromJson<BaseRsp<Any?>>(
                            responseBody.element as String,
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        )
                    } catch (e: Exception) {
                        // Both decryption and parse errors land here. responseBody keeps whatever
                        // it last held, which is the decrypted text if only the parse failed.
                        e.printStackTrace()
                        responseCode.element = -4
                        // The built response is serialised to JSON and parsed back, so rsp goes
                        // through the same Gson path as a server reply. A missing codeToMsgMap
                        // entry throws IllegalStateException here, and onComplete is then never
                        // posted.
                        rsp = Serializer.gson.fromJson<BaseRsp<Any?>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    data = null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type
                        )

                    }
                }
                // A 404 maps to -3, and the raw body text is still passed on.
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode.element = -3
                    rsp = Serializer.gson.fromJson<BaseRsp<Any?>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                                false,
                                data = null,
                                intParamsStr = "",
                                strParamsInt = ""
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
                // A 502 maps to -2, and the raw body text is still passed on.
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode.element = -2
                    rsp = Serializer.gson.fromJson<BaseRsp<Any?>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2]
                                    ?: throw IllegalStateException(""),
                                success = false,
                                data = null,
                                intParamsStr = "",
                                strParamsInt = ""
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
                else -> {
                    // Only 200 counts as success, so statuses such as 201 or 500 end here. The
                    // body is cleared so no server text reaches onComplete.
                    responseCode.element = -5
                    responseBody.element = ""
                    rsp = Serializer.gson.fromJson<BaseRsp<Any?>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                                success = false,
                                "",
                                "",
                                data = null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
            }
            // The body parsed to nothing: fall back to a generic parse error response
            if (rsp == null) {
                // The code set by the branch is kept, so an empty 200 body reports 200 together
                // with the -9 message.
                rsp = Serializer.gson.fromJson<BaseRsp<Any?>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9]
                                ?: throw IllegalStateException(""),
                            success = false,
                            data = null,
                            intParamsStr = "",
                            strParamsInt = ""
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<BaseRsp<Any?>>() {}.type
                )
            }
            // The lambda reads responseCode.element and responseBody.element when it runs on the
            // main thread, not when it is posted. Writes to those refs in between would therefore
            // show up.
            Handler(Looper.getMainLooper()).post {
                client.onComplete(
                    url,
                    responseCode.element,
                    responseBody.element as String,
                    rsp!!,
                    null,
                    "",
                    callBack
                )
            }
        }else{
            // With no response object, the refs are left untouched and -6 is passed straight to
            // onComplete with an empty body.
            var rsp = Serializer.gson.fromJson<BaseRsp<Any?>>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]
                            ?: throw IllegalStateException(""),
                        success = false,
                        data = null,
                        intParamsStr = "",
                        strParamsInt = ""
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                ), object : TypeToken<BaseRsp<Any?>>() {}.type
            )
            Handler(Looper.getMainLooper()).post {
                client.onComplete(url, -6, "", rsp ,null ,"",callBack)
            }
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        var rsp:Any?=null
        // Widening to Any? lets the compiler accept an is-check against TimeoutException, which is
        // not an IOException subtype. A read timeout arrives as a SocketTimeoutException and takes
        // this branch.
        if ((e as Any?) is TimeoutException || e is SocketTimeoutException){
            responseCode.element = -7
            rsp = Serializer.gson.fromJson<BaseRsp<Any?>>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7]
                            ?: throw IllegalStateException(""),
                        success = false,
                        data = null,
                        intParamsStr = "",
                        strParamsInt = ""
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                ), object : TypeToken<BaseRsp<Any?>>() {}.type
            )
        }else{
            // Every other IO failure, such as a refused connection, maps to -8.
            responseCode.element = -8
            rsp = Serializer.gson.fromJson<BaseRsp<Any?>>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8]
                            ?: throw IllegalStateException(""),
                        success = false,
                        data = null,
                        intParamsStr = "",
                        strParamsInt = ""
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                ), object : TypeToken<BaseRsp<Any?>>() {}.type
            )

        }
        e?.printStackTrace()
        // The interceptor runs synchronously on the callback thread, before the main-thread post
        // below.
        ApiConfig.instance.requestErrorInterceptor(url,pair.first,if (pair.second==null) "" else pair.second!!,e!!)
        Handler(Looper.getMainLooper()).post {
            // A failure always reports an empty body.
            client.onComplete(url,responseCode.element,"",rsp,null ,"",callBack)
        }
    }

}
