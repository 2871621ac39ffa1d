/*
 * Handles the result of an OkHttp call for the withdrawal launch request by turning every outcome
 * into a response typed as BaseRsp<LaunchActivityWithdrawalRsp>, then delivering it on the Android
 * main thread. onResponse maps the HTTP status to either a parsed body or a built error response.
 * onFailure maps I/O exceptions to timeout or system-error responses. Status codes and body text
 * are written into caller-supplied Ref holders, so the caller shares that state. Each delivery
 * passes through ApiConfig.instance.responseBodyInterceptor, which decides whether callBack runs.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.LaunchActivityWithdrawalRsp
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are out-parameters shared with the caller. pair's first value is
 * cast to String in onFailure.
 */
class LaunchActivityWithdrawalPost2Callback(private val apiClient: ApiClient, private val responseCode : Ref.IntRef, private val responseBody : Ref.ObjectRef<String>, private val url: String, private val callBack : (Any?) -> Unit , private val pair : Pair<Any?,String?>) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        //判断应用网络是否出错
        if (null != response) {
          
            // The body can be read only once, so it is stored here and reused below.
            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!

            // Gson returns null for an empty body. For example, an empty 200 falls through to the
            // -9 fallback below, while responseCode stays 200.
            val baseRsp = when (responseCode.element) {
                HttpURLConnection.HTTP_OK ->
                    try {
                        // When encryption is enabled, the body is DES-decrypted in place before
                        // parsing, so responseBody holds the decrypted text afterward.
                        if (ApiConfig.instance.isEncrypt)responseBody.element = Utils.decryptDES(responseBody.element,"KEY_HERE")
                        Serializer.gson.fromJson<Any?>(responseBody.element, LaunchActivityWithdrawalPost2Type5().type)
                
                
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decrypt or parse failure becomes code -4. responseBody keeps
                        // whatever text it held when the exception was thrown.
                        responseCode.element = -4
                        // The error response is serialized with a wildcard type and then parsed
                        // back as BaseRsp<LaunchActivityWithdrawalRsp>, so callers get the same
                        // declared type as on success. If codeToMsgMap has no message for the
                        // code, IllegalStateException is thrown.
                        Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),false,"","", null), LaunchActivityWithdrawalPost2Type6().type), LaunchActivityWithdrawalPost2Type7().type)
                    }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    // HTTP 404 is reported as code -3.
                    responseCode.element = -3
                    Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),false,"","", null), LaunchActivityWithdrawalPost2Type3().type), LaunchActivityWithdrawalPost2Type4().type)
                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    // HTTP 502 is reported as code -2.
                    responseCode.element = -2
                    Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),false,"","", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<LaunchActivityWithdrawalRsp>>() {}.type)
                }
                else -> {
                    responseCode.element = -5
                    // Any other status clears the body, so a 500, for example, reaches the
                    // interceptor as code -5 with an empty body.
                    responseBody.element = ""
                    Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),false,"","", null), LaunchActivityWithdrawalPost2Type8().type), LaunchActivityWithdrawalPost2Type9().type)
                }
            } ?: Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value,
                ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),false,"","", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<LaunchActivityWithdrawalRsp>>() {}.type)

            // These values are copied before posting, so the main-thread task sees them even if
            // the shared Ref holders change later.
            val code = responseCode.element
            val body = responseBody.element
            val rsp = baseRsp!!
            // the interceptor decides on the main thread whether the caller gets the response
            Handler(Looper.getMainLooper()).post(Runnable {
                if (ApiConfig.instance.responseBodyInterceptor(url, code, body, rsp as BaseRsp<*>)) callBack(rsp)
            })

        } else {
            // A null response produces code -6 and leaves the shared Ref holders untouched.
            val baseRsp = Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(
BaseRsp(BaseRspCode.SystemError.value,
    ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),false,"","", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<LaunchActivityWithdrawalRsp>>() {}.type)
            Handler(Looper.getMainLooper()).post(LaunchActivityWithdrawalPost2Runnable15(url, -6, "", baseRsp, callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Socket timeouts and general timeouts map to -7 with Timeout. Any other exception maps to
        // -8 with SystemError. Both codes are stored in responseCode.
        val baseRsp = when (e as Any?) {
            is SocketTimeoutException , is TimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp(BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),false,"","", null), LaunchActivityWithdrawalPost2Type16().type), LaunchActivityWithdrawalPost2Type17().type)
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),false,"","", null), LaunchActivityWithdrawalPost2Type18().type), LaunchActivityWithdrawalPost2Type19().type)
            }
        }
        e?.printStackTrace()
        // The error interceptor is notified before the response is posted to the main thread.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second ?: "" , e!!)
        Handler(Looper.getMainLooper()).post(LaunchActivityWithdrawalPost2Runnable20(url, responseCode.element, "", baseRsp, callBack))
    }
}
