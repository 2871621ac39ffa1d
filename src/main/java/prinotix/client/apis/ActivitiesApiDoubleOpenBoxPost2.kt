/*
 * Handles the result of an OkHttp call for the double open box endpoint. Every outcome becomes a
 * BaseRsp<DoubleOpenBoxRsp> and is delivered on the main thread. onResponse maps the HTTP status
 * to a result and a negative internal code, and onFailure does the same for IO errors; both write
 * the final code into the caller's shared responseCode holder. Each path posts one runnable that
 * calls ApiConfig's responseInterceptor first and the callback second, so the interceptor sees
 * every result before the caller does.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.DoubleOpenBoxRsp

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
 * responseCode and responseBody are holders shared with the caller and overwritten here. url is
 * passed to every interceptor call. pair carries the request details for requestErrorInterceptor,
 * and its first value is read as a String.
 */
public class ActivitiesApiDoubleOpenBoxPost2(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (result: BaseRsp<DoubleOpenBoxRsp>?) -> Unit,
    private val pair: Pair<Any, String?>
) : Callback {
    /**
     * A null response goes to the -6 branch at the end. Otherwise the status picks the branch.
     * Each error branch builds a BaseRsp<String> whose message comes from ApiClient.codeToMsgMap
     * under the same negative code, then round-trips it through Gson JSON to retype it as
     * BaseRsp<DoubleOpenBoxRsp>. A missing map entry throws IllegalStateException.
     */
    override fun onResponse(call: Call?, response: Response?) {

        response?.let {
            responseCode.element = it.code()
            // The body is read once here and kept in the shared holder, and this raw text is what
            // responseInterceptor later receives.
            responseBody.element = it.body()?.string()!!
            val result: BaseRsp<DoubleOpenBoxRsp>? = when (responseCode.element) {
                200 -> {
                    try {
                        // Decryption runs only when ApiConfig enables encryption, and it replaces
                        // the stored body, so the interceptor gets the decrypted text.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(
                                responseBody.element,
                                "DES_KEY_PLACEHOLDER")
                        }
                        Serializer.gson.fromJson(
                            responseBody.element,
                            object : TypeToken<BaseRsp<DoubleOpenBoxRsp>>() {}.type
                        )
                    } catch (e: Exception) {
                        // Any failure in decryption or parsing lands here: the code becomes -4
                        // with ResolveResponseContentError, and the body holder keeps whatever
                        // text it last held.
                        e.printStackTrace()
                        responseCode.element = -4
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<String>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4]
                                        ?: throw java.lang.IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                )
                            ), object : TypeToken<BaseRsp<DoubleOpenBoxRsp>>() {}.type
                        )
                    }
                }
                // Example: a 404 sets the code to -3 and returns NotFound with codeToMsgMap[-3],
                // while the raw 404 body is kept and passed on.
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3]
                                    ?: throw java.lang.IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            )
                        ), object : TypeToken<BaseRsp<DoubleOpenBoxRsp>>() {}.type
                    )
                }
                // A 502 maps to -2 but reports BaseRspCode.NotFound, with the message stored under
                // -2.
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2]
                                    ?: throw java.lang.IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            )
                        ), object : TypeToken<BaseRsp<DoubleOpenBoxRsp>>() {}.type
                    )
                }
                else -> {
                    // Every other status, including other 2xx codes such as 201, becomes -5 and
                    // has its body cleared to an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5]
                                    ?: throw java.lang.IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            )
                        ), object : TypeToken<BaseRsp<DoubleOpenBoxRsp>>() {}.type
                    )
                }
            }

            //程序内部错误，直接接口返回
                ?: run {
                    // This runs only when the chosen branch yields null, for example when Gson
                    // returns null for an empty 200 body; the code holder keeps its earlier value,
                    // so it stays 200.
                    Serializer.gson.fromJson<BaseRsp<DoubleOpenBoxRsp>>(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-9]
                                    ?: throw java.lang.IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            )
                        ), object : TypeToken<BaseRsp<DoubleOpenBoxRsp>>() {}.type
                    )
                }

            // These values are copied so the posted runnable uses this response's values even if
            // the shared holders change before it runs.
            val code = responseCode.element
            val body = responseBody.element
            val rsp = result!!
            Handler(Looper.getMainLooper()).post(Runnable {
                ApiConfig.instance.responseInterceptor.invoke(
                    url,
                    code,
                    body,
                    rsp
                )
                callBack.invoke(rsp)
            })
        } ?: let {
            // With no response object, the result is -6 with SystemError; the shared holders stay
            // untouched, and the interceptor gets -6 and an empty body.
            val result = Serializer.gson.fromJson<BaseRsp<DoubleOpenBoxRsp>>(
                Serializer.gson.toJson(
                    BaseRsp<String>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6]
                            ?: throw java.lang.IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    )
                ), object : TypeToken<BaseRsp<DoubleOpenBoxRsp>>() {}.type
            )

            Handler(Looper.getMainLooper()).post(Runnable {
                ApiConfig.instance.responseInterceptor.invoke(
                    url,
                    -6,
                    "",
                    result!!
                )
                callBack.invoke(result)
            })
        }
    }

    /**
     * A timeout maps to -7 with BaseRspCode.Timeout, and any other IO error maps to -8 with
     * SystemError. requestErrorInterceptor is called synchronously on the calling thread before
     * the main-thread post.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val result = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson<BaseRsp<DoubleOpenBoxRsp>>(
                    Serializer.gson.toJson(
                        BaseRsp<String>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7]
                                ?: throw java.lang.IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        )
                    ), object : TypeToken<BaseRsp<DoubleOpenBoxRsp>>() {}.type
                )

            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson<BaseRsp<DoubleOpenBoxRsp>>(
                    Serializer.gson.toJson(
                        BaseRsp<String>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8]
                                ?: throw java.lang.IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        )
                    ), object : TypeToken<BaseRsp<DoubleOpenBoxRsp>>() {}.type
                )
            }
        }

        e?.printStackTrace()

        // pair.first must be a String or the cast throws; a null pair.second is sent as an empty
        // string.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            pair.first as String,
            pair.second?.toString() ?: "",
            e!!
        )

        // No response body exists on failure, so responseInterceptor receives an empty string.
        val code = responseCode.element
        Handler(Looper.getMainLooper()).post(Runnable {
            ApiConfig.instance.responseInterceptor.invoke(url, code, "", result!!)
            callBack.invoke(result)
        })
    }
}
