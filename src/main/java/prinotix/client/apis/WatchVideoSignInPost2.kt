package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.HttpURLConnection.HTTP_BAD_GATEWAY
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_OK
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The local codes written into responseCode are: -2 for 502, -3 for 404, -4 for a failed decrypt
 * or parse of a 200 body, -5 for any other status, -6 for a null response, -7 for a timeout and -8
 * for any other failure. The Ref holders are written in place, so anyone holding the same Ref
 * objects sees the final code and body.
 */
class WatchVideoSignInPost2(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String?>,
    private val url: String,
    private val callBack: (BaseRsp<SignInRsp>) -> Unit,
    private val pair: Pair<String, String?>
) : Callback {
    /**
     * A null response skips the run block and falls through to the elvis branch, which reports -6
     * with an empty body.
     */
    override fun onResponse(call: Call?, response: Response?) {
        response?.run {
            responseCode.element = response.code()
            // The body is read once into a string here, because an OkHttp body can be consumed
            // only one time; every later step works on this copy.
            responseBody.element = response.body()!!.string()
            val rsp: BaseRsp<SignInRsp>? = when (responseCode.element) {
                HTTP_OK -> {
                    try {
                        // When encryption is on, responseBody is overwritten with the decrypted
                        // text, so callbackResp later receives the decrypted text and not the raw
                        // payload.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element!!, "DES_KEY_PLACEHOLDER")
                        }
                        Serializer.gson.fromJson(responseBody.element, object :
                            TypeToken<BaseRsp<SignInRsp>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The code must be set before the message lookup below, because that
                        // lookup keys on responseCode.element; checkNotNull throws
                        // IllegalStateException if -4 has no entry in codeToMsgMap.
                        responseCode.element = -4
                        // The BaseRsp<Any> is serialized and then read back as BaseRsp<SignInRsp>,
                        // which gives the typed result the callback expects, with a null data
                        // payload.
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                checkNotNull(ApiClient.codeToMsgMap[responseCode.element]) { "" },
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
                    }
                }
                HTTP_NOT_FOUND ->{
                    responseCode.element = -3
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            checkNotNull(ApiClient.codeToMsgMap[responseCode.element]) { "" },
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
                }
                // A 502 reuses BaseRspCode.NotFound but looks up its message under -2, not -3.
                HTTP_BAD_GATEWAY -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            checkNotNull(ApiClient.codeToMsgMap[responseCode.element]) { "" },
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
                }
                else -> {
                    responseCode.element = -5
                    // For any unlisted status, for example 500, the server body is dropped, so
                    // callbackResp receives -5 and "".
                    responseBody.element = ""
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            checkNotNull(ApiClient.codeToMsgMap[responseCode.element]) { "" },
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
                }
            }
            // An unparsable body falls back to the -9 message while keeping the current response code
            val result = rsp ?: Serializer.gson.fromJson<BaseRsp<SignInRsp>>(Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.ResolveResponseContentError.value,
                    checkNotNull(ApiClient.codeToMsgMap[-9]) { "" },
                    false, "", "", null
                ), object : TypeToken<BaseRsp<Any>>() {}.type),
                object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
            // The code passed here is the rewritten local code on every branch except a successful
            // 200, which keeps 200.
            client.callbackResp(
                url,
                responseCode.element,
                responseBody.element!!,
                result!!,
                callBack
            )
        } ?: client.callbackResp(
            url,
            -6,
            "",
            Serializer.gson.fromJson(Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    checkNotNull(ApiClient.codeToMsgMap[-6]) { "" },
                    false, "", "", null
                ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type),
            callBack
        )
    }

    /**
     * e must be non-null, because it is passed with !! to requestErrorInterceptor below; no body
     * is reported, and responseBody is left unchanged.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // TimeoutException and SocketTimeoutException both map to -7 with BaseRspCode.Timeout;
        // every other exception maps to -8 with BaseRspCode.SystemError.
        val rsp: BaseRsp<SignInRsp>? = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        checkNotNull(ApiClient.codeToMsgMap[responseCode.element]) { "" },
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        checkNotNull(ApiClient.codeToMsgMap[responseCode.element]) { "" },
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
            }
        }
        e?.printStackTrace()
        // The interceptor runs before callbackResp and receives the request's pair, with a null
        // second value replaced by "".
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)
        client.callbackResp(
            url,
            responseCode.element,
            "",
            rsp,
            callBack
        )
    }
}
