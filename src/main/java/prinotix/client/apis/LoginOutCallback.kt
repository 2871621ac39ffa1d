/*
 * Turns the outcome of an OkHttp call into a parsed BaseRsp body plus a status code, then hands
 * the result to the main thread. On a response, the HTTP status selects either parsing of the
 * (optionally DES-decrypted) body or a synthetic error BaseRsp with a negative internal code. On
 * an IO failure, a timeout or general error body is built and the request error interceptor is
 * notified. Every path ends by posting a LoginOutResponsePost, LoginOutSystemErrorPost or
 * LoginOutFailurePost to a main-looper Handler, carrying url, code, raw body, parsed body and
 * callBack.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException

/**
 * responseCode and responseBody are Ref holders shared with the creator, and they are written
 * before posting. On failure, pair.first must be a String, and pair.second a String or null.
 */
internal class LoginOutCallback(private val client: prinotix.client.infrastructure.ApiClient,private val responseCode: kotlin.jvm.internal.Ref.IntRef,private val responseBody: kotlin.jvm.internal.Ref.ObjectRef<kotlin.String>,private val url: kotlin.String,private val callBack: ((LoginOutResponse) -> kotlin.Unit),private val pair: kotlin.Pair<kotlin.Any?, kotlin.Any?>):okhttp3.Callback {
    override
        /**
         * A null response skips the status mapping and goes straight to the -6 SystemError post.
         */
        fun onResponse(call: okhttp3.Call?, response: okhttp3.Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // The body can be read only once; a missing body throws NullPointerException here
            // before anything is posted.
            responseBody.element = response.body()?.string()  ?: throw NullPointerException()
            // handler HTTP status code
            var body: Any? = when (responseCode.element){
                // Any exception from decryption or JSON parsing turns the code into -4, while
                // responseBody keeps whatever text it held at that moment.
                200 -> {
                    try {
                        if(prinotix.client.infrastructure.ApiConfig.instance.isEncrypt){
                            responseBody.element=prinotix.client.infrastructure.Utils.decryptDES(responseBody.element,"CHANGEME")
                        }
                        // Gson returns null for an empty body; that case reaches the null check
                        // below with the code still 200.
                        Serializer.gson.fromJson(
                            responseBody.element,
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        // The fallback is serialized and then re-parsed by Gson, so body is a
                        // Gson-built BaseRsp. A missing map key makes error("") throw
                        // IllegalStateException.
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(data = "",code = BaseRspCode.ResolveResponseContentError.value,msg = ApiClient.codeToMsgMap[-4] ?: error("")),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),  object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                }
                // HTTP 404 maps to internal code -3.
                404 -> {
                    responseCode.element=-3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(data = "",code = BaseRspCode.NotFound.value,msg = ApiClient.codeToMsgMap[-3] ?: error("")),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type)
                }
                // HTTP 502 maps to internal code -2, using the -2 message.
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(data = "",code = BaseRspCode.NotFound.value,msg = ApiClient.codeToMsgMap[-2] ?: error("")),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type)
                }
                else -> {
                    // Any other status, for example 500, maps to -5, and the raw server text is
                    // cleared to "".
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(data = "",code = BaseRspCode.ResolveResponseContentError.value,msg = ApiClient.codeToMsgMap[-5] ?: error("")),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type)
                }
            }


            // Reached only when parsing a 200 reply produced null; the message comes from the -9
            // entry.
            if (body == null) {
                body = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(data = "",code = BaseRspCode.ResolveResponseContentError.value,msg = ApiClient.codeToMsgMap[-9] ?: error("")),                    object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<BaseRsp<Any>>() {}.type)
            }
            // body is non-null here, since every branch above assigns it.
            Handler(Looper.getMainLooper()).post(
                LoginOutResponsePost(
                    url,
                    responseCode.element,
                    responseBody.element,
                    body!!,
                    callBack
                )
            )
        }else{
            // responseCode is not written in this branch; -6 and an empty raw body are passed
            // directly.
            Handler(Looper.getMainLooper()).post(
                LoginOutSystemErrorPost(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(data = "",code = BaseRspCode.SystemError.value,msg =  ApiClient.codeToMsgMap[-6] ?: error("")),   object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type),
                    callBack
                )
            )
        }
    }

    /**
     * Socket timeouts map to -7 Timeout; every other IOException maps to -8 SystemError.
     */
    override fun onFailure(call: okhttp3.Call?, e: IOException?) {
        val body: Any? = if (e is java.util.concurrent.TimeoutException ||
            e is java.net.SocketTimeoutException
        ) {
            responseCode.element = -7
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(data= "",code= BaseRspCode.Timeout.value, msg = ApiClient.codeToMsgMap[-7] ?: error("")),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(data= "",code= BaseRspCode.SystemError.value, msg = ApiClient.codeToMsgMap[-8] ?: error("")),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
        }
        if (e != null) {
            e.printStackTrace()
        }
        // The interceptor runs on the OkHttp thread before posting. A null e, or a non-String pair
        // value, throws here, so nothing is posted.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            pair.first as String,
            (pair.second ?: "") as String,
            e ?: throw NullPointerException()
        )


        // A failure never carries server text, so the raw body is always "".
        Handler(Looper.getMainLooper()).post(
            LoginOutFailurePost(
                url,
                responseCode.element,
                "",
                body,
                callBack
            )
        )

    }

}
