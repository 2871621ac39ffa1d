/*
 * Handles the OkHttp callback for a request whose result is a BasePageRsp<WithdrawListItemRsp>,
 * and posts the outcome to the Android main thread. onResponse reads the status and body, decrypts
 * a 200 body when encryption is on, and parses it. For other statuses, for parse failures and in
 * onFailure, it builds an error page from a BaseRsp that carries a negative internal code and that
 * code's message from ApiClient.codeToMsgMap. The status and body are written into Ref holders
 * supplied by the creator, which can read the final internal code and the decrypted or cleared
 * body afterwards.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BasePageRsp
import prinotix.client.models.BaseRsp
import prinotix.client.models.WithdrawListItemRsp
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
 * Every internal code used below must have an entry in ApiClient.codeToMsgMap, or error("") throws
 * IllegalStateException instead of producing an error page.
 */
class WithdrawApiGetUserWithdrawListPost2(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String?>, private val url: String, private val callBack: (Any?) -> Unit, private val pair: Pair<Any, String?>): Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // After this line the body holder is non-null, which the !! when posting relies on.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()
            var resp: Any? = null
            // Non-200 statuses are mapped to negative internal codes with a synthesized error response
            when (responseCode.element) {
                200 -> {
                    try {
                        // The response body is DES-encrypted when encryption is enabled
                        if (ApiConfig.instance.isEncrypt) {
                            // The decrypted text replaces the holder's value, so the Ref owner
                            // sees plaintext, not the raw body.
                            responseBody.element = Utils.decryptDES(responseBody.element!!, "DES_KEY_PLACEHOLDER")
                        }
                        resp = Serializer.gson.fromJson<BasePageRsp<WithdrawListItemRsp>>(responseBody.element, object : TypeToken<BasePageRsp<WithdrawListItemRsp>>() {}.type)
                    } catch (exception:Exception) {
                        exception.printStackTrace()
                        // Any exception from decryption or parsing lands here, so a 200 ends up
                        // with internal code -4 and its mapped message.
                        responseCode.element = -4
                        // Error pages are built by serializing a BaseRsp and parsing that JSON as
                        // BasePageRsp, so each branch yields the same result type.
                        resp = Serializer.gson.fromJson<BasePageRsp<WithdrawListItemRsp>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BasePageRsp<WithdrawListItemRsp>>() {}.type)
                    }
                }
                404 -> {
                    // For example, a 404 becomes code -3 with codeToMsgMap[-3] as the message and
                    // false in the third BaseRsp argument.
                    responseCode.element = -3
                    resp = Serializer.gson.fromJson<BasePageRsp<WithdrawListItemRsp>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BasePageRsp<WithdrawListItemRsp>>() {}.type)
                }
                502 -> {
                    responseCode.element = -2
                    resp = Serializer.gson.fromJson<BasePageRsp<WithdrawListItemRsp>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BasePageRsp<WithdrawListItemRsp>>() {}.type)
                }
                else -> {
                    responseCode.element = -5
                    // Statuses without their own branch (for example 500) hand on code -5 and an
                    // empty body rather than the server's text.
                    responseBody.element = ""
                    resp = Serializer.gson.fromJson<BasePageRsp<WithdrawListItemRsp>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BasePageRsp<WithdrawListItemRsp>>() {}.type)
                }
            }
            // Gson returns null for an empty body, so a 200 with no content keeps status 200 but
            // gets the message mapped to -9.
            if (resp == null) {
                resp = Serializer.gson.fromJson<BasePageRsp<WithdrawListItemRsp>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BasePageRsp<WithdrawListItemRsp>>() {}.type)
            }
            Handler(Looper.getMainLooper()).post(WithdrawApiGetUserWithdrawListPost2Runnable12(url, responseCode.element, responseBody.element!!, resp!!, callBack))
        } else {
            // With no Response, code -6 is posted directly and the shared status holder is left
            // unchanged.
            Handler(Looper.getMainLooper()).post(WithdrawApiGetUserWithdrawListPost2Runnable15(url, -6, "", Serializer.gson.fromJson<BasePageRsp<WithdrawListItemRsp>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BasePageRsp<WithdrawListItemRsp>>() {}.type), callBack))
        }
    }

    /**
     * Network failures never reach onResponse, so this path sets the status holder itself and
     * builds its own error page.
     */
    override fun onFailure(call: Call?, e: IOException?){
        val baseRsp: BasePageRsp<WithdrawListItemRsp>?
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            baseRsp = Serializer.gson.fromJson<BasePageRsp<WithdrawListItemRsp>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BasePageRsp<WithdrawListItemRsp>>() {}.type)
        } else {
            responseCode.element = -8
            baseRsp = Serializer.gson.fromJson<BasePageRsp<WithdrawListItemRsp>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BasePageRsp<WithdrawListItemRsp>>() {}.type)
        }
        e?.printStackTrace()
        // The error interceptor receives pair.first cast to String and pair.second defaulting to
        // "", before anything is posted.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second ?: "", e ?: throw NullPointerException())
        // Copying the code into a local freezes the value seen on the main thread, even if the
        // shared holder is written again.
        val code = responseCode.element
        Handler(Looper.getMainLooper()).post(Runnable {
            // The callback runs only when responseBodyInterceptor returns true, so an interceptor
            // can suppress delivery.
            if (ApiConfig.instance.responseBodyInterceptor(url, code, "", baseRsp as BaseRsp<*>)) {
                callBack(baseRsp)
            }
        })
    }
}
