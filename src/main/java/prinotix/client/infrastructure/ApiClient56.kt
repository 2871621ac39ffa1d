/*
 * Turns the outcome of an OkHttp call into a BaseRsp-shaped value of type T and hands it to
 * callBack on the Android main thread. onResponse maps the HTTP status to an internal negative
 * code. It then either parses the body, decrypting it first when ApiConfig says so, or builds a
 * synthetic error response. Read errors and transport errors go to onFailure, which tells timeouts
 * apart from other failures. The status and raw body are written into Ref holders shared with the
 * creator, and the result is posted to the main looper, where callBack runs only if
 * responseBodyInterceptor returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * responseCode and responseBody are holders owned by the creator; this callback overwrites them,
 * so the creator sees the last values written. On failure, pair's two strings go to
 * requestErrorInterceptor, with a null second becoming "".
 */
class ApiClient56<T> (
    private val client: ApiClient,
    private val responseCode: kotlin.jvm.internal.Ref.IntRef,
    private val responseBody: kotlin.jvm.internal.Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (T) -> kotlin.Unit,
    private val pair: kotlin.Pair<kotlin.String, kotlin.String?>,
    ): okhttp3.Callback {
    /**
     * A null response skips all reading and is reported with code -6.
     */
    override fun onResponse(call: okhttp3.Call?, response: okhttp3.Response?) {
        var baseRsp: T? = null
        if (response != null) {
            responseCode.element = response.code()
            // Reading consumes the body; an IOException is routed to onFailure and this method
            // returns at once. A missing body throws NullPointerException, which this IOException
            // handler does not catch.
            responseBody.element = try { response.body()?.string() ?: throw NullPointerException() } catch (e: IOException) { onFailure(call, e); return }
            // Only 200 parses the body; 404, 502 and any other status become -3, -2 and -5 with
            // built responses.
            when (responseCode.element) {
                200 -> {
                    baseRsp = try {
                        if (ApiConfig.instance.isEncrypt) {
                            // The decrypted text replaces responseBody.element, so both the Ref
                            // and the interceptor see the plaintext.
                            responseBody.element = Utils.decryptDES(responseBody.element, "YOUR_DES_KEY");
                        }
                    
                        // The cast to T is not checked at runtime because of erasure, so T must
                        // really be a BaseRsp type or the cast in run fails later.
                        @Suppress("UNCHECKED_CAST")
                        (Serializer.gson.fromJson<BaseRsp<Any?>>(responseBody.element, object : com.google.gson.reflect.TypeToken<BaseRsp<Any?>>() {}.type) as T?)
                    } catch (e: Exception) {
                        // Any failure in decryption or parsing sets -4. The body Ref keeps the
                        // last value it reached, which is the decrypted text if decryption
                        // succeeded.
                        e.printStackTrace()
                        responseCode.element = -4
                        // A T is made by serializing a BaseRsp and reading it back as T. A message
                        // key missing from codeToMsgMap makes error("") throw
                        // IllegalStateException.
                        Serializer.gson.fromJson<T?>(
                            Serializer.gson.toJson(
                                BaseRsp<T?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null),
                                object : com.google.gson.reflect.TypeToken<BaseRsp<T?>>() {}.type),
                            object : com.google.gson.reflect.TypeToken<T?>() {}.type
                        )
                    }
                }
                404 -> {
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson<T?>(
                        Serializer.gson.toJson(
                            BaseRsp<T?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null),
                            object : com.google.gson.reflect.TypeToken<BaseRsp<T?>>() {}.type),
                        object : com.google.gson.reflect.TypeToken<T?>() {}.type
                    )
                }
                502 -> {
                    responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson<T?>(
                        Serializer.gson.toJson(
                            BaseRsp<T?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null),
                            object : com.google.gson.reflect.TypeToken<BaseRsp<T?>>() {}.type),
                        object : com.google.gson.reflect.TypeToken<T?>() {}.type
                    )
                }
                else -> {
                    responseCode.element = -5
                    // An unknown status clears the body, so the interceptor gets "" instead of the
                    // server text.
                    responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson<T?>(
                        Serializer.gson.toJson(
                            BaseRsp<T?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null),
                            object : com.google.gson.reflect.TypeToken<BaseRsp<T?>>() {}.type),
                        object : com.google.gson.reflect.TypeToken<T?>() {}.type
                    )
                }
            }
            // Gson yields null for empty input or a literal null. That case becomes a -9 response
            // while responseCode keeps its earlier value; for example, 200 stays 200.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson<T?>(
                    Serializer.gson.toJson(
                        BaseRsp<T?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null),
                        object : com.google.gson.reflect.TypeToken<BaseRsp<T?>>() {}.type),
                    object : com.google.gson.reflect.TypeToken<T?>() {}.type
                )
            }
            val rsp = baseRsp ?: throw NullPointerException()
            // Locals give the posted Runnable a snapshot that is not affected by later writes to
            // the Ref holders.
            val code = responseCode.element
            val body = responseBody.element
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    // The interceptor acts as a gate: returning false means callBack is never
                    // called.
                    if (ApiConfig.instance.responseBodyInterceptor(url, code, body, rsp as BaseRsp<*>)) {
                        callBack(rsp)
                    }
                }
            })
        } else {
            // responseCode is not written on this path; the interceptor receives -6 and an empty
            // body directly.
            baseRsp = Serializer.gson.fromJson<T?>(
                Serializer.gson.toJson(
                    BaseRsp<T?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
                    object : com.google.gson.reflect.TypeToken<BaseRsp<T?>>() {}.type),
                object : com.google.gson.reflect.TypeToken<T?>() {}.type
            )
            val rsp = baseRsp
            Handler(Looper.getMainLooper()).post(object : Runnable {
                @Suppress("UNCHECKED_CAST")
                override fun run() {
                    if (ApiConfig.instance.responseBodyInterceptor(url, -6, "", rsp as BaseRsp<*>)) {
                        callBack(rsp as T)
                    }
                }
            })
        }
    }
    override fun onFailure(call: okhttp3.Call?, e: IOException?) {
        var baseRsp: T? = null
        // TimeoutException is not an IOException, so the check goes through Any?
        when (e as Any?) {
            is TimeoutException, is SocketTimeoutException -> {
                // Both TimeoutException and SocketTimeoutException map to -7 with Timeout; every
                // other exception maps to -8 with SystemError.
                responseCode.element = -7
                baseRsp = Serializer.gson.fromJson<T?>(
                    Serializer.gson.toJson(
                        BaseRsp<T?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null),
                        object : com.google.gson.reflect.TypeToken<BaseRsp<T?>>() {}.type
                    ),
                    object : com.google.gson.reflect.TypeToken<T?>() {}.type
                )
            }
            else -> {
                responseCode.element = -8
                baseRsp = Serializer.gson.fromJson<T?>(
                    Serializer.gson.toJson(
                        BaseRsp<T?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null),
                        object : com.google.gson.reflect.TypeToken<BaseRsp<T?>>() {}.type
                    ),
                    object : com.google.gson.reflect.TypeToken<T?>() {}.type
                )
            }
        }

        e?.printStackTrace()
        // This runs on the calling thread before the post. A null exception throws here, so
        // nothing is posted in that case.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e ?: throw NullPointerException())
        val code = responseCode.element
        val rsp = baseRsp
        Handler(Looper.getMainLooper()).post(object : Runnable {
            @Suppress("UNCHECKED_CAST")
            override fun run() {
                // The body passed on failure is always "", because no response text exists.
                if (ApiConfig.instance.responseBodyInterceptor(url, code, "", rsp as BaseRsp<*>)) {
                    callBack(rsp as T)
                }
            }
        })
    }
}
