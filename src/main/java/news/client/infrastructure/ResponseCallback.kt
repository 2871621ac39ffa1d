/*
 * Converts an OkHttp call outcome into one response shape for the app. onResponse stores the HTTP
 * status and body in the caller's Ref holders and parses HTTP 200 bodies, decrypting them first
 * when ApiConfig enables encryption. Every other outcome becomes a BaseRsp with a negative
 * internal code, and its message comes from codeToMsgMap. onFailure handles transport errors the
 * same way and also notifies requestErrorInterceptor. Both paths post to the main looper, where
 * responseBodyInterceptor decides whether callBack runs.
 */
package news.client.infrastructure

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient.Companion.codeToMsgMap
import news.client.models.BaseRsp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

// Turns the HTTP outcome into a BaseRsp (internal negative codes on errors) and hands it to callBack on the main thread.
class ResponseCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<Any?, String?>
) : Callback {

    /**
     * After this runs, responseCode holds an internal code such as -3 or -5 rather than the HTTP
     * status whenever the outcome was not a parsed 200.
     */
    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp: Any?
        if (response != null) {
            responseCode.element = response.code()
            // If reading the body fails, the work passes to onFailure and this method returns, so
            // the call is reported as -7 or -8 and never as an HTTP status.
            responseBody.element = try { response.body()?.string() ?: throw NullPointerException() } catch (e: IOException) { onFailure(call, e); return }
            baseRsp = when (responseCode.element) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        // The body must be decrypted before it can be parsed. A failure in either
                        // step drops to the catch and becomes code -4.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                    Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        // Parsing to Any makes Gson return its generic map form rather than a
                        // BaseRsp. An empty or literal null body gives null here.
                        Serializer.gson.fromJson(responseBody.element, object : TypeToken<Any>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        val baseRsp1 = BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            codeToMsgMap[-4] ?: throw IllegalStateException(
                                ""
                            ), false, "", "", null
                        )
                        // The error BaseRsp is written to JSON and read back as Any, so the
                        // callback gets the same map shape that a parsed server body would have.
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                baseRsp1,
                                (object : TypeToken<BaseRsp<*>>() {}).type
                            ), object : TypeToken<Any>() {}.type
                        )
                    }
                }
                // HTTP 404 maps to -3 and 502 maps to -2. Any other status, such as 500, falls to
                // -5 and also clears the stored body.
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode.element = -3
                    val baseRsp1 = BaseRsp(
                        BaseRspCode.NotFound.value,
                        codeToMsgMap[-3] ?: throw IllegalStateException(
                            ""
                        ), false, "", "", null
                    )
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            baseRsp1,
                            (object : TypeToken<BaseRsp<*>>() {}).type
                        ), object : TypeToken<Any>() {}.type
                    )
                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode.element = -2
                    val baseRsp1 = BaseRsp(
                        BaseRspCode.NotFound.value,
                        codeToMsgMap[-2] ?: throw IllegalStateException(
                            ""
                        ), false, "", "", null
                    )
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            baseRsp1,
                            (object : TypeToken<BaseRsp<*>>() {}).type
                        ), object : TypeToken<Any>() {}.type
                    )
                }
                else -> {
                    responseCode.element = -5
                    responseBody.element = ""
                    val baseRsp1 = BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        codeToMsgMap[-5] ?: throw IllegalStateException(
                            ""
                        ), false, "", "", null
                    )
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            baseRsp1,
                            (object : TypeToken<BaseRsp<*>>() {}).type
                        ), object : TypeToken<Any>() {}.type
                    )
                }
            }
        } else {
            // A null response gets code -6 and returns after posting, so the -9 fallback below
            // never applies and responseCode keeps its earlier value.
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        codeToMsgMap[-6] ?: throw IllegalStateException(
                            ""
                        ), false, "", "", null
                    ), (object : TypeToken<BaseRsp<*>>() {}).type
                ), object : TypeToken<Any>() {}.type
            )
            Handler(Looper.getMainLooper()).post {
                if (ApiConfig.instance.responseBodyInterceptor(
                        url, -6, "",
                        toBaseRsp(baseRsp)
                    )
                ) {
                    callBack(baseRsp)
                }
            }
            return
        }
        // This is reached with null only when a 200 body parsed to null, and that result is
        // replaced by an error map under code -9.
        if (baseRsp == null) {
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        codeToMsgMap[-9] ?: throw IllegalStateException(
                            ""
                        ),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<Any>() {}.type
            )
        }
        // The Ref contents are copied to locals, so the posted lambda uses the values from this
        // moment and not whatever the shared holders contain when the main thread runs it.
        val url1 = url
        val responseCode1 = responseCode.element
        val responseBody1 = responseBody.element
        val baseRsp1 = baseRsp ?: throw NullPointerException()
        val function = callBack
        Handler(Looper.getMainLooper()).post {
            // callBack runs only when the interceptor returns true, so an interceptor can hold
            // back any response.
            if (ApiConfig.instance.responseBodyInterceptor(
                    url1, responseCode1, responseBody1,
                    toBaseRsp(baseRsp1)
                )
            ) {
                function.invoke(baseRsp1)
            }
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Both kinds of timeout map to -7 with the Timeout code. Every other IOException maps to
        // -8 with SystemError.
        val baseRsp = if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.Timeout.value,
                        codeToMsgMap[-7] ?: throw IllegalStateException(
                            ""
                        ), false, "", "", null
                    ), (object : TypeToken<BaseRsp<*>>() {}).type
                ), object : TypeToken<Any>() {}.type
            )
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        codeToMsgMap[-8] ?: throw IllegalStateException(
                            ""
                        ), false, "", "", null
                    ), (object : TypeToken<BaseRsp<*>>() {}).type
                ), object : TypeToken<Any>() {}.type
            )
        }
        e?.printStackTrace()
        // This is called on the calling thread, before anything is posted. pair.first is cast to
        // String, and a missing pair.second becomes an empty string.
        ApiConfig.instance.requestErrorInterceptor(
            url, pair.first as String,
            pair.second ?: "", e ?: throw NullPointerException()
        )
        val url1 = url
        val responseCode1 = responseCode.element
        val function = callBack
        Handler(Looper.getMainLooper()).post {
            if (ApiConfig.instance.responseBodyInterceptor(
                    url1, responseCode1, "",
                    toBaseRsp(baseRsp)
                )
            ) {
                function.invoke(baseRsp)
            }
        }
    }

    /**
     * An object that is already a BaseRsp passes through unchanged. Anything else, such as a
     * parsed map, is serialized and read back as BaseRsp.
     */
    private fun toBaseRsp(obj: Any?): BaseRsp<*> =
        obj as? BaseRsp<*> ?: Serializer.gson.fromJson(
            Serializer.gson.toJson(obj), object : TypeToken<BaseRsp<*>>() {}.type
        )
}
