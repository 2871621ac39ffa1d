/*
 * Turns the outcome of an OkHttp call into a BaseRsp-shaped result and hands it to the main
 * thread. onResponse reads the status and body into the shared Ref holders. It parses a 200 body,
 * decrypting it first when ApiConfig enables encryption. Other statuses get locally built error
 * responses keyed by negative codes. onFailure does the same for exceptions and also notifies
 * ApiConfig's requestErrorInterceptor. Each path that completes posts a Runnable, built from url,
 * the code, the body text, the result and callBack, to a Handler on the main Looper.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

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
 * responseCode and responseBody are mutable boxes shared with whoever built this callback; the
 * methods overwrite them, so code holding the same Ref sees the final code and body text.
 */
internal class ApiClient46(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Any?,
    private val pair: Pair<String, String?>
) : Callback {
    /**
     * The body is read before branching, so its text is kept for 404 and 502 as well; only the
     * catch-all branch blanks it.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // string() reads the whole body at once and cannot be repeated on the same response,
            // so later steps reuse responseBody.element.
            responseBody.element = response.body()!!.string()
            // Only 200 is parsed. 404, 502 and every other status get a synthetic response, and
            // responseCode is rewritten to a negative code; for example, a 503 becomes -5 with an
            // empty body.
            val result: Any? = when (responseCode.element) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        // The decrypted text replaces the raw body in the Ref, so the posted
                        // runnable receives plaintext.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        // Gson returns null for an empty body, which the fallback below turns into
                        // the -9 error while the code stays 200.
                        Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<*>>() {}.type)
                    } catch (e: Exception) {
                        // Any failure in decryption or parsing lands here, and code -4 marks it as
                        // a content problem rather than a transport failure.
                        e.printStackTrace()
                        responseCode.element = ("-4").toInt()
                        // Serializing the BaseRsp to JSON and parsing it back yields the same kind
                        // of object Gson builds from a server body; the ?: throw makes a missing
                        // codeToMsgMap entry fail with IllegalStateException instead of carrying a
                        // null message.
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[("-4").toInt()]?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>(){}.type)
                        , object : TypeToken<BaseRsp<*>>(){}.type)
                    }
                }
                // A 404 keeps the server's body text but reports code -3 and the NotFound response
                // code.
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode.element = ("-3").toInt()
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[("-3").toInt()]?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<*>>(){}.type)
                    , object : TypeToken<BaseRsp<*>>(){}.type)
                }
                // A 502 maps to code -2, with its message taken from codeToMsgMap under that key.
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode.element = ("-2").toInt()
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[("-2").toInt()]?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<*>>(){}.type)
                        , object : TypeToken<BaseRsp<*>>(){}.type)
                }
                else -> {
                    // Unlike the 404 and 502 branches, this one clears the body, so the posted
                    // runnable gets an empty string.
                    responseCode.element = ("-5").toInt()
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[("-5").toInt()]?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<*>>(){}.type)
                        , object : TypeToken<BaseRsp<*>>(){}.type)
                }
            }
            // an unparsable body falls back to an error response
            Handler(Looper.getMainLooper()).post(ApiClient46_12(url, responseCode.element, responseBody.element, result ?: Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any>(
                BaseRspCode.ResolveResponseContentError.value,
                ApiClient.codeToMsgMap[("-9").toInt()]?: throw IllegalStateException(""),
                false,
                "",
                "",
                null
            ), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<*>>(){}.type)!!, callBack))
        } else {
            // With no Response object, a SystemError result is built under key -6. -6 is passed
            // straight to the runnable, and responseCode.element is left as it was.
            val result: Any? = Serializer.gson.fromJson(
                Serializer.gson.toJson(BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[("-6").toInt()]?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<*>>(){}.type)
                , object : TypeToken<BaseRsp<*>>(){}.type)
            Handler(Looper.getMainLooper()).post(ApiClient46_15(url, ("-6").toInt(), "", result, callBack))
        }
    }

    /**
     * Maps the exception to a synthetic response, reports the failure, then posts the result like
     * onResponse does.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // The cast to Any? lets the when test against TimeoutException, which is not an
        // IOException subtype. Both timeout kinds give -7 with Timeout; anything else, including a
        // null e, gives -8 with SystemError.
        val baseRsp: Any? = when (e as Any?) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = ("-7").toInt()
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[("-7").toInt()]?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    )
                    , object : TypeToken<BaseRsp<*>>(){}.type)
                , object : TypeToken<BaseRsp<*>>(){}.type)
            }
            else -> {
                responseCode.element = ("-8").toInt()
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[("-8").toInt()]?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<*>>(){}.type)
                , object : TypeToken<BaseRsp<*>>(){}.type)
            }
        }
        e?.printStackTrace()
        // The interceptor runs before the post, on the calling thread, and a null pair.second is
        // passed as an empty string.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second?: "", e!!)
        // The body argument is the literal empty string here, since no response was read.
        Handler(Looper.getMainLooper()).post(ApiClient46_20(url, responseCode.element, "", baseRsp, callBack))
    }
}
