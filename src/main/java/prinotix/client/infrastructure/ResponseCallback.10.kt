/*
 * Turns each OkHttp outcome of a request into a BaseRsp and delivers it on the main thread. Server
 * replies go through onResponse. It stores the HTTP status and body in the shared Ref holders.
 * Status 200 is parsed, and decrypted first when encryption is enabled. Every other status becomes
 * a built error response with a negative client code. Transport failures go through onFailure,
 * which reports to the error interceptor. Every path ends by posting a Runnable to the main
 * Looper, where the body interceptor decides whether the callback runs.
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
 * responseCode and responseBody are Ref holders shared with the caller, so values written here are
 * visible outside this callback; pair supplies the arguments handed to the error interceptor.
 */
class ResponseCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any) -> Unit,
    private val pair: Pair<Any, String?>) : Callback {

    override fun onFailure(call: Call?, e: IOException?) {
        val res: BaseRsp<Any>
        // Timeouts get -7 and the Timeout code. Any other IOException, including a null one, gets
        // -8 and SystemError.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            // The message comes from ApiClient.codeToMsgMap; a missing entry makes error() throw
            // IllegalStateException instead of building a response.
            val rsp = BaseRsp(
                BaseRspCode.Timeout.value,
                ApiClient.codeToMsgMap[-7] ?: error(""),
                false, "","",null
            )
            // Writing to JSON and reading back with the BaseRsp<Any> token yields an object built
            // by Gson, as a server body is in onResponse.
            val rspJsonStr: String = Serializer.gson.toJson(
                rsp,
                object :
                    TypeToken<BaseRsp<Any>>() {}.type
            )
            res = Serializer.gson.fromJson(
                rspJsonStr,
                object :
                    TypeToken<BaseRsp<Any>>() {}.type
            )
        }
        else{
            responseCode.element = -8
            val rsp = BaseRsp(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-8] ?: error(""),
                false, "","",null
            )
            val rspJsonStr: String = Serializer.gson.toJson(
                rsp,
                object :
                    TypeToken<BaseRsp<Any>>() {}.type
            )
            res = Serializer.gson.fromJson(
                rspJsonStr,
                object :
                    TypeToken<BaseRsp<Any>>() {}.type
            )
        }
        e?.printStackTrace()
        // The failure goes to the error interceptor with url, pair.first and pair.second, which
        // becomes empty when null.
        ApiConfig.instance.requestErrorInterceptor
            .invoke(url, pair.first, pair.second ?:"",e!!)
        // Delivery happens on the main thread with the code just stored in responseCode and an
        // empty body.
        Handler(Looper.getMainLooper()).post(
            ResponseRunnable20(
                this.url,
                responseCode.element,
                "",
                res,
                callBack
            )
        )
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            // The raw HTTP status is stored first and may be replaced below by a negative client
            // code, for example 404 becomes -3.
            responseCode.element = response.code()
            // The whole body is read into a String before the status is checked, so every status
            // consumes it.
            responseBody.element = response.body()!!.string()!!
            var baseRsp: Any?
            when (responseCode.element) {
                200 -> try {
                    // When encryption is enabled in ApiConfig, the body is DES-decrypted before
                    // parsing, and the decrypted text replaces the stored body.
                    if(ApiConfig.instance.isEncrypt)
                        responseBody.element= Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                    baseRsp = Serializer.gson.fromJson(
                        responseBody.element,
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failure to decrypt or parse becomes -4. responseBody keeps whatever text
                    // it held when the failure happened.
                    responseCode.element = -4
                    val rsp = BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-4] ?: error(""), false, "","",null
                    )
                    val rspJsonStr: String =
                        Serializer.gson.toJson(
                            rsp,
                            object :
                               TypeToken<BaseRsp<Any>>() {}.type
                        )
                    baseRsp = Serializer.gson.fromJson(
                        rspJsonStr,
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                502 -> {
                    // A 502 becomes client code -2.
                    responseCode.element = -2
                    val rsp = BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: error(""), false, "","",null
                    )
                    val rspJsonStr: String =
                        Serializer.gson.toJson(
                            rsp,
                            object :
                                TypeToken<BaseRsp<Any>>() {}.type
                        )
                    baseRsp = Serializer.gson.fromJson(
                        rspJsonStr,
                        object :TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                404 -> {
                    // A 404 becomes -3, with the raw body left in responseBody.
                    responseCode.element = -3
                    val rsp = BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: error(""), false, "","",null
                    )
                    val rspJsonStr: String =
                        Serializer.gson.toJson(
                            rsp,
                            object :
                               TypeToken<BaseRsp<Any>>() {}.type
                        )
                    baseRsp = Serializer.gson.fromJson(
                        rspJsonStr,
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                else -> {
                    // Every other status, including other 2xx codes, becomes -5 and clears
                    // responseBody, so the interceptor sees an empty body.
                    responseCode.element = -5
                    responseBody.element = ""
                    val rsp =BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-5] ?: error(""), false, "","",null
                    )
                    val rspJsonStr: String =
                        Serializer.gson.toJson(
                            rsp,
                            object :
                                TypeToken<BaseRsp<Any>>() {}.type
                        )
                    baseRsp = Serializer.gson.fromJson(
                        rspJsonStr,
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            }
            // Body parsed to nothing: fall back to a generic error response
            if (baseRsp == null) {
                // This uses message -9 but leaves responseCode as set above, for example 200 when
                // Gson read an empty or null body as null.
                val rsp = BaseRsp(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9] ?: error(""), false, "","",null
                )
                val rspJsonStr: String =
                    Serializer.gson.toJson(
                        rsp,
                        object :
                            TypeToken<BaseRsp<Any>>() {}.type
                    )
                baseRsp = Serializer.gson.fromJson(
                    rspJsonStr,
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
            // baseRsp is non-null here because the fallback above fills any null.
            Handler(Looper.getMainLooper()).post(
                ResponseRunnable12(
                    url,
                    responseCode.element,
                    responseBody.element,
                    baseRsp!!,
                    callBack
                )
            )
        } else {
            // A null Response yields SystemError with message -6; responseCode is not updated
            // here, and -6 goes straight to the runnable.
            val res: BaseRsp<Any> = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""), false, "","",null
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                object : TypeToken<BaseRsp<Any>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                ResponseRunnable15(
                    url,
                    -6,
                    "",
                    res,
                    callBack
                )
            )
        }
    }
}
