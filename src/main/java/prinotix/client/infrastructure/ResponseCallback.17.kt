/*
 * Handles the OkHttp outcome of a request: a transport failure, an HTTP response, or a missing
 * response. Each outcome becomes a BaseRsp that is handed to apiClient.resumeBaseRsp with the url
 * and callBack. The status and body are written into the caller's Ref holders, so the code that
 * created them can read what was recorded. Made-up error responses carry negative codes, with
 * messages from ApiClient.codeToMsgMap, and each is serialized to JSON and parsed back as
 * BaseRsp<*> through Gson. If a code has no message in that map, an IllegalStateException is
 * thrown.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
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
 * The caller owns responseCode and responseBody, and this class overwrites their element values.
 * pair is the request data given to the error interceptor, and its second item is read as a
 * String.
 */
class ResponseCallback(
        private val apiClient: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<String>,
        private val url: String,
        private val callBack: (any: Any) -> Unit,
        private val pair: Pair<Any?, Any?>
) : Callback {

    override fun onFailure(call: Call?, e: IOException?) {
        // TimeoutException or SocketTimeoutException records -7 with the Timeout code; any other
        // IOException records -8 with SystemError.
        val baseRsp: BaseRsp<Any?>? = if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.Timeout.value,
                                    ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""), false), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<*>>() {}.type
            )
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.SystemError.value,
                                    ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""), false), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<*>>() {}.type
            )
        }
        e?.printStackTrace()

        // A null pair.second is passed as an empty string, and e must be non-null at this point or
        // e!! throws. The error interceptor runs before resumeBaseRsp.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, if (pair.second == null) "" else pair.second as String, e!!)
        // The body passed on is always empty for transport failures.
        apiClient.resumeBaseRsp(url, responseCode.element, "", baseRsp, callBack)

    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // body()!! requires a body to be present; string() reads all of it so the text can be
            // stored and then decrypted.
            responseBody.element = response.body()!!.string()
            // The HTTP status picks the path: 200 keeps the status and parses the body, 404
            // becomes -3, 502 becomes -2, and any other status becomes -5.
            val baseRsp: BaseRsp<Any>? = when (responseCode.element) {
                200 -> {
                    try {
                        // The body arrives DES-encrypted when encryption is enabled
                        if (ApiConfig.instance.isEncrypt)
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_")
                        Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<*>>() {}.type)
                    } catch (e: Exception) {
                        // If decryption throws, responseBody keeps the raw text; if parsing
                        // throws, it keeps the decrypted text. In both cases the code becomes -4.
                        e.printStackTrace()
                        responseCode.element = -4
                        Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                        BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""), false), object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    }
                }
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson(
                            Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3]
                                    ?: throw IllegalStateException(""), false), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(
                            Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2]
                                    ?: throw IllegalStateException(""), false), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
                else -> {
                    responseCode.element = -5
                    // The body is cleared, so an unexpected status such as 500 reaches
                    // resumeBaseRsp as -5 with an empty string.
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                    BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5]
                                            ?: throw IllegalStateException(""), false), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }

            }
            // A body that parsed to null is reported as a content error
            apiClient.resumeBaseRsp(url, responseCode.element, responseBody.element, (baseRsp
                    ?: Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                    BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9]
                                            ?: throw IllegalStateException(""), false), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                    ))!!, callBack)
        } else {
            // With no Response object, -6 and a SystemError response go straight to resumeBaseRsp,
            // and the Ref holders stay unchanged.
            apiClient.resumeBaseRsp(url, -6, "", Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]
                                    ?: throw IllegalStateException(""), false), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<*>>() {}.type
            ), callBack)
        }
    }

}
