/*
 * OkHttp callback that turns the result of one login POST into a response object typed as
 * BaseRsp<UserBaseInfoRsp> and passes it to ApiClient.doCallBackTask. It writes the HTTP status
 * and body into Ref holders supplied by the caller, so the caller can read them as well. On a 200
 * it decrypts the body when encryption is on, then parses it. Other statuses, a null response and
 * transport failures are turned into negative local codes, with messages looked up in
 * ApiClient.codeToMsgMap. Each error object is built by serializing a BaseRsp<Any> and parsing it
 * back with a type token, so every path yields the same declared type as a successful parse.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.UserBaseInfoRsp

import com.google.gson.reflect.TypeToken

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are mutable holders owned by the caller and overwritten here. pair
 * supplies two values for requestErrorInterceptor; its second value is cast to String when it is
 * not null.
 */
class QqLoginPost2Callback(
    private val apiClient: ApiClient,
    private val responseCode: kotlin.jvm.internal.Ref.IntRef,
    private val responseBody: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    private val url: String,
    private val callBack: ((Any?) -> Unit)?,
    private val pair: Pair<String, Any?>
) : Callback {

    /**
     * A non-null response always updates the shared holders before callBack runs; a null response
     * reports -6 without touching them.
     */
    override fun onResponse(call: Call?, response: Response?) {
        var reqRst: Any? = null
        if (response != null) {
            responseCode.element = response.code()
            // The body is read into a String once, because an OkHttp body can be consumed only
            // once; later steps reuse this String.
            responseBody.element = response.body()?.string()!!
            when (responseCode.element) {
                200 -> {
                    try {
                        // Response bodies are DES-encrypted when encryption is enabled
                        if (ApiConfig.instance.isEncrypt) {
                            // The plaintext replaces the stored body, so doCallBackTask receives
                            // the decrypted text rather than the raw payload.
                            responseBody.element =
                                Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
                        }

                        reqRst = Serializer.gson.fromJson(
                            responseBody.element as String,
                            QqLoginPost2Token5().type
                        )
                    } catch (e: Exception) {
                        // A failure in either decryption or parsing lands here. The body keeps
                        // whatever it held at that point: still encrypted if decryption failed,
                        // plaintext if parsing failed.
                        e.printStackTrace()
                        // Local code -4 both selects the message from codeToMsgMap and is passed
                        // on to the callback; error("") throws if the map has no entry for it.
                        responseCode.element = -4
                        reqRst = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                QqLoginPost2Token6().type
                            ), QqLoginPost2Token7().type
                        )
                    }
                }

                // A 502 becomes local code -2, built with BaseRspCode.NotFound; the raw body is
                // kept.
                502 -> {
                    responseCode.element = -2
                    reqRst = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
                    )
                }

                // A 404 becomes local code -3; the raw body is kept here too.
                404 -> {
                    responseCode.element = -3
                    reqRst = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
                    )
                }

                else -> {
                    // Every status other than 200, 404 and 502 becomes -5. The body is cleared so
                    // that the callback receives an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    reqRst = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            QqLoginPost2Token8().type
                        ), QqLoginPost2Token9().type
                    )
                }
            }

            // Fall back to an error response when nothing could be parsed
            if (reqRst == null) {
                // reqRst can still be null after a 200, because Gson returns null for empty input.
                // For example, a 200 with an empty body gives null here, so this object uses the
                // -9 message while the code passed on stays 200.
                reqRst = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
                )
            }

            // The final code, the body text and the parsed or substituted object go to the
            // callback together.
            apiClient.doCallBackTask(url, responseCode.element, responseBody.element as String, reqRst!!, callBack)
        } else {
            // A null response is reported as SystemError with code -6 and an empty body.
            reqRst = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
            )
            apiClient.doCallBackTask(url, -6, "", reqRst, callBack)
        }
    }

    /**
     * Called when the request fails to complete; no body is available, so an empty string is
     * passed on.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var reqRst: Any? = null
        when {
            // A SocketTimeoutException becomes local code -7 with BaseRspCode.Timeout.
            e is java.util.concurrent.TimeoutException || e is java.net.SocketTimeoutException -> {
                responseCode.element = -7
                reqRst = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
                )
            }

            else -> {
                // Any other exception, including a null one, becomes -8 with SystemError.
                responseCode.element = -8
                reqRst = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
                )
            }
        }

        e?.printStackTrace()
        // The failure is reported to the global interceptor before the callback runs; a null
        // pair.second is sent as "".
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            if (pair.second == null) "" else pair.second as String,
            e!!
        )
        apiClient.doCallBackTask(url, responseCode.element, "", reqRst, callBack)

    }

}
