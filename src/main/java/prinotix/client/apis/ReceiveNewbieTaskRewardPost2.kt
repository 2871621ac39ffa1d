/*
 * Turns the outcome of an asynchronous OkHttp call into a BaseRsp result and hands it to
 * ApiClient.afterExecute on the main thread. Network failures, null responses, unparsable 200
 * bodies and any status other than 200 each become a synthetic BaseRsp. Its code comes from
 * BaseRspCode, and its message is looked up in ApiClient.codeToMsgMap under a negative client
 * code. The callback writes the final status and body into the two shared Ref holders, then copies
 * them into locals before posting.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Each instance serves one request. url and pair describe it for the error interceptor, and
 * callBack is forwarded untouched to afterExecute. responseCode and responseBody are mutable
 * holders supplied from outside, so anything written into them here is visible to every other
 * holder of the same Ref objects.
 */
class ReceiveNewbieTaskRewardPost2(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<Any?, String?>
) : Callback {
    /**
     * Classifies the IOException as a timeout or a general failure, reports it to ApiConfig's
     * requestErrorInterceptor on the OkHttp callback thread, and then posts a synthetic result
     * with an empty body.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val result: Any?
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            // Serialising the BaseRsp and parsing it back gives a BaseRsp<Any> built by Gson, like
            // the one the success path parses from a server body. If codeToMsgMap has no entry for
            // the key, error throws IllegalStateException instead.
            result = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
        } else {
            responseCode.element = -8
            result = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
        }
        e?.printStackTrace()

        // pair.first must be a String or the cast throws; a null pair.second is passed as an empty
        // string.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second ?: "",
            e!!
        )

        // Copied into a local so the Runnable posts this call's code even if the shared Ref is
        // written again before it runs.
        val code = responseCode.element
        // OkHttp invokes this callback on a background thread, so afterExecute and the caller's
        // callBack are run on the main looper instead.
        Handler(Looper.getMainLooper()).post(Runnable {
            apiClient.afterExecute(
                url,
                code,
                "",
                result,
                callBack
            )
        })
    }

    /**
     * A non-null response has its status mapped to a client code and its body parsed into a
     * BaseRsp. A null response leaves the Refs untouched and posts code -6.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {

            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!

            val result: Any?
            // Map the HTTP status to the client's internal error codes
            when (responseCode.element) {
                200 -> {

                    result =
                        try {
                            // When encryption is on, the DES-decrypted text replaces the raw body
                            // in the shared Ref, so afterExecute receives the decrypted body.
                            if (ApiConfig.instance.isEncrypt)
                                responseBody.element =
                                    Utils.decryptDES(responseBody.element, "KEY_HERE")

                            Serializer.gson.fromJson(
                                responseBody.element,
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any exception from decryption or from Gson parsing lands here and
                            // turns a 200 into client code -4. responseBody keeps whatever text it
                            // held at that point: raw if decryption failed, decrypted if parsing
                            // failed.
                            responseCode.element = -4
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: error(""),
                                        false,
                                        "",
                                        "",
                                        null
                                    ), object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            )
                        }
                }

                // Example: a 404 reply posts code -3 with the server's body still in responseBody
                // and the message stored under -3.
                404 -> {
                    responseCode.element = -3
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }

                502 -> {
                    responseCode.element = -2
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }

                else -> {
                    // Any status other than 200, 404 or 502, such as 500 or 401, becomes -5. The
                    // body is also cleared, so afterExecute receives an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            }

            // Gson yields null when a 200 body is empty or the JSON literal null. The fallback
            // then uses the message for -9 but leaves responseCode alone, so afterExecute still
            // receives 200.
            val realResult = result ?: Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )

            val code = responseCode.element
            val body = responseBody.element
            val finalResult = realResult!!
            Handler(Looper.getMainLooper()).post(Runnable {
                apiClient.afterExecute(
                    url,
                    code,
                    body,
                    finalResult,
                    callBack
                )
            })
        } else {
            // With no response at all, the status is fixed at -6 and passed as a literal, so
            // responseCode and responseBody keep their previous values.
            val result: Any? = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(Runnable {
                apiClient.afterExecute(
                    url,
                    responseCode = -6,
                    responseBody = "",
                    result,
                    callBack
                )
            })
        }
    }
}
