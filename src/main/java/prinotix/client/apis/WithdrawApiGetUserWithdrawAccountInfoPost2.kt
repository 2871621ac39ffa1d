/*
 * Turns the outcome of one asynchronous OkHttp call into a BaseRsp and delivers it on the Android
 * main thread. onResponse stores the status code and body text in the caller-supplied IntRef and
 * ObjectRef. A 200 body is decrypted when encryption is on and parsed as
 * BaseRsp<UserWithdrawSettingRsp>; 404, 502, other statuses, parse failures and a null response
 * each get an error BaseRsp with a negative internal code. onFailure does the same for transport
 * errors and also reports them to requestErrorInterceptor. Each completed path posts a Runnable
 * that runs responseBodyInterceptor before callBack.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.UserWithdrawSettingRsp
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Response

/**
 * responseCode and responseBody are written in place, so anyone holding the same Ref objects sees
 * the last status and body. pair holds a media type and request text, and only onFailure reads it.
 * Every codeToMsgMap lookup throws IllegalStateException when the code has no entry.
 */
class WithdrawApiGetUserWithdrawAccountInfoPost2(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (baseRsp: Any?) -> Unit,
    private val pair: Pair<MediaType?, String?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp: Any? = null
        response?.let {
            // The HTTP status is stored first, and the when below may replace it with a negative
            // internal code such as -3 for a 404.
            responseCode.element = response.code()
            // The body text is read once here and kept. Later branches reuse this stored string
            // instead of reading the response again.
            responseBody.element = response.body()?.string()!!
            when (responseCode.element) {
                200 -> {
                    try {
                        // 解密
                        if (ApiConfig.instance.isEncrypt) {
                            // With encryption on, the stored body is replaced by its decrypted
                            // text, so the Runnable and the interceptor receive plain text too.
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        }

                        // The token subclass keeps the full generic type at runtime, so Gson fills
                        // data as a UserWithdrawSettingRsp rather than a generic map.
                        val type = WithdrawApiGetUserWithdrawAccountInfoPost2Token5().type
                        baseRsp =
                            Serializer.gson.fromJson(responseBody.element, type)
                    } catch (e: Exception) {
                        // A failure in decrypting or parsing, for example a body of "abc", ends
                        // here: the code becomes -4 and the body keeps whatever text was stored
                        // last.
                        e.printStackTrace()
                        responseCode.element = -4
                        // The error BaseRsp<Any> is serialized with a wildcard token and parsed
                        // back with the typed token. The error then reaches callBack as the same
                        // typed class a successful parse produces.
                        baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    code = BaseRspCode.ResolveResponseContentError.value,
                                    msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(
                                        ""
                                    ),
                                    success = false,
                                    data = "",
                                    timestamp = "",
                                    path = null
                                ),
                                (WithdrawApiGetUserWithdrawAccountInfoPost2Token6().type)
                            ),
                            (WithdrawApiGetUserWithdrawAccountInfoPost2Token7().type)
                        )
                    }
                }

                404 -> {
                    // A 404 maps to -3 with BaseRspCode.NotFound. The original body is kept for
                    // the interceptor.
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                code = BaseRspCode.NotFound.value,
                                msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(
                                    ""
                                ),
                                success = false,
                                data = "",
                                timestamp = "",
                                path = null
                            ),
                            (WithdrawApiGetUserWithdrawAccountInfoPost2Token3().type)
                        ),
                        (WithdrawApiGetUserWithdrawAccountInfoPost2Token4().type)
                    )
                }

                502 -> {
                    // A 502 maps to -2. Its message comes from the -2 entry of codeToMsgMap.
                    responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                code = BaseRspCode.NotFound.value,
                                msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(
                                    ""
                                ),
                                success = false,
                                data = "",
                                timestamp = "",
                                path = null
                            ),
                            (WithdrawApiGetUserWithdrawAccountInfoPost2Token1().type)
                        ),
                        (WithdrawApiGetUserWithdrawAccountInfoPost2Token2().type)
                    )
                }

                else -> {
                    // Any other status lands here, for example 500 or 204, since only 200 is
                    // parsed. The code becomes -5 and the stored body is cleared to "".
                    responseCode.element = -5
                    responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                code = BaseRspCode.ResolveResponseContentError.value,
                                msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(
                                    ""
                                ),
                                success = false,
                                data = "",
                                timestamp = "",
                                path = null
                            ),
                            (WithdrawApiGetUserWithdrawAccountInfoPost2Token8().type)
                        ),
                        (WithdrawApiGetUserWithdrawAccountInfoPost2Token9().type)
                    )
                }
            }
            // Gson returns null for an empty body. A 200 with no content therefore arrives here
            // and gets the -9 message, while responseCode still holds 200.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            code = BaseRspCode.ResolveResponseContentError.value,
                            msg = ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(
                                ""
                            ),
                            success = false,
                            data = "",
                            timestamp = "",
                            path = null
                        ),
                        (object : TypeToken<BaseRsp<*>>() {}.type)
                    ),
                    (object : TypeToken<BaseRsp<UserWithdrawSettingRsp>>() {}.type)
                )
            }
            // Posting to the main looper runs the interceptor and callBack on the UI thread, using
            // the Ref values as they stand at this moment.
            Handler(Looper.getMainLooper()).post(
                WithdrawApiGetUserWithdrawAccountInfoPost2Runnable12(
                    url,
                    responseCode.element,
                    responseBody.element,
                    baseRsp!!,
                    callBack
                )
            )
            // Returning here keeps the null-response fallback below from also posting a second
            // result.
            return
        }
        // A null response leaves both Refs untouched. Code -6 and an empty body are passed
        // straight to the Runnable.
        baseRsp = Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    code = BaseRspCode.SystemError.value,
                    msg = ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                    success = false,
                    data = "",
                    timestamp = "",
                    path = null
                ),
                (WithdrawApiGetUserWithdrawAccountInfoPost2Token13().type)
            ),
            (WithdrawApiGetUserWithdrawAccountInfoPost2Token14().type)
        )

        Handler(Looper.getMainLooper()).post(
            WithdrawApiGetUserWithdrawAccountInfoPost2Runnable15(
                url,
                -6,
                "",
                baseRsp,
                callBack
            )
        )
    }

    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp: Any? = null
        // The cast to Any? lets the TimeoutException check compile, because that type is not an
        // IOException. A SocketTimeoutException from a slow read maps to -7.
        if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(
                            ""
                        ),
                        false, "", "", null
                    ),
                    (WithdrawApiGetUserWithdrawAccountInfoPost2Token16().type)
                ),
                (WithdrawApiGetUserWithdrawAccountInfoPost2Token17().type)
            )
        } else {
            // Any other IOException, such as a refused connection, maps to -8 with
            // BaseRspCode.SystemError.
            responseCode.element = -8
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(
                            ""
                        ),
                        false, "", "", null
                    ),
                    (WithdrawApiGetUserWithdrawAccountInfoPost2Token18().type)
                ),
                (WithdrawApiGetUserWithdrawAccountInfoPost2Token19().type)
            )
        }

        e?.printStackTrace()

        // The error interceptor runs on the OkHttp callback thread, before the post, with a null
        // request text replaced by "". The e!! throws if no exception was supplied.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            pair.first,
            if (pair.second == null) "" else pair.second!!,
            e!!
        )

        // Failures always send an empty body, since no response text exists.
        Handler(Looper.getMainLooper()).post(
            WithdrawApiGetUserWithdrawAccountInfoPost2Runnable20(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }

}
