/*
 * Turns the result of an OkHttp call into one result object that is delivered on the Android main
 * thread. Failures, unexpected statuses and bodies that cannot be parsed each become a synthetic
 * BaseRsp. It carries a negative local code and a message looked up in ApiClient.codeToMsgMap, and
 * is round-tripped through Gson so that every path hands back the same untyped form as a real
 * parsed body. The status code and raw body are written into the Ref holders supplied by the
 * caller, so they can be read after the callback runs.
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

internal class ApiCallback105(
        private val apiClient: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<String>,
        private val url: String,
        private val callBack: (Any?) -> Unit,
        private val pair: Pair<*, *>
) : Callback {
    /**
     * Both kinds of timeout exception map to -7 and every other failure maps to -8. If
     * codeToMsgMap has no entry for the code, error("") throws IllegalStateException.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val result = if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            val baseRsp = BaseRsp(
                    code = BaseRspCode.Timeout.value,
                    msg = ApiClient.codeToMsgMap[-7] ?: error(""),
                    hasError = false,
                    debugMsg = "",
                    serviceLocator = "",
                    null,
            )
            val type = object : TypeToken<BaseRsp<out Any>>() {}.type
            // Writing with the BaseRsp type and reading back as Any gives Gson's generic tree of
            // maps, lists and Double numbers, the same shape a parsed server body takes.
            Serializer.gson.fromJson<Any>(Serializer.gson.toJson(baseRsp, type), object : TypeToken<Any>() {}.type)
        } else {
            responseCode.element = -8
            val baseRsp = BaseRsp(
                    code = BaseRspCode.SystemError.value,
                    msg = ApiClient.codeToMsgMap[-8] ?: error(""),
                    hasError = false,
                    debugMsg = "",
                    serviceLocator = "",
                    null,
            )
            val type = object : TypeToken<BaseRsp<out Any>>() {}.type
            Serializer.gson.fromJson<Any>(Serializer.gson.toJson(baseRsp, type), object : TypeToken<Any>() {}.type)
        }
        e?.printStackTrace()

        // pair.first is cast to String, and a null pair.second is passed as an empty string.
        ApiConfig.instance.requestErrorInterceptor.invoke(
                url,
                pair.first as String,
                if (pair.second == null) "" else pair.second as String,
                e!!
        )
        // The code is copied to a local before posting, so the main-thread block uses the value
        // from this moment and not any later write to the shared Ref.
        val code = responseCode.element
        Handler(Looper.getMainLooper()).post {
            // The generic result is converted back into a typed BaseRsp for the interceptor, which
            // gets an empty body string. callBack runs only if the interceptor returns true.
            if (ApiConfig.instance.responseBodyInterceptor.invoke(url, code, "", Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(result), object : TypeToken<BaseRsp<out Any>>() {}.type))) {
                callBack(result)
            }
        }
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            // The raw HTTP status is stored first. The branches below may replace it with a
            // negative local code.
            responseCode.element = response!!.code()
            // If reading the body throws IOException, the failure path runs and this method
            // returns. A socket timeout while reading therefore yields -7, and other I/O errors
            // yield -8.
            responseBody.element = try { response!!.body()!!.string() } catch (e: IOException) { onFailure(call, e); return }

            var result: Any?
            when (responseCode.element) {
                200 -> {
                    try {
                        // When encryption is on, the decrypted text replaces responseBody, so
                        // later consumers see plaintext.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "YOUR_KEY")
                        }
                        result = Serializer.gson.fromJson(responseBody.element, object : TypeToken<Any>() {}.type)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        responseCode.element = -4
                        val failedTransformRsp = BaseRsp(
                                code = BaseRspCode.ResolveResponseContentError.value,
                                msg = ApiClient.codeToMsgMap[-4] ?: error(""),
                                hasError = false,
                                debugMsg = "",
                                serviceLocator = "",
                                null,
                        )
                        val type = object : TypeToken<BaseRsp<out Any>>() {}.type
                        result = Serializer.gson.fromJson(Serializer.gson.toJson(failedTransformRsp, type), object : TypeToken<Any>() {}.type)
                    }
                }
                // A 404 status becomes local code -3.
                404 -> {
                    responseCode.element = -3
                    val notExistRspMsg = BaseRsp(
                            code = BaseRspCode.NotFound.value,
                            msg = ApiClient.codeToMsgMap[-3] ?: error(""),
                            hasError = false,
                            debugMsg = "",
                            serviceLocator = "",
                            null,
                    )
                    val type = object : TypeToken<BaseRsp<out Any>>() {}.type
                    result = Serializer.gson.fromJson(Serializer.gson.toJson(notExistRspMsg, type), object : TypeToken<Any>() {}.type)
                }
                // A 502 status becomes local code -2.
                502 -> {
                    responseCode.element = -2
                    val notExistRspMsg = BaseRsp(
                            code = BaseRspCode.NotFound.value,
                            msg = ApiClient.codeToMsgMap[-2] ?: error(""),
                            hasError = false,
                            debugMsg = "",
                            serviceLocator = "",
                            null,
                    )
                    result = Serializer.gson.fromJson(Serializer.gson.toJson(notExistRspMsg, object : TypeToken<BaseRsp<out Any>>() {}.type), object : TypeToken<Any>() {}.type)
                }
                else -> {
                    // Any other status, such as 500 or 301, becomes -5. The body is cleared, so no
                    // raw error page is passed on.
                    responseCode.element = -5
                    responseBody.element = ""
                    val failedTransformRsp = BaseRsp(
                            code = BaseRspCode.ResolveResponseContentError.value,
                            msg = ApiClient.codeToMsgMap[-5] ?: error(""),
                            hasError = false,
                            debugMsg = "",
                            serviceLocator = "",
                            null,
                    )
                    val type = object : TypeToken<BaseRsp<out Any>>() {}.type
                    result = Serializer.gson.fromJson(Serializer.gson.toJson(failedTransformRsp, type), object : TypeToken<Any>() {}.type)
                }
            }

            // Parsing yielded nothing: fall back to a generic resolve error response
            if (result == null) {
                // Gson returns null for empty input, so a 200 response with an empty body ends up
                // here with the -9 message while responseCode stays 200.
                val failedTransformRsp = BaseRsp(
                        code = BaseRspCode.ResolveResponseContentError.value,
                        msg = ApiClient.codeToMsgMap[-9] ?: error(""),
                        hasError = false,
                        debugMsg = "",
                        serviceLocator = "",
                        null,
                )
                result = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(failedTransformRsp, object : TypeToken<BaseRsp<out Any>>() {}.type), object : TypeToken<Any>() {}.type)
            }

            // The values are captured now and passed by value to the task that runs on the main
            // thread.
            Handler(Looper.getMainLooper()).post(
                    ApiCallback105Task12(
                            url = url,
                            responseCode = responseCode.element,
                            responseBody = responseBody.element,
                            rsp = result!!,
                            callBack = callBack
                    ))
        } else {
            // With no response object, -6 is sent only to the posted task. The responseCode Ref
            // keeps whatever value it had before.
            val failedResponseObj = BaseRsp(
                    code = BaseRspCode.SystemError.value,
                    msg = ApiClient.codeToMsgMap[-6] ?: error(""),
                    hasError = false,
                    debugMsg = "",
                    serviceLocator = "",
                    null,
            )
            val fromJson = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(failedResponseObj, object : TypeToken<BaseRsp<out Any>>() {}.type), object : TypeToken<Any>() {}.type)
            Handler(Looper.getMainLooper()).post(
                    ApiCallback105Task15(
                            url = url,
                            responseCode = -6,
                            responseBody = "",
                            rsp = fromJson,
                            callBack = callBack
                    ))
        }
    }
}
