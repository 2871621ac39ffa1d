/*
 * Turns the outcome of an OkHttp call into one result object and delivers it on the main thread.
 * Every outcome becomes a negative client code, except a parsed 200 body: 404→-3, 502→-2, other
 * status→-5, failed decrypt or parse→-4, 200 body parsed to null→-9, null response→-6, timeout→-7,
 * other IO failure→-8. Each error result is built as a BaseRsp, written to JSON and parsed back as
 * Any, so it has the same generic shape as a parsed server body. The final code and body are
 * written into the caller's shared refs, then a CallbackRunnable is posted to the main Looper.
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
 * responseCode and responseBody are refs owned by the caller, so it can read the final code and
 * raw body after this callback overwrites them; pair supplies two values that are passed on to
 * requestErrorInterceptor on failure.
 */
class ApiCallCallback(private val apiClient: ApiClient,
                      private val responseCode: Ref.IntRef,
                      private val responseBody: Ref.ObjectRef<String>,
                      private val url: String,
                     private val callBack: (rsp: Any) -> Unit,
                     private val pair: Pair<Any?, Any?>) : Callback {
    /**
     * Runs on an OkHttp worker thread, so the result is computed here and only the delivery is
     * posted to the main thread.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // The body is read into the ref before the status is checked; a 404 or 502 keeps the
            // server's text, while other non-200 statuses clear it below.
            responseBody.element = response.body()?.string()!!
            // Only HTTP 200 is parsed; any other status becomes a client-side error response
            val result = when (responseCode.element) {
                200 -> {
                    try {
                        // With encryption on, the raw body is DES-decrypted with a fixed key
                        // before parsing, and the ref then holds the decrypted text.
                        if (ApiConfig.instance.isEncrypt)
                            responseBody.element = Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
                        // Parses with RawTypeToken5 (Any), so objects come back as generic JSON
                        // values, and an empty body yields null, which the elvis below catches.
                        Serializer.gson.fromJson<Any>(responseBody.element, RawTypeToken5().type)
                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                        // A decrypt or parse exception turns the result into -4 instead of
                        // reaching OkHttp.
                        responseCode.element = -4
                        val lastClientRspCode = BaseRspCode.ResolveResponseContentError
                        // Each negative code used in this class needs an entry in
                        // ApiClient.codeToMsgMap; a missing one throws IllegalStateException on
                        // the worker thread and nothing is posted.
                        val errorMsg = ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException("")
                        val rsp = BaseRsp<Any>(lastClientRspCode.value, errorMsg, false, "", "", null)
                        val type = BaseRspTypeToken6().type
                        val json = Serializer.gson.toJson(rsp, type)
                        val resultType = RawTypeToken7().type
                        Serializer.gson.fromJson<Any>(json, resultType)
                    }
                }
                404 -> {
                    // For example, an HTTP 404 leaves -3 in the code ref, keeps the server body
                    // and builds the result from NotFound with the message for -3.
                    responseCode.element = -3
                    val lastClientRspCode = BaseRspCode.NotFound
                    val errorMsg = ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException("")
                    val rsp = BaseRsp<Any>(lastClientRspCode.value, errorMsg, false, "", "", null)
                    val type = BaseRspTypeToken3().type
                    val json = Serializer.gson.toJson(rsp, type)
                    val resultType = RawTypeToken4().type
                    Serializer.gson.fromJson<Any>(json, resultType)
                }
                502 -> {
                    // A 502 is reported as -2, built from the NotFound code value.
                    responseCode.element = -2
                    val lastClientRspCode = BaseRspCode.NotFound
                    val errorMsg = ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException("")
                    val rsp = BaseRsp<Any>(lastClientRspCode.value, errorMsg, false, "", "", null)
                    val type = BaseRspTypeToken1().type
                    val json = Serializer.gson.toJson(rsp, type)
                    val resultType = RawTypeToken2().type
                    Serializer.gson.fromJson<Any>(json, resultType)
                }
                else -> {
                    responseCode.element = -5
                    // For any other status the body ref is cleared, so the caller sees -5 with an
                    // empty body.
                    responseBody.element = ""
                    val lastClientRspCode = BaseRspCode.ResolveResponseContentError
                    val errorMsg = ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException("")
                    val rsp = BaseRsp<Any>(lastClientRspCode.value, errorMsg, false, "", "", null)
                    val type = BaseRspTypeToken8().type
                    val json = Serializer.gson.toJson(rsp, type)
                    val resultType = RawTypeToken9().type
                    Serializer.gson.fromJson<Any>(json, resultType)
                }
            } ?:
            run {
                // Reached when the 200 body parses to null; the code ref keeps 200 here and the
                // result carries the message for -9.
                val lastClientRspCode = BaseRspCode.ResolveResponseContentError
                val errorMsg = ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException("")
                val rsp = BaseRsp<Any>(lastClientRspCode.value, errorMsg, false, "", "", null)
                val type = BaseRspTypeToken10().type
                val json = Serializer.gson.toJson(rsp, type)
                val resultType = RawTypeToken11().type
                Serializer.gson.fromJson<Any>(json, resultType)
            }
            // Every branch above yields a non-null result, so the posted runnable always receives
            // an object; the code passed is the value after remapping.
            val responseRunnable: Runnable = CallbackRunnable12(url, responseCode.element, responseBody.element, result!!, callBack)
            // Posting to the main Looper makes the interceptor and callBack run on the UI thread,
            // after this method has returned.
            Handler(Looper.getMainLooper()).post(responseRunnable)
        }
        else {
            // No response object: the code -6 and an empty body go only to the runnable, and the
            // shared refs are not updated.
            val responseRunnable: Runnable = CallbackRunnable15(url, -6, "", run {
                val lastClientRspCode = BaseRspCode.SystemError
                val errorMsg = ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException("")
                val rsp = BaseRsp<Any>(lastClientRspCode.value, errorMsg, false, "", "", null)
                val type = BaseRspTypeToken13().type
                val json = Serializer.gson.toJson(rsp, type)
                val resultType = RawTypeToken14().type
                Serializer.gson.fromJson<Any>(json, resultType)
            }, callBack)
            Handler(Looper.getMainLooper()).post(responseRunnable)
        }
    }
    override fun onFailure(call: Call?, e: IOException?) {
        // SocketTimeoutException and TimeoutException both count as timeouts; every other
        // exception, or null, counts as a system error.
        val result = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                val lastClientRspCode = BaseRspCode.Timeout
                val errorMsg = ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException("")
                val rsp = BaseRsp<Any>(lastClientRspCode.value, errorMsg, false, "", "", null)
                val type = BaseRspTypeToken16().type
                val json = Serializer.gson.toJson(rsp, type)
                val resultType = RawTypeToken17().type
                Serializer.gson.fromJson<Any>(json, resultType)
            }
            else -> {
                responseCode.element = -8
                val lastClientRspCode = BaseRspCode.SystemError
                val errorMsg = ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException("")
                val rsp = BaseRsp<Any>(lastClientRspCode.value, errorMsg, false, "", "", null)
                val type = BaseRspTypeToken18().type
                val json = Serializer.gson.toJson(rsp, type)
                val resultType = RawTypeToken19().type
                Serializer.gson.fromJson<Any>(json, resultType)
            }
        }
        e?.printStackTrace()
        // The error interceptor gets the URL, the pair's first value and its second value, or an
        // empty string when that is null, together with the exception.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second as String? ?: "", e!!)
        // Failures always send an empty body; the responseBody ref keeps whatever value it held
        // before this call.
        val responseRunnable: Runnable = CallbackRunnable20(url, responseCode.element, "", result, callBack)
        Handler(Looper.getMainLooper()).post(responseRunnable)
    }
}
