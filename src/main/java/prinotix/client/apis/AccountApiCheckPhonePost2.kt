/*
 * Converts the outcome of one OkHttp call into a BaseRsp model and hands it, with a status code
 * and body text, to client.parseResultCallBack. onResponse maps HTTP 200 to the parsed server
 * body, decrypted first when ApiConfig enables encryption, and maps 404, 502, other statuses and a
 * null response to error models built locally. onFailure does the same for timeouts and other I/O
 * errors, and also reports them to ApiConfig's requestErrorInterceptor. Except when the response
 * is null, the status code is written into the shared Ref holders before parseResultCallBack runs,
 * so other holders of those refs see the final value.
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
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Callback for one request. url is passed to parseResultCallBack and to the error interceptor, and
 * callBack is forwarded to parseResultCallBack. pair supplies the interceptor's second and third
 * arguments: pair.first is cast to String, and a null pair.second becomes an empty string.
 * responseCode and responseBody are outputs that this class overwrites.
 */
class AccountApiCheckPhonePost2(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (model: Any?) -> Unit,
    private val pair: Pair<Any?, String?>
) : Callback {
    /**
     * Every error model below is built the same way. A BaseRsp holding false, two empty strings
     * and null is serialized to JSON by Serializer.gson and then read back through
     * client.deserialize, so it takes the same path as a server reply. Its message comes from
     * ApiClient.codeToMsgMap under the negative code, and a missing entry throws
     * IllegalStateException instead of producing a model.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // string() consumes the OkHttp body, so the text is saved here for every branch below;
            // for 404 and 502 this raw text is what gets passed on.
            responseBody.element = response.body()?.string()!!
            val model: Any?
            when (responseCode.element) {
                // Only 200 counts as a real reply; other success codes such as 201 or 204 fall
                // into the else branch with code -5.
                HttpURLConnection.HTTP_OK -> model = try {
                    // The response content is DES-encrypted when encryption is enabled
                    if (ApiConfig.instance.isEncrypt) {
                        // The decrypted text replaces the stored body, so parseResultCallBack and
                        // the Ref holders receive plaintext rather than the text as it came over
                        // the network.
                        responseBody.element =
                            Utils.decryptDES(responseBody.element, "YOUR_DES_KEY")
                    }
                    client.deserialize(
                        responseBody.element,
                        object : TypeToken<BaseRsp<Any>>(){}.type
                    )
                } catch (e: Exception) {
                    // Failures in decryption and in parsing both end up here. The body ref keeps
                    // whatever it held at that point, which is the decrypted text if only parsing
                    // failed.
                    e.printStackTrace()
                    responseCode.element = -4
                    client.deserialize(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>(){}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>(){}.type
                    )
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode.element = -3
                    model = client.deserialize(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>(){}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>(){}.type
                    )
                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    // Example: a 502 with body "busy" leaves responseCode at -2 and responseBody
                    // as "busy", and yields a model carrying BaseRspCode.NotFound's value with the
                    // message stored for -2.
                    responseCode.element = -2
                    model = client.deserialize(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>(){}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>(){}.type
                    )
                }
                else -> {
                    responseCode.element = -5
                    // Unlisted statuses discard the body, so the callback gets an empty string
                    // along with code -5.
                    responseBody.element = ""
                    model = client.deserialize(
                        Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null),
                            object : TypeToken<BaseRsp<Any>>(){}.type),
                        object : TypeToken<BaseRsp<Any>>(){}.type
                    )
                }
            }
            // Fall back to an error response when nothing could be parsed
            client.parseResultCallBack(url, (model ?: client.deserialize(
                Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null),
                    object : TypeToken<BaseRsp<Any>>(){}.type),
                object : TypeToken<BaseRsp<Any>>(){}.type
            ))!!, callBack, responseCode.element, responseBody.element)
        } else {
            // With no Response object, -6 and an empty body go straight to the callback, and the
            // Ref holders are left unchanged.
            client.parseResultCallBack(url, client.deserialize(
                Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null),
                    object : TypeToken<BaseRsp<Any>>(){}.type),
                object : TypeToken<BaseRsp<Any>>(){}.type
            ), callBack, -6, "")
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val model: Any?
        if (e is TimeoutException || e is SocketTimeoutException) {
            // TimeoutException and SocketTimeoutException both map to -7 with BaseRspCode.Timeout;
            // any other exception, and a null one, gets -8.
            responseCode.element = -7
            model = client.deserialize(
                Serializer.gson.toJson(BaseRsp<Any>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any>>(){}.type),
                object : TypeToken<BaseRsp<Any>>(){}.type
            )
        } else {
            responseCode.element = -8
            model = client.deserialize(
                Serializer.gson.toJson(BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any>>(){}.type),
                object : TypeToken<BaseRsp<Any>>(){}.type
            )
        }
        e?.printStackTrace()
        // The interceptor runs before parseResultCallBack, so it sees the error first; e must be
        // non-null by this point.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, pair.second ?: "", e!!)
        // Failures carry no body, so an empty string is passed, and responseBody is not updated
        // here.
        client.parseResultCallBack(url, model, callBack, responseCode.element, "")
    }
}
