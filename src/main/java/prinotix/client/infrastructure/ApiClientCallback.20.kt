/*
 * Turns the outcome of an OkHttp call into a BaseRsp result and hands it to the Android main
 * thread. onResponse maps the HTTP status to a result. A 200 body is optionally DES-decrypted and
 * then parsed, while 404, 502, other statuses and parse failures become built error responses
 * keyed by negative codes in ApiClient.codeToMsgMap. onFailure does the same for I/O errors,
 * splitting socket timeouts from other failures, and first reports the error to
 * requestErrorInterceptor. Each path that does not throw ends by posting an
 * InterceptedResponseRunnable to the main looper, and except for a null response it also writes
 * the final code and body into the shared Ref holders.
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
 * responseCode and responseBody are Ref boxes supplied by the caller, and this class overwrites
 * their element, so anyone holding the same Ref sees the mapped code and final body text. pair
 * carries a request value and an optional string, and both are forwarded to
 * requestErrorInterceptor on failure.
 */
internal class ApiClientCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<Any?, String?>,
) : Callback {
    /**
     * OkHttp calls this on its own callback thread, not the main thread, so all reading and
     * parsing happens here and only the final dispatch is posted.
     */
    override fun onResponse(
        call: Call?,
        response: Response?,
    ) {
        if (response != null) {
            responseCode.element = response.code()
            // string() reads the whole body and closes it. A missing body throws
            // NullPointerException out of onResponse instead of producing an error result.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()
            // The status selects the result: 200 keeps its code unless parsing fails (-4), 404
            // becomes -3, 502 becomes -2 and any other status becomes -5. Each negative code is
            // also the key of its message in codeToMsgMap.
            var resultContent: Any? =
                when (responseCode.element) {
                    200 ->
                        try {
                            // When encryption is on, the body is replaced by its decrypted text
                            // before parsing, so the Ref and the interceptor later see plaintext.
                            if (ApiConfig.instance.isEncrypt) {
                                responseBody.element =
                                    Utils.decryptDES(
                                        responseBody.element,
                                        "YOUR_KEY",
                                    )
                            }
                            Serializer
                                .gson
                                .fromJson<BaseRsp<Any?>>(
                                    responseBody.element,
                                    object : TypeToken<BaseRsp<Any?>>() {}.type,
                                )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any failure in decryption or in parsing lands here. responseBody
                            // keeps whichever text was last assigned, so it holds decrypted text
                            // if only parsing failed and raw text if decryption failed.
                            responseCode.element = -4
                            // The error BaseRsp is serialized and parsed back, so the result is an
                            // object Gson built from JSON, like a real reply. If codeToMsgMap has
                            // no -4 entry, IllegalStateException is thrown.
                            Serializer
                                .gson
                                .fromJson(
                                    Serializer
                                        .gson
                                        .toJson(
                                            BaseRsp<Any?>( // 保存错误代码消息
                                                BaseRspCode.ResolveResponseContentError.value,
                                                ApiClient.codeToMsgMap[-4]
                                                    ?: throw IllegalStateException(""),
                                                false,
                                                "",
                                                "",
                                                null,
                                            ),
                                            object : TypeToken<BaseRsp<Any>>() {}.type,
                                        ),
                                    object : TypeToken<BaseRsp<Any>>() {}.type,
                                )
                        }
                    404 -> {
                        // A 404 keeps the raw body in responseBody; only the code and the result
                        // are replaced.
                        responseCode.element = -3
                        Serializer
                            .gson
                            .fromJson(
                                Serializer
                                    .gson
                                    .toJson(
                                        BaseRsp<Any?>( // 保存错误代码消息
                                            BaseRspCode.NotFound.value,
                                            ApiClient.codeToMsgMap[-3]
                                                ?: throw IllegalStateException(""),
                                            false,
                                            "",
                                            "",
                                            null,
                                        ),
                                        object : TypeToken<BaseRsp<Any>>() {}.type,
                                    ),
                                object : TypeToken<BaseRsp<Any>>() {}.type,
                            )
                    }
                    502 -> {
                        // Same handling as 404, but with code -2 and the -2 message.
                        responseCode.element = -2
                        Serializer
                            .gson
                            .fromJson(
                                Serializer
                                    .gson
                                    .toJson(
                                        BaseRsp<Any?>( // 保存错误代码消息
                                            BaseRspCode.NotFound.value,
                                            ApiClient.codeToMsgMap[-2]
                                                ?: throw IllegalStateException(""),
                                            false,
                                            "",
                                            "",
                                            null,
                                        ),
                                        object : TypeToken<BaseRsp<Any>>() {}.type,
                                    ),
                                object : TypeToken<BaseRsp<Any>>() {}.type,
                            )
                    }
                    else -> {
                        // Every other status lands here, including other 2xx codes such as 201.
                        responseCode.element = -5
                        // The body text is dropped, so the Ref and the interceptor receive an
                        // empty string.
                        responseBody.element = ""
                        Serializer
                            .gson
                            .fromJson(
                                Serializer
                                    .gson
                                    .toJson(
                                        BaseRsp<Any?>( // 保存错误代码消息
                                            BaseRspCode.ResolveResponseContentError.value,
                                            ApiClient.codeToMsgMap[-5]
                                                ?: throw IllegalStateException(""),
                                            false,
                                            "",
                                            "",
                                            null,
                                        ),
                                        object : TypeToken<BaseRsp<Any>>() {}.type,
                                    ),
                                object : TypeToken<BaseRsp<Any>>() {}.type,
                            )
                    }
                }

            // 解析结果为空时改用默认的错误响应
            if (resultContent == null) {
                // Example: a 200 whose body is the JSON literal null parses to null, so the result
                // becomes the -9 error while responseCode still reads 200.
                resultContent =
                    Serializer
                        .gson
                        .fromJson(
                            Serializer
                                .gson
                                .toJson(
                                    BaseRsp<Any?>( // 保存错误代码消息
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-9]
                                            ?: throw IllegalStateException(""),
                                        false,
                                        "",
                                        "",
                                        null,
                                    ),
                                    object : TypeToken<BaseRsp<Any>>() {}.type,
                                ),
                            object : TypeToken<BaseRsp<Any>>() {}.type,
                        )
            }
            // resultContent is set by this point. The code and body passed are the final values
            // after mapping and any decryption.
            val runnable =
                InterceptedResponseRunnable12(
                    url,
                    responseCode.element,
                    responseBody.element,
                    resultContent ?: throw NullPointerException(),
                    callBack,
                )
            // Posting to the main looper makes responseBodyInterceptor and callBack run on the
            // Android main thread, after this method has returned.
            Handler(Looper.getMainLooper()).post(runnable)
        } else { // 没有收到任何網進回應
            // With no Response object, the result is a -6 SystemError with an empty body. Unlike
            // the branches above, responseCode.element is not updated; only the runnable receives
            // -6.
            val baseRsp =
                Serializer
                    .gson
                    .fromJson<BaseRsp<String>>(
                        Serializer
                            .gson
                            .toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.SystemError.value,
                                    ApiClient.codeToMsgMap[-6]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null,
                                ),
                                object : TypeToken<BaseRsp<String>>() {}.type,
                            ),
                        object : TypeToken<BaseRsp<String>>() {}.type,
                    )

            val runnable =
                InterceptedResponseRunnable15(
                    url,
                    -6,
                    "",
                    baseRsp,
                    callBack,
                )
            Handler(Looper.getMainLooper()).post(runnable)
        }
    }

    /**
     * OkHttp calls this for I/O failures and cancelled calls. The chosen negative code is stored
     * in responseCode before the result is dispatched.
     */
    override fun onFailure(
        call: Call?,
        e: IOException?,
    ) {
        // baseRsp is assigned exactly once by the when below. A SocketTimeoutException selects -7
        // Timeout, while any other exception, or a null one, selects -8 SystemError.
        val baseRsp: BaseRsp<out Any>?
        when (e is TimeoutException || e is SocketTimeoutException) {
            true -> {
                responseCode.element = -7
                baseRsp =
                    Serializer
                        .gson
                        .fromJson(
                            Serializer
                                .gson
                                .toJson(
                                    BaseRsp<Any?>( // 保存错误代码消息
                                        BaseRspCode.Timeout.value,
                                        ApiClient.codeToMsgMap[-7]
                                            ?: throw IllegalStateException(""),
                                        false,
                                        "",
                                        "",
                                        null,
                                    ),
                                    object : TypeToken<BaseRsp<Any>>() {}.type,
                                ),
                            object : TypeToken<BaseRsp<Any>>() {}.type,
                        )
            }

            false -> {
                responseCode.element = -8
                baseRsp =
                    Serializer
                        .gson
                        .fromJson(
                            Serializer
                                .gson
                                .toJson(
                                    BaseRsp<Any?>( // 保存错误代码消息
                                        BaseRspCode.SystemError.value,
                                        ApiClient.codeToMsgMap[-8]
                                            ?: throw IllegalStateException(""),
                                        false,
                                        "",
                                        "",
                                        null,
                                    ),
                                    object : TypeToken<BaseRsp<Any>>() {}.type,
                                ),
                            object : TypeToken<BaseRsp<Any>>() {}.type,
                        )
            }
        }

        e?.printStackTrace()
        // The error interceptor runs here on the callback thread, before the result is posted. A
        // null second element of pair is passed as an empty string, and a null exception throws
        // NullPointerException, so nothing is posted.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            if (pair.second == null) "" else pair.second!!,
            e ?: throw NullPointerException(),
        )

        // On failure the body passed on is always empty, and the code is -7 or -8.
        val runnable =
            InterceptedResponseRunnable20(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack,
            )
        // Posting moves the interceptor check and callBack to the main thread.
        Handler(Looper.getMainLooper()).post(runnable)
    }
}
