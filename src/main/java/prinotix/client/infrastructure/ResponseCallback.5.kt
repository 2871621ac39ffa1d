/*
 * Turns the outcome of an OkHttp call into a BaseRsp<Any> and hands it to callBack on the Android
 * main thread, together with the final status code and body. onResponse reads the body, decrypts
 * it when ApiConfig asks for that, and parses it on HTTP 200. Other statuses, parse failures and a
 * missing response get a locally built error response with a negative code, and its message comes
 * from ApiClient.codeToMsgMap. Transport errors go through onFailure, which also reports to the
 * configured error interceptor. Both paths write the shared responseCode and responseBody refs
 * before posting one of three runnables.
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

class ResponseCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<Any?, Any?>
) : Callback {

    /**
     * Every branch ends in exactly one post to the main looper, or hands off to onFailure, which
     * posts instead.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            responseBody.element = try {
                // The body can be read only once. A null body fails the !! with a
                // NullPointerException, and the IOException catch below does not handle that.
                response.body()?.string()!!
            } catch (e: IOException) {
                // Reuses the failure path so the code becomes -7 or -8. The return prevents a
                // second post for the same call.
                onFailure(call, e)
                return
            }

            // Non-200 statuses are replaced by a local error response with a negative code
            var baseRsp: Any? = when (responseCode.element) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Overwrites the stored body, so the runnable later gets the decrypted
                            // text rather than the raw one.
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<Any>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decrypt or JSON error ends here. The message lookup uses error(""),
                        // so a missing -4 entry in codeToMsgMap throws IllegalStateException
                        // instead of producing a response.
                        responseCode.element = -4
                        // The error object goes through toJson and then fromJson with the same
                        // TypeToken. That way it comes out of the same Gson deserialization as a
                        // parsed server reply.
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<String?>(
                                    BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap.get(-4) ?: error(""), false, "", "", null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }
                }
                // A 502 becomes code -2. Unlike the catch-all branch, the server body is kept.
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<String?>(
                                BaseRspCode.NotFound.value, ApiClient.codeToMsgMap.get(-2) ?: error(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                // A 404 becomes code -3, and the server body is left unchanged.
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<String?>(
                                BaseRspCode.NotFound.value, ApiClient.codeToMsgMap.get(-3) ?: error(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                else -> {
                    // Any other status, e.g. 500, becomes -5, and the body is cleared so the
                    // runnable receives "".
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<String?>(
                                BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap.get(-5) ?: error(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            }

            // Gson yields null for an empty body, so a 200 with no content lands here. It gets the
            // -9 message while responseCode stays 200.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<String?>(
                            BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap.get(-9) ?: error(""), false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }

            // Posting lets callBack run on the UI thread whatever thread OkHttp used for this
            // callback.
            Handler(Looper.getMainLooper()).post(
                ResponseInterceptRunnable(
                    url,
                    responseCode.element,
                    responseBody.element,
                    baseRsp!!,
                    callBack
                )
            )
        } else {
            // With no Response at all, neither ref is written. The runnable gets a fixed -6 and an
            // empty body.
            val baseRsp: Any? = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<String?>(
                        BaseRspCode.SystemError.value, ApiClient.codeToMsgMap.get(-6) ?: error(""), false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                object : TypeToken<BaseRsp<Any>>() {}.type
            )

            Handler(Looper.getMainLooper()).post(
                EmptyResponseInterceptRunnable(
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
        // Only timeout exceptions get their own code and BaseRspCode.Timeout. Every other
        // IOException is treated as a system error.
        val baseRsp: Any? = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<String?>(
                            BaseRspCode.Timeout.value, ApiClient.codeToMsgMap.get(-7) ?: error(""), false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<String?>(
                            BaseRspCode.SystemError.value, ApiClient.codeToMsgMap.get(-8) ?: error(""), false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
        }

        e?.printStackTrace()
        // Runs synchronously on the calling thread, before the result is posted.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            pair.first,
            if (pair.second == null) "" else pair.second!! as String,
            e!!
        )

        // A failure never carries a body, so "" is passed and responseBody is left as it was.
        Handler(Looper.getMainLooper()).post(
            ResponseInterceptRunnableAlt(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }
}
