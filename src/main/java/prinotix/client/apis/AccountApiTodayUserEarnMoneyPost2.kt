/*
 * Handles the outcome of one asynchronous OkHttp call whose payload is a
 * BaseRsp<GetTodayUserEarnMoneyRsp>. Failures and non-200 statuses are turned into negative
 * internal codes, each paired with a synthetic BaseRsp whose message is looked up in
 * ApiClient.codeToMsgMap. The status and body are written into Ref holders shared with the caller.
 * The result is then posted to the main looper, so the callback runs on the UI thread.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetTodayUserEarnMoneyRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * responseCode and responseBody are overwritten here and also reach the caller. pair.first must be
 * a String, and pair.second a String or null, because onFailure casts both.
 */
class AccountApiTodayUserEarnMoneyPost2(private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (Any?)->Unit, private val pair: Pair<Any?, Any?>): Callback {
    override fun onFailure(call: Call?, e: IOException?) {
        // A timeout of either kind becomes -7 with BaseRspCode.Timeout, and any other IOException
        // becomes -8 with SystemError.
        val responseData =  if((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            // The error object is serialized to JSON and parsed back so that it has the same
            // generic type as a real reply. If the map has no entry for the code, an
            // IllegalStateException is thrown.
            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<GetTodayUserEarnMoneyRsp>>(){}.type) as BaseRsp<GetTodayUserEarnMoneyRsp>?
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<GetTodayUserEarnMoneyRsp>>(){}.type) as BaseRsp<GetTodayUserEarnMoneyRsp>?
        }
        e?.printStackTrace()
        // The interceptor gets the URL, both pair values and the exception, with a null
        // pair.second passed as "".
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, (pair.second ?: "") as String, e!!)
        Handler(Looper.getMainLooper()).post(Task20(url, responseCode.element, "", responseData, callBack))
    }

    override fun onResponse(call: Call?, rsp: Response?) {
        if(rsp != null){
            // The raw HTTP status is stored first. Only the 200 branch can keep it; the other
            // branches replace it with a negative code.
            responseCode.element = rsp.code()
            // If reading the body fails, the IOException is routed through onFailure, which
            // reports -7 or -8. The return prevents a second post.
            responseBody.element = try { rsp.body()!!.string() } catch (e: IOException) { onFailure(call, e); return }
            val responseData =  when(responseCode.element){
                        // A 502 becomes -2, although it reuses the NotFound code; a 404 becomes
                        // -3.
                        502 -> {
                            responseCode.element = -2
                            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<GetTodayUserEarnMoneyRsp>>(){}.type) as BaseRsp<GetTodayUserEarnMoneyRsp>?
                        }
                        404 -> {
                            responseCode.element = -3
                            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<GetTodayUserEarnMoneyRsp>>(){}.type) as BaseRsp<GetTodayUserEarnMoneyRsp>?
                        }
                        200 -> {
                            try {
                                // When encryption is on, the body is decrypted in place before
                                // parsing, so the callback receives the decrypted text.
                                if(ApiConfig.instance.isEncrypt) responseBody.element = Utils.decryptDES(responseBody.element, "des_key_")
                                Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<GetTodayUserEarnMoneyRsp>>(){}.type) as BaseRsp<GetTodayUserEarnMoneyRsp>?
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Any exception from decryption or parsing yields -4, and the raw
                                // or partly processed body is still passed on.
                                responseCode.element = -4
                                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<GetTodayUserEarnMoneyRsp>>(){}.type) as BaseRsp<GetTodayUserEarnMoneyRsp>?
                            }
                        }
                        else -> {
                            // Any other status, such as 500, becomes -5, and the body is cleared
                            // to "".
                            responseCode.element = -5
                            responseBody.element = ""
                            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<GetTodayUserEarnMoneyRsp>>(){}.type) as BaseRsp<GetTodayUserEarnMoneyRsp>?
                        }
                    }
            // An unparseable body still yields an error response for the callback
            val baseRsp = responseData ?: Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<GetTodayUserEarnMoneyRsp>>(){}.type) as BaseRsp<GetTodayUserEarnMoneyRsp>
            // If a 200 body parses to null, the fallback carries the -9 message while the posted
            // code stays 200.
            Handler(Looper.getMainLooper()).post(Task12(url, responseCode.element, responseBody.element, baseRsp, callBack, ))
        } else {
            // With no Response object, -6 is passed directly and the responseCode holder is left
            // unchanged.
            val baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<GetTodayUserEarnMoneyRsp>>(){}.type) as BaseRsp<GetTodayUserEarnMoneyRsp>
            Handler(Looper.getMainLooper()).post(Task15(url, -6, "", baseRsp, callBack, ))
        }
    }
}
