/*
 * Turns the outcome of an OkHttp call into a BaseRsp<T> and hands it to the main thread. Each
 * outcome writes a code into the shared responseCode holder and the received text into
 * responseBody. For every error, a synthetic BaseRsp is built whose message comes from
 * ApiClient.codeToMsgMap under that code. The result is then posted through Looper.getMainLooper()
 * in a Failure, Success or SystemError dispatch task, which runs the interceptor before the
 * callback.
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

import kotlin.Pair
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders shared with whoever created this callback, so the
 * values written here can be seen outside once the call ends. The two strings in pair are passed
 * only to requestErrorInterceptor, and a null second becomes an empty string.
 */
class RequestCallback<T>(
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<Any>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<String, String?>
) : Callback {

    override fun onFailure(call: Call?, e: IOException?) {
        // Timeouts get code -7 and BaseRspCode.Timeout, and any other IOException gets -8 and
        // BaseRspCode.SystemError. Each error response is serialized with the BaseRsp<*> token and
        // parsed back with the BaseRsp<T> token, so the callback gets the T-typed shape with a
        // null payload.
        val result = when (e) {
            is TimeoutException,
            is SocketTimeoutException -> {
                // This is set before the message lookup because the lookup reads
                // responseCode.element. A timeout therefore reads codeToMsgMap[-7], and if that
                // entry is missing, an IllegalStateException is thrown on the OkHttp thread.
                responseCode.element = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[responseCode.element]
                                ?: throw IllegalStateException(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<T>>() {}.type
                ) as BaseRsp<T>?
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[responseCode.element]
                                ?: throw IllegalStateException(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<T>>() {}.type
                ) as BaseRsp<T>?
            }
        }.apply {
            // This runs on the OkHttp thread before the main-thread hand-off, and the e!! requires
            // a non-null exception.
            e?.printStackTrace()
            ApiConfig.instance.requestErrorInterceptor(url, (pair.first), pair.second ?: "", e!!)
        }
        Handler(Looper.getMainLooper()).post(
            FailureDispatchTask(
                url,
                responseCode.element,
                "",
                result,
                callBack
            )
        )
    }

    override fun onResponse(call: Call?, response: Response?) {
        response?.also {
            // The raw HTTP status is stored first and then replaced by a negative code unless it
            // is 200 and the body parses. Afterwards the holder holds 200 or one of -2 to -5.
            responseCode.element = it.code()
            // This reads the whole body as a string, which consumes it, and the !! requires the
            // response to carry a body.
            responseBody.element = it.body()?.string()!!
            // The ?: fallback after this when applies only when a branch yields null, as when Gson
            // returns null for a 200 with an empty body. It uses message -9 and leaves
            // responseCode unchanged, so it stays 200 in that case.
            val result = when (responseCode.element) {
                200 -> {
                    try {
                        // When encryption is on, the decrypted text replaces responseBody before
                        // parsing, so the success task sees plaintext. A decrypt or parse
                        // exception goes to the catch below and becomes code -4.
                        if (ApiConfig.instance.isEncrypt)
                            responseBody.element =
                                Utils.decryptDES(responseBody.element as String, "changeme")
                        Serializer.gson.fromJson(
                            responseBody.element as String,
                            object : TypeToken<BaseRsp<T>>() {}.type
                        ) as BaseRsp<T>?
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element]
                                        ?: throw IllegalStateException(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<T>>() {}.type
                        ) as BaseRsp<T>?
                    }
                }
                // A 502 becomes code -2 with BaseRspCode.NotFound, the same enum value the 404
                // branch uses, and the received body stays in responseBody.
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    ) as BaseRsp<T>?
                }
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    ) as BaseRsp<T>?
                }
                else -> {
                    // Any other status, such as 500 or 401, becomes -5, and the body is cleared,
                    // so the success task receives an empty string instead of the server's text.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    ) as BaseRsp<T>?
                }
            } ?: Serializer.gson.fromJson(
                // Nothing could be parsed: fall back to an error response
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<T>>() {}.type
            ) as BaseRsp<T>?
            Handler(Looper.getMainLooper()).post(
                SuccessDispatchTask(
                    url,
                    responseCode.element,
                    responseBody.element as String,
                    result!!,
                    callBack
                )
            )
        } ?: run {
            // Without a response, -6 is passed straight to SystemErrorDispatchTask and is never
            // written into the responseCode holder. codeToMsgMap[-6] supplies the message.
            Handler(Looper.getMainLooper()).post(
                SystemErrorDispatchTask(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {

                            }.type
                        ),
                        object : TypeToken<BaseRsp<T>>() {

                        }.type
                    ) as BaseRsp<T>?,
                    callBack
                )
            )
            return
        }
    }

}
