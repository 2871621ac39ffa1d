/*
 * Turns every finished or failed OkHttp call into one result object and hands it to the main
 * Android thread. onResponse stores the HTTP status and body text in the shared Ref holders. It
 * then parses a 200 body, decrypting it first when encryption is on, or maps other statuses to
 * negative internal codes with a synthesized BaseRsp error. onFailure does the same for timeouts
 * and other IO errors and also calls the configured request error interceptor. Both methods end by
 * posting a runnable that carries the url, code, body, result object and callBack to the main
 * Looper.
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
 * responseCode and responseBody are shared holders that the callback writes, so whoever shares
 * them can read the final internal code and body text afterwards. In pair, first is the map and
 * second is the string handed to the error interceptor, with null second sent as "".
 */
class ApiClientCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String?>,
    private val url: String,
    private val callBack: Function1<Any?, Unit>,
    private val pair: Pair<Map<String, Any>, String?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // string() consumes the body, so the text is read once here and the branches below and
            // the runnable all reuse it.
            responseBody.element = response.body()?.string()!!
            // Each status gives the result object, and non-200 statuses also rewrite the code: for
            // example 500 falls to else, the code becomes -5, the body becomes "" and the message
            // is codeToMsgMap[-5].
            var responseBodyType: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption replaces the stored body, so the posted body is the
                            // decrypted text whenever this succeeds.
                            responseBody.element = Utils.decryptDES(responseBody.element, "YOUR_DES_KEY")
                        }
                        Serializer.gson.fromJson(responseBody.element, SuccessBodyType().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception from decrypting or parsing ends here, so the code becomes
                        // -4 while responseBody keeps whatever text it last held.
                        responseCode.element = -4
                        // ApiClient.codeToMsgMap must contain the code being looked up, otherwise
                        // error("") throws IllegalStateException out of the callback.
                        val ResponseRspString = Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                false,
                                "", "", null
                            ), ResponseRspType().type
                        )
                        // The error is serialized and parsed back so the result has the same
                        // body-type shape as the other branches.
                        Serializer.gson.fromJson(ResponseRspString, ResponseBodyType().type)
                    }
                }
                404 -> {
                    responseCode.element = -3
                    val ResponseRspString = Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false,
                            "", "", null
                        ), NotFoundRspType().type
                    )
                    Serializer.gson.fromJson(ResponseRspString, NotFoundBodyType().type)
                }
                502 -> {
                    // 502 maps to -2 and takes its message from codeToMsgMap[-2], even though it
                    // reuses the NotFound code and types.
                    responseCode.element = -2
                    val ResponseRspString = Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false,
                            "", "", null
                        ), NotFoundRspType().type
                    )
                    Serializer.gson.fromJson(ResponseRspString, NotFoundBodyType().type)
                }
                else -> {
                    responseCode.element = -5
                    // The raw body is cleared for unhandled statuses, so the callback receives ""
                    // instead of the server text.
                    responseBody.element = ""
                    val ResponseRspString = Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false,
                            "", "", null
                        ), ResponseRspType().type
                    )
                    Serializer.gson.fromJson(ResponseRspString, ResponseBodyType().type)
                }
            }
            // Fall back to an error response when the body parsed to null
            if (responseBodyType == null) {
                val ResponseRspString = Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: error(""),
                        false,
                        "", "", null
                    ), NullResultRspType().type
                )
                responseBodyType = Serializer.gson.fromJson(ResponseRspString, NullResultBodyType().type)
            }
            // Posting to the main Looper makes the result reach callBack on the UI thread rather
            // than on OkHttp's worker thread.
            Handler(Looper.getMainLooper()).post(
                ResponseRunnable(
                    url,
                    responseCode.element,
                    responseBody.element,
                    responseBodyType!!,
                    callBack
                )
            )
        } else {
            // With no response object, the code -6 and an empty body are sent directly, and the
            // responseCode and responseBody holders are left unchanged.
            val ResponseRspString = Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    "", "", null
                ), SystemErrorRspType().type
            )
            val responseBodyType: Any = Serializer.gson.fromJson(ResponseRspString, SystemErrorBodyType().type)
            Handler(Looper.getMainLooper()).post(
                ResponseRunnable(
                    url,
                    -6,
                    "",
                    responseBodyType,
                    callBack
                )
            )
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val failureResponseError: Any
        // Only the two timeout exception types map to -7, and every other IOException maps to -8.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            failureResponseError = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                        false,
                        "", "", null
                    ), TimeoutRspType().type
                ), TimeoutBodyType().type
            )
        } else {
            responseCode.element = -8
            failureResponseError = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                        false,
                        "", "", null
                    ), IoErrorRspType().type
                ), IoErrorBodyType().type
            )
        }
        e?.printStackTrace()
        // The interceptor runs on the calling thread before the failure is posted, so it sees the
        // error before callBack does.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url, pair.first, if (pair.second == null) "" else pair.second!!, e!!
        )
        // Failures always post an empty body string along with the synthesized error object.
        Handler(Looper.getMainLooper()).post(
            FailureRunnable(
                url,
                responseCode.element, "",
                failureResponseError, callBack
            )
        )
    }
}
