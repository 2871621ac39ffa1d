/*
 * Turns the outcome of one OkHttp call into a BaseRspResult and delivers it on the main thread.
 * onResponse and onFailure each write a final code into the shared responseCode holder and post a
 * ResponseRunnable, which passes url, code, body and result through ApiConfig's response
 * interceptor before calling callBack. Synthesized results are built as BaseRsp, serialized with
 * Gson and parsed back as BaseRspResult, with the message looked up in ApiClient.codeToMsgMap by
 * the same negative code, so that map must hold every code used here.
 */
package news.client.infrastructure

import android.os.Handler
import android.os.Looper
import news.client.enums.BaseRspCode
import news.client.models.BaseRsp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref

class RequestCallback : Callback {
    private val apiClient: ApiClient
    /**
     * Shared with the caller; set to the HTTP status or to the negative code that replaced it,
     * before the result is posted.
     */
    private val responseCode: Ref.IntRef
    /**
     * Shared with the caller; holds the raw or decrypted body text, and is cleared to empty for
     * statuses not handled below.
     */
    private val responseBody: Ref.ObjectRef<String>
    private val url: String
    private val callBack: ((Any) -> Unit)
    /**
     * Used only on failure: both parts go to the request error interceptor, with a null second
     * part sent as empty.
     */
    private val pair : Pair<String, String?>

    constructor(apiClient: ApiClient, responseCode: Ref.IntRef, responseBody: Ref.ObjectRef<String>, url : String, callBack: Function1<Any, Unit>, pair : Pair<String, String?>) : super() {
        this.apiClient = apiClient
        this.responseCode = responseCode
        this.responseBody = responseBody
        this.url = url
        this.callBack = callBack
        this.pair = pair
    }

    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp : BaseRspResult? = null
        if(response != null){
            responseCode.element = response.code()
            // The body can be read only once, so its text is kept here and reused for decryption,
            // parsing and the interceptor.
            responseBody.element = response.body()?.string()!!
            when(responseCode.element){
                200-> {
                    try {
                        // When encryption is on, the body is decrypted in place first; a
                        // decryption error lands in the catch below like a parse error.
                        if(ApiConfig.instance.isEncrypt){
                            responseBody.element = Utils.decryptDES(responseBody.element!!, "DES_KEY_PLACEHOLDER")
                        }
                        // Gson returns null for an empty body instead of throwing; that case is
                        // handled by the null fallback after the switch.
                        baseRsp = Serializer.gson.fromJson(responseBody.element!! , BaseRspResult::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The 200 is overwritten with -4, so the interceptor sees -4 together with
                        // the body text that could not be read.
                        responseCode.element = -4
                        // Builds a failure BaseRsp and round-trips it through Gson to get a
                        // BaseRspResult; error("") throws IllegalStateException if the map lacks
                        // the key.
                        baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                )
                            ) , BaseRspResult::class.java)
                    }
                }
                404 -> {
                    // 404 becomes -3; the body text is kept unchanged for the interceptor.
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            )
                        ) , BaseRspResult::class.java)
                }
                502 -> {
                    // 502 becomes -2 with its own message, reusing the NotFound code value.
                    responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            )
                        ) , BaseRspResult::class.java)
                }
                else -> {
                    // Any other status, e.g. 500 or 401, becomes -5 and the body is dropped.
                    responseCode.element = -5
                    responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            )
                        ) , BaseRspResult::class.java)
                }
            }
            // Only the 200 branch can leave baseRsp null, when parsing yields null; responseCode
            // then stays 200 while the -9 message is used.
            if(baseRsp == null){
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                    ) , BaseRspResult::class.java)
            }
            // Posting to the main looper makes callBack run on the main thread; the current code
            // and body are copied into the runnable.
            Handler(Looper.getMainLooper()).post(ResponseRunnable12(url, responseCode.element, responseBody.element, baseRsp!!, callBack))
        }
        else{
            // A null response gets the -6 message; responseCode is not updated here, so -6 reaches
            // only the runnable.
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                ) , BaseRspResult::class.java)
            Handler(Looper.getMainLooper()).post(ResponseRunnable15(url, -6, "", baseRsp, callBack))
        }
    }

    /**
     * Timeouts get -7 and every other IOException gets -8; the error interceptor runs here, before
     * the result is posted to the main thread.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp : BaseRspResult?
        when (e) {
            is TimeoutException,
            is SocketTimeoutException -> {
                responseCode.element = -7
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                    ) , BaseRspResult::class.java)
            }
            else -> {
                responseCode.element = -8
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                    ) , BaseRspResult::class.java)
            }
        }
        e?.printStackTrace()
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, pair.second?: "", e!!)
        // The body is always empty for failures, and responseCode already holds -7 or -8.
        Handler(Looper.getMainLooper()).post(ResponseRunnable20(url, responseCode.element, "", baseRsp, callBack))
    }
}
