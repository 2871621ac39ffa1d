/*
 * Turns the outcome of an OkHttp call into a BaseRsp plus a numeric response code, then passes
 * them to the callback on the main thread. Transport failures, non-200 statuses and bodies that
 * cannot be read are mapped to negative codes, with messages from ApiClient.codeToMsgMap. A 200
 * body is decrypted if needed and then parsed. The code and body are written into the caller's Ref
 * holders, so the caller sees the final values. Every path ends in reSend, which calls callBack
 * only when ApiConfig's responseBodyInterceptor returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * pair.first must be a String, and pair.second a String or null (null becomes ""); both are used
 * only for requestErrorInterceptor on failure.
 */
class ApiClient239Callback(private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (Any?) -> Unit, private val pair: Pair<Any?, Any?>) :
    Callback {
    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp: Any
        // Timeouts are reported as -7 and any other IOException as -8, each with a matching
        // BaseRspCode.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7 // Request Timeout
            // The BaseRsp is serialized with gson and parsed back as BaseRsp::class.java; a
            // missing codeToMsgMap entry throws IllegalStateException through error("").
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                ), BaseRsp::class.java
            )
        } else {
            responseCode.element = -8 // Internal Error
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                ), BaseRsp::class.java
            )
        }

        e?.printStackTrace()

        // e!! throws if onFailure is called with a null exception, after the code has already been
        // set.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, (pair.second ?: "") as String, e!!)

        // On failure the body passed on is "", not the previous contents of responseBody.
        reSend(url, responseCode.element, "", baseRsp, callBack)
    }

    override fun onResponse(call: Call?, response: Response?) {
        response?.let {
            responseCode.element = it.code()
            // If reading the body throws IOException, handling goes to onFailure and returns, so
            // reSend runs only once. A null body raises NullPointerException, which is not caught
            // here.
            responseBody.element = try { it.body()?.string() ?: throw NullPointerException() } catch (e: IOException) { onFailure(call, e); return }

            // For example, a 500 response maps through else to code -5, and its body is cleared
            // before reSend.
            var baseRsp: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // The decrypted text replaces responseBody.element, so the interceptor
                            // and the caller get plaintext.
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        Serializer.gson.fromJson(responseBody.element, BaseRsp::class.java)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        responseCode.element = -4
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                )
                            ), BaseRsp::class.java
                        )
                    }
                }
                // 502 gets message -2 but reuses BaseRspCode.NotFound as its code value.
                502 -> {
                    responseCode.element = -2 // Bad Gateway
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            )
                        ), BaseRsp::class.java
                    )
                }
                404 -> {
                    responseCode.element = -3 // Not Found
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            )
                        ), BaseRsp::class.java
                    )
                }

                else -> {
                    // 其它情况
                    responseCode.element = -5
                    responseBody.element = ""

                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            )
                        ), BaseRsp::class.java
                    )
                }
            }

            // gson returns null for an empty body, so a 200 with no content lands here with
            // message -9 while responseCode stays 200.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                    ), BaseRsp::class.java
                )
            }

            reSend(url, responseCode.element, responseBody.element, baseRsp!!, callBack)
        } ?: kotlin.run {
            reSend(url, -6, "", Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                ), BaseRsp::class.java
            ), callBack)
        }
    }

    // 在主线程交给响应拦截器，拦截器放行后再回调
    private fun reSend(url: String, responseCode: Int, responseBody: String, baseRsp: Any?, callBack: (Any?) -> Unit) {
        // The Handler moves the interceptor and callback onto the main looper. The BaseRsp<*> cast
        // holds because every path here passes a BaseRsp; a false return from the interceptor
        // drops the callback.
        Handler(Looper.getMainLooper()).post {
            if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
                callBack(baseRsp)
            }
        }
    }
}
