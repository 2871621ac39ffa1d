/*
 * Turns the outcome of an OkHttp call into a BaseRsp-shaped value for the caller's callBack. A
 * received response has its HTTP status mapped to an internal code. Status 200 is decrypted when
 * ApiConfig asks for it and then parsed. Other statuses, and parse failures, get a generated error
 * body. Transport failures are mapped in onFailure. The final code and body go into the shared Ref
 * boxes, and then a CallbackRunnable is posted to the main Looper, where responseBodyInterceptor
 * decides whether callBack runs.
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
 * responseCode and responseBody are boxes owned by the caller, and this class overwrites them with
 * the final internal code and body. The pair's two values are forwarded to the error interceptor.
 */
class ApiCallback(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String?>, private val url: String, private val callBack: (baseRsp: Any?) -> Unit, private val pair: Pair<String, Any?>): Callback {

    override fun onResponse(call: Call?, response: Response?) {
        // A null Response is treated as a system error with internal code -6 and an empty body,
        // and it is posted without writing to the Ref boxes.
        if (response == null) {
            this.client.apply {
                // The error BaseRsp is serialised with the BaseRsp type token and parsed back as
                // an untyped Any. codeToMsgMap must hold a message for -6, or error throws
                // IllegalStateException.
                CallbackRunnable15(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error("")),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    ),
                    callBack
                ).run {
                    // OkHttp runs this callback off the main thread, so delivery is posted to the
                    // main Looper and callBack runs on the Android main thread.
                    Handler(Looper.getMainLooper()).post(this)
                }
            }
        } else {
            responseCode.element = response.code()
            // The body is read once and kept in the box because an OkHttp body can be consumed
            // only once. Later steps reuse responseBody.element.
            responseBody.element = response.body()?.string()!!

            var baseRspStr = ""
            var baseRsp: Any?
            // Non-200 statuses are mapped to negative internal codes with a generated error body
            when (responseCode.element) {
                // Only 200 is parsed. A decryption or parse exception switches the code to -4 and
                // substitutes a generated error body, while responseBody keeps its last assigned
                // text.
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Encrypted responses are DES-encoded with a fixed key
                            responseBody.element = Utils.decryptDES(responseBody.element!!, "YOUR_KEY")
                        }
                        // The result is called with client as receiver, and it is checked for null
                        // after the when.
                        baseRsp = client.run { responseBody.element!!.transToBaseRsp() }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        baseRspStr = client.run {
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error("")
                                ), object : TypeToken<BaseRsp<Any?>>() {}.type
                            )
                        }
                        baseRsp = Serializer.gson.fromJson(baseRspStr, object : TypeToken<Any>() {}.type)
                    }
                }
                404 -> {
                    responseCode.element = -3
                    baseRspStr = client.run {
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error("")),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        )
                    }
                    baseRsp = Serializer.gson.fromJson(baseRspStr, object : TypeToken<Any>() {}.type)
                }
                502 -> {
                    responseCode.element = -2
                    baseRspStr = client.run {
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error("")),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        )
                    }
                    baseRsp = Serializer.gson.fromJson(baseRspStr, object : TypeToken<Any>() {}.type)
                }
                else -> {
                    // Any other status, for example 500, becomes -5, and the body is cleared to an
                    // empty string so the interceptor sees no server text.
                    responseCode.element = -5
                    responseBody.element = ""
                    baseRspStr = client.run {
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error("")
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type
                        )
                    }
                    baseRsp = Serializer.gson.fromJson(baseRspStr, object : TypeToken<Any>() {}.type)
                }
            }
            // A null parse result from the 200 path gets a -9 message body, while responseCode
            // stays 200.
            if (baseRsp == null) {
                baseRspStr = client.run {
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: error("")
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                )
            }
                baseRsp = Serializer.gson.fromJson(baseRspStr, object : TypeToken<Any>() {}.type)
            }

            // baseRsp is non-null here because each branch above assigns it, or the null check
            // replaces it.
            CallbackRunnable12(
                url,
                responseCode.element,
                responseBody.element,
                baseRsp!!,
                callBack
            ).run {
                Handler(Looper.getMainLooper()).post(this)
            }
        }
    }

    /**
     * Timeouts map to -7 and other IOExceptions to -8. Each gets a generated BaseRsp and an empty
     * body.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp: Any? = null

        when (e) {
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode.element = -7
                    val baseRspStr7 = client.run {
                        Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error("")) ,object : TypeToken<BaseRsp<Any?>>() {}.type)
                    }
                    baseRsp = Serializer.gson.fromJson(baseRspStr7, object : TypeToken<Any>() {}.type)
                }
            else ->{
                responseCode.element = -8
                    val baseRspStr8 = client.run {
                        Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error("")) ,object : TypeToken<BaseRsp<Any?>>() {}.type)
                    }
                    baseRsp = Serializer.gson.fromJson(baseRspStr8, object : TypeToken<Any>() {}.type)
                }
        }
        e?.printStackTrace()
        // The error interceptor runs on the OkHttp thread before delivery is posted. A non-null
        // pair.second must be a String, or the cast throws ClassCastException.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, if (pair.second == null) "" else pair.second!! as String, e!!)
        client.apply {
            CallbackRunnable20(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            ).run {
                Handler(Looper.getMainLooper()).post(this)
            }
        }
    }
}
