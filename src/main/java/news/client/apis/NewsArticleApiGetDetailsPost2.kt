/*
 * Turns the outcome of an OkHttp call for news article details into a BaseRsp that is handed to
 * the caller's callback on the Android main thread. OkHttp invokes onResponse or onFailure. Each
 * one writes a status into the shared responseCode holder (the HTTP status first, then a negative
 * code for error cases) and builds a typed BaseRsp<NewsArticleDetailsDTO>. Error results are made
 * by serializing a BaseRsp with null data to JSON and parsing it back as the typed form. A failure
 * while reading the body in onResponse is passed to onFailure, so that path also ends in
 * onFailure's callback.
 */
package news.client.apis

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import com.google.gson.reflect.TypeToken

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.Utils
import news.client.models.BaseRsp
import news.client.models.NewsArticleDetailsDTO

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The private no-arg constructor exists only for delegation; all real state is set by the public
 * constructor, because the fields are lateinit.
 */
class NewsArticleApiGetDetailsPost2 private constructor() : Callback {
    /**
     * Assigns all six lateinit fields before OkHttp can call back, so no callback reads an
     * uninitialized property.
     */
    constructor(
        apiClient: ApiClient,
        responseCode: Ref.IntRef,
        responseBody: Ref.ObjectRef<String?>,
        url: String,
        callBack: Function1<Any?, Unit>,
        pair: Pair<*, *>
    ) : this() {
        this.apiClient = apiClient
        this.responseCode = responseCode
        this.responseBody = responseBody
        this.url = url
        this.callBack = callBack
        this.pair = pair
    }

    private lateinit var apiClient: ApiClient
    /**
     * responseCode and responseBody are holders owned by the caller; writes here happen on the
     * OkHttp thread before the main-thread post, so the caller can see the final code and body.
     */
    private lateinit var responseCode: Ref.IntRef
    private lateinit var responseBody: Ref.ObjectRef<String?>
    private lateinit var url: String
    private lateinit var callBack: Function1<Any?, Unit>
    /**
     * The first element of pair must be a String, and the second must be a String or null;
     * onFailure casts both when reporting the error.
     */
    private lateinit var pair: Pair<*, *>

    override fun onResponse(call: Call?, response: Response?) {
        var endData: Any? = null
        if (response != null) {
            // The raw HTTP status is stored first, and the branches below may overwrite it with a
            // negative code. For example, a 404 ends as -3.
            responseCode.element = response.code()
            // An IOException while reading the body is handed to onFailure and this method
            // returns. A null body throws NullPointerException, which this catch does not handle.
            responseBody.element = try { response.body()?.string() ?: throw NullPointerException() } catch (e: IOException) { onFailure(call, e); return }

            when (responseCode.element) {
                // 得到预期的结果
                200 -> {
                    // Both decryption and parsing sit inside one try, so a failure in either step
                    // gives code -4 and a synthesized error result.
                    try {
                        // 开启加密时先解密响应内容
                        if (ApiConfig.instance.isEncrypt)
                            // The decrypted text replaces the stored body, so the caller's
                            // responseBody holds plaintext when encryption is on.
                            responseBody.element =
                                Utils.decryptDES(responseBody.element.toString(), "DES_KEY_PLACEHOLDER")
                        endData = Serializer.gson.fromJson<BaseRsp<NewsArticleDetailsDTO>>(
                            responseBody.element.toString(),
                            object : TypeToken<BaseRsp<NewsArticleDetailsDTO>>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        // The error message is looked up by the code just set (-4). If
                        // codeToMsgMap has no entry, an IllegalStateException is thrown instead.
                        endData = Serializer.gson.fromJson<BaseRsp<NewsArticleDetailsDTO>>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<NewsArticleDetailsDTO>>() {}.type
                        )
                    }
                }
                // 服务器异常
                502 -> {
                    // A 502 is stored as -2, and its message is looked up under that code.
                    responseCode.element = -2
                    endData = Serializer.gson.fromJson<BaseRsp<NewsArticleDetailsDTO>>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<NewsArticleDetailsDTO>>() {}.type
                    )
                }
                // 请求的资源不存在
                404 -> {
                    // A 404 is stored as -3, and its message is looked up under -3.
                    responseCode.element = -3
                    endData = Serializer.gson.fromJson<BaseRsp<NewsArticleDetailsDTO>>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<NewsArticleDetailsDTO>>() {}.type
                    )
                }
                else -> {
                    // Any other status, such as 500 or 301, becomes -5.
                    responseCode.element = -5
                    // The body is cleared, so the wrapper posted at the end carries an empty body
                    // rather than the content of the unexpected status.
                    responseBody.element = ""
                    endData = Serializer.gson.fromJson<BaseRsp<NewsArticleDetailsDTO>>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<NewsArticleDetailsDTO>>() {}.type
                    )
                }
            }
        } else {
            // With no response object, the code holder keeps its previous value, and the message
            // comes from entry -6.
            endData = Serializer.gson.fromJson<BaseRsp<NewsArticleDetailsDTO>>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6]
                            ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<NewsArticleDetailsDTO>>() {}.type
            )
            // This path posts the bare error BaseRsp, not the wrapper used below, and returns
            // before the shared post.
            Handler(Looper.getMainLooper()).post { callBack(endData) }
            return
        }

        // endData can still be null when parsing returns null, for example when Gson reads an
        // empty body. A default error built from entry -9 fills that gap.
        if (endData == null) {
            // 默认返回信息
            endData = Serializer.gson.fromJson<BaseRsp<NewsArticleDetailsDTO>>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9]
                            ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<NewsArticleDetailsDTO>>() {}.type
            )
        }

        // The callback runs on the main looper, so UI code in it needs no thread switch. The outer
        // BaseRsp carries the final code as a string, the stored body, true, and the parsed or
        // synthesized result as its data.
        Handler(Looper.getMainLooper()).post {
            callBack(
                BaseRsp(
                    responseCode.element.toString(),
                    responseBody.element ?: throw NullPointerException(),
                    true,
                    "",
                    "",
                    (endData
                        ?: throw NullPointerException()) as BaseRsp<NewsArticleDetailsDTO>
                )
            )
        }
    }

    /**
     * OkHttp calls this for transport failures, and onResponse also calls it when reading the body
     * fails.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var errorResponseBody: Any? = null

        // Timeouts are told apart from other IO failures. A SocketTimeoutException gives -7, and
        // every other exception gives -8.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            errorResponseBody = Serializer.gson.fromJson<BaseRsp<NewsArticleDetailsDTO>>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode.element]
                            ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<NewsArticleDetailsDTO>>() {}.type
            )
        } else {
            // Covers all non-timeout failures, including a null exception, which reaches the
            // interceptor call below.
            responseCode.element = -8
            errorResponseBody = Serializer.gson.fromJson<BaseRsp<NewsArticleDetailsDTO>>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[responseCode.element]
                            ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<NewsArticleDetailsDTO>>() {}.type
            )
        }

        // The stack trace is printed before the interceptor call, so it is logged even if the
        // interceptor call then throws because e is null.
        e?.printStackTrace()

        // The failure is reported with the url, the first element of pair, and the second element
        // or an empty string when it is null.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            if (pair.second == null) "" else pair.second as String,
            e ?: throw NullPointerException()
        )

        // The wrapper carries false and an empty body. Its data is the error result built above,
        // and its code string is -7 or -8.
        Handler(Looper.getMainLooper()).post {
            callBack(
                BaseRsp(
                    responseCode.element.toString(),
                    "",
                    false,
                    "",
                    "",
                    (errorResponseBody
                        ?: throw NullPointerException()) as BaseRsp<NewsArticleDetailsDTO>
                )
            )
        }
    }
}
