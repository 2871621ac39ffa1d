/*
 * Turns the outcome of one OkHttp request into a response object and hands it to a callback on the
 * Android main thread. onResponse maps the HTTP status to a result. A 200 body is decrypted if
 * needed and then parsed; any other status becomes a synthetic error response. onFailure does the
 * same for timeouts and other I/O errors, after first reporting them to the configured error
 * interceptor. The caller's shared Ref holders end up with the final status code and body, and
 * most error paths overwrite the code with a negative value.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckNewbieTaskCompletedRsp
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
 * responseCode and responseBody are Ref holders shared with the caller, so values written here
 * stay visible outside this callback; parameterCache is only read by onFailure.
 */
class CheckNewbieTaskCompletedCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url:String,
    private val callBack: (Any?) -> Unit,
    private val parameterCache:Pair<Any?,String?>
) : Callback{

    override fun onResponse(call: Call?, response: Response?) {
        if (response == null) {
            // No response at all: report a system error without touching the shared response code
            val errorObject: Any? = Serializer.gson.fromJson(Serializer.gson.toJson(
                BaseRsp<Any>(
                code = BaseRspCode.SystemError.value,
                msg = ApiClient.codeToMsgMap[-6] ?: error(""),
                data = false,
                adDescription = "",
                impressionKey = "",
                rspObj = null

            ), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<CheckNewbieTaskCompletedRsp>>(){}.type)
            // The runnable gets -6 and an empty body directly, and the shared Ref holders keep
            // whatever they held before.
            Handler(Looper.getMainLooper()).post(
                Runnable15(
                    url = url,
                    responseCode = -6,
                    responseBody = "",
                    responseObject = errorObject,
                    callBack = callBack
                )
            )
            return
        }
        // The raw HTTP status is stored first; the when below switches on it and may replace it
        // with a negative code, e.g. 404 becomes -3.
        responseCode.element = response.code()
        // An OkHttp body can be read only once, so every later step works from
        // responseBody.element rather than the response.
        responseBody.element = response.body()?.string()!!
        // Status mapping: 200 parses the body, 404 gives -3, 502 gives -2, and any other status
        // gives -5.
        var responseObject: Any?
        responseObject = when(responseCode.element){
            200 -> {
                try {
                    // When encryption is on, the decrypted text replaces the stored body, so the
                    // caller's responseBody holds the decrypted text.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element =
                            Utils.decryptDES(responseBody.element, "REDACTED")

                    }
                    // Gson returns null for an empty body; the -9 fallback below handles that
                    // case, not this catch.
                    Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<CheckNewbieTaskCompletedRsp>>(){}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A decryption or parse exception becomes -4, and responseBody keeps whatever
                    // text it held when the exception was thrown.
                    responseCode.element = -4
                    // The error is built as BaseRsp<Any>, serialized, and parsed back as
                    // BaseRsp<CheckNewbieTaskCompletedRsp>, so the callback gets the same type as
                    // on success; every synthetic error here does this, and the codeToMsgMap
                    // lookup throws IllegalStateException if the key is missing.
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp<Any>(
                        code = BaseRspCode.ResolveResponseContentError.value,
                        msg = ApiClient.codeToMsgMap[-4] ?: error(""),
                        data = false,
                        adDescription = "",
                        impressionKey = "",
                        rspObj = null

                    ), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<CheckNewbieTaskCompletedRsp>>(){}.type)
                }
            }
            // A 404 leaves the raw body in responseBody and reports message key -3.
            404 -> {
                responseCode.element = -3
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any>(
                    code = BaseRspCode.NotFound.value,
                    msg = ApiClient.codeToMsgMap[-3] ?: error(""),
                    data = false,
                    adDescription = "",
                    impressionKey = "",
                    rspObj = null

                ), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<CheckNewbieTaskCompletedRsp>>(){}.type)
            }
            // A 502 also leaves the raw body in place and takes its message from key -2.
            502 -> {
                responseCode.element = -2
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any>(

                    code = BaseRspCode.NotFound.value,
                    msg = ApiClient.codeToMsgMap[-2] ?: error(""),
                    data = false,
                    adDescription = "",
                    impressionKey = "",
                    rspObj = null

                ), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<CheckNewbieTaskCompletedRsp>>(){}.type)
            }
            else -> {
                // Any other status, e.g. 500, sets code -5 and clears the body, so the caller sees
                // an empty string.
                responseCode.element = -5
                responseBody.element = ""
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any>(
                    code = BaseRspCode.ResolveResponseContentError.value,
                    msg = ApiClient.codeToMsgMap[-5] ?: error(""),
                    data = false,
                    adDescription = "",
                    impressionKey = "",
                    rspObj = null

                ), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<CheckNewbieTaskCompletedRsp>>(){}.type)
            }
        }
        // This covers a null parse result, such as an empty 200 body; responseCode keeps the HTTP
        // status, e.g. 200, while the message comes from key -9.
        if (responseObject == null) {
            responseObject =
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any>(
                    code = BaseRspCode.ResolveResponseContentError.value,
                    msg = ApiClient.codeToMsgMap[-9] ?: error(""),
                    data = false,
                    adDescription = "",
                    impressionKey = "",
                    rspObj = null

                ), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<CheckNewbieTaskCompletedRsp>>(){}.type)
        }

        // The code and body are read from the Ref holders when the runnable is built, and callBack
        // is reached through the main looper.
        Handler(Looper.getMainLooper()).post(
            Runnable12(
                url = url,
                responseCode = responseCode.element,
                responseBody = responseBody.element,
                responseObject = responseObject!!,
                callBack = callBack
            )
        )
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val responseObject :Any?
        responseObject = when(e){
            is SocketTimeoutException, is TimeoutException -> {
                // Both socket timeouts and general timeouts map to -7 with the Timeout code.
                responseCode.element = -7
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                        code = BaseRspCode.Timeout.value,
                        msg = ApiClient.codeToMsgMap[-7] ?: error(""),
                        data = false,
                        adDescription = "",
                        impressionKey = "",
                        rspObj = null
                    ), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<CheckNewbieTaskCompletedRsp>>(){}.type)
            }
            else -> {
                // Every other IOException maps to -8 with the SystemError code.
                responseCode.element = -8
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                        code = BaseRspCode.SystemError.value,
                        msg = ApiClient.codeToMsgMap[-8] ?: error(""),
                        data = false,
                        adDescription = "",
                        impressionKey = "",
                        rspObj = null
                    ), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<CheckNewbieTaskCompletedRsp>>(){}.type)
            }
        }
        e?.printStackTrace()
        // The interceptor gets the url, the first cached parameter cast to String, the second or
        // an empty string, and the exception; this happens before the post.
        ApiConfig.instance.requestErrorInterceptor(url,parameterCache.first as String,parameterCache.second ?:"",e!!)
        // The body is empty because no response was read, and responseCode now holds -7 or -8.
        Handler(Looper.getMainLooper()).post(
                Runnable20(
                        url = url,
                        responseCode = responseCode.element,
                        responseBody = "",
                        responseObject = responseObject,
                        callBack = callBack
                ))

    }
}
