/*
 * Turns an OkHttp reply or failure into a result of type T and posts it to the main thread for
 * callBack. onResponse maps the HTTP status to a negative internal code, decrypting and parsing
 * 200 bodies, while onFailure maps I/O errors. Both write the final code and body into the shared
 * Ref holders, so any holder of the same refs sees them. Every error result is built by errorRsp.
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

internal class ApiResponseCallback<T>(val client: ApiClient, val responseCode: Ref.IntRef, val responseBody: Ref.ObjectRef<String>, val url: String, val callBack:(result: T) -> Unit, val pair: Pair<T?, String?>) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // An OkHttp body can be read only once, so every later step works on this copy.
            responseBody.element = response.body()?.string()!!
            val gson = Serializer.gson
            val type = DecodeErrorResultType().type
            var apiResult: T? = null
            when (responseCode.element) {
                200 -> {
                    apiResult = try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption happens before parsing, so both the parsed value and the
                            // body passed on are plaintext.
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        gson.fromJson<T>(responseBody.element, type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decrypt or parse exception gives code -4, and the catch value
                        // becomes apiResult in place of the failed parse.
                        responseCode.element = -4
                        errorRsp(BaseRspCode.ResolveResponseContentError, -4)
                    }
                }
                404 -> {
                    responseCode.element = -3
                    apiResult = errorRsp(BaseRspCode.NotFound, -3)
                }
                502 -> {
                    responseCode.element = -2
                    apiResult = errorRsp(BaseRspCode.NotFound, -2)
                }
                else -> {
                    responseCode.element = -5
                    // Any other status, such as 500, drops the body and reports -5.
                    responseBody.element = ""
                    apiResult = errorRsp(BaseRspCode.ResolveResponseContentError, -5)
                }
            }
            // Gson returns null for an empty 200 body, which is reported as -9.
            if (apiResult == null) {
                apiResult = errorRsp(BaseRspCode.ResolveResponseContentError, -9)
            }
            // Posting to the main looper makes callBack run on the UI thread.
            Handler(Looper.getMainLooper()).post(ResponseRunnable(url, responseCode.element, responseBody.element, apiResult!!, callBack))
        } else {
            val apiResult = errorRsp(BaseRspCode.SystemError, -6)
            Handler(Looper.getMainLooper()).post(SystemErrorRunnable(url, -6, "", apiResult, callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val apiResult: T
        // A timeout gives -7 with Timeout, and any other I/O failure gives -8 with SystemError.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            apiResult = errorRsp(BaseRspCode.Timeout, -7)
        } else {
            responseCode.element = -8
            apiResult = errorRsp(BaseRspCode.SystemError, -8)
        }
        e?.printStackTrace()
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)
        Handler(Looper.getMainLooper()).post(FailureRunnable(url, responseCode.element, "", apiResult, callBack))
    }

    // Builds an error BaseRsp with the mapped message and converts it to the callback's result type
    private fun errorRsp(code: BaseRspCode, msgCode: Int): T {
        // A msgCode missing from codeToMsgMap throws IllegalStateException here.
        val baseReq = BaseRsp<Any>(code.value, ApiClient.codeToMsgMap[msgCode] ?: error(""), false, "", "", null)
        val json = Serializer.gson.toJson(baseReq, DecodeErrorRspType().type)
        return Serializer.gson.fromJson<T>(json, DecodeErrorResultType().type)
    }
}
