/*
 * Handles the network callback for a paged gold coin flow amount list request and turns each
 * outcome into a BasePageRsp<UserGoldCoinFlowAmountListRsp?>, which it hands to
 * apiClient.onSuccess together with the caller's callBack. A real response has its status and body
 * stored in the shared Ref holders. A 200 is optionally decrypted and parsed. Other statuses, a
 * null response and transport failures are replaced by built error responses that carry negative
 * codes and messages from ApiClient.codeToMsgMap. On failure, ApiConfig's requestErrorInterceptor
 * is notified before the callback path runs.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BasePageRsp
import prinotix.client.models.BaseRsp
import prinotix.client.models.UserGoldCoinFlowAmountListRsp

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders shared with the caller, so the values written here
 * can be read after the callback returns. pair.first is cast to String and pair.second is an
 * optional String; both are used only for the error interceptor.
 */
class AccountApiGetUserGoldCoinFlowAmountListPost2(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (BasePageRsp<UserGoldCoinFlowAmountListRsp?>) -> Unit,
    private val pair: Pair<Any?, Any?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response == null) {
            // The BaseRsp is serialized to JSON and parsed back as the paged type, so code, msg,
            // success and the other shared fields carry over into a BasePageRsp. Fields the JSON
            // lacks are not set from it.
            val message = Serializer.gson.fromJson<BasePageRsp<UserGoldCoinFlowAmountListRsp?>>(Serializer.gson.toJson(BaseRsp(
                code = BaseRspCode.SystemError.value,
                msg = ApiClient.codeToMsgMap[-6] ?: error(""),
                success = false,
                traceId = "",
                url = "",
                data = null), object : TypeToken<BaseRsp<*>?>() {}.type), object : TypeToken<BasePageRsp<UserGoldCoinFlowAmountListRsp?>?>() {}.type)
            // A null response passes -6 and an empty body straight to onSuccess and leaves the Ref
            // holders untouched.
            apiClient.onSuccess(url = url,
                responseCode = -6,
                responseBody = "",
                rsp = message,
                callBack = callBack)
        } else {
            // message stays null if no branch assigns it, which sends it to the fallback below.
            var message: BasePageRsp<UserGoldCoinFlowAmountListRsp?>? = null
            // The raw status and body are recorded before branching, and the branches below may
            // overwrite them with negative codes.
            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!
            when (responseCode.element) {
                200 -> {
                    try {
                        // Decryption runs only when the encryption flag is set. The decrypted text
                        // replaces the stored body, so the caller sees plaintext.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "YOUR_KEY")
                        }
                        // Gson returns null for an empty body. For example, a 200 with "" leaves
                        // message null, and the fallback with key -9 then applies.
                        message = Serializer.gson.fromJson(responseBody.element, object : TypeToken<BasePageRsp<UserGoldCoinFlowAmountListRsp?>?>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        message = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                            code = BaseRspCode.ResolveResponseContentError.value,
                            msg = ApiClient.codeToMsgMap[-4] ?: error(""),
                            success = false,
                            traceId = "",
                            url = "",
                            data = null), object : TypeToken<BaseRsp<*>?>() {}.type), object : TypeToken<BasePageRsp<UserGoldCoinFlowAmountListRsp?>?>() {}.type)
                    }
                }
                // A 404 is reported as -3. The raw body is kept in the Ref.
                404 -> {
                    responseCode.element = -3
                    message = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[-3] ?: error(""),
                        success = false,
                        traceId = "",
                        url = "",
                        data = null), object : TypeToken<BaseRsp<*>?>() {}.type), object : TypeToken<BasePageRsp<UserGoldCoinFlowAmountListRsp?>?>() {}.type)
                }
                // A 502 is reported as -2. The raw body is kept in the Ref.
                502 -> {
                    responseCode.element = -2
                    message = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[-2] ?: error(""),
                        success = false,
                        traceId = "",
                        url = "",
                        data = null), object : TypeToken<BaseRsp<*>?>() {}.type), object : TypeToken<BasePageRsp<UserGoldCoinFlowAmountListRsp?>?>() {}.type)
                }
                else -> {
                    // Every other status, such as 500 or 301, becomes -5. Unlike 404 and 502, this
                    // branch clears the stored body.
                    responseCode.element = -5
                    responseBody.element = ""
                    message = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                        code = BaseRspCode.ResolveResponseContentError.value,
                        msg = ApiClient.codeToMsgMap[-5] ?: error(""),
                        success = false,
                        traceId = "",
                        url = "",
                        data = null), object : TypeToken<BaseRsp<*>?>() {}.type), object : TypeToken<BasePageRsp<UserGoldCoinFlowAmountListRsp?>?>() {}.type)
                }
            }
            // This is the last guard, so onSuccess never receives a null message from this path.
            if (message == null) {
                message = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                    code = BaseRspCode.ResolveResponseContentError.value,
                    msg = ApiClient.codeToMsgMap[-9] ?: error(""),
                    success = false,
                    traceId = "",
                    url = "",
                    data = null), object : TypeToken<BaseRsp<*>?>() {}.type), object : TypeToken<BasePageRsp<UserGoldCoinFlowAmountListRsp?>?>() {}.type)
            }
            // The code and body passed here are the possibly rewritten Ref values, not the raw
            // HTTP ones.
            apiClient.onSuccess(url = url,
                responseCode = responseCode.element,
                responseBody = responseBody.element,
                rsp = message!!,
                callBack = callBack)
        }
    }

    /**
     * Timeouts map to -7 and BaseRspCode.Timeout, and any other exception maps to -8 and
     * SystemError. For example, a SocketTimeoutException gives -7, while a ConnectException or a
     * null e gives -8.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val message = if (e !is TimeoutException && e !is SocketTimeoutException) {
            responseCode.element = -8
            Serializer.gson.fromJson<BasePageRsp<UserGoldCoinFlowAmountListRsp?>>(Serializer.gson.toJson(BaseRsp(
                code = BaseRspCode.SystemError.value,
                msg = ApiClient.codeToMsgMap[-8] ?: error(""),
                success = false,
                traceId = "",
                url = "",
                data = null
            ), object : TypeToken<BaseRsp<*>?>() {}.type), object : TypeToken<BasePageRsp<UserGoldCoinFlowAmountListRsp?>?>() {}.type)
        } else {
            responseCode.element = -7
            Serializer.gson.fromJson<BasePageRsp<UserGoldCoinFlowAmountListRsp?>>(Serializer.gson.toJson(BaseRsp(
                code = BaseRspCode.Timeout.value,
                msg = ApiClient.codeToMsgMap[-7] ?: error(""),
                success = false,
                traceId = "",
                url = "",
                data = null
            ), object : TypeToken<BaseRsp<*>?>() {}.type), object : TypeToken<BasePageRsp<UserGoldCoinFlowAmountListRsp?>?>() {}.type)
        }
        if (e != null) {
            e.printStackTrace()
        }
        // The interceptor receives the url, the pair strings and the exception before the callback
        // path runs.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second?.let { it as String } ?: "",
            e!!
        )
        // Failures go through the same onSuccess path as responses, with an empty body. The Ref
        // body is not changed here.
        apiClient.onSuccess(url = url,
            responseCode = responseCode.element,
            responseBody = "",
            rsp = message,
            callBack = callBack)
    }
}
