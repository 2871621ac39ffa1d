/*
 * Turns each OkHttp outcome into one result object and posts it to the main looper for the
 * caller's callback. onResponse keeps status 200, maps 404 to -3, 502 to -2, other statuses to -5
 * and an unreadable 200 body to -4, writes the code and body text into caller-supplied Ref
 * holders, then posts a DeliverSuccessRunnable; a null response becomes -6 via
 * DeliverNoResponseRunnable. onFailure yields -7 for timeouts and -8 otherwise, reports to the
 * request error interceptor, then posts a DeliverFailureRunnable. Synthesized results are BaseRsp
 * values whose messages come from ApiClient.codeToMsgMap.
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
 * responseCode and responseBody are holders shared with the creator, who can read the values
 * written here; pair's first element and its String-or-null second element go only to the error
 * interceptor.
 */
class ResponseCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<*, *>
) : Callback {

    /**
    Called when the HTTP response was returned by the remote server, or with null when there is none.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            // The raw HTTP status is stored first; the when below may replace it with a negative
            // internal code.
            responseCode.element = response.code()
            // 获取响应实体主体
            responseBody.element = response.body()?.string()!!
            // 服务器接口约定
            var baseRsp: Any? = when (responseCode.element) {
                // Any exception from decryption or parsing drops into the catch and turns the
                // result into code -4.
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // The decrypted text replaces the stored body, so interceptors later
                            // see it rather than the wire form.
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        Serializer.gson.fromJson<Any>(
                            responseBody.element,
                            SuccessBodyType().type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The code is set before the lookup below reads the -4 message; as in
                        // every branch, a code missing from codeToMsgMap throws
                        // IllegalStateException.
                        responseCode.element = -4
                        // Error results are serialized with a BaseRsp token and parsed back as
                        // Any, so they take the same fromJson path as a server body.
                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), ParseErrorRspType().type
                            ), ParseErrorBodyType().type
                        )
                    }
                }
                404 -> {
                    // 404 becomes -3, while the stored body keeps the server's text.
                    responseCode.element = -3
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), NotFoundRspType().type
                        ), NotFoundBodyType().type
                    )
                }
                502 -> {
                    // 502 becomes -2, with its message read from the -2 entry.
                    responseCode.element = -2
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), BadGatewayRspType().type
                        ), BadGatewayBodyType().type
                    )
                }
                else -> {
                    responseCode.element = -5
                    // Unlike 404 and 502, an unhandled status also clears the stored body.
                    responseBody.element = ""
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), UnknownStatusRspType().type
                        ), UnknownStatusBodyType().type
                    )
                }
            }

            // Only the 200 path can yield null, e.g. a body that is the JSON literal null; the
            // result then takes the -9 message while the code stays 200.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ), NullBodyRspType().type
                    ), NullBodyBodyType().type
                )
            }
            // Delivery happens on the main thread with the possibly rewritten code and body.
            Handler(Looper.getMainLooper()).post(
                DeliverSuccessRunnable(url, responseCode.element, responseBody.element, baseRsp!!, callBack)
            )
        } else {
            // With no response object, the shared holders are left untouched and a SystemError
            // result carrying the -6 message is built.
            val rtype = SystemErrorRspType().type
            val rgson = Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6]
                        ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ), rtype
            )
            val baseRsp = Serializer.gson.fromJson<Any>(rgson, SystemErrorBodyType().type)
            Handler(Looper.getMainLooper()).post(
                DeliverNoResponseRunnable(url, -6, "", baseRsp, callBack)
            )
        }
    }

    /**
    Called when the request could not be executed due to cancellation, a connectivity problem or timeout.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp: Any? =
            if (e is TimeoutException || e is SocketTimeoutException) {
                // Both TimeoutException and SocketTimeoutException map to -7 with
                // BaseRspCode.Timeout; any other IOException maps to -8 with SystemError.
                responseCode.element = -7
                Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[responseCode.element]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ), TimeoutRspType().type
                    ), TimeoutBodyType().type
                )
            } else {
                responseCode.element = -8
                Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[responseCode.element]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ), FailureRspType().type
                    ), FailureBodyType().type
                )
            }

        e?.printStackTrace()
        // The interceptor runs on the callback's own thread before delivery is posted; a null
        // second pair element is passed as an empty string, and any other value is cast to String.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, if (pair.second == null) "" else (pair.second as String), e!!)
        // The stored body is never touched on failure; delivery always carries an empty body.
        Handler(Looper.getMainLooper()).post(
            DeliverFailureRunnable(url, responseCode.element, "", baseRsp, callBack)
        )
    }
}
