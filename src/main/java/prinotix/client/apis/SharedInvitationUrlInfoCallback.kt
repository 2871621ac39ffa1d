/*
 * Turns the result of an OkHttp call into a BaseRsp<SharedInvitationUrlRecordRsp> and hands it to
 * callBack on the Android main thread. onResponse stores the HTTP status and raw body in the
 * caller's Ref holders. It then parses a 200 body, decrypting it first when ApiConfig enables
 * encryption, or builds an error response and rewrites the stored status to a negative internal
 * code. onFailure does the same for transport errors and also reports them to ApiConfig's
 * requestErrorInterceptor. Both Ref holders are written before the callback is posted.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.SharedInvitationUrlRecordRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.Pair
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody act as out-parameters shared with the caller. pair supplies the
 * two values passed to the error interceptor on failure.
 */
class SharedInvitationUrlInfoCallback(val client: ApiClient, val responseCode: Ref.IntRef, val responseBody: Ref.ObjectRef<String>, val url: String, val callBack:(response: BaseRsp<SharedInvitationUrlRecordRsp>) -> Unit, val pair: Pair<*, *>) :
    Callback {

    override fun onResponse(call: Call?, response: Response?) {

        // A null response skips status handling and goes to the else branch, which yields the -6
        // system-error result.
        if (response != null) {
            responseCode.element = response.code()
            // The body can be read only once, so it is stored here and reused for decryption and
            // parsing.
            responseBody.element = response.body()?.string()!!
            val gson = Serializer.gson
            // Non-200 statuses are mapped to internal error codes with a synthesized error response
            var result: BaseRsp<SharedInvitationUrlRecordRsp>? = when (responseCode.element) {
                404 -> {
                    responseCode.element = -3
                    // The JSON round trip turns the wildcard BaseRsp into the typed BaseRsp with
                    // null data. If codeToMsgMap has no -3 message, an IllegalStateException is
                    // thrown instead.
                    gson.fromJson(gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap.get(-3) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SharedInvitationUrlRecordRsp>>() {}.type)
                }
                502 -> {
                    responseCode.element = -2
                    // A 502 reuses the NotFound code value but takes its message from the -2
                    // entry.
                    gson.fromJson(gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap.get(-2) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SharedInvitationUrlRecordRsp>>() {}.type)
                }
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // The decrypted text replaces the stored body, so the caller reads
                            // plaintext from responseBody.
                            responseBody.element = Utils.decryptDES(responseBody.element, "YOUR_DES_KEY")
                        }
                        gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<SharedInvitationUrlRecordRsp>>() {}.type)
                    } catch (e: Exception) {
                        // Any decryption or parse failure ends up here and is reported as -4, so
                        // the exception does not escape the OkHttp thread.
                        e.printStackTrace()
                        responseCode.element = -4
                        gson.fromJson(gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap.get(-4) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SharedInvitationUrlRecordRsp>>() {}.type)
                    }
                }
                else -> {
                    // Any other status, such as 500 or 401, becomes -5, and the stored body is
                    // cleared.
                    responseCode.element = -5
                    responseBody.element = ""
                    gson.fromJson(gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap.get(-5) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SharedInvitationUrlRecordRsp>>() {}.type)
                }
            }
            // Gson returns null for an empty 200 body, so that case falls back to the -9 message.
            if (result == null) {
                result = gson.fromJson(gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap.get(-9) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SharedInvitationUrlRecordRsp>>() {}.type)
            }
            val finalResult = result!!
            // The result is copied into a val so the posted lambda captures a stable non-null
            // value. Posting to the main looper lets callBack update the UI.
            Handler(Looper.getMainLooper()).post { callBack.invoke(finalResult) }
        } else {
            val noResponseRslt: BaseRsp<SharedInvitationUrlRecordRsp> = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap.get(-6) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SharedInvitationUrlRecordRsp>>() {}.type)
            Handler(Looper.getMainLooper()).post { callBack.invoke(noResponseRslt) }
        }

    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Timeouts map to -7 with the Timeout code. Any other IOException maps to -8 with
        // SystemError.
        val result: BaseRsp<SharedInvitationUrlRecordRsp> = when (e) {
            is SocketTimeoutException, is TimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap.get(-7) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SharedInvitationUrlRecordRsp>>() {}.type)
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap.get(-8) ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<SharedInvitationUrlRecordRsp>>() {}.type)
            }
        }
        e?.printStackTrace()
        // pair.first is cast to String, and a null pair.second becomes an empty string. e must be
        // non-null here.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, if (pair.second == null) "" else pair.second as String, e!!)
        // The result is posted to the main thread, the same way as in onResponse.
        Handler(Looper.getMainLooper()).post { callBack.invoke(result) }
    }
}
