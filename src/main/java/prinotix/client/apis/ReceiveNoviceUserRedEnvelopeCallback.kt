/*
 * Turns the outcome of one asynchronous OkHttp call into a typed
 * BaseRsp<ReceiveNoviceUserRedEnvelopeRsp> and hands it to the Android main thread. A transport
 * failure, a missing response, a non-200 status or a body that cannot be parsed each becomes a
 * synthetic BaseRsp with a negative local code. That code's message comes from
 * ApiClient.codeToMsgMap. The status code and raw body are written into the caller's Ref cells as
 * the call resolves, so whoever holds those refs sees the final values. Each path that does not
 * throw ends by posting a runnable to the main looper, built from url, code, body, response and
 * callBack.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.ReceiveNoviceUserRedEnvelopeRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are shared mutable cells that this class overwrites. pair supplies
 * the two strings passed to the error interceptor, and a null second value is sent as an empty
 * string.
 */
class ReceiveNoviceUserRedEnvelopeCallback(private val apiClient: ApiClient, private val responseCode : Ref.IntRef, private val responseBody : Ref.ObjectRef<String>, private val url : String, private val callBack : Function1<Any, Unit>, private val pair : Pair<String, String?>) : Callback  {
    override fun onFailure(call: Call?, e: IOException?) {
        var rsp: Any? = null
        // A timeout maps to local code -7 and BaseRspCode.Timeout. Any other IOException maps to
        // -8 and SystemError.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            // The toJson/fromJson round trip retypes the error BaseRsp<Nothing> as
            // BaseRsp<ReceiveNoviceUserRedEnvelopeRsp?>. A code absent from codeToMsgMap throws
            // IllegalStateException instead.
            rsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap.get(responseCode.element) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Nothing>>() {}.type), object : TypeToken<BaseRsp<ReceiveNoviceUserRedEnvelopeRsp?>?>() {}.type)
        } else {
            responseCode.element = -8
            rsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap.get(responseCode.element) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Nothing>>() {}.type), object : TypeToken<BaseRsp<ReceiveNoviceUserRedEnvelopeRsp?>?>() {}.type)
        }
        e?.printStackTrace()
        // This runs after the code is set. A null exception throws NullPointerException here, so
        // nothing is posted.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e ?: throw NullPointerException())
        Handler(Looper.getMainLooper()).post(ReceiveNoviceUserRedEnvelopeRunnable20(url, responseCode.element, "", rsp, callBack))
    }

    override fun onResponse(call: Call?, response: Response?) {
        // A null response is reported as code -6 without writing to the shared refs.
        if (response == null) {
            val rsp = Serializer.gson.fromJson<BaseRsp<ReceiveNoviceUserRedEnvelopeRsp>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap.get(-6) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Nothing>>() {}.type), object : TypeToken<BaseRsp<ReceiveNoviceUserRedEnvelopeRsp?>?>() {}.type)
            Handler(Looper.getMainLooper()).post(ReceiveNoviceUserRedEnvelopeRunnable15(url, -6, "", rsp, callBack))
            return
        }
        responseCode.element = response.code()
        // The whole body is read before the status is checked, and a null body throws
        // NullPointerException.
        responseBody.element = response.body()?.string() ?: throw NullPointerException()
        val rsp = when (responseCode.element) {
            200 -> try {
                // For a 200 the code stays 200 unless decryption or parsing throws, which turns it
                // into -4.
                if(ApiConfig.instance.isEncrypt) {
                    responseBody.element = Utils.decryptDES(responseBody.element?:"", "CHANGEME")
                }
                Serializer.gson.fromJson<BaseRsp<ReceiveNoviceUserRedEnvelopeRsp>>(responseBody.element, object : TypeToken<BaseRsp<ReceiveNoviceUserRedEnvelopeRsp>>() {}.type)
            } catch (exception : Exception) {
                exception.printStackTrace()
                responseCode.element = -4
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap.get(responseCode.element) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Nothing>>() {}.type), object : TypeToken<BaseRsp<ReceiveNoviceUserRedEnvelopeRsp?>?>() {}.type)
            }
            // HTTP 404 becomes -3 and 502 becomes -2, both built with BaseRspCode.NotFound, and
            // the raw body is kept in the ref.
            404 -> {
                responseCode.element = -3
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap.get(responseCode.element) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Nothing>>() {}.type), object : TypeToken<BaseRsp<ReceiveNoviceUserRedEnvelopeRsp?>?>() {}.type)
            }
            502 -> {
                responseCode.element = -2
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap.get(responseCode.element) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Nothing>>() {}.type), object : TypeToken<BaseRsp<ReceiveNoviceUserRedEnvelopeRsp?>?>() {}.type)
            }
            else -> {
                // Any other status becomes -5 and the stored body is cleared, so the runnable
                // receives an empty string.
                responseCode.element = -5
                responseBody.element = ""
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap.get(responseCode.element) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Nothing>>() {}.type), object : TypeToken<BaseRsp<ReceiveNoviceUserRedEnvelopeRsp?>?>() {}.type)
            }
        // a body that deserializes to null is reported as a parse error
        } ?: Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap.get(-9) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<Nothing>>() {}.type), object : TypeToken<BaseRsp<ReceiveNoviceUserRedEnvelopeRsp?>?>() {}.type)
        // The final code and body are read from the refs after every rewrite, so a 200 whose body
        // fails to parse posts -4.
        Handler(Looper.getMainLooper()).post(ReceiveNoviceUserRedEnvelopeRunnable12(url, responseCode.element, responseBody.element, rsp ?: throw NullPointerException(), callBack))
    }
}
