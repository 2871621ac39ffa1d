/*
 * Handles the OkHttp result of a play-count increment request and turns every outcome into a
 * BaseRsp<Any> passed to apiClient.runOnUiThread. onResponse reads the body once, optionally
 * DES-decrypts it and parses it on HTTP 200. Other statuses and a null response map to negative
 * local codes, with messages taken from ApiClient.codeToMsgMap. onFailure maps transport errors
 * the same way, after first reporting them to ApiConfig's requestErrorInterceptor. The caller's
 * responseCode and responseBody refs are overwritten with the final code and text, so the caller
 * can read them once the callback has run.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.Utils
import news.client.models.BaseRsp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 增加播放量
 * @param callBack 回调
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "PrivatePropertyName", "LocalVariableName", "RedundantVisibilityModifier", "RedundantNullableReturnType", "MemberVisibilityCanBePrivate", "FunctionName", "UNUSED")
class IncrementPlayCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<Any?>,
    private val url: String,
    private val callBack: Function1<Any?, Unit>,
    private val pair: Pair<*, *>
): Callback {
    /**
     * Each call ends in one runOnUiThread call. Every branch replaces the HTTP status in
     * responseCode with a local code, except a 200 that parses to a non-null value.
     */
    override fun onResponse(call: Call?, response: Response?){
        if (response != null) {
            responseCode.element = response.code
            // OkHttp body text can be read only once, so it is kept in the ref and reused below.
            // The !! throws if the response carries no body.
            responseBody.element = response.body!!.string()
            var `content`: Any? = null
            // Example: status 404 sets code -3, keeps the raw body text and builds an error
            // BaseRsp with the message from codeToMsgMap[-3].
            when(responseCode.element){
                200 -> {
                    `content` = try {
                        // Decryption runs before parsing, so a body that fails to decrypt is
                        // caught below and becomes code -4.
                        if(ApiConfig.instance.isEncrypt){
                            responseBody.element = Utils.decryptDES(responseBody.element as String, "<DES_KEY>")
                        }
                        // Gson yields null for an empty body, which the null check after the when
                        // handles.
                        Serializer.gson.fromJson(
                            responseBody.element as String,
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }catch (e: Exception){
                        e.printStackTrace()
                        // The code is changed before the map lookup, so the message comes from
                        // codeToMsgMap[-4]. A missing entry makes error() throw
                        // IllegalStateException.
                        responseCode.element = -4
                        // Serializing and parsing back gives the same Gson-built BaseRsp<Any> form
                        // that a successful parse produces.
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element]
                                        ?: error(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }
                }
                502 -> {
                    // 502 maps to local code -2, while the body keeps the server's text.
                    responseCode.element = -2
                    `content` = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                404 -> {
                    // 404 maps to local code -3, with the body text left as received.
                    responseCode.element = -3
                    `content` = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                else -> {
                    // Unlisted statuses such as 500 become -5, and the body is cleared, so the
                    // callback never sees their text.
                    responseCode.element = -5
                    responseBody.element = ""
                    `content` = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            }

            // Reached when a 200 body parses to null. The code stays 200, but the message is taken
            // from codeToMsgMap[-9].
            if (`content` == null){
                `content` = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9]
                                ?: error(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
            // content is non-null here because the block above always fills it.
            apiClient.runOnUiThread(url, responseCode.element,
                responseBody.element as String, `content`!!, callBack)
        } else {
            // A null response delivers code -6 with an empty body, and responseCode is not updated
            // in this branch.
            apiClient.runOnUiThread(url, -6, "",
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6]
                                ?: error(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                callBack
            )
        }
    }

    /**
     * Transport errors arrive here instead of onResponse, and this is the only path that calls
     * requestErrorInterceptor.
     */
    override fun onFailure(call: Call?, e: IOException?){
        var `content`: Any? = null
        // Both timeout kinds become -7. Any other IOException, such as a refused connection,
        // becomes -8.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            `content` = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode.element]
                            ?: error(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                object : TypeToken<BaseRsp<Any>>() {}.type
            )
        } else {
            responseCode.element = -8
            `content` = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[responseCode.element]
                            ?: error(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                object : TypeToken<BaseRsp<Any>>() {}.type
            )
        }
        e?.printStackTrace()
        // The interceptor runs before the UI callback. pair.second must be a String or null, and a
        // null exception throws NullPointerException here, which skips the callback.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            if (pair.second == null) "" else pair.second as String,
            e ?: throw NullPointerException()
        )
        // A failed call has no body text, so an empty string is passed.
        apiClient.runOnUiThread(url, responseCode.element,
            "", `content`, callBack)
    }
}
