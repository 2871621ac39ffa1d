/*
 * Turns the outcome of an OkHttp call into a BaseRsp-shaped result and delivers it on the Android
 * main thread. onResponse writes the HTTP status and body into the shared Ref holders. It then
 * decrypts and parses a 200 body, or builds an error BaseRsp tagged with a negative code for any
 * other status. onFailure does the same for I/O errors and also reports them to ApiConfig's
 * requestErrorInterceptor. Every path posts a runnable, so responseBodyInterceptor decides whether
 * callBack runs. Because the Refs are updated in place, anyone holding them sees the final code
 * and body.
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

// Negative response codes are client-side error codes whose messages come from ApiClient.codeToMsgMap
internal class ApiClientCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (baseRsp: Any?) -> Unit,
    private val pair: Pair<Any?, Any?>
) : Callback {

    override fun onResponse(call: Call?, response: Response?) {

        // A null response skips the status handling below and takes the run block, which reports
        // code -6.
        response?.apply {
            responseCode.element = code()
            // string() consumes the whole body, so it is read only once here; a missing body makes
            // the !! throw.
            responseBody.element = body()!!.string()
            var baseRsp: Any? = null
            // Statuses map to 200 parse, 404 to -3, 502 to -2, and anything else to -5; for
            // example, a 500 reply ends with code -5 and an empty body.
            when (responseCode.element) {
                200 -> {
                    try {
                        // The body is decrypted in place, so parsing sees plaintext and the
                        // interceptor later receives the decrypted text.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }

                        baseRsp = client.parseGson<Any>(responseBody.element!!)
                    } catch (t: Exception) {
                        // Any failure in decryption or parsing lands here, and the result is
                        // replaced by an error tagged -4.
                        t.printStackTrace()

                        // This must be assigned before the map lookup below, which reads the
                        // message for responseCode.element; a key missing from the map makes
                        // error("") throw IllegalStateException.
                        responseCode.element = -4
                        baseRsp = client.parseGson<Any>(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                false, "", "", null
                            )
                        )
                    }
                }
                404 -> {
                    responseCode.element = -3
                    baseRsp = client.parseGson<Any>(
                        BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false, "", "", null
                        )
                    )
                }
                502 -> {
                    responseCode.element = -2
                    baseRsp = client.parseGson<Any>(
                        BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false, "", "", null
                        )
                    )
                }
                else -> {
                    responseCode.element = -5
                    // The body is cleared so the interceptor receives an empty string for
                    // unexpected statuses.
                    responseBody.element = ""
                    baseRsp = client.parseGson<Any>(
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                            false, "", "", null
                        )
                    )
                }
            }

            // This catches a 200 whose parse gave null: the message comes from key -9, while
            // responseCode stays 200.
            if (baseRsp == null) {
                baseRsp = client.parseGson<Any>(
                    BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null
                    )
                )
            }

            // OkHttp invokes callbacks on its own worker threads, so the result is posted to the
            // main looper before callBack touches it.
            Handler(Looper.getMainLooper()).post(
                ApiClient245Runnable12(
                    url,
                    responseCode.element,
                    responseBody.element!!,
                    baseRsp!!,
                    callBack
                )
            )
        } ?: kotlin.run {
            // The Ref holders are left untouched on this path; -6 and an empty body go straight to
            // the runnable.
            val baseRsp = client.parseGson<Any>(
                BaseRsp(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false, "", "", null
                )
            )
            Handler(Looper.getMainLooper()).post(
                ApiClient245Runnable15(
                    url,
                    -6,
                    "",
                    baseRsp,
                    callBack
                )
            )
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Timeouts map to -7 with BaseRspCode.Timeout, and every other IOException maps to -8 with
        // SystemError.
        val baseRsp = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                client.parseGson<Any>(
                    BaseRsp(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null
                    )
                )
            }
            else -> {
                responseCode.element = -8
                client.parseGson<Any>(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: error(""), false, "", "", null
                    )
                )
            }
        }
        e?.apply {
            printStackTrace()
        }
        // pair.second must be null or a String, and null becomes an empty string; e!! throws
        // before the post below if e is null.
        ApiConfig.instance.requestErrorInterceptor(
            url, pair.first, pair.second as String? ?: "",
            e!!
        )

        // Failures always hand the interceptor an empty body together with the code chosen above.
        Handler(Looper.getMainLooper()).post(
            ApiClient245Runnable20(url, responseCode.element, "", baseRsp, callBack)
        )
    }
}
