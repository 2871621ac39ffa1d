/*
 * Handles completion of an OkHttp call by turning each outcome into a response object of type T
 * and posting it to the main looper for the callback. An HTTP 200 body is decrypted when needed,
 * then parsed with Gson. A parse error, another status, a missing response or an I/O failure is
 * replaced by a BaseRsp carrying a negative local code and a message from ApiClient.codeToMsgMap.
 * That BaseRsp is round-tripped through JSON into T. The shared responseCode and responseBody refs
 * are written before dispatch, and one of three dispatch runnables then hands the result to the
 * interceptor and callback.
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
 * responseCode and responseBody are Ref holders shared with the creator of this callback, and
 * their element values are overwritten here. pair supplies the two strings forwarded to
 * requestErrorInterceptor on failure.
 */
class ResponseCallback8<T>(
    val apiClient: ApiClient,
    val responseCode: Ref.IntRef,
    val responseBody: Ref.ObjectRef<String>,
    val url: String,
    val callBack: (T?) -> Unit,
    val pair: Pair<*, *>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        // Every status branch assigns this, but Gson can still yield null, for example for an
        // empty body, which the fallback after the when handles.
        var baseRsp: T? = null
        if (response != null) {
            responseCode.element = response.code()
            // The body is read once as a string, and a null body throws here, so nothing is posted
            // for that response.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()
            when (responseCode.element) {
                200 -> {
                    try {
                        // Decryption must run before parsing because the encrypted text is not
                        // JSON.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        baseRsp = Serializer.gson.fromJson(responseBody.element, object :
                            TypeToken<T>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception from decrypting or parsing lands here. The code is set to
                        // -4 before the message lookup, so codeToMsgMap needs an entry for -4, or
                        // the lookup throws IllegalStateException.
                        responseCode.element = -4
                        // Serializing the BaseRsp<Any> and parsing it back as T converts the
                        // locally built error into the caller's response type.
                        baseRsp =
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(
                                            ""
                                        ),
                                        false, "", "", null
                                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                                ), object : TypeToken<T>() {}.type
                            )
                    }
                }
                404 -> {
                    // HTTP 404 becomes -3, so the message comes from codeToMsgMap[-3] with the
                    // NotFound code.
                    responseCode.element = -3
                    baseRsp =
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<T>() {}.type
                        )
                }
                502 -> {
                    // HTTP 502 becomes -2 and reuses the NotFound code, with the message taken
                    // from codeToMsgMap[-2].
                    responseCode.element = -2
                    baseRsp =
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<T>() {}.type
                        )
                }
                else -> {
                    // Every other status, for example 500, becomes -5, and the body is cleared so
                    // the interceptor receives an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    baseRsp =
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<T>() {}.type
                        )
                }
            }
            // This fallback uses the message for -9 but leaves responseCode as the branch set it,
            // so a 200 with an unparseable empty body still reports 200.
            if (baseRsp == null) {
                baseRsp =
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<T>() {}.type
                    )
            }
            // Posting to the main looper makes the interceptor and the callback run on the main
            // thread.
            Handler(Looper.getMainLooper()).post(
                SuccessDispatchRunnable(url, responseCode.element, responseBody.element,
                    (baseRsp ?: throw NullPointerException()), callBack)
            )
        } else {
            // When there is no response, the shared refs are not touched, and -6 with an empty
            // body is passed directly to the runnable.
            val systemErrorRsp: T? = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                ), object : TypeToken<T>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                SystemErrorDispatchRunnable(url, -6, "", systemErrorRsp, callBack)
            )
        }
    }

    /**
     * A TimeoutException or SocketTimeoutException maps to -7 with the Timeout code. Any other
     * IOException maps to -8 with the SystemError code.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp: T? =
            if (e is TimeoutException || e is SocketTimeoutException) {
                responseCode.element = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<T>() {}.type
                )
            } else {
                responseCode.element = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<T>() {}.type
                )
            }
        e?.printStackTrace()
        // This requires pair.first to be a String, and a null pair.second becomes "". A null
        // exception throws here before anything is posted, so the callback would not run.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second as String? ?: "",
            e ?: throw NullPointerException()
        )
        // Failures never carry a body, so the interceptor receives an empty string.
        Handler(Looper.getMainLooper()).post(
            NetworkErrorDispatchRunnable(url, responseCode.element, "", baseRsp, callBack)
        )
    }
}
