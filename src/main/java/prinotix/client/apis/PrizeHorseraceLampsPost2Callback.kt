/*
 * Turns the asynchronous OkHttp result of a POST into a BaseRsp<GetPrizeHorseraceLampsRsp> and
 * delivers it on the Android main thread. onResponse stores the HTTP status and body in shared Ref
 * holders, then decrypts and parses the body on 200. For other statuses, or a null response, it
 * builds a synthetic error response with a negative local code. onFailure does the same for
 * transport exceptions and also notifies the configured request-error interceptor. Every message
 * text comes from ApiClient.codeToMsgMap, which must hold each local code used here, or an
 * IllegalStateException is thrown.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetPrizeHorseraceLampsRsp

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
 * responseCode and responseBody are written in place, so any holder of the same Ref objects sees
 * the final local code and body. pair supplies the request details handed to the error interceptor
 * on failure.
 */
public class PrizeHorseraceLampsPost2Callback constructor (
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String?>,
    private val url: String,
    private val callBack: (GetPrizeHorseraceLampsRsp?) -> Unit,
    private val pair: kotlin.Pair<Any?, kotlin.String?>
): Callback {
    override fun onResponse(call: Call?, response: Response?) {
        // A null response skips all parsing and is reported as local code -6.
        if (response != null) {
            // The raw status is stored first; the branches below may overwrite it with a negative
            // local code.
            responseCode.element = response.code()
            // An OkHttp body can be consumed only once, so it is read here and every later step
            // works on responseBody.element.
            responseBody.element = response.body()?.string()!!
            var responseObj: BaseRsp<GetPrizeHorseraceLampsRsp>? = null
            // Non-200 statuses are turned into local error responses with negative codes
            when (responseCode.element) {
                // Only exactly 200 is parsed; 204 or 201 falls into the else branch and becomes
                // -5.
                200 -> {
                    try {
                        // When encryption is enabled globally, the body is DES-decrypted before
                        // parsing and the decrypted text replaces the stored body.
                        if (ApiConfig.instance.isEncrypt)
                        {
                            responseBody.element = Utils.decryptDES(responseBody.element ?: "", "<des-key>")
                        }
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds data as GetPrizeHorseraceLampsRsp.
                        responseObj = Serializer.gson.fromJson(responseBody.element, object: TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}.type)
                            } catch (e: Exception) {
                        // Any decryption or JSON failure lands here and becomes -4; responseBody
                        // keeps whatever text was last stored in it.
                        e.printStackTrace()
                        responseCode.element = -4
                        // The BaseRsp<Nothing> is serialized and read back as
                        // BaseRsp<GetPrizeHorseraceLampsRsp>, giving an object of the callback's
                        // type with data null.
                        responseObj = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                            code = BaseRspCode.ResolveResponseContentError.value,
                            msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                            display = false,
                            ext = "",
                            traceID = "",
                            data = null
                        ), object: TypeToken<BaseRsp<Nothing>>(){}.type), object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}.type)
                    }
                }
                404 -> {
                    // 404 becomes local code -3 with a NotFound response code.
                    responseCode.element = -3
                    responseObj = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                        display = false,
                        ext = "",
                        traceID = "",
                        data = null
                    ), object: TypeToken<BaseRsp<Nothing>>(){}.type), object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}.type)
                }
                502 -> {
                    // 502 becomes local code -2, and its body also carries BaseRspCode.NotFound.
                    responseCode.element = -2
                    responseObj = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                        display = false,
                        ext = "",
                        traceID = "",
                        data = null
                    ), object: TypeToken<BaseRsp<Nothing>>(){}.type), object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}.type)
                }
                else -> {
                    // Any other status, such as 500, becomes -5.
                    responseCode.element = -5
                    // The body is cleared, so the callback receives an empty string rather than
                    // the server text.
                    responseBody.element = ""
                    responseObj = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                        code = BaseRspCode.ResolveResponseContentError.value,
                        msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                        display = false,
                        ext = "",
                        traceID = "",
                        data = null
                    ), object: TypeToken<BaseRsp<Nothing>>(){}.type), object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}.type)
                }
            }
            // Only the 200 branch can leave this null, for example when the body is the JSON
            // literal null. The local code then stays 200, while the message is taken from key -9.
            if (responseObj == null){
                responseObj = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                    code = BaseRspCode.ResolveResponseContentError.value,
                    msg = ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                    display = false,
                    ext = "",
                    traceID = "",
                    data = null
                ), object: TypeToken<BaseRsp<Nothing>>(){}.type), object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}.type)
            }

            // Posting to the main looper moves callBack off the OkHttp worker thread. responseObj
            // is non-null here because every path above assigns it.
            Handler(Looper.getMainLooper()).post(Runnable12(
                url,
                responseCode.element, responseBody.element ?: "", responseObj!!,
                callBack
            ))
        } else {
            // A missing response posts local code -6 and an empty body.
            Handler(Looper.getMainLooper()).post(Runnable15(
                url,
                -6,"",
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                    code = BaseRspCode.SystemError.value,
                    msg = ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                    display = false,
                    ext = "",
                    traceID = "",
                    data = null
                ), object: TypeToken<BaseRsp<Nothing>>(){}.type), object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}.type),
                callBack
            ))
        }
    }

    /**
     * Transport failures arrive here instead of onResponse, and the exception type picks the local
     * code.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var responseObj: BaseRsp<GetPrizeHorseraceLampsRsp>? = null
        when (e) {
            is TimeoutException -> {
                // A timeout maps to -7 with a Timeout response code.
                responseCode.element = -7
                responseObj = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                    code = BaseRspCode.Timeout.value,
                    msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                    display = false,
                    ext = "",
                    traceID = "",
                    data = null
                ), object: TypeToken<BaseRsp<Nothing>>(){}.type), object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}.type)
            }
            is SocketTimeoutException -> {
                // SocketTimeoutException is an IOException, and it gets the same -7 Timeout
                // treatment.
                responseCode.element = -7
                responseObj = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                    code = BaseRspCode.Timeout.value,
                    msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                    display = false,
                    ext = "",
                    traceID = "",
                    data = null
                ), object: TypeToken<BaseRsp<Nothing>>(){}.type), object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}.type)
            }
            else -> {
                // Any other IOException becomes -8 with a SystemError response code.
                responseCode.element = -8
                responseObj = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                    code = BaseRspCode.SystemError.value,
                    msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                    display = false,
                    ext = "",
                    traceID = "",
                    data = null
                ), object: TypeToken<BaseRsp<Nothing>>(){}.type),  object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}.type)
            }
        }
        e?.printStackTrace()
        // The interceptor runs on the OkHttp thread before the main-thread post. It receives the
        // url, pair.first cast to String, pair.second or an empty string, and the exception.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, pair.second ?: "", e!!)
        // The callback gets the local code, an empty body and the synthetic response; responseBody
        // is left unchanged on failure.
        Handler(Looper.getMainLooper()).post(Runnable20(url, responseCode.element, "", responseObj, callBack))
    }

}
