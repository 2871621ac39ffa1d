package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.ReportBrowsingHistoryRsp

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
 * OkHttp callback for the browsing-history report: maps the HTTP result to a
 * BaseRsp and hands it to [callBack] on the main thread.
 */
class ReportBrowsingHistoryCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (rsp: Any?) -> Unit,
    private val pair: Pair<*, *>
) : Callback {

    /**
     * A transport failure is classed as a timeout (local code -7) or anything else (-8), and the
     * callback still receives a BaseRsp rather than null.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val rsp = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                // The error BaseRsp<Any?> is turned into JSON and read back, so every path hands
                // out the same BaseRsp<ReportBrowsingHistoryRsp> type with null data. A missing -7
                // entry in codeToMsgMap throws IllegalStateException here, before anything is
                // posted.
                Serializer.gson.fromJson<BaseRsp<ReportBrowsingHistoryRsp>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<ReportBrowsingHistoryRsp>>() {}.type
                )
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson<BaseRsp<ReportBrowsingHistoryRsp>>(Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<ReportBrowsingHistoryRsp>>() {}.type
                )
            }
        }
        // The interceptor below expects a non-null e, pair.first as a String, and pair.second as
        // null or a String; a null second is passed as "".
        e?.printStackTrace()
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            if (pair.second == null) "" else pair.second as String,
            e!!
        )
        // The code is read into a local before posting, so the main-thread task gets this value
        // and not later writes to the shared Ref.
        val code = responseCode.element
        // onRequestResolveFinish, and therefore callBack, always runs on the main looper.
        Handler(Looper.getMainLooper()).post {
            client.onRequestResolveFinish(
                url,
                code,
                "",
                rsp,
                callBack
            )
        }
    }

    override fun onResponse(call: Call?, response: Response?) {
        // A null response is reported as -6, and responseCode and responseBody are left untouched.
        if (response == null) {
            val rsp = Serializer.gson.fromJson<BaseRsp<ReportBrowsingHistoryRsp>>(Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            ), object : TypeToken<BaseRsp<ReportBrowsingHistoryRsp>>() {}.type
            )
            Handler(Looper.getMainLooper()).post {
                client.onRequestResolveFinish(
                    url,
                    -6,
                    "",
                    rsp,
                    callBack
                )
            }
            // Without this return, the code below would dereference the null response.
            return
        }
        responseCode.element = response.code()
        // OkHttp's string() reads the whole body and closes it, so it is read only once. A null
        // body throws NullPointerException here.
        responseBody.element = response.body()?.string()!!
        // Non-200 statuses map to local codes: 502 to -2, 404 to -3 and any other status to -5. A
        // 200 keeps 200 unless decrypting or parsing fails, which gives -4.
        val rsp: Any? = when (responseCode.element) {
            200 -> {
                try {
                    // The body is decrypted in place, so the body later passed to the callback is
                    // the plaintext.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element =
                            Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                    }
                    // Gson returns null for an empty body, which leaves rsp null; that case is
                    // handled at rspError.
                    Serializer.gson.fromJson<BaseRsp<ReportBrowsingHistoryRsp>>(
                        responseBody.element,
                        ReportBrowsingHistoryPost2Type5().type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any decrypt or parse error ends up here, and responseBody keeps whatever it
                    // held at the moment of failure.
                    responseCode.element = -4
                    Serializer.gson.fromJson<BaseRsp<ReportBrowsingHistoryRsp>>(Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        ReportBrowsingHistoryPost2Type6().type
                    ), ReportBrowsingHistoryPost2Type7().type
                    )
                }
            }
            502 -> {
                responseCode.element = -2
                Serializer.gson.fromJson<BaseRsp<ReportBrowsingHistoryRsp>>(Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<ReportBrowsingHistoryRsp>>() {}.type
                )
            }
            404 -> {
                responseCode.element = -3
                Serializer.gson.fromJson<BaseRsp<ReportBrowsingHistoryRsp>>(Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<ReportBrowsingHistoryRsp>>() {}.type
                )
            }
            else -> {
                responseCode.element = -5
                // For unexpected statuses the callback receives an empty body, while 502 and 404
                // keep the raw body.
                responseBody.element = ""
                Serializer.gson.fromJson<BaseRsp<ReportBrowsingHistoryRsp>>(Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-5] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    ReportBrowsingHistoryPost2Type8().type
                ), ReportBrowsingHistoryPost2Type9().type
                )
            }
        }
        // rsp is null only when a 200 body parsed to null. The -9 message is then used, but the
        // code passed on stays 200.
        val rspError = rsp ?: Serializer.gson.fromJson<BaseRsp<ReportBrowsingHistoryRsp>>(Serializer.gson.toJson(
            BaseRsp<Any?>(
                BaseRspCode.ResolveResponseContentError.value,
                ApiClient.codeToMsgMap[-9] ?: error(""),
                false,
                "",
                "",
                null
            ),
            object : TypeToken<BaseRsp<*>>() {}.type
        ), object : TypeToken<BaseRsp<ReportBrowsingHistoryRsp>>() {}.type
        )
        // Code and body are read into locals so the posted task is unaffected by later changes to
        // the shared Refs.
        val code = responseCode.element
        val body = responseBody.element
        val result = rspError!!
        Handler(Looper.getMainLooper()).post {
            client.onRequestResolveFinish(
                url,
                code,
                body,
                result,
                callBack
            )
        }
    }
}
