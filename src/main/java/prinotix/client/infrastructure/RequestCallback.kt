/*
 * Turns each outcome of an OkHttp call into a BaseRsp-shaped model and posts it to the main
 * thread. onResponse maps the HTTP status, and on 200 the optionally decrypted body, to a parsed
 * model. onFailure maps I/O errors to timeout or generic failure models. Both write the final code
 * and body into the shared Ref holders before posting a Runnable, where the response-body
 * interceptor decides whether callBack gets the model.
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
 * responseCode and responseBody are shared mutable holders whose contents this class overwrites,
 * so any other holder of the same Ref sees the negative internal codes and final body text; pair
 * supplies the error interceptor's two extra arguments.
 */
class RequestCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<Any?>,
    private val url: String,
    private val callBack: ((Any?) -> Unit),
    private val pair: Pair<Any?, Any?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        // A null response skips to the trailing elvis, which posts code -6, an empty body and a
        // SystemError model without touching responseCode.
        response?.let {
            responseCode.element = it.code()
            // The body is read once into a String; a null body throws NullPointerException, so
            // nothing is posted.
            responseBody.element = it.body()?.string() ?: throw NullPointerException()

            // Example: a 404 sets responseCode to -3 and yields a model with BaseRspCode.NotFound,
            // getMessage(-3) and false. If a branch yields null, the -9
            // ResolveResponseContentError model replaces it, but responseCode keeps the branch's
            // value.
            val lastRspModel = when (responseCode.element) {
                200 -> {
                    try {
                        // With encryption on, the decrypted text replaces responseBody before
                        // parsing, so the interceptor later receives it.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                Utils.decryptDES(responseBody.element as String, "CHANGEME")
                        }
                        apiClient.fromJson<Any>(responseBody.element as String)
                    } catch (e: Exception) {
                        // Any decrypt or parse exception becomes code -4; responseBody keeps
                        // whatever it held when the exception hit, raw or decrypted.
                        e.printStackTrace()
                        responseCode.element = -4
                        // Each synthesized error is serialized by baseRspToJson and read back by
                        // fromJson, so callBack gets a model from the same parser as a real body.
                        apiClient.fromJson<BaseRsp<*>>(
                            apiClient.baseRspToJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    apiClient.getMessage(responseCode.element),
                                    false, "", "", null
                                )
                            )
                        )
                    }
                }

                404 -> {
                    //-3:请求路径不匹配
                    responseCode.element = -3
                    apiClient.fromJson<BaseRsp<*>>(
                        apiClient.baseRspToJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                apiClient.getMessage(responseCode.element),
                                false, "", "", null
                            )
                        )
                    )
                }

                502 -> {
                    responseCode.element = -2
                    apiClient.fromJson<BaseRsp<*>>(
                        apiClient.baseRspToJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                apiClient.getMessage(responseCode.element),
                                false, "", "", null
                            )
                        )
                    )
                }

                else -> {
                    //-5:不知道什么情况的http code
                    responseCode.element = -5
                    // Unrecognized statuses discard the body, so the interceptor gets an empty
                    // string.
                    responseBody.element = ""
                    apiClient.fromJson<BaseRsp<*>>(
                        apiClient.baseRspToJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                apiClient.getMessage(responseCode.element),
                                false, "", "", null
                            )
                        )
                    )
                }
            } ?: apiClient.fromJson<BaseRsp<*>>(
                apiClient.baseRspToJson(
                    BaseRsp<Any>(
                        BaseRspCode.ResolveResponseContentError.value,
                        apiClient.getMessage(-9),
                        false, "", "", null
                    )
                )
            )//-9:未知的异常,无法解析响应值

            // Posting to the main looper runs the interceptor and callBack on the main thread; a
            // null model throws here instead.
            Handler(Looper.getMainLooper()).post(
                ApiClient226Runnable12(
                    url,
                    responseCode.element,
                    responseBody.element as String,
                    lastRspModel ?: throw NullPointerException(),
                    callBack
                )
            )
        } ?: Handler(Looper.getMainLooper()).post(
            ApiClient226Runnable15(
                url,
                -6,
                "",
                apiClient.fromJson<BaseRsp<*>>(
                    apiClient.baseRspToJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            apiClient.getMessage(-6),
                            false, "", "", null
                        )
                    )
                ),
                callBack
            )
        )
    }

    /**
     * Timeouts map to -7 with BaseRspCode.Timeout, every other failure to -8 with SystemError;
     * both paths post an empty body.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val lastRspModel = if (e is TimeoutException || e is SocketTimeoutException) {
            //-7:请求超时
            responseCode.element = -7
            apiClient.fromJson<BaseRsp<*>>(
                apiClient.baseRspToJson(
                    BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        apiClient.getMessage(responseCode.element),
                        false, "", "", null
                    )
                )
            )
        } else {
            //-8:未知的请求异常
            responseCode.element = -8
            apiClient.fromJson<BaseRsp<*>>(
                apiClient.baseRspToJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        apiClient.getMessage(responseCode.element),
                        false, "", "", null
                    )
                )
            )
        }
        // The error interceptor runs on the thread that called onFailure, with a null pair.second
        // replaced by ""; a null exception throws after responseCode is set, and nothing is
        // posted.
        e?.printStackTrace()
        (ApiConfig.instance.requestErrorInterceptor).invoke(
            url, pair.first, pair.second ?: "", e ?: throw NullPointerException()
        )
        // The failure model still passes through responseBodyInterceptor in Runnable20, so
        // callBack fires only if that interceptor also returns true.
        Handler(Looper.getMainLooper()).post(
            ApiClient226Runnable20(
                url,
                responseCode.element,
                "",
                lastRspModel,
                callBack
            )
        )
    }

}
