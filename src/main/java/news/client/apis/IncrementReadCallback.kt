/*
 * Turns the outcome of an OkHttp request into a BaseRsp and hands it to ApiClient.onComplete on
 * the main thread. A 200 body is optionally decrypted and then parsed. Other statuses, parse
 * failures, a null response and I/O failures are replaced by locally built error responses. Each
 * of these carries a negative code whose message comes from ApiClient.codeToMsgMap. The status and
 * body are written into Ref holders shared with the caller, so those holders end up with the
 * rewritten code rather than the HTTP one. Failures also reach the configured request error
 * interceptor before completion is posted.
 */
package news.client.apis

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.Utils
import news.client.models.BaseReq
import news.client.models.BaseRsp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class IncrementReadCallback : Callback {

    private val callBack: (BaseRsp<Any?>) -> Unit
    private val url: String
    /**
     * Shared holder for the status code; this class overwrites it with local codes, so a 404
     * leaves -3 here and a 502 leaves -2.
     */
    private val responseCode: Ref.IntRef
    private val responseBody: Ref.ObjectRef<String>
    private val client: ApiClient
    /**
     * The request and an optional string; onFailure passes both to the error interceptor, with the
     * second replaced by an empty string when null.
     */
    private val pair: Pair<BaseReq<Any>, String?>

    constructor(
        client: ApiClient,
        responseCode: Ref.IntRef,
        responseBody: Ref.ObjectRef<String>,
        url: String,
        callBack: (BaseRsp<Any?>) -> Unit,
        pair: Pair<BaseReq<Any>, String?>
    ) {
        this.client = client
        this.responseCode = responseCode
        this.responseBody = responseBody
        this.url = url
        this.callBack = callBack
        this.pair = pair
    }

    override fun onResponse(call: Call?, response: Response?) {
        var result: BaseRsp<Any?>? = null
        if (response != null) {
            responseCode.element = response.code()
            // Reading the body can fail partway through; that IOException is sent to onFailure,
            // and the early return keeps completion from being posted twice.
            responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }

            // Any status other than 200 is replaced by a locally built error response
            when (responseCode.element) {
                404 -> {
                    responseCode.element = -3
                    // Each error branch builds a BaseRsp with a false flag and empty strings, then
                    // round-trips it through JSON to get a new BaseRsp<Any?>; the message lookup
                    // throws IllegalStateException if the map has no entry for the code.
                    result = Serializer.gson.fromJson<BaseRsp<Any?>>(
                            Serializer.gson.toJson(
                                    BaseRsp(
                                            BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element]
                                            ?: throw IllegalStateException(""), false, "", "", null),
                                    (object : TypeToken<BaseRsp<*>>() {}).type), (object : TypeToken<BaseRsp<Any?>>() {}).type)
                }
                // The message here is looked up under -2, not under 502.
                502 -> {
                    responseCode.element = -2
                    result = Serializer.gson.fromJson<BaseRsp<Any?>>(
                            Serializer.gson.toJson(
                                    BaseRsp(
                                            BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element]
                                            ?: throw IllegalStateException(""), false, "", "", null),
                                    (object : TypeToken<BaseRsp<*>>() {}).type), (object : TypeToken<BaseRsp<Any?>>() {}).type)
                }
                200 -> {
                    try {
                        // When ApiConfig enables encryption, the raw body goes through
                        // Utils.decryptDES before parsing, and the decrypted text replaces the
                        // shared body.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        result = Serializer.gson.fromJson(responseBody.element, (object : TypeToken<BaseRsp<Any?>>() {}).type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        result = Serializer.gson.fromJson<BaseRsp<Any?>>(
                                Serializer.gson.toJson(
                                        BaseRsp(
                                                BaseRspCode.ResolveResponseContentError.value,
                                                ApiClient.codeToMsgMap[responseCode.element]
                                                        ?: throw IllegalStateException(""),
                                                false, "", "", null),
                                        (object : TypeToken<BaseRsp<*>>() {}).type),
                                (object : TypeToken<BaseRsp<Any?>>() {}).type)
                    }
                }
                else -> {
                    // Any other status, for example 500, clears the body, so onComplete receives
                    // an empty string with code -5.
                    responseCode.element = -5
                    responseBody.element = ""
                    result = Serializer.gson.fromJson<BaseRsp<Any?>>(
                            Serializer.gson.toJson(
                                    BaseRsp(
                                            BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element]
                                            ?: throw IllegalStateException(""), false, "", "", null),
                                    (object : TypeToken<BaseRsp<*>>() {}).type), (object : TypeToken<BaseRsp<Any?>>() {}).type)
                }
            }
            // Gson returns null for an empty 200 body, so that case falls back to the -9 message
            // while the shared code stays 200.
            if (result == null) {
                result = Serializer.gson.fromJson<BaseRsp<Any?>>(
                        Serializer.gson.toJson(
                                BaseRsp(
                                        BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9]
                                        ?: throw IllegalStateException(""), false, "", "", null),
                                (object : TypeToken<BaseRsp<*>>() {}).type), (object : TypeToken<BaseRsp<Any?>>() {}).type)
            }

            // A val copy is needed because the var cannot be smart cast inside the posted lambda.
            val finalResult = result!!
            // OkHttp calls this on a background thread; posting to the main looper makes
            // onComplete run on the UI thread.
            Handler(Looper.getMainLooper()).post {
                client.onComplete(
                        url,
                        responseCode.element,
                        responseBody.element,
                        finalResult,
                        callBack)
            }
        } else {
            // A null response gets code -6 and an empty body; the shared holders are not updated
            // on this path.
            val errorResult = Serializer.gson.fromJson<BaseRsp<Any?>>(
                    Serializer.gson.toJson(
                            BaseRsp(
                                    BaseRspCode.SystemError.value,
                                    ApiClient.codeToMsgMap[-6]
                                            ?: throw IllegalStateException(""),
                                    false, "", "", null),
                            (object : TypeToken<BaseRsp<*>>() {}).type),
                    (object : TypeToken<BaseRsp<Any?>>() {}).type)
            Handler(Looper.getMainLooper()).post {
                client.onComplete(
                        url,
                        -6,
                        "",
                        errorResult,
                        callBack)
            }
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // A SocketTimeoutException maps to -7 with the Timeout code; any other exception maps to
        // -8 with SystemError.
        val result = if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            Serializer.gson.fromJson<BaseRsp<Any?>>(
                    Serializer.gson.toJson(
                            BaseRsp(
                                    BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""), false, "", "", null),
                            (object : TypeToken<BaseRsp<*>>() {}).type), (object : TypeToken<BaseRsp<Any?>>() {}).type)
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson<BaseRsp<Any?>>(
                    Serializer.gson.toJson(
                            BaseRsp(
                                    BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode.element]
                                    ?: throw IllegalStateException(""), false, "", "", null),
                            (object : TypeToken<BaseRsp<*>>() {}).type), (object : TypeToken<BaseRsp<Any?>>() {}).type)
        }
        // The interceptor below receives the url, the request, the pair's second value or an empty
        // string, and the exception, before completion is posted.
        e?.printStackTrace()

        // 请求错误
        ApiConfig.instance.requestErrorInterceptor.invoke(
                url,
                pair.first,
                pair.second ?: "",
                e!!)

        // On failure the body passed on is always empty, and responseCode carries the -7 or -8 set
        // above.
        Handler(Looper.getMainLooper()).post {
            client.onComplete(
                    url,
                    responseCode.element,
                    "",
                    result,
                    callBack)
        }
    }

}
