/*
 * Turns the outcome of an OkHttp message-list request into a BaseRsp<List<MessageDTO>> and hands
 * it to callBack on the Android main thread. onResponse stores the HTTP status and body in the
 * shared Ref holders. On 200 it decrypts the body if ApiConfig enables encryption, then parses it
 * as JSON; other statuses are swapped for negative local codes whose messages come from
 * ApiClient.codeToMsgMap. onFailure maps timeouts to -7 and other I/O errors to -8 and reports
 * them to requestErrorInterceptor. Every path updates the Ref holders before posting the runnable.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.MessageDTO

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
 * responseCode and responseBody are Ref holders shared with whoever builds this callback. url is
 * passed to every runnable and to the error interceptor. pair is only read on failure.
 */
class QuickGetMessageCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (BaseRsp<List<MessageDTO>>) -> Unit,
    private val pair: Pair<String, Any?>
) :
    Callback {
    /**
     * A null response skips the status handling and posts code -6 with SystemError and an empty
     * body; the Ref holders are left untouched.
     */
    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp: BaseRsp<List<MessageDTO>?>? = null
        if (response != null) {
            responseCode.element = response.code()
            // OkHttp lets a body be read only once, so responseBody keeps the one copy that every
            // later step works on.
            responseBody.element = response.body()?.string()!!
            when (responseCode.element) {
                200 -> {
                    try {
                        // Decryption happens before parsing, so on success the runnable receives
                        // the plaintext body rather than the wire text.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "<DES_KEY>")
                        }
                        // The anonymous TypeToken keeps the List<MessageDTO> generic, so Gson
                        // builds MessageDTO elements instead of plain maps. Gson returns null for
                        // an empty body, and that case is handled further down.
                        baseRsp = Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<List<MessageDTO>?>?>() {
                        }.type)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        // Decryption and parse failures both end up here as -4. responseBody keeps
                        // whatever it held at that point: raw text if decryption threw, decrypted
                        // text if parsing threw.
                        responseCode.element = -4
                        // error responses are converted to the expected type through JSON
                        baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<List<MessageDTO>?>?>() {}.type
                        )
                    }
                }
                // 502 becomes local code -2, carrying the NotFound code value and the -2 message;
                // the body is kept.
                502 -> {
                    responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<List<MessageDTO>?>?>() {}.type
                    )
                }
                // 404 becomes -3 with NotFound. As with 502, the server body stays in
                // responseBody.
                404 -> {
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<List<MessageDTO>?>?>() {}.type
                    )
                }
                else -> {
                    // Every other status lands here, including other 2xx codes such as 201, since
                    // only 200 is parsed. For example, a 500 sets the code to -5, clears the body
                    // to "" and reports ResolveResponseContentError.
                    responseCode.element = -5
                    responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<List<MessageDTO>?>?>() {}.type
                    )
                }
            }
            // This can only trigger on the 200 path when Gson returns null, for example for an
            // empty body. The result then carries the -9 message while responseCode still holds
            // 200.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<List<MessageDTO>?>?>() {}.type
                )
            }
            // OkHttp runs callbacks on a worker thread, so the result is posted to the main looper
            // to let callBack touch the UI.
            Handler(Looper.getMainLooper()).post(
                QuickGetMessageRunnable12(
                    url,
                    responseCode.element,
                    responseBody.element,
                    baseRsp!!,
                    callBack
                )
            )
        } else {
            Handler(Looper.getMainLooper()).post(
                QuickGetMessageRunnable15(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson<BaseRsp<List<MessageDTO>?>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<List<MessageDTO>?>?>() {}.type
                    ),
                    callBack
                )
            )
        }
    }

    /**
     * No HTTP status exists here, so the code comes only from the exception type. The body passed
     * on is always "".
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp: BaseRsp<List<MessageDTO>?>
        // Both java.util.concurrent and socket timeouts map to -7 with the Timeout code. Any other
        // IOException, or a null one, maps to -8 with SystemError.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<List<MessageDTO>?>?>() {}.type
            )
        } else {
            responseCode.element = -8
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<List<MessageDTO>?>?>() {}.type
            )
        }
        if (e != null) {
            e.printStackTrace()
        }
        // The interceptor receives url, pair.first and pair.second cast to String, with ""
        // substituted when pair.second is null.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first, if (pair.second == null) "" else pair.second as String, e!!
        )
        Handler(Looper.getMainLooper()).post(
            QuickGetMessageRunnable20(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }
}
