/*
 * Handles the OkHttp result of a request that marks feedback as read, turning the response or
 * failure into a BaseRsp. That BaseRsp is handed to ApiClient.runOnMainTHreadHandler with the URL,
 * a status code and the body text. The Ref holders responseCode and responseBody come from the
 * caller and are written while the response is processed, so the caller can read the final code
 * and text. HTTP statuses and errors are mapped to negative codes from -2 to -9, whose messages
 * are looked up in ApiClient.codeToMsgMap. If the body cannot be read, onResponse hands over to
 * onFailure, which also reports the error to ApiConfig's requestErrorInterceptor before
 * dispatching.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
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
 * 反馈已读
*/
class FeelBackReadPost2Callback( 
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String?>,
    private val url: String,
    private val callBack: Function1<Any?, Unit>,
    private val params: Pair<String, String?>
) : Callback {

    /**
     * A null response skips all parsing and is dispatched with code -6 and an empty body.
     * Otherwise the HTTP status is stored first, so the branches below can overwrite it with a
     * client-side code.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // If reading the body throws IOException, the failure path runs instead. The return
            // stops this method, so the callback is dispatched only once, by onFailure, and
            // responseBody keeps its previous value.
            responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            // For status 200 the result is the server reply parsed from JSON. For every other
            // status it is a synthetic error reply built locally.
            val body: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        // When encryption is enabled in ApiConfig, the text is DES-decrypted
                        // before parsing. responseBody is overwritten, so the caller and the
                        // handler receive the decrypted text.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                Utils.decryptDES(responseBody.element ?: "", "yuri.com")
                        }
                        // The anonymous TypeToken subclass keeps the generic BaseRsp<Any> type at
                        // runtime, which Gson needs to build the right object.
                        Serializer.gson.fromJson<BaseRsp<Any>>(
                            responseBody.element ?: "",
                            object : 
                            TypeToken<BaseRsp<Any>>(){}.type
                        )
                    } catch (e: Exception) {
                        // Any decryption or JSON error turns a 200 into code -4. responseBody
                        // still holds whatever text was read or decrypted up to that point.
                        e.printStackTrace()
                        responseCode.element = -4
                        // Each synthetic reply is serialized as BaseRsp<Any?> and read back as
                        // BaseRsp<Any>, so it has the same type as a parsed server reply. If
                        // codeToMsgMap has no message for the code, an IllegalStateException is
                        // thrown instead.
                        Serializer.gson.fromJson<BaseRsp<Any>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : 
                                TypeToken<BaseRsp<*>>(){}.type
                            ),
                            object : 
                            TypeToken<BaseRsp<Any>>(){}.type
                        )
                    }
                }
                // A 404 becomes code -3 with BaseRspCode.NotFound, and the raw body text is left
                // in responseBody.
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : 
                            TypeToken<BaseRsp<*>>(){}.type
                        ),
                        object : 
                        TypeToken<BaseRsp<Any>>(){}.type
                    )
                }
                // A 502 becomes code -2, using the -2 message with the BaseRspCode.NotFound value.
                // The raw body text is kept.
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : 
                            TypeToken<BaseRsp<*>>(){}.type
                        ),
                        object : 
                        TypeToken<BaseRsp<Any>>(){}.type
                    )
                }
                else -> {
                    // Any other status, for example 500, becomes -5, and the body text is cleared.
                    // The handler therefore gets an empty string rather than the server's error
                    // content.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : 
                            TypeToken<BaseRsp<*>>(){}.type
                        ),
                        object : 
                        TypeToken<BaseRsp<Any>>(){}.type
                    )
                }
            }
            // If body is still null here, the -9 message is used as a fallback. Gson returns null
            // when asked to parse an empty string, so a 200 with an empty body takes this path.
            // responseCode is not changed to -9 in that case.
            apiClient.runOnMainTHreadHandler(
                url,
                responseCode.element,
                responseBody.element ?: "",
                (body
                    ?: Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-9]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : 
                            TypeToken<BaseRsp<*>>(){}.type
                        ),
                        object : 
                        TypeToken<BaseRsp<Any>>(){}.type
                    ))!!,
                callBack
            )
        } else {
            // No response object means there is nothing to parse, so a SystemError reply with code
            // -6 is sent straight to the handler.
            apiClient.runOnMainTHreadHandler(
                url,
                -6,
                "",
                Serializer.gson.fromJson<BaseRsp<Any>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : 
                        TypeToken<BaseRsp<*>>(){}.type
                    ),
                    object : 
                    TypeToken<BaseRsp<Any>>(){}.type
                ),
                callBack
            )
        }
    }

    /**
     * Runs when OkHttp reports a transport error, and also when onResponse cannot read the body.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // Timeouts, whether TimeoutException or SocketTimeoutException, map to -7 with
        // BaseRspCode.Timeout. Every other IOException, and a null e, maps to -8 with SystemError.
        val res: Any? = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson<BaseRsp<Any>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : 
                        TypeToken<BaseRsp<*>>(){}.type
                    ),
                    object : 
                    TypeToken<BaseRsp<Any>>(){}.type
                )
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson<BaseRsp<Any>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : 
                        TypeToken<BaseRsp<*>>(){}.type
                    ),
                    object : 
                    TypeToken<BaseRsp<Any>>(){}.type
                )
            }
        }
        e?.printStackTrace()
        // The interceptor receives the URL and both request parameters, with a null second value
        // passed as an empty string. This happens before the result reaches the handler.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            params.first,
            params.second ?: "",
            e!!
        )
        // The body argument is always empty on this path, even though responseBody itself is not
        // cleared.
        apiClient.runOnMainTHreadHandler(url, responseCode.element, "", res, callBack)
    }

}
