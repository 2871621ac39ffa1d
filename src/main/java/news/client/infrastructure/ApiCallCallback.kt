/*
 * Turns the outcome of an OkHttp call into a single untyped response object and delivers it to a
 * caller-supplied callback on the Android main thread. Successful 200 bodies are optionally
 * DES-decrypted and parsed with Gson. Every other outcome becomes a locally built BaseRsp carrying
 * a negative code and a message looked up in ApiClient.codeToMsgMap. The negative code and the
 * body are also written into the shared Ref holders so the creator can read them. Before the
 * callback runs, ApiConfig's responseBodyInterceptor receives the URL, code, body and a typed copy
 * of the response, and the callback runs only if the interceptor returns true.
 */
package news.client.infrastructure

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import news.client.enums.BaseRspCode
import news.client.models.BaseRsp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are holders shared with the creator, and both callbacks overwrite
 * them with the final code and text; pair feeds only the error interceptor, with first cast to
 * String and a null second sent as "".
 */
class ApiCallCallback(
        private val apiClient: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<String>,
        private val url: String,
        private val callBack: (baseRsp: Any?) -> Unit,
        private val pair: Pair<Any?, String?>
) : Callback {

    /// <summary>
    /// Maps the HTTP status to a response object and hands it to the callback on the main thread.
    /// </summary>
    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp: Any?
        if (response != null) {
            responseCode.element = response.code()
            // A failure while reading the body is routed through onFailure and ends here, so it is
            // reported as -7 on a timeout or -8 otherwise.
            responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            when (responseCode.element) {
                200 -> {
                    try {
                        // When encryption is on, the decrypted text replaces responseBody, so the
                        // interceptor later sees plaintext rather than the wire form.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        baseRsp = Serializer.gson.fromJson<Any?>(
                                responseBody.element,
                                object : TypeToken<Any>() {}.type
                        )
                    } catch (e: Exception) {
                        // Any decrypt or parse error sets -4 but keeps the body text, so the
                        // interceptor can still inspect what failed to parse.
                        e.printStackTrace()
                        responseCode.element = -4
                        // The BaseRsp is serialized and parsed back as Any so the callback always
                        // gets the same Gson map shape, whether the data came from the server or
                        // was built here.
                        baseRsp = Serializer.gson.fromJson<Any?>(
                                Serializer.gson.toJson(
                                        BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null),
                                        object : TypeToken<BaseRsp<Any>>() {}.type
                                ),
                                object : TypeToken<Any>() {}.type
                        )
                    }
                }
                404 -> {
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                    BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                    )
                }
                502 -> {
                    responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                    BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                    )
                }
                else -> {
                    responseCode.element = -5
                    // For statuses other than 200, 404 and 502, the body is cleared and the code
                    // becomes -5; for example, a 500 reaches the interceptor as (-5, "").
                    responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                    BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                    )
                }
            }
            // Gson returns null for an empty body, so a 200 with no content becomes the -9 message
            // while responseCode stays 200.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                                BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                )
            }
            // Code and body are copied into locals so the posted runnable uses this response's
            // values even if the shared holders are written again later.
            val code = responseCode.element
            val body = responseBody.element
            val rsp: Any = baseRsp!!
            // OkHttp runs this callback on a background thread; posting moves the interceptor and
            // callback onto the main thread.
            Handler(Looper.getMainLooper()).post(Runnable {
                if (ApiConfig.instance.responseBodyInterceptor(url, code, body, toBaseRsp(rsp))) {
                    callBack(rsp)
                }
            })
        } else {
            baseRsp = Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<Any>() {}.type
            )
            val rsp = baseRsp
            Handler(Looper.getMainLooper()).post(Runnable {
                if (ApiConfig.instance.responseBodyInterceptor(url, -6, "", toBaseRsp(rsp))) {
                    callBack(rsp)
                }
            })
        }
    }

    /// <summary>
    /// Reports the failure to the request error interceptor and hands an error response to the callback on the main thread.
    /// </summary>
    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp: Any?
        if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            baseRsp = Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<Any>() {}.type
            )
        } else {
            responseCode.element = -8
            baseRsp = Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<Any>() {}.type
            )
        }
        e?.printStackTrace()
        // Unlike the response interceptor, the error interceptor runs synchronously on the calling
        // thread, before anything is posted.
        ApiConfig.instance.requestErrorInterceptor(
                url,
                pair.first as String,
                pair.second ?: "",
                e!!
        )
        val code = responseCode.element
        val rsp = baseRsp
        Handler(Looper.getMainLooper()).post(Runnable {
            // Failures always pass an empty body, and the callback still depends on the
            // interceptor returning true.
            if (ApiConfig.instance.responseBodyInterceptor(url, code, "", toBaseRsp(rsp))) {
                callBack(rsp)
            }
        })
    }

    /**
     * Converts the untyped response back into a BaseRsp with a JSON round trip, so interceptors
     * read typed fields instead of a map.
     */
    private fun toBaseRsp(rsp: Any?): BaseRsp<*> {
        return Serializer.gson.fromJson<BaseRsp<Any>>(
                Serializer.gson.toJson(rsp),
                object : TypeToken<BaseRsp<Any>>() {}.type
        )
    }
}
