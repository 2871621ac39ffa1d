/*
 * Handles the reply to a score-report request by turning the HTTP status and body into a
 * BaseRsp<ReportScoreRsp>, or building one under a negative local code when the exchange fails. It
 * then posts the code, the raw body and that object to the main looper inside a runnable carrying
 * callBack. The status and body are written into the shared Ref holders as they are worked out, so
 * the holder's owner sees the final values. onResponse passes control to onFailure when reading
 * the body throws. onFailure reports the error to the configured interceptor before posting.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.ReportScoreRsp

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
 * Serves one call: responseCode and responseBody are mutable holders shared with the creator,
 * while url, pair and callBack are only passed on to the posted runnables and the error
 * interceptor.
 */
class IncentiveVideoApiReportScorePost2(
    private val client : ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String?>,
    private val url : String,
    private val callBack: (Any?) -> Unit,
    private val pair : Pair<BaseReq<Any?>?, String?>
    ): Callback {


        override fun onResponse(call: Call?, response: Response?) {
            if (response != null) {
                responseCode.element = response.code()
                // If reading the body throws, the IOException goes to onFailure and the return
                // stops this method, so only one result is posted for the call.
                responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }

                // Statuses other than 200 replace the HTTP code with a local one; for example, 404
                // stores -3 and takes its message from codeToMsgMap[-3], throwing
                // IllegalStateException if that entry is absent.
                var rspObj : Any? = when (responseCode.element) {
                    200 -> {
                        try {
                            // With encryption configured, the body is decrypted before parsing and
                            // the plaintext replaces responseBody, so the posted body is the
                            // decrypted text.
                            if (ApiConfig.instance.isEncrypt){
                                responseBody.element = Utils.decryptDES(responseBody.element!!,"KEY_HERE")
                            }
                            Serializer.gson.fromJson(responseBody.element, object: TypeToken<BaseRsp<ReportScoreRsp>>() {}.type)
                        } catch (ex : Exception) {
                            ex.printStackTrace()
                            // Any decrypt or parse failure becomes code -4 with a
                            // ResolveResponseContentError response.
                            responseCode.element = -4
                            // Serializing the built object and parsing it back yields the same
                            // BaseRsp<ReportScoreRsp> form Gson gives on the success path; every
                            // error branch uses this round trip.
                            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<ReportScoreRsp>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4]?: throw IllegalStateException(""), false, "", "", null), object: TypeToken<BaseRsp<*>>() {}.type), object: TypeToken<BaseRsp<ReportScoreRsp>>() {}.type)
                        }
                    }
                    404 -> {
                        responseCode.element = -3
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<ReportScoreRsp>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3]?: throw IllegalStateException(""), false, "", "", null), object: TypeToken<BaseRsp<*>>() {}.type), object: TypeToken<BaseRsp<ReportScoreRsp>>() {}.type)
                    }
                    502 -> {
                        responseCode.element = -2
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<ReportScoreRsp>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2]?: throw IllegalStateException(""), false, "", "", null), object: TypeToken<BaseRsp<*>>() {}.type), object: TypeToken<BaseRsp<ReportScoreRsp>>() {}.type)
                    }
                    else -> {
                        responseCode.element = -5
                        // Any other status, such as 500, clears the body and stores -5.
                        responseBody.element = ""
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<ReportScoreRsp>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5]?: throw IllegalStateException(""), false, "", "", null), object: TypeToken<BaseRsp<*>>() {}.type), object: TypeToken<BaseRsp<ReportScoreRsp>>() {}.type)
                    }
                }

                // Gson returns null for an empty 200 body; that case falls back to the message for
                // -9 while responseCode keeps 200.
                rspObj = rspObj ?: run {
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<ReportScoreRsp>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9]?: throw IllegalStateException(""), false, "", "", null), object: TypeToken<BaseRsp<*>>() {}.type), object: TypeToken<BaseRsp<ReportScoreRsp>>() {}.type)
                }

                // Posting to the main looper moves the runnable carrying callBack off the network
                // callback thread.
                Handler(Looper.getMainLooper())
                    .post(
                        IncentiveVideoApiReportScorePost2Runnable12(
                            url,
                            responseCode.element,
                            responseBody.element!!,
                            rspObj!!,
                            callBack
                        )
                    )
            } else {
                // A null response is reported as -6 with an empty body.
                Handler(Looper.getMainLooper())
                    .post(
                        IncentiveVideoApiReportScorePost2Runnable15(
                            url,
                            -6,
                            "",
                            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<ReportScoreRsp>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]?: throw IllegalStateException(""), false, "", "", null), object: TypeToken<BaseRsp<*>>() {}.type), object: TypeToken<BaseRsp<ReportScoreRsp>>() {}.type),
                            callBack
                        )
                    )
            }
        }

        override fun onFailure(call: Call?, e: IOException?) {
            // Either timeout exception type maps to -7 with a Timeout response, and any other
            // IOException maps to -8 with SystemError.
            val rspObj : Any? = if (e is TimeoutException || e is SocketTimeoutException) {
                responseCode.element = -7
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<ReportScoreRsp>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7]?: throw IllegalStateException(""), false, "", "", null), object: TypeToken<BaseRsp<*>>() {}.type), object: TypeToken<BaseRsp<ReportScoreRsp>>() {}.type)
            } else {
                responseCode.element = -8
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<ReportScoreRsp>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8]?: throw IllegalStateException(""), false, "", "", null), object: TypeToken<BaseRsp<*>>() {}.type), object: TypeToken<BaseRsp<ReportScoreRsp>>() {}.type)
            }

            e?.printStackTrace()

            val requestErrorInterceptor = ApiConfig.instance.requestErrorInterceptor
            // The interceptor gets the url, the request object, the second element of pair (or ""
            // when null) and the exception, before anything is posted.
            requestErrorInterceptor.invoke(url, pair.first, pair.second?: "", e!!)

            // The failure result always carries an empty body, and responseBody itself is not
            // touched here.
            Handler(Looper.getMainLooper())
                .post(
                    IncentiveVideoApiReportScorePost2Runnable20(
                        url,
                        responseCode.element,
                        "",
                        rspObj,
                        callBack
                    )
                )
        }
    }
