/*
 * Turns the outcome of an OkHttp call into one result value and delivers it to callBack on the
 * Android main thread. A 200 body is decrypted when ApiConfig.instance.isEncrypt is set, then
 * parsed by Gson into an untyped value. Timeouts, other I/O failures, 404, 502, other statuses,
 * unparsable bodies and a null response each become a BaseRsp error with its own negative code and
 * a message from ApiClient.codeToMsgMap. Before delivery, the final code and body text are written
 * into the shared Ref holders, and each case posts its own delivery runnable through a main-looper
 * Handler.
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
 * responseCode and responseBody are holders passed in from outside, and both callbacks overwrite
 * them. Because of that, whoever created them sees the mapped code, such as -3 for a 404, rather
 * than the raw HTTP status.
 */
class ApiCallback(
        private val apiClient: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<String>,
        private val url: String,
        private val callBack: (Any?) -> Unit,
        private val pair: Pair<*, *>
) :
        Callback {
    /**
     * A TimeoutException or SocketTimeoutException maps to -7 with BaseRspCode.Timeout. Any other
     * exception, or a null one, maps to -8 with BaseRspCode.SystemError.
     */
    override fun onFailure(call: Call?, e: IOException?) {

        val result: Any?
        when (e as Any?) {
            is TimeoutException, is SocketTimeoutException -> {
                // If codeToMsgMap has no entry for the code, error("") throws
                // IllegalStateException instead of delivering a result.
                responseCode.element = -7
                result = BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false,
                        "",
                        "",
                        null
                ).run {
                    // The BaseRsp is serialized and then parsed back as Any?, so the error takes
                    // the same untyped JSON-tree form as a parsed success body, and callBack
                    // receives one shape.
                    Serializer.gson.fromJson(
                            Serializer.gson.toJson(this, BaseRspTypeToken8().type),
                            RawTypeToken7().type
                    )
                }
            }
            else -> {
                responseCode.element = -8
                result = BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false,
                        "",
                        "",
                        null
                ).run {
                    Serializer.gson.fromJson(
                            Serializer.gson.toJson(this, BaseRspTypeToken7().type),
                            RawTypeToken6().type
                    )
                }
            }
        }
        // The trace is printed before the interceptor runs, so it is logged even if the
        // interception step throws.
        e?.printStackTrace()
        // pair.second is cast to String, so it must be null or a String; null is passed on as an
        // empty string.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            if (pair.second == null) "" else (pair.second as String),
            e!!
        )
        // The code is read here, after the branch above set it to -7 or -8. The raw body is always
        // empty for failures.
        Handler(Looper.getMainLooper()).post(
                FailureDeliveryRunnable(
                        url,
                        responseCode.element,
                        "",
                        result,
                        callBack
                )
        )
    }

    /**
     * A non-null response maps its HTTP status to a result. A null response bypasses the Ref
     * holders and posts -6 directly.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // string() consumes the body, so this is its only read, and a missing body throws
            // here.
            responseBody.element = response.body()?.string()!!
            // Each status other than 200 replaces the HTTP code with a negative one: 404 becomes
            // -3, 502 becomes -2, and any other status, for example 500, becomes -5.
            val result: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        // The decrypted text replaces the stored body, so the raw body that is
                        // delivered is plaintext.
                        responseBody.element =
                            if (ApiConfig.instance.isEncrypt) Utils.decryptDES(responseBody.element as String, "CHANGEME") else (responseBody.element as String)
                        Serializer.gson.fromJson(
                            responseBody.element as String,
                            RawTypeToken9().type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Failures in decryption or parsing become -4. The stored body keeps
                        // whichever text was last assigned, raw or decrypted.
                        responseCode.element = -4
                        BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4]
                                ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ).run {
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    this,
                                    BaseRspTypeToken6().type
                                ),
                                RawTypeToken8().type
                            )
                        }
                    }
                }
                // A 404 keeps its body text but delivers a NotFound error result.
                404 -> {
                    responseCode.element = -3
                    BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: error(""),
                            false,
                            "",
                            "",
                            null
                    ).run {
                        Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                        this,
                                        BaseRspTypeToken5().type
                                ),
                                RawTypeToken4().type
                        )
                    }
                }
                502 -> {
                    responseCode.element = -2
                    BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""),
                            false,
                            "",
                            "",
                            null
                    ).run {
                        Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                        this,
                                        BaseRspTypeToken4().type
                                ),
                                RawTypeToken3().type
                        )
                    }
                }
                else -> {
                    responseCode.element = -5
                    // For unhandled statuses the body is cleared, so the runnable receives an
                    // empty string.
                    responseBody.element = ""
                    BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-5]
                                    ?: error(""),
                            false,
                            "",
                            "",
                            null
                    ).run {
                        Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                        this,
                                        BaseRspTypeToken3().type
                                ),
                                RawTypeToken2().type
                        )
                    }
                }
            }
            // The result is null when Gson returns null, for example for an empty 200 body. In
            // that case the -9 message is delivered while the code stays 200.
            Handler(Looper.getMainLooper()).post(
                    ResponseDeliveryRunnable(
                            url,
                            responseCode.element,
                            responseBody.element as String,
                            // An unparseable body falls back to an error response
                            (result ?: BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-9]
                                            ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                            ).run {
                                Serializer.gson.fromJson(
                                        Serializer.gson.toJson(
                                                this,
                                                BaseRspTypeToken2().type
                                        ),
                                        RawTypeToken1().type
                                )
                            })!!,
                            callBack
                    )
            )
        } else {
            // Here the Ref holders keep their earlier values; only the runnable carries the -6
            // code.
            Handler(Looper.getMainLooper()).post(
                    SystemErrorDeliveryRunnable(
                            url,
                            -6,
                            "",
                            BaseRsp<Any>(
                                    BaseRspCode.SystemError.value,
                                    ApiClient.codeToMsgMap[-6] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                            ).run {
                                Serializer.gson.fromJson(
                                        Serializer.gson.toJson(
                                                this,
                                                BaseRspTypeToken1().type
                                        ),
                                        RawTypeToken5().type
                                )
                            },
                            callBack
                    )
            )
        }
    }
}
