/*
 * Adapts an OkHttp call outcome into a callback that takes a single response object. A transport
 * failure, a missing response or any HTTP status all become a response object, and a negative
 * internal code replaces the HTTP status for error cases. Each outcome writes the status code and
 * body into the shared Ref holders. It then posts one Runnable to the main looper, which runs the
 * configured body interceptor before the caller's callback. Synthetic error responses are built as
 * BaseRsp, written to JSON and parsed back as Any, so they reach the callback in the same untyped
 * form as parsed server bodies.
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
 * responseCode and responseBody are mutable holders that this callback overwrites, so any holder
 * of the same Ref sees the final values. pair.first is cast to String for the error interceptor,
 * and a null pair.second becomes an empty string.
 */
internal class ApiCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (rsp: Any?) -> Unit,
    private val pair: Pair<Any?, String?>
) : Callback {
    /**
     * Runs on OkHttp's thread when no response arrived; timeouts map to -7 with the Timeout code,
     * and every other IOException maps to -8 with SystemError.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp1: Any?
        when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                // The internal code is also the key into ApiClient.codeToMsgMap, and a missing
                // entry makes error("") throw here.
                responseCode.element = -7
                baseRsp1 = BaseRsp(
                    code = BaseRspCode.Timeout.value,
                    data = "",
                    msg = ApiClient.codeToMsgMap[responseCode.element.toInt()] ?: error(""),
                    extend = ""
                )
                // Writing the object with the BaseRsp type and reading it back as Any gives the
                // same untyped shape as a decoded server body.
                baseRsp1 =
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            baseRsp1,
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any>() {}.type
                    )
            }
            else -> {
                responseCode.element = -8
                baseRsp1 = BaseRsp(
                    code = BaseRspCode.SystemError.value,
                    data = "",
                    msg = ApiClient.codeToMsgMap[responseCode.element.toInt()] ?: error(""),
                    extend = ""
                )
                baseRsp1 =
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            baseRsp1,
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any>() {}.type
                    )
            }
        }
        // The error interceptor gets the url, the request data from pair and the exception before
        // anything is dispatched to the main thread.
        e?.printStackTrace()
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second ?: "",
            e!!
        )
        // Posting to the main looper makes the callback run on the UI thread; the body is passed
        // as an empty string because nothing was received.
        Handler(Looper.getMainLooper()).post(
            FailureResponseRunnable(
                url,
                responseCode.element.toInt(),
                "",
                baseRsp1,
                callBack
            )
        )
    }

    /**
     * Maps a received response by status: for 200 the body is decrypted if needed and parsed, and
     * a failure gives -4; 502 gives -2, 404 gives -3 and any other status gives -5. A null
     * response gives -6 and is dispatched straight away.
     */
    override fun onResponse(call: Call?, response: Response?) {
        var rspObj: Any? = null
        if (response != null) {
            responseCode.element = response.code()
            // string() reads the whole body at once, and an OkHttp body can be consumed only once,
            // so the text is kept in the holder.
            responseBody.element = response.body()?.string()!!
            when (responseCode.element) {
                200 -> {
                    try {
                        // The body arrives DES-encrypted when encryption is enabled
                        if (ApiConfig.instance.isEncrypt) {
                            // The decrypted text replaces the stored body, so the runnable and
                            // interceptor see plaintext; a decryption exception falls into the
                            // catch and yields -4.
                            responseBody.element = Utils.decryptDES(
                                responseBody.element,
                                "des-key-placeholder"
                            )
                        }
                        // Gson returns null for an empty body, so a 200 with body "" leaves rspObj
                        // null and is handled by the -9 fallback below.
                        rspObj =
                            Serializer.gson.fromJson(
                                responseBody.element,
                                object : TypeToken<Any>() {}.type
                            )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // -4 overwrites 200, so the interceptor sees the decode error code while
                        // responseBody still holds the raw text.
                        responseCode.element = -4
                        val baseRsp = BaseRsp(
                            code = BaseRspCode.ResolveResponseContentError.value,
                            data = "",
                            msg = ApiClient.codeToMsgMap[responseCode.element.toInt()]
                                ?: error(""),
                            extend = ""
                        )
                        rspObj =
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    baseRsp,
                                    object :
                                        TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<Any>() {}.type
                            )
                    }
                }
                502 -> {
                    responseCode.element = -2
                    val baseRsp = BaseRsp(
                        code = BaseRspCode.NotFound.value,
                        data = "",
                        msg = ApiClient.codeToMsgMap[responseCode.element.toInt()]
                            ?: error(""),
                        extend = ""
                    )
                    rspObj =
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                baseRsp,
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<Any>() {}.type
                        )
                }
                404 -> {
                    responseCode.element = -3
                    val baseRsp = BaseRsp(
                        code = BaseRspCode.NotFound.value,
                        data = "",
                        msg = ApiClient.codeToMsgMap[responseCode.element.toInt()]
                            ?: error(""),
                        extend = ""
                    )
                    rspObj =
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                baseRsp,
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<Any>() {}.type
                        )
                }
                else -> {
                    // For example a 500 becomes -5 and the body is cleared, so the error page text
                    // is not passed on.
                    responseCode.element = -5
                    responseBody.element = ""
                    val baseRsp = BaseRsp(
                        code = BaseRspCode.ResolveResponseContentError.value,
                        data = "",
                        msg = ApiClient.codeToMsgMap[responseCode.element.toInt()]
                            ?: error(""),
                        extend = ""
                    )
                    rspObj =
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                baseRsp,
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<Any>() {}.type
                        )
                }
            }
        } else {
            // Code -6 is never stored in responseCode; it goes only to EmptyResponseRunnable, and
            // the return skips the null check and the normal dispatch below.
            val baseRsp = BaseRsp(
                code = BaseRspCode.SystemError.value,
                data = "",
                msg = ApiClient.codeToMsgMap[-6] ?: error(""),
                extend = ""
            )
            rspObj =
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<Any>() {}.type
                )
            Handler(Looper.getMainLooper()).post(
                EmptyResponseRunnable(
                    url,
                    -6,
                    "",
                    rspObj,
                    callBack
                )
            )
            return
        }
        // Only the 200 branch can reach here with null, when the body parsed to nothing; the
        // message comes from -9, but responseCode stays 200.
        if (rspObj == null) {
            val baseRsp = BaseRsp(
                code = BaseRspCode.ResolveResponseContentError.value,
                data = "",
                msg = ApiClient.codeToMsgMap[-9] ?: error(""),
                extend = ""
            )
            rspObj =
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        baseRsp,
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<Any>() {}.type
                )
        }
        // rspObj is non-null here because every branch above either set it or replaced a null with
        // the -9 response.
        Handler(Looper.getMainLooper()).post(
            ResponseRunnable(
                url,
                responseCode.element.toInt(),
                responseBody.element,
                rspObj!!,
                callBack
            )
        )
    }
}
