/*
 * Turns an OkHttp response or transport failure into a BasePageRsp<InvitationRecodeDTO> result and
 * hands it, with a status code and raw body, to Utils.callBackIfAccepted on the Android main
 * thread. Every outcome yields an object of that same type: error cases build a BaseRsp with a
 * negative code, write it to JSON and parse it back as BasePageRsp. The responseCode and
 * responseBody refs are written as the response is handled, so whoever holds them sees the final
 * code and body.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BasePageRsp
import prinotix.client.models.BaseRsp
import prinotix.client.models.InvitationRecodeDTO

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

class InvitationApiGetInvitationRecodeInlinedPost2(val client: ApiClient, val responseCode: Ref.IntRef, val responseBody: Ref.ObjectRef<String?>, val url: String, val callBack: (Any?) -> Unit, val pair: Pair<Any?, Any?>) : Callback {
    override fun onResponse(call: Call?, response: Response?){
        if (response != null) {
            responseCode.element = response.code()
            // The body is read once here. A missing body throws on the OkHttp callback thread, and
            // no callback is posted.
            responseBody.element = response.body()?.string() ?: throw kotlin.NullPointerException()
            var responseData: Any? = null
            when (responseCode.element) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        if (ApiConfig.Companion.instance.isEncrypt) {
                            // Decryption happens only for status 200 and only when the global
                            // encrypt flag is set. It comes before parsing so Gson sees plain
                            // JSON.
                            responseBody.element = Utils.decryptDES(responseBody.element!!, "DES_KEY_PLACEHOLDER")
                        }
                        responseData = Serializer.gson.fromJson(responseBody.element!!, (object: TypeToken<BasePageRsp<InvitationRecodeDTO>?>() {}).type)
                    } catch(e: java.lang.Exception) {
                        e.printStackTrace()
                        // Replacing 200 with -4 makes an undecryptable or malformed body reach the
                        // caller as a failure and not as success.
                        responseCode.element = -4
                        // The message is looked up under the new code (-4 here). error("") throws
                        // IllegalStateException if codeToMsgMap has no entry for it.
                        responseData = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "",  null), (object: TypeToken<BaseRsp<Any?>>() {}).type), (object: TypeToken<BasePageRsp<InvitationRecodeDTO>?>() {}).type)
                    }
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode.element = -3
                    responseData = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "",  null), (object: TypeToken<BaseRsp<Any?>>() {}).type), (object: TypeToken<BasePageRsp<InvitationRecodeDTO>?>() {}).type)
                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    // A 502 is reported as -2 but with the NotFound response code, the same as the
                    // 404 branch.
                    responseCode.element = -2
                    responseData = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "",  null), (object: TypeToken<BaseRsp<Any?>>() {}).type), (object: TypeToken<BasePageRsp<InvitationRecodeDTO>?>() {}).type)
                }
                else -> {
                    responseCode.element = -5
                    // For any other status the body is cleared, so for example a 500 reaches the
                    // caller as code -5 with body "".
                    responseBody.element = ""
                    responseData = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "",  null), (object: TypeToken<BaseRsp<Any?>>() {}).type), (object: TypeToken<BasePageRsp<InvitationRecodeDTO>?>() {}).type)
                }
            }
            // Gson returns null for an empty or "null" body. The message then comes from the -9
            // entry, but the code is left unchanged. A 200 with body "null" is delivered as code
            // 200.
            if (responseData == null) {
                responseData = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "",  null), (object: TypeToken<BaseRsp<Any?>>() {}).type), (object: TypeToken<BasePageRsp<InvitationRecodeDTO>?>() {}).type)
            }
            // These are copied into vals so the posted Runnable uses the values as they are now,
            // even if the refs change later.
            val code = responseCode.element
            val body = responseBody.element ?: throw kotlin.NullPointerException()
            val result = responseData ?: throw kotlin.NullPointerException()
            Handler(Looper.getMainLooper()).post(Runnable {
                Utils.callBackIfAccepted(url, code, body, result, callBack)
            })
        } else {
            // A null response is reported as -6 with SystemError and an empty body, and
            // responseCode is not touched.
            val responseData: Any? = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "",  null), (object: TypeToken<BaseRsp<Any?>>() {}).type), (object: TypeToken<BasePageRsp<InvitationRecodeDTO>?>() {}).type)
            Handler(Looper.getMainLooper()).post(Runnable {
                Utils.callBackIfAccepted(url, -6, "", responseData, callBack)
            })
        }
    }

    override fun onFailure(call: Call?, e: IOException?){
        val responseData: Any?
        if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            responseData = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "",  null), (object: TypeToken<BaseRsp<Any?>>() {}).type), (object: TypeToken<BasePageRsp<InvitationRecodeDTO>?>() {}).type)
        } else {
            responseCode.element = -8
            responseData = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "",  null), (object: TypeToken<BaseRsp<Any?>>() {}).type), (object: TypeToken<BasePageRsp<InvitationRecodeDTO>?>() {}).type)
        }
        e?.printStackTrace()
        // The interceptor receives the url, pair.first cast to String, pair.second as a String or
        // "" when it is null, and the exception.
        ApiConfig.Companion.instance.requestErrorInterceptor.invoke(url, pair.first as String, if (pair.second == null) "" else (pair.second ?: throw kotlin.NullPointerException()) as String, e ?: throw kotlin.NullPointerException())
        val code = responseCode.element
        Handler(Looper.getMainLooper()).post(Runnable {
            // On failure the body passed on is always "", while responseCode keeps -7 or -8.
            Utils.callBackIfAccepted(url, code, "", responseData, callBack)
        })
    }
}
