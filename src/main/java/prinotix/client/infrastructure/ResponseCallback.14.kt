/*
 * Turns the outcome of an asynchronous OkHttp call into a response object and delivers it on the
 * Android main thread. Transport failures, a missing response, unreadable 200 bodies and statuses
 * other than 200 each get a negative local code and a BaseRsp built here, whose message comes from
 * ApiClient.codeToMsgMap; a 200 body is optionally decrypted and then parsed. The code and body
 * are written into the shared Ref holders before posting, so whoever passed them in can read the
 * final values. Each path that completes ends by posting one Runnable carrying url, code, body
 * text, response and callBack.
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
 * responseCode and responseBody are Ref holders shared with the creator, and this class overwrites
 * their element fields while classifying the result. pair supplies the two extra values passed to
 * requestErrorInterceptor on failure.
 */
class ResponseCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<String, String?>
): Callback {

    /**
     * Called by OkHttp when the request could not complete. Timeouts become -7 with
     * BaseRspCode.Timeout, and any other IOException becomes -8 with BaseRspCode.SystemError. The
     * responseBody ref is left untouched and an empty body string is posted.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var baseResponse: Any? = null
        // Widening to Any? lets the when test for TimeoutException, which is not an IOException
        // subtype.
        when(e as Any?) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                // The BaseRsp is written to JSON and read back through Serializer.gson, so the
                // posted object comes from Gson parsing as a real body does in onResponse. Every
                // codeToMsgMap lookup in this class throws IllegalStateException when its key is
                // missing, so the map needs entries for -2 through -9.
                baseResponse = Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                                BaseRsp<Any>(
                                        BaseRspCode.Timeout.value,
                                        ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                                        false,
                                        "",
                                        "",
                                        null
                                ),
                                TimeoutResultRspType().type
                        ),
                        TimeoutJsonType().type
                )
            }
            else -> {
                responseCode.element = -8
                baseResponse = Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                                BaseRsp<Any>(
                                        BaseRspCode.SystemError.value,
                                        ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                                        false,
                                        "",
                                        "",
                                        null
                                ),
                                NetworkErrorRspType().type
                        ),
                        NetworkErrorJsonType().type
                )
            }
        }
        // Logging and the interceptor call run on the OkHttp thread before the post, so
        // requestErrorInterceptor sees the failure before callBack does.
        e?.printStackTrace()
        (ApiConfig.instance.requestErrorInterceptor)(
                url,
                pair.first,
                pair.second ?: "",
                e!!
        )
        // Posting to a Handler on the main Looper moves delivery off OkHttp's background thread;
        // the code is read now and passed by value.
        Handler(Looper.getMainLooper()).post(
                FailureResponseRunnable(
                        url,
                        responseCode.element,
                        "",
                        baseResponse,
                        callBack
                )
        )
    }

    /**
     * Called by OkHttp with the server's reply. A null response skips classification and posts -6
     * with BaseRspCode.SystemError.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if(response !== null) {
            responseCode.element = response.code()
            // OkHttp's string() reads the whole body and can be called only once, so the text is
            // kept in the shared ref for every later step.
            responseBody.element = response.body()?.string()!!
            var baseResponse: Any? = null
            when(responseCode.element) {
                200 -> {
                    try {
                        // With encryption on, the stored body is replaced by its DES-decrypted
                        // text before parsing, so the posted body is the plaintext. Any exception
                        // from decryption or parsing goes to the catch.
                        if(ApiConfig.instance.isEncrypt) responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        baseResponse = Serializer.gson.fromJson<Any>(
                                responseBody.element,
                                SuccessResultBodyType().type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Example: a 200 with malformed JSON ends here as -4 with the
                        // ResolveResponseContentError value, while responseBody still holds the
                        // received text.
                        responseCode.element = -4
                        baseResponse = Serializer.gson.fromJson<Any>(
                                Serializer.gson.toJson(
                                        BaseRsp<Any>(
                                                BaseRspCode.ResolveResponseContentError.value,
                                                ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                                                false,
                                                "",
                                                "",
                                                null
                                        ),
                                        ParseErrorResultRspType().type
                                ),
                                ParseErrorJsonType().type
                        )
                    }
                }
                404 -> {
                    // A 404 becomes -3; the server's body text stays in responseBody and is
                    // posted.
                    responseCode.element = -3
                    baseResponse = Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                            BaseRspCode.NotFound.value,
                                            ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                                            false,
                                            "",
                                            "",
                                            null
                                    ),
                                    NotFoundErrorRspType().type
                            ),
                            NotFoundErrorJsonType().type
                    )
                }
                502 -> {
                    // A 502 becomes -2 with the message for -2; the body text is likewise kept.
                    responseCode.element = -2
                    baseResponse = Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                            BaseRspCode.NotFound.value,
                                            ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                                            false,
                                            "",
                                            "",
                                            null
                                    ),
                                    NotFoundResultRspType().type
                            ),
                            NotFoundJsonType().type
                    )
                }
                // Any other status is reported as unreadable content with an empty body
                else -> {
                    // For example a 500 reply reaches callBack as code -5 with no body text.
                    responseCode.element = -5
                    responseBody.element = ""
                    baseResponse = Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                            BaseRspCode.ResolveResponseContentError.value,
                                            ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                                            false,
                                            "",
                                            "",
                                            null
                                    ),
                                    EmptyBodyRspType().type
                            ),
                            EmptyBodyJsonType().type
                    )
                }
            }
            // The 200 branch leaves baseResponse null when Gson parses the body to null, as it
            // does for an empty string. The fallback uses the message for -9 but leaves
            // responseCode unchanged, so an empty 200 reply is posted with code 200 and
            // codeToMsgMap[-9].
            baseResponse ?: run {
                baseResponse = Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                                BaseRsp<Any>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                                        false,
                                        "",
                                        "",
                                        null
                                ),
                                NullResultRspType().type
                        ),
                        NullResultJsonType().type
                )
            }
            // baseResponse is non-null here because the fallback above fills any null.
            Handler(Looper.getMainLooper()).post(
                    ResponseBodyRunnable(
                            url,
                            responseCode.element,
                            responseBody.element,
                            baseResponse!!,
                            callBack
                    )
            )
        } else {
            // Neither Ref holder is updated on this path; -6 and an empty body go straight into
            // the Runnable.
            Handler(Looper.getMainLooper()).post(
                    SystemErrorRunnable(
                            url,
                            -6,
                            "",
                            Serializer.gson.fromJson<Any>(
                                    Serializer.gson.toJson(
                                            BaseRsp<Any>(
                                                    BaseRspCode.SystemError.value,
                                                    ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                                                    false,
                                                    "",
                                                    "",
                                                    null
                                            ),
                                            SystemErrorResultRspType().type
                                    ),
                                    SystemErrorJsonType().type
                            ),
                            callBack
                    )
            )
        }
    }
}
