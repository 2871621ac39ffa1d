/*
 * Handles the result of one OkHttp call and turns every outcome into a single untyped response
 * object that the caller's callback receives on the Android main thread. onResponse first records
 * the HTTP status and body in the two shared Ref holders. It then picks a result by status and
 * posts a task that passes both to responseBodyInterceptor. onFailure maps the exception to a
 * negative code, reports it to requestErrorInterceptor and posts a task. Both paths build error
 * replies the same way: a BaseRsp is serialized with Gson and parsed back as Any?, so errors reach
 * the callback in the same untyped shape as a parsed server body.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders, so whoever built this callback and holds the same
 * refs sees every code and body written here. In onFailure, pair.first is cast to String, so it
 * must hold a String there.
 */
internal class ApiClient356(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String?>,
    private val url: String,
    private val callBack: Function1<Any?, Unit>,
    private val pair: Pair<Any?, String?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        // With no response there is no status or body to read, so a SystemError reply with the
        // message for key -6 is posted with code -6 and an empty body. The early return keeps the
        // rest of the method from touching a null response.
        if (response == null) {
            val baseRsp = apiClient.run {
                // The round trip through JSON gives the reply the same untyped form that Gson
                // produces for a real server body.
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<Any?>() {}.type
                )
            }
            Handler(Looper.getMainLooper()).post(
                ApiClient359Runnable15(url, -6, "", baseRsp, callBack)
            )
            return
        }
        responseCode.element = response.code()
        // The body is read exactly once here, because OkHttp's string() consumes the stream; every
        // later step uses the stored copy.
        responseBody.element = response.body()?.string()!!
        // Each branch yields the object handed to the callback, and every status except 200
        // replaces the HTTP code with a negative one, e.g. 404 becomes -3.
        val handlerResult = when (responseCode.element) {
            HttpURLConnection.HTTP_OK -> {
                try {
                    // The decrypted text overwrites responseBody, so the interceptor later
                    // receives plaintext rather than the raw body.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element =
                            Utils.decryptDES(
                                responseBody.element!!,
                                "DES_KEY_PLACEHOLDER"
                            )
                    }
                    // Gson returns null for an empty body, and that null falls through to the
                    // elvis branch below.
                    apiClient.run {
                        Serializer.gson.fromJson<Any?>(
                            responseBody.element,
                            object : TypeToken<Any?>() {}.type
                        )
                    }

                } catch (error: Exception) {
                    // A failure in decryption or parsing turns into code -4 with a
                    // ResolveResponseContentError reply; responseBody keeps whatever text it last
                    // held.
                    error.printStackTrace()
                    responseCode.element = -4
                    apiClient.run {
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<Any?>() {}.type
                        )
                    }
                }
            }
            HttpURLConnection.HTTP_NOT_FOUND -> {
                responseCode.element = -3
                apiClient.run {
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }
            }
            // A 502 stores code -2 and takes its message from key -2.
            HttpURLConnection.HTTP_BAD_GATEWAY -> {
                responseCode.element = -2
                apiClient.run {
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }
            }
            else -> {
                responseCode.element = -5
                // Any other status clears the body, so the interceptor sees an empty string
                // instead of the server's text.
                responseBody.element = ""
                apiClient.run {
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }
            }
        } ?: apiClient.run {
            // The body parsed to nothing: report it as unreadable content
            Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<Any?>() {}.type
            )
        }!!

        // The task runs on the main looper, so it reads the refs only when it executes, after all
        // writes above are done.
        Handler(Looper.getMainLooper()).post(
            Runnable {
                // handlerResult is converted once more, this time into a typed BaseRsp, for the
                // interceptor. The caller's callback runs only if the interceptor returns true.
                if (ApiConfig.instance.responseBodyInterceptor(
                        url,
                        responseCode.element,
                        responseBody.element!!,
                        Serializer.gson.fromJson<BaseRsp<*>>(
                            Serializer.gson.toJson(handlerResult),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    )
                )
                    callBack.invoke(handlerResult)
            }
        )
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // A timeout of either kind becomes -7 and any other IOException becomes -8. The code is
        // assigned before the message lookup because the lookup reads responseCode.element.
        val handlerResult = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                apiClient.run {
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }
            }
            else -> {
                responseCode.element = -8
                apiClient.run {
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }
            }
        }
        e?.printStackTrace()
        // The interceptor receives the URL, pair.first as a String, pair.second or an empty string
        // when null, and the exception. A null exception makes e!! throw before anything is
        // posted.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second ?: "",
            e!!
        )
        // Unlike onResponse, the failure path always posts its result with an empty body and does
        // not consult responseBodyInterceptor.
        Handler(Looper.getMainLooper()).post(
            ApiClient359Runnable20(url, responseCode.element, "", handlerResult, callBack)
        )

    }

}
