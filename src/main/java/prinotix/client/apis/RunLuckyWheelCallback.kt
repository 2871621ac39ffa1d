/*
 * Handles the outcome of an asynchronous OkHttp call and turns every case, whether network
 * failure, missing response, an HTTP status or a parse error, into a BaseRsp<RunLuckyWheelRsp>.
 * onFailure and onResponse both write a negative local code or the HTTP status into the shared
 * responseCode reference, and onResponse also writes the body text into responseBody. Each branch
 * then posts a RunLuckyWheelPost2Failure or RunLuckyWheelPost2Response to the main looper, so
 * callBack is handed to code that runs on the UI thread. Error objects are made by serializing a
 * BaseRsp<Any?> and parsing it back as the typed response.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.RunLuckyWheelRsp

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
 * responseCode and responseBody are mutable references passed in by the caller, so whoever holds
 * them can read the final code and body that this callback wrote. pair.first is cast to String in
 * onFailure, so it must hold a String there.
 */
class RunLuckyWheelCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (callBackBaseRsp: BaseRsp<RunLuckyWheelRsp>?) -> Unit,
    private val pair: Pair<Any?, String?>
) : Callback {
    /**
     * Also reached from onResponse when reading the body throws an IOException, so the error
     * interceptor and failure post cover both paths.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // Timeouts get their own code and BaseRspCode.Timeout. Every other IOException is reported
        // as a system error.
        val responseBaseRsp = if (e is TimeoutException || e is SocketTimeoutException) {
            // The negative codes are keys into ApiClient.codeToMsgMap. If a key has no message,
            // error("") throws instead of building a response.
            responseCode.element = -7
            // The JSON round trip turns an untyped BaseRsp<Any?> with null data into a
            // BaseRsp<RunLuckyWheelRsp> that callBack can accept.
            Serializer.gson.fromJson<BaseRsp<RunLuckyWheelRsp>>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7]
                            ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<RunLuckyWheelRsp>?>() {}.type
            )
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson<BaseRsp<RunLuckyWheelRsp>>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8]
                            ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<RunLuckyWheelRsp>?>() {}.type
            )
        }
        e?.printStackTrace()
        // The request error interceptor runs on the OkHttp thread before anything is posted to the
        // main thread.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second ?: "", e!!)
        // A new Handler on the main looper is created for each post, so delivery never depends on
        // which thread OkHttp used.
        Handler(Looper.getMainLooper()).post(
            RunLuckyWheelPost2Failure(
                callPath = url,
                responseCode = responseCode.element,
                content = "",
                responseData = responseBaseRsp,
                callBack = callBack
            )
        )
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response == null) {
            // No response at all: report a system error
            val failureData = Serializer.gson.fromJson<BaseRsp<RunLuckyWheelRsp>>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6]
                            ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<RunLuckyWheelRsp>?>() {}.type
            )
            // This is posted as a response, not a failure, with the fixed code -6. responseCode is
            // not updated on this path.
            Handler(Looper.getMainLooper()).post(
                RunLuckyWheelPost2Response(
                    callPath = url,
                    responseCode = -6,
                    content = "",
                    responseData = failureData,
                    callBack = callBack
                )
            )
            return
        }
        var responseData: BaseRsp<RunLuckyWheelRsp>?
        responseCode.element = response.code()
        // An IOException while reading the body is passed to onFailure. The return stops this
        // method from posting a second result.
        responseBody.element = try { response.body()?.string() ?: throw NullPointerException() } catch (e: IOException) { onFailure(call, e); return }
        // Maps the HTTP status to the result. For example, a 404 sets responseCode to -3 and
        // builds a NotFound error. Any status besides 200, 404 and 502 becomes -5.
        responseData = when (responseCode.element) {
            200 -> {
                try {
                    // When encryption is on in ApiConfig, the body is replaced by its decrypted
                    // text before parsing. That means content later carries the plaintext.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element = Utils.decryptDES(
                            responseBody.element,
                            "CHANGEME"
                        )
                    }
                    // Gson returns null for an empty body. That null is handled by the fallback
                    // below the when block.
                    Serializer.gson.fromJson(
                        responseBody.element,
                        object : TypeToken<BaseRsp<RunLuckyWheelRsp>?>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any decrypt or parse exception overrides the 200 status with -4 and a
                    // content-resolve error.
                    responseCode.element = -4
                    Serializer.gson.fromJson<BaseRsp<RunLuckyWheelRsp>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4]
                                    ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<RunLuckyWheelRsp>?>() {}.type
                    )
                }
            }

            404 -> {
                responseCode.element = -3
                Serializer.gson.fromJson<BaseRsp<RunLuckyWheelRsp>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3]
                                ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<RunLuckyWheelRsp>?>() {}.type
                )
            }

            // A 502 sets responseCode to -2 and uses the -2 message with BaseRspCode.NotFound.
            502 -> {
                responseCode.element = -2
                Serializer.gson.fromJson<BaseRsp<RunLuckyWheelRsp>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2]
                                ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<RunLuckyWheelRsp>?>() {}.type
                )
            }

            else -> {
                responseCode.element = -5
                // The raw body for other statuses is cleared, so the callback receives an empty
                // content string.
                responseBody.element = ""
                Serializer.gson.fromJson<BaseRsp<RunLuckyWheelRsp>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-5]
                                ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<RunLuckyWheelRsp>?>() {}.type
                )
            }
        }
        // Parsed body was empty: fall back to a content error response
        if (responseData === null) {
            // Uses message key -9 but leaves responseCode at whatever the when block set, for
            // example 200.
            responseData = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9]
                            ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<RunLuckyWheelRsp>?>() {}.type
            )
        }
        // Every non-null response path ends here with a non-null responseData, because of the
        // fallback above. The posted content is the possibly decrypted or cleared body.
        Handler(Looper.getMainLooper()).post(
            RunLuckyWheelPost2Response(
                callPath = url,
                responseCode = responseCode.element,
                content = responseBody.element,
                responseData = responseData!!,
                callBack = callBack
            )
        )
    }
}
