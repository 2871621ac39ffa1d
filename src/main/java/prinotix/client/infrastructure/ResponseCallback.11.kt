/*
 * Turns the outcome of an OkHttp call into one result object and posts its delivery to the Android
 * main thread. onFailure maps I/O errors, and onResponse maps the HTTP status, to a BaseRsp that
 * is serialized with Gson and parsed back as Any?, so error results travel in the same untyped
 * form as a parsed success body. The final code and body text are written into the shared Ref
 * holders before posting. Each delivery runnable checks ApiConfig's response body interceptor
 * before calling the callback.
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
 * responseCode and responseBody are written only through element, so any other holder of the same
 * Ref objects sees the final status and body text; pair supplies the two strings handed to the
 * request error interceptor.
 */
class ResponseCallback(
    private val apiClient: ApiClient,
    private var responseCode: Ref.IntRef,
    private var responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (baseRes: Any?) -> Unit,
    private val pair: Pair<String, String?>
) : Callback {
    /**
     * The exception type picks the local code: TimeoutException or SocketTimeoutException gives -7
     * with BaseRspCode.Timeout, anything else gives -8 with SystemError.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val any =
            if (e is TimeoutException || e is SocketTimeoutException) {
                // 超时异常
                responseCode.element = -7
                // The code is stored first because the message is looked up in
                // ApiClient.codeToMsgMap by responseCode.element; a missing entry makes error("")
                // throw IllegalStateException.
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            code = BaseRspCode.Timeout.value,
                            msg = ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            status = false,
                            traceId = "",
                            signMsg = "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<Any?>() {}.type
                )
            } else {
                responseCode.element = -8
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            code = BaseRspCode.SystemError.value,
                            msg = ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            status = false,
                            traceId = "",
                            signMsg = "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<Any?>() {}.type
                )
            }
        e?.printStackTrace()
        // The error interceptor gets the url, pair.first, pair.second or an empty string, and the
        // exception, before delivery is posted.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, pair.second ?: "", e!!)
        // The body passed is empty because no response was read.
        Handler(Looper.getMainLooper()).post(
            DeliverFailureRunnable(
                this.url,
                responseCode.element,
                responseBody = "",
                any,
                callBack = callBack
            )
        )
    }

    /**
     * The status and full body text go into the shared holders first, then the status picks the
     * result object.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode = responseCode.apply { element = response.code() }
            // string() consumes the body, which OkHttp allows only once, so later steps read
            // responseBody.element instead.
            responseBody = responseBody.apply { element = (response.body()?.string() ?: throw NullPointerException()) }
            // Non-success statuses are turned into local error responses with negative codes
            val any = when (responseCode.element) {
                200 -> {
                    try {
                        // The decrypted text replaces responseBody.element, so the interceptor
                        // later sees plaintext.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        Serializer.gson.fromJson<Any?>(
                            (responseBody.element as String),
                            object : TypeToken<Any?>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode = responseCode.apply { element = -4 }
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    code = BaseRspCode.ResolveResponseContentError.value,
                                    msg = ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                    status = false,
                                    traceId = "",
                                    signMsg = "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<Any?>() {}.type
                        )
                    }
                }

                // A 404 becomes code -3 with BaseRspCode.NotFound; the raw 404 body is still
                // delivered.
                404 -> {
                    responseCode = responseCode.apply { element = -3 }
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                code = BaseRspCode.NotFound.value,
                                msg = ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                status = false,
                                traceId = "",
                                signMsg = "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<Any?>() {}.type
                    )
                }

                // A 502 becomes code -2, with BaseRspCode.NotFound and the message for -2.
                502 -> {
                    responseCode = responseCode.apply { element = -2 }
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                code = BaseRspCode.NotFound.value,
                                msg = ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                status = false,
                                traceId = "",
                                signMsg = "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<Any?>() {}.type
                    )
                }

                else -> {
                    // Any other status, e.g. 500 or 201, becomes code -5 and the delivered body is
                    // cleared to an empty string.
                    responseCode = responseCode.apply { element = -5 }
                    responseBody.element = ""
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                code = BaseRspCode.ResolveResponseContentError.value,
                                msg = ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                status = false,
                                traceId = "",
                                signMsg = "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<Any?>() {}.type
                    )
                }
            }
            // Gson yields null for an empty body or a literal null, e.g. a 200 reply with body "",
            // so a fallback result with the -9 message is used while responseCode keeps 200.
            val newAny = any ?: Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(
                    BaseRsp(
                        code = BaseRspCode.ResolveResponseContentError.value,
                        msg = ApiClient.codeToMsgMap[-9] ?: error(""),
                        status = false,
                        traceId = "",
                        signMsg = "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<Any?>() {}.type
            )
            // The runnable receives the final code and body, e.g. -3 plus the raw text for a 404.
            Handler(Looper.getMainLooper()).post(
                DeliverResponseRunnable(
                    url,
                    responseCode = responseCode.element,
                    responseBody = responseBody.element as String,
                    newAny!!,
                    callBack = callBack
                )
            )
        } else {
            // A null response leaves the shared holders untouched and posts code -6, an empty body
            // and a SystemError result using the -6 message.
            Handler(Looper.getMainLooper()).post(
                DeliverEmptyResponseRunnable(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                code = BaseRspCode.SystemError.value,
                                msg = ApiClient.codeToMsgMap[-6] ?: error(""),
                                status = false,
                                traceId = "",
                                signMsg = "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<Any?>() {}.type
                    ),
                    callBack = callBack
                )
            )
        }
    }

}
