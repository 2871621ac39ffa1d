/*
 * Handles the OkHttp result of the applyTheTask request and turns the outcome into a response
 * typed as BaseRsp<ApplyTheTaskRsp?>. Several cases get a negative code and a message looked up in
 * ApiClient.codeToMsgMap: transport failures, a null response, 404, 502, other statuses and 200
 * bodies that cannot be read. A 200 body that can be read is decrypted when encryption is on, then
 * parsed. The status and raw body are also written into Ref holders supplied by the caller. Each
 * path that finishes ends by posting a Runnable to the main looper, where ApiConfig's
 * responseBodyInterceptor decides whether callBack receives the result.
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

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Callback of the applyTheTask request: turns the HTTP result into a BaseRsp and delivers it
 * to the callback on the main thread.
 */
class ArticleApi_applyTheTask_inlined_post_2 (
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<kotlin.String>,
    private val url: kotlin.String,
    private val callBack: (baseRsp: kotlin.Any?) -> Unit,
    private val pair:Pair<kotlin.String,kotlin.Any?>
) : Callback {

    /**
     * Called when the request could not be executed due to cancellation, a connectivity problem or
     * timeout.
     *
     * @param call call
     * @param e    io exception
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // Assigned in exactly one of the two branches below; timeouts are told apart from every
        // other IOException.
        val baseRsp: BaseRsp<*>?
        if (e is TimeoutException || e is SocketTimeoutException) {
            // Written into the shared IntRef, so a caller holding the same Ref also sees -7. The
            // code selects the codeToMsgMap message, and a missing entry throws through error().
            responseCode.element = -7
            // The error is built as BaseRsp<Void?>, serialized, then parsed back with the
            // ApplyTheTaskRsp? token, so it has the same declared type as a real response.
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "",null),
                    ArticleApi_applyTheTask_inlined_post_2_16().type),
                ArticleApi_applyTheTask_inlined_post_2_17().type
            )
        } else {
            // Any other IOException, such as a refused connection or a cancelled call, is reported
            // as -8 under BaseRspCode.SystemError.
            responseCode.element = -8
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "",null),
                    ArticleApi_applyTheTask_inlined_post_2_18().type),
                ArticleApi_applyTheTask_inlined_post_2_19().type
            )
        }
        e?.printStackTrace()


        // The error interceptor receives the url, the pair's first element and its second cast to
        // String, with null passed on as an empty string.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            pair.second as String? ?: "",
            e!!)
        // OkHttp calls back off the main thread, so posting moves the interceptor check and
        // callBack onto the main looper. The code is copied as an Int when the Runnable is built,
        // and no body is passed.
        Handler(Looper.getMainLooper()).post(ArticleApi_applyTheTask_inlined_post_2_20(
            url = url,
            responseCode =  responseCode.element,
            responseBody = "",
            baseRsp = baseRsp,
            callBack = callBack))
    }

    /**
     * Called when the HTTP response was successfully returned by the remote server.
     *
     * Note that transport-layer success (receiving a HTTP response code, headers and body) does
     * not necessarily indicate application-layer success: `response` may still indicate an
     * unhappy HTTP response code like 404 or 502.
     *
     * @param call     call
     * @param response the response from the remote server
     */
    override fun onResponse(call: Call?, response: Response?) {
        // A null response is reported as -6 without writing the shared Refs, so they keep whatever
        // they held before.
        if (response == null){
            Handler(Looper.getMainLooper()).post(ArticleApi_applyTheTask_inlined_post_2_15(
                url = url,
                responseCode =  -6,
                responseBody = "",
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "",null),
                        ArticleApi_applyTheTask_inlined_post_2_13().type),
                    ArticleApi_applyTheTask_inlined_post_2_14().type),
                callBack = callBack))
            return
        }

        var baseRsp: BaseRsp<*>?
        responseCode.element = response.code()
        // OkHttp response bodies can be consumed only once, so the text is read here and every
        // later step works on this stored string.
        responseBody.element = response.body()?.string()!!

        // HTTP statuses are mapped to negative internal codes. For example, a 500 falls to else
        // and becomes -5, while 502 becomes -2 under BaseRspCode.NotFound.
        when (responseCode.element) {
            502  -> {
                responseCode.element = -2
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "",null),
                        ArticleApi_applyTheTask_inlined_post_2_1().type),
                    ArticleApi_applyTheTask_inlined_post_2_2().type
                )
            }
            404  -> {
                responseCode.element = -3
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                    BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "",null),
                    ArticleApi_applyTheTask_inlined_post_2_3().type),
                    ArticleApi_applyTheTask_inlined_post_2_4().type
                )
            }
            // Decryption and parsing share one try, so an exception from either turns into -4.
            200  -> {
                try {
                    if (ApiConfig.instance.isEncrypt) {
                        // The stored body is replaced by its decrypted text, so the interceptor
                        // later sees plaintext. If decryption throws, the Ref keeps the encrypted
                        // text.
                        responseBody.element = Utils.decryptDES(responseBody.element, "YOUR_KEY")
                    }
                    baseRsp = Serializer.gson.fromJson(responseBody.element,
                        ArticleApi_applyTheTask_inlined_post_2_5().type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseCode.element = -4
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "",null),
                            ArticleApi_applyTheTask_inlined_post_2_6().type),
                        ArticleApi_applyTheTask_inlined_post_2_7().type
                    )
                }
            }
            else -> {
                // Unexpected statuses clear the stored body, so neither the Ref nor the
                // interceptor sees the server's text.
                responseCode.element = -5
                responseBody.element = ""
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "",null),
                        ArticleApi_applyTheTask_inlined_post_2_8().type),
                    ArticleApi_applyTheTask_inlined_post_2_9().type
                )
            }
        }
        // Gson can return null rather than throw when the input holds no JSON value. That case
        // gets the -9 message while responseCode keeps its current value, such as 200.
        if (baseRsp == null) {
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "",null),
                    ArticleApi_applyTheTask_inlined_post_2_10().type),
                ArticleApi_applyTheTask_inlined_post_2_11().type
            )
        }
        // baseRsp is non-null after the fallback above. The Runnable receives the final code and
        // body, which for a readable 200 are the status and the decrypted text.
        Handler(Looper.getMainLooper()).post(ArticleApi_applyTheTask_inlined_post_2_12(
            url = url,
            responseCode =  responseCode.element,
            responseBody = responseBody.element,
            baseRsp = baseRsp!!,
            callBack = callBack))
    }
}
