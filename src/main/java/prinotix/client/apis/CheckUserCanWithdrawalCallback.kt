/*
 * Converts the outcome of one OkHttp call into a BaseRsp<CheckUserCanWithdrawalRsp> and hands it
 * to the caller on the Android main thread. Transport failures arrive in onFailure and HTTP
 * replies in onResponse. Both write a status code into the shared responseCode holder, where
 * negative values mark local error categories, and onResponse also fills responseBody. Every path
 * ends by posting a Runnable to the main looper, which passes the result through ApiConfig's
 * responseBodyInterceptor before callBack sees it.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserCanWithdrawalRsp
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
 * responseCode and responseBody are the caller's Ref holders, which the callbacks overwrite so the
 * caller can read the final status and body text. url and requestPair are only forwarded to the
 * interceptors, and callBack receives the parsed BaseRsp.
 */
class CheckUserCanWithdrawalCallback(
    val apiClient: ApiClient,
    val responseCode: Ref.IntRef,
    val responseBody: Ref.ObjectRef<String>,
    val url: String,
    val callBack: (Any?) -> Unit,
    val requestPair: Pair<Any?, String?>
) : Callback {

    /**
     * Maps an IOException to a synthetic error response: a TimeoutException or
     * SocketTimeoutException becomes code -7 with BaseRspCode.Timeout, and anything else becomes
     * -8 with BaseRspCode.SystemError.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val rspObj: BaseRsp<CheckUserCanWithdrawalRsp>?
        if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            // Builds the error as a BaseRsp<Any?>, serializes it and parses it back with a typed
            // token, so the result is a BaseRsp<CheckUserCanWithdrawalRsp> with null data. If
            // codeToMsgMap has no entry for the code, error throws IllegalStateException.
            val responseBodyContent = Serializer.gson.toJson(
                BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null),
                CheckUserCanWithdrawalPost2Token16().type
            )
            rspObj = Serializer.gson.fromJson(responseBodyContent, CheckUserCanWithdrawalPost2Token17().type)
        } else {
            responseCode.element = -8
            val responseBodyContent2 = Serializer.gson.toJson(
                BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null),
                CheckUserCanWithdrawalPost2Token18().type
            )
            rspObj = Serializer.gson.fromJson(responseBodyContent2, CheckUserCanWithdrawalPost2Token19().type)
        }
        e?.printStackTrace()
        // The request error interceptor is told about the failure before the result is posted.
        // requestPair.first is cast to String, and a null second becomes an empty string.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, requestPair.first as String, requestPair.second ?: "", e!!)
        Handler(Looper.getMainLooper()).post(CheckUserCanWithdrawalPost2Runnable20(url, responseCode.element, "", rspObj, callBack))
    }

    override fun onResponse(call: Call?, response: Response?) {
        var rspObj: BaseRsp<CheckUserCanWithdrawalRsp>? = null
        if (response != null) {
            // Records the HTTP status and reads the body once into responseBody before branching.
            // The branches may then replace the code with a negative one; for example, a 404 reply
            // leaves responseCode at -3 while the server body stays stored.
            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!
            val statusCode = responseCode.element

            if (statusCode == 404) {
                responseCode.element = -3
                val responseBodyContent = Serializer.gson.toJson(
                    BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null),
                    CheckUserCanWithdrawalPost2Token3().type
                )
                rspObj = Serializer.gson.fromJson(responseBodyContent, CheckUserCanWithdrawalPost2Token4().type)
            } else if (statusCode == 200) {
                try {
                    // When encryption is on, the body is decrypted in place, so responseBody and
                    // the runnable carry the plain text that gets parsed.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                    }
                    val responseBodyContent2 = responseBody.element
                    rspObj = Serializer.gson.fromJson(responseBodyContent2, CheckUserCanWithdrawalPost2Token5().type)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    responseCode.element = -4
                    val responseBodyContent3 = Serializer.gson.toJson(
                        BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null),
                        CheckUserCanWithdrawalPost2Token6().type
                    )
                    rspObj = Serializer.gson.fromJson(responseBodyContent3, CheckUserCanWithdrawalPost2Token7().type)
                }
            } else if (statusCode == 502) {
                responseCode.element = -2
                val responseBodyContent4 = Serializer.gson.toJson(
                    BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null),
                    CheckUserCanWithdrawalPost2Token1().type
                )
                rspObj = Serializer.gson.fromJson(responseBodyContent4, CheckUserCanWithdrawalPost2Token2().type)
            } else {
                // Every status other than 200, 404 and 502, for example 500, becomes -5, and the
                // stored body is cleared to an empty string.
                responseCode.element = -5
                responseBody.element = ""
                val responseBodyContent5 = Serializer.gson.toJson(
                    BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null),
                    CheckUserCanWithdrawalPost2Token8().type
                )
                rspObj = Serializer.gson.fromJson(responseBodyContent5, CheckUserCanWithdrawalPost2Token9().type)
            }
            // Parsing yielded nothing: report a content error without changing the response code
            if (rspObj == null) {
                // This runs when parsing returned null, as a 200 body holding JSON null would.
                // responseCode stays 200, and only the message key is -9.
                val responseBodyContent6 = Serializer.gson.toJson(
                    BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null),
                    CheckUserCanWithdrawalPost2Token10().type
                )
                rspObj = Serializer.gson.fromJson(responseBodyContent6, CheckUserCanWithdrawalPost2Token11().type)
            }

            // Posting to the main looper runs the interceptor and callBack on the UI thread with
            // the final code, body and parsed object.
            Handler(Looper.getMainLooper()).post(CheckUserCanWithdrawalPost2Runnable12(url, responseCode.element, responseBody.element, rspObj!!, callBack))
        } else {
            // With no Response object, code -6 goes straight to the runnable, and the shared
            // responseCode and responseBody holders are left unchanged.
            val responseBodyContent7 = Serializer.gson.toJson(
                BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
                CheckUserCanWithdrawalPost2Token13().type
            )
            val errorRsp: BaseRsp<CheckUserCanWithdrawalRsp>? = Serializer.gson.fromJson(responseBodyContent7, CheckUserCanWithdrawalPost2Token14().type)
            Handler(Looper.getMainLooper()).post(CheckUserCanWithdrawalPost2Runnable15(url, -6, "", errorRsp, callBack))
        }
    }
}
