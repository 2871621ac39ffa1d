/*
 * Turns the OkHttp outcome of one request into a BaseRsp<List<CompetingPackageCheckConfigDTO?>>
 * and passes it to apiClient.doCallBack. onResponse stores the HTTP status and body in the
 * caller's Ref holders. It then either parses the body, DES-decrypting it first when encryption is
 * on, or builds an error response with a negative internal code. onFailure builds the same kind of
 * error response for transport errors, after calling the configured error interceptor. The Ref
 * holders are changed in place, so afterwards they hold the rewritten internal code rather than
 * the raw HTTP status.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.CompetingPackageCheckConfigDTO

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are shared mutable holders that both callbacks overwrite. pair
 * supplies the two strings passed to the error interceptor, and a null second value is sent as an
 * empty string.
 */
class CompetingPackageCheckConfigCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<Any?>,
    private val url: String,
    private val callBack: Function1<Any?, Unit>,
    private val pair: Pair<*, *>
): Callback {
    override fun onResponse(call: Call?, response: Response?) {
        // A null response cannot be read, so it is reported as internal code -6 with an empty body
        // and a SystemError payload, and the method returns before the status switch.
        if (null != response) {
            responseCode.element = response.code()
            // The body is read fully here, once; every later step works only on
            // responseBody.element.
            responseBody.element = response.body()?.string()!!
        } else {
            // error responses are round-tripped through Gson into the expected payload type
            apiClient.doCallBack(
                url,
                -6,
                "",
                Serializer.gson
                    .fromJson<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-6] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>() {}.type
                    ),
                callBack
            )
            return
        }
        // data stays null only if no branch assigns it; the fallback after the switch then puts a
        // -9 error response in its place.
        var data: Any? = null
        // Each non-200 branch maps the HTTP status to a negative internal code and takes the
        // message from ApiClient.codeToMsgMap. If that map has no entry for the code, error("")
        // throws instead of building a payload.
        when (responseCode.element) {
            200 -> {
                try {
                    // When the global config turns encryption on, the body is decrypted in place
                    // before parsing, so responseBody afterwards holds the plaintext.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element = Utils.decryptDES(
                            responseBody.element as String,
                            "KEY_HERE"
                        )
                    }
                    // A body that is not valid JSON, or that decryption could not handle, throws
                    // into the catch below.
                    data = Serializer.gson
                        .fromJson(
                            responseBody.element as String?,
                            object : TypeToken<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>() {}.type
                        )
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                    // Any exception from decryption or parsing rewrites the code to -4 and uses a
                    // ResolveResponseContentError payload. responseBody keeps whatever value was
                    // last stored in it.
                    responseCode.element = -4
                    data=Serializer.gson
                        .fromJson<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>() {}.type
                        )
                }
            }
            404 -> {
                // A 404 becomes internal code -3 with a NotFound payload, and the raw body stays
                // in responseBody.
                responseCode.element = -3
                data=Serializer.gson
                    .fromJson<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>() {}.type
                    )
            }
            502 -> {
                // A 502 becomes internal code -2, with its message taken from codeToMsgMap[-2].
                responseCode.element = -2
                data=Serializer.gson
                    .fromJson<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>() {}.type
                    )
            }
            else -> {
                // Any other status, for example 500 or 201, becomes -5, and the body is cleared to
                // an empty string.
                responseCode.element = -5
                responseBody.element = ""
                data=Serializer.gson
                    .fromJson<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>() {}.type
                    )
            }
        }
        // Gson returns null for empty input. So a 200 with body "" leaves data null and
        // responseCode at 200, and this fallback supplies a -9 payload.
        if (null == data) {
            data=Serializer.gson
                .fromJson<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>() {}.type
                )
        }
        // The callback receives the code after any rewrite, the body after any decryption or
        // clearing, and a payload that is never null at this point.
        apiClient.doCallBack(
            url,
            responseCode.element,
            responseBody.element as String?,
            data!!,
            callBack
        )
    }

    /**
     * OkHttp calls this when the request fails without a response. Timeouts are told apart from
     * other I/O errors only by the exception's type.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var data: Any? = null
        // The cast to Any? lets the TimeoutException check compile, because that type does not
        // extend IOException; SocketTimeoutException does.
        if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            // A timeout maps to -7 with a Timeout payload.
            responseCode.element = -7
            data=Serializer.gson
                .fromJson<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>() {}.type
                )
        } else {
            // Every other failure maps to -8 with a SystemError payload.
            responseCode.element = -8
            data=Serializer.gson
                .fromJson<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<List<CompetingPackageCheckConfigDTO?>>>() {}.type
                )
        }
        e?.printStackTrace()
        // The interceptor runs before the callback and receives the url, pair.first as a String,
        // pair.second or an empty string, and the exception.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            pair.first as String,
            if (null == pair.second) "" else pair.second!! as String,
            e!!
        )
        // No response exists on this path, so the body argument is always an empty string.
        apiClient.doCallBack(
            url,
            responseCode.element,
            "",
            data,
            callBack
        )
    }

}
