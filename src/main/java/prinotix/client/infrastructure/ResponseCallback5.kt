/*
 * Turns the outcome of an OkHttp call into a BaseRsp and posts it to the main looper, where a
 * dispatch task runs ApiConfig's interceptor and then the caller's callback. Each HTTP status and
 * each transport failure is mapped to a negative local code, and the message for that code comes
 * from ApiClient.codeToMsgMap. Error responses are built as a BaseRsp, written to JSON with a Rsp
 * type token and parsed back with the matching Body token. The responseCode and responseBody refs
 * are written in place, so anyone holding the same refs sees the code and body that were
 * dispatched.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are mutable cells shared with whoever creates this callback, and
 * pair supplies the two strings that onFailure hands to the request error interceptor.
 */
class ResponseCallback5(
    private val client: ApiClient?,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<Any>,
    private val url: String,
    private val callBack: (BaseRsp<*>) -> Unit,
    private val pair: Pair<*, String?>
) : Callback {
    /**
     * The status code picks the branch, and every branch posts a SuccessDispatchTask. A null
     * response takes the else path and posts a SystemErrorDispatchTask with code -6.
     */
    override fun onResponse(call: Call?, response: Response?) {
        val rsp: BaseRsp<*>?
        if (response != null) {
            responseCode.element = response.code()
            // A missing body throws NullPointerException here, before anything is posted, so the
            // callback does not run for that response.
            responseBody.element = response.body()?.string() ?: throw (NullPointerException())
            // 404 becomes -3, 502 becomes -2, and any other non-200 status becomes -5, so a 503
            // for example becomes -5. If the chosen response is null, the fallback takes its
            // message from -9 but keeps the code already set, for example 200.
            when (responseCode.element) {
                200 -> {
                    rsp = try {
                        // Encrypted responses are DES-encrypted with a shared key
                        if (ApiConfig.instance.isEncrypt) responseBody.element = Utils.decryptDES(
                            responseBody.element as String, "DES_KEY_PLACEHOLDER"
                        )
                        // The parse reads the body ref, which holds decrypted text when encryption
                        // is on, and the interceptor later receives that same text.
                        Serializer.gson.fromJson(responseBody.element as String, SuccessBodyType().getType())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception from decryption or parsing lands here and is reported as
                        // -4. The body ref keeps whatever it held when the exception was thrown.
                        responseCode.element = -4
                        // If codeToMsgMap has no entry for the code, error("") throws
                        // IllegalStateException instead of building a response.
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null
                                ), ParseErrorRspType().getType()
                            ), ParseErrorBodyType().getType()
                        )
                    }
                }
                404 -> {
                    responseCode.element = -3
                    rsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null
                            ), PageNotFoundRspType().getType()
                        ), PageNotFoundBodyType().getType()
                    )
                }
                502 -> {
                    // A 502 is given BaseRspCode.NotFound together with the message for -2.
                    responseCode.element = -2
                    rsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null
                            ), NotFoundRspType().getType()
                        ), NotFoundBodyType().getType()
                    )
                }
                else -> {
                    responseCode.element = -5
                    // The body is cleared, so the interceptor gets an empty string for any
                    // unlisted status.
                    responseBody.element = ""
                    rsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null
                            ), UnknownCodeRspType().getType()
                        ), UnknownCodeBodyType().getType()
                    )
                }
            }
            // A body that parsed to null is replaced by an error response
            Handler(Looper.getMainLooper()).post(
                SuccessDispatchTask(
                    url,
                    responseCode.element,
                    responseBody.element as String,
                    rsp ?: Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null), NullBodyRspType().getType()
                        ), NullBodyType().getType()
                    ) ?: throw (NullPointerException()),
                    callBack
                )
            )
        } else {
            // Neither shared ref is written on this path, and -6 together with an empty body goes
            // straight to the dispatch task.
            rsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null
                    ), SystemErrorRspType().getType()
                ), SystemErrorBodyType().getType()
            )
            Handler(Looper.getMainLooper()).post(
                SystemErrorDispatchTask(
                    url,
                    -6,
                    "",
                    rsp,
                    callBack
                )
            )
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Either kind of timeout maps to -7 with BaseRspCode.Timeout, and every other IOException
        // maps to -8 with SystemError.
        val rsp: BaseRsp<*>? = if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null
                    ), TimeoutRspType().getType()
                ), TimeoutBodyType().getType()
            )
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null
                    ), FailureRspType().getType()
                ), FailureBodyType().getType()
            )
        }
        e?.printStackTrace()
        // The interceptor sees the original exception before the response is posted. A null
        // exception throws here, so nothing is dispatched, and pair.first must be a String or the
        // cast throws.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second ?: "",
            e ?: throw (NullPointerException())
        )
        // Failure dispatch passes an empty body string, whatever the exception was.
        Handler(Looper.getMainLooper()).post(
            FailureDispatchTask(
                url,
                responseCode.element,
                "",
                rsp,
                callBack
            )
        )
    }
}
