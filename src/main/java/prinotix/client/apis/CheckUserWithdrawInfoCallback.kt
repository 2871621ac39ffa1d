/*
 * Turns the outcome of an OkHttp call into a BaseRsp<CheckUserWithdrawInfoRsp> and hands it to a
 * caller-supplied lambda on the Android main thread. For HTTP 200, onResponse reads the body,
 * DES-decrypts it when encryption is enabled, and parses it with Gson. Other statuses, parse
 * errors and I/O failures become synthetic responses whose messages come from
 * ApiClient.codeToMsgMap, keyed by negative codes. Those codes are written into the shared
 * responseCode ref, and the body into responseBody, so the holder of the refs can inspect the
 * outcome. Every path that completes posts callBack once.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserWithdrawInfoRsp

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
 * responseCode and responseBody are mutable holders supplied by the caller, and this class only
 * writes to them. pair.first must be a String, because onFailure casts it before passing it to the
 * error interceptor.
 */
class CheckUserWithdrawInfoCallback(
    private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<Any?>,
    private val url: String, private val callBack: (BaseRsp<CheckUserWithdrawInfoRsp>) -> Unit, private val pair: Pair<*, String?>
) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // If reading the body throws, control passes to onFailure, which posts its own failure
            // response, and the return stops this method from posting a second one. A missing body
            // leaves null here; on a 200 the later String cast then throws and produces the -4
            // response.
            responseBody.element = try { response.body()?.string() } catch (e: IOException) { onFailure(call, e); return }
            // Status mapping works as follows: 200 parses the body and leaves responseCode at 200,
            // 404 becomes -3, 502 becomes -2, and any other status, for example 500, becomes -5.
            // Each negative code selects its message from codeToMsgMap, and a missing entry throws
            // through error("").
            val rsp: BaseRsp<CheckUserWithdrawInfoRsp>? = when (responseCode.element) {
                    200 -> {
                        try {
                            if (ApiConfig.instance.isEncrypt) {
                                // The decrypted text replaces the stored body, so when encryption
                                // is enabled responseBody ends up holding plaintext rather than
                                // the received string.
                                responseBody.element = Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
                            }
                            Serializer.gson.fromJson(
                                responseBody.element as String,
                                object : TypeToken<BaseRsp<CheckUserWithdrawInfoRsp>?>() {}.type
                            )
                        } catch (e: Exception) {
                            // A failure in decryption, casting or Gson parsing lands here.
                            // responseCode changes from 200 to -4, so the ref reports the parse
                            // failure instead of the HTTP status.
                            e.printStackTrace()
                            responseCode.element = -4
                            // The built BaseRsp is serialized and parsed back, which yields an
                            // instance typed as BaseRsp<CheckUserWithdrawInfoRsp>. Every synthetic
                            // response in this class is built this way, with data left null.
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<CheckUserWithdrawInfoRsp>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: error(""),
                                        false, "", "", null
                                    ),
                                    object : TypeToken<BaseRsp<*>>() {}.type
                                ),
                                object : TypeToken<BaseRsp<CheckUserWithdrawInfoRsp>>() {}.type
                            )
                        }

                    }
                    404 -> {
                        responseCode.element = -3
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<CheckUserWithdrawInfoRsp>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: error(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<CheckUserWithdrawInfoRsp>>() {}.type
                        )
                    }
                    502 -> {
                        responseCode.element = -2
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<CheckUserWithdrawInfoRsp>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: error(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<CheckUserWithdrawInfoRsp>>() {}.type
                        )
                    }
                    else -> {
                        responseCode.element = -5
                        responseBody.element = "" // 重置响应体
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<CheckUserWithdrawInfoRsp>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-5] ?: error(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<CheckUserWithdrawInfoRsp>>() {}.type
                        )
                    }
                } ?: Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<CheckUserWithdrawInfoRsp>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: error(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<CheckUserWithdrawInfoRsp>>() {}.type
            )
            // Gson returns null for an empty body, for example a 200 with "" as its content. The
            // elvis fallback above then supplies a response carrying the -9 message while
            // responseCode stays 200, so rsp is non-null by this point.
            val checkedRsp = rsp!!
            // Posting to a Handler on the main looper runs the lambda on the UI thread rather than
            // on OkHttp's callback thread, so callBack may update views directly.
            Handler(Looper.getMainLooper()).post {
                callBack(checkedRsp)
            }
        } else {
            // A null Response produces a system-error response carrying the -6 message, and
            // responseCode and responseBody keep whatever values they had before.
            val rsp: BaseRsp<CheckUserWithdrawInfoRsp> =
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<CheckUserWithdrawInfoRsp>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6] ?: error(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<CheckUserWithdrawInfoRsp>>() {}.type
                )
            Handler(Looper.getMainLooper()).post {
                callBack(rsp)
            }
        }

    }

    /**
     * This method is also called directly from onResponse when reading the body throws, so it
     * covers body-read errors as well as network failures.
     */
    override fun onFailure(call: Call?, e: IOException?) {

        // Timeouts map to code -7 with BaseRspCode.Timeout. Every other exception, including an
        // unreadable body, maps to -8 with SystemError.
        val rsp: BaseRsp<CheckUserWithdrawInfoRsp> = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<CheckUserWithdrawInfoRsp>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<CheckUserWithdrawInfoRsp>>() {}.type
                )
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<CheckUserWithdrawInfoRsp>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<CheckUserWithdrawInfoRsp>>() {}.type
                )
            }
        }
        e?.printStackTrace()
        // The interceptor runs on the current thread, before the callback is posted. It receives
        // the url, pair.first, pair.second with null replaced by an empty string, and the
        // exception.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second ?: "", e!!)
        Handler(Looper.getMainLooper()).post {
            callBack(rsp)
        }

    }

}
