/*
 * Handles the OkHttp result of an app global setting request and turns it into a
 * BaseRsp<AppGlobalSettingDTO> passed to apiClient.sendCallBack along with the caller's callBack.
 * onResponse stores the HTTP status and raw body in the shared Ref holders. It then decrypts and
 * parses a 200 body, and maps 404, 502, other statuses and parse failures to negative local codes.
 * onFailure does the same for transport errors, telling timeouts (-7) from other failures (-8),
 * and reports them to ApiConfig's requestErrorInterceptor first. Error results are built as
 * BaseRsp<Any> with a message from ApiClient.codeToMsgMap keyed by the local code, then
 * round-tripped through Gson JSON into the typed form.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.AppGlobalSettingDTO
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders written in place, so any code holding the same Ref
 * sees the final code and body; url and pair are only passed along.
 */
class AppSettingApiGetAppGlobalSettingInlinedPost2(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<Any?>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<*, *>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // A response without a body throws NullPointerException here, before any callback is
            // sent; string() consumes the whole body.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()

            // Error branches set a negative local code before building the result, because the
            // message lookup keys on responseCode.element; for example HTTP 404 becomes -3 and
            // takes the message codeToMsgMap[-3].
            val result: Any? = when(responseCode.element) {

                200 -> {
                    try {
                        // The decrypted text replaces responseBody, so sendCallBack receives
                        // plaintext rather than the encrypted body.
                        if (ApiConfig.instance.isEncrypt) {
                            // The body arrives DES-encrypted when encryption is switched on
                            responseBody.element = Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")

                        }
                        Serializer.gson.fromJson((responseBody.element as String), object:
                            TypeToken<BaseRsp<AppGlobalSettingDTO>>() {}.type)
                    }catch (e: Exception) {
                        e.printStackTrace()
                        // Any decryption or JSON error ends up here as -4, while the raw body is
                        // kept.
                        responseCode.element = -4
                        // Serializing BaseRsp<Any> and parsing it back yields the typed result; a
                        // code missing from codeToMsgMap makes the lookup throw
                        // IllegalStateException.
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null),
                            object:
                                TypeToken<BaseRsp<Any>>() {}.type), object:
                            TypeToken<BaseRsp<AppGlobalSettingDTO>>() {}.type)
                    }

                }
                404 -> {
                    // The raw 404 body is still passed to the callback.
                    responseCode.element = -3
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null),
                        object:
                            TypeToken<BaseRsp<Any>>() {}.type), object:
                        TypeToken<BaseRsp<AppGlobalSettingDTO>>() {}.type)
                }
                502 -> {
                    // The raw 502 body is still passed to the callback.
                    responseCode.element = -2
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null),
                        object:
                            TypeToken<BaseRsp<Any>>() {}.type), object:
                        TypeToken<BaseRsp<AppGlobalSettingDTO>>() {}.type)
                }
                else -> {
                    responseCode.element = -5
                    // Unlisted statuses clear the raw body, so the callback gets an empty string.
                    responseBody.element = ""
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null),
                        object:
                            TypeToken<BaseRsp<Any>>() {}.type), object:
                        TypeToken<BaseRsp<AppGlobalSettingDTO>>() {}.type)
                }
            }

            // A body that parses to null falls back to a -9 error response
            apiClient.sendCallBack(url, responseCode.element, responseBody.element as String, (result ?: Serializer.gson.fromJson<BaseRsp<AppGlobalSettingDTO>>(Serializer.gson.toJson(
                BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null),
                object:
                    TypeToken<BaseRsp<Any>>() {}.type), object:
                TypeToken<BaseRsp<AppGlobalSettingDTO>>() {}.type))!!, callBack)
        } else {
            // With no Response object, the result is -6, SystemError and an empty body.
            apiClient.sendCallBack(url, -6, "", Serializer.gson.fromJson<BaseRsp<AppGlobalSettingDTO>>(Serializer.gson.toJson(
                BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
                object:
                    TypeToken<BaseRsp<Any>>() {}.type), object:
                TypeToken<BaseRsp<AppGlobalSettingDTO>>() {}.type), callBack)
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // also() stores -7 for timeouts or -8 for other failures before the branches run, so their
        // message lookup uses that code; this local responseBody shadows the field, which stays
        // untouched.
        val responseBody: Any? = when ((e is TimeoutException || e is SocketTimeoutException).also {
            if (!it) {
                responseCode.element = -8
            } else {
                responseCode.element = -7
            }
        }) {
            true -> Serializer.gson.fromJson(Serializer.gson.toJson(
                BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null), object:
                    TypeToken<BaseRsp<Any>>() {}.type), object:
                TypeToken<BaseRsp<AppGlobalSettingDTO>>() {}.type)
            else -> Serializer.gson.fromJson(Serializer.gson.toJson(
                BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null), object:
                    TypeToken<BaseRsp<Any>>() {}.type), object:
                TypeToken<BaseRsp<AppGlobalSettingDTO>>() {}.type)
        }

        e?.printStackTrace()
        // The interceptor runs before the callback; pair.first must be a String, a null
        // pair.second becomes an empty string, and a null exception throws NullPointerException.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, (pair.second as String?) ?: "", e ?: throw NullPointerException())

        // Transport failures never carry a raw body, so an empty string is sent.
        apiClient.sendCallBack(url, responseCode.element, "", responseBody, callBack)
    }

}
