/*
 * Turns the outcome of an OkHttp call into a BaseRsp and delivers it, with a status code and the
 * body text, to callBack on the main thread. onResponse handles a completed exchange and onFailure
 * a network error. A body that cannot be read in onResponse is handed to onFailure, so each call
 * posts one runnable at most. Both methods write the final code into the shared responseCode
 * holder, and onResponse also writes responseBody, so whoever holds the Ref objects sees the same
 * values as the callback. The client-side codes are -2 for 502, -3 for 404, -4 for an unparseable
 * 200, -5 for other statuses, -6 for a null response, -7 for timeouts and -8 for other IO errors.
 */
package news.client.infrastructure

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import news.client.enums.BaseRspCode
import news.client.models.BaseRsp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * pair.first must be a String because onFailure casts it. pair.second may be null and is then
 * passed on as an empty string.
 */
internal class ApiCallback(
    val apiClient: ApiClient,
    val responseCode: Ref.IntRef,
    val responseBody: Ref.ObjectRef<String>,
    val url: String,
    val callBack: Function1<Any?, Unit>,
    val pair: Pair<Any?, String?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            responseBody.element = try {
                // A response with no body is treated as an empty string.
                response.body()?.string() ?: ""
            } catch (e: IOException) {
                // onFailure sets the code and posts its own runnable, so the return stops a second
                // delivery.
                onFailure(call, e)
                return
            }
            var result: Any? = null
            // Non-200 statuses and parse failures are replaced by a synthetic error response
            // carrying a negative client-side code looked up in ApiClient.codeToMsgMap.
            when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt)
                            // When encryption is on, the decrypted text replaces responseBody, so
                            // both Gson and the callback see the plaintext.
                            responseBody.element = Utils.decryptDES(responseBody.element, "KEY_HERE")
                        // Gson returns null for an empty body, so a 200 with no content leaves
                        // result null and falls through to the -9 fallback below.
                        result = Serializer.gson.fromJson<BaseRsp<*>>(
                            responseBody.element,
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        // Each lookup uses error(""), so a code missing from codeToMsgMap throws
                        // IllegalStateException on this thread, and nothing is posted to callBack.
                        val baseRsp: BaseRsp<*> =
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: error(""), false, "", "", null
                            )
                        // The built response is serialized and parsed back with the same
                        // TypeToken, so the callback receives an object produced by Gson, like one
                        // parsed from the server.
                        val baseRspString = Serializer.gson.toJson(
                            baseRsp, object : TypeToken<BaseRsp<*>>() {}.type
                        )
                        result = Serializer.gson.fromJson<BaseRsp<*>>(
                            baseRspString,
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    }
                }
                404 -> {
                    responseCode.element = -3
                    val baseRsp: BaseRsp<*> =
                        BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                    val baseRspString = Serializer.gson.toJson(
                        baseRsp, object : TypeToken<BaseRsp<*>>() {}.type
                    )
                    result = Serializer.gson.fromJson<BaseRsp<*>>(
                        baseRspString,
                        object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
                502 -> {
                    responseCode.element = -2
                    val baseRsp: BaseRsp<*> =
                        BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                    val baseRspString = Serializer.gson.toJson(
                        baseRsp, object : TypeToken<BaseRsp<*>>() {}.type
                    )
                    result = Serializer.gson.fromJson<BaseRsp<*>>(
                        baseRspString,
                        object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
                else -> {
                    responseCode.element = -5
                    // For unmatched statuses the server body is dropped. For example, a 500
                    // reaches the callback as code -5 with an empty body.
                    responseBody.element = ""
                    val baseRsp: BaseRsp<*> =
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                    val baseRspString = Serializer.gson.toJson(
                        baseRsp, object : TypeToken<BaseRsp<*>>() {}.type
                    )
                    result = Serializer.gson.fromJson<BaseRsp<*>>(
                        baseRspString,
                        object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
            }
            // Only the 200 path can leave result null here. responseCode then stays 200, but the
            // message is taken from code -9.
            if (result == null) {
                val baseRsp: BaseRsp<*> =
                    BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9]
                            ?: error(""), false, "", "", null
                    )
                val baseRspString = Serializer.gson.toJson(
                    baseRsp, object : TypeToken<BaseRsp<*>>() {}.type
                )
                result = Serializer.gson.fromJson<BaseRsp<*>>(
                    baseRspString,
                    object : TypeToken<BaseRsp<*>>() {}.type
                )
            }
            // OkHttp runs this callback on a background thread, so posting to the main looper
            // moves delivery to the UI thread. The result!! cannot fail because of the fallback
            // above.
            Handler(Looper.getMainLooper()).post(
                ApiClient70Runnable12(
                    url,
                    responseCode.element,
                    responseBody.element,
                    result!!,
                    callBack
                )
            )
        } else {
            // The -6 code is passed only to the runnable; the responseCode and responseBody
            // holders keep their earlier values.
            val baseRsp: BaseRsp<*> =
                BaseRsp(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null
                )
            val baseRspString = Serializer.gson.toJson(
                baseRsp, object : TypeToken<BaseRsp<*>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                ApiClient70Runnable15(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson<BaseRsp<*>>(
                        baseRspString,
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    callBack
                )
            )
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        var result: Any? = null
        // Both timeout types are checked because either one can reach this method. They map to -7
        // with the Timeout code, and all other IO errors map to -8.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            val baseRsp: BaseRsp<*> =
                BaseRsp(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null
                )
            val baseRspString = Serializer.gson.toJson(
                baseRsp, object : TypeToken<BaseRsp<*>>() {}.type
            )
            result = Serializer.gson.fromJson<BaseRsp<*>>(
                baseRspString,
                object : TypeToken<BaseRsp<*>>() {}.type
            )
        } else {
            responseCode.element = -8
            val baseRsp: BaseRsp<*> =
                BaseRsp(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null
                )
            val baseRspString = Serializer.gson.toJson(
                baseRsp, object : TypeToken<BaseRsp<*>>() {}.type
            )
            result = Serializer.gson.fromJson<BaseRsp<*>>(
                baseRspString,
                object : TypeToken<BaseRsp<*>>() {}.type
            )
        }
        e?.printStackTrace()
        // The interceptor runs on the calling thread before the post. A null exception or a
        // non-String pair.first throws here, and then no callback is posted.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second ?: "",
            e ?: throw NullPointerException()
        )
        // There is no response body on this path, so an empty string is delivered.
        Handler(Looper.getMainLooper()).post(
            ApiClient70Runnable20(url, responseCode.element, "", result, callBack)
        )
    }
}
