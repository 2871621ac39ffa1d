/*
 * Turns an OkHttp reply or failure for a message request into a BasePageRsp<MessageDTO> and hands
 * it to callBack on the Android main thread through GetMessageRunnable. onResponse parses status
 * 200 bodies, decrypting them first when ApiConfig asks for it. It maps every other outcome to a
 * negative code with a message from ApiClient.codeToMsgMap. onFailure does the same for timeouts
 * and other I/O errors and also notifies ApiConfig's error interceptor. The code and body are
 * written into the shared refs before the result is posted.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BasePageRsp
import prinotix.client.models.BaseRsp
import prinotix.client.models.MessageDTO

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are references that the caller also holds, so values written here
 * stay visible to it. pair supplies the request details that the error interceptor receives.
 */
internal class MessageGetMessageCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (BasePageRsp<MessageDTO>?) -> Unit,
    private val pair: Pair<String, Any?>
) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        var responseResult: BasePageRsp<MessageDTO>? = null
        if (response != null) {
            responseCode.element = response.code()
            // A response body can be read only once, so it is kept in responseBody, and every
            // later step, including decryption, works on that copy.
            responseBody.element = response.body()?.string()!!
            // HTTP status is mapped to the client's negative error codes
            when (responseCode.element) {
                200 -> {
                    try {
                        // When encryption is on, the decrypted text replaces the stored body, so
                        // the runnable receives plaintext rather than the raw reply.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        // The anonymous TypeToken keeps MessageDTO in the target type, so Gson
                        // knows the element class of the generic fields.
                        responseResult = Serializer.gson.fromJson<BasePageRsp<MessageDTO>>(responseBody.element,
                            object : TypeToken<BasePageRsp<MessageDTO>>() {}.type
                        )
                    } catch (e: Exception) {
                        // A failure in either decryption or parsing lands here and is reported as
                        // -4 with a ResolveResponseContentError body.
                        e.printStackTrace()
                        responseCode.element = -4
                        // The error is built as a BaseRsp, written to JSON and read back as
                        // BasePageRsp<MessageDTO>, so fields whose JSON names match carry over
                        // into the type callBack expects. A missing codeToMsgMap entry makes error
                        // throw IllegalStateException.
                        responseResult = Serializer.gson.fromJson<BasePageRsp<MessageDTO>>(
                            Serializer.gson.toJson(
                                BaseRsp<BasePageRsp<MessageDTO>>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<BasePageRsp<MessageDTO>>() {}.type
                        )
                    }
                }

                // Status 404 becomes -3 with the NotFound code, and the raw body stays in
                // responseBody.
                404 -> {
                    responseCode.element = -3
                    responseResult = Serializer.gson.fromJson<BasePageRsp<MessageDTO>>(
                        Serializer.gson.toJson(
                            BaseRsp<BasePageRsp<MessageDTO>>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BasePageRsp<MessageDTO>>() {}.type
                    )
                }

                // Status 502 becomes -2 and takes the -2 message from codeToMsgMap.
                502 -> {
                    responseCode.element = -2
                    responseResult = Serializer.gson.fromJson<BasePageRsp<MessageDTO>>(
                        Serializer.gson.toJson(
                            BaseRsp<BasePageRsp<MessageDTO>>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BasePageRsp<MessageDTO>>() {}.type
                    )
                }

                else -> {
                    // Any other status, such as 500 or 401, becomes -5, and the body is cleared to
                    // an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    responseResult = Serializer.gson.fromJson<BasePageRsp<MessageDTO>>(
                        Serializer.gson.toJson(
                            BaseRsp<BasePageRsp<MessageDTO>>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BasePageRsp<MessageDTO>>() {}.type
                    )
                }
            }

            // Gson returns null for an empty body, so a 200 with no content reaches here.
            // responseCode keeps 200, but the result carries the -9 message.
            if (responseResult == null) {
                responseResult = Serializer.gson.fromJson<BasePageRsp<MessageDTO>>(
                    Serializer.gson.toJson(
                        BaseRsp<BasePageRsp<MessageDTO>>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: error(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BasePageRsp<MessageDTO>>() {}.type
                )
            }

            // Posting through a main-looper Handler moves the callback off OkHttp's worker thread.
            // responseResult was filled by one of the branches above.
            Handler(Looper.getMainLooper()).post(GetMessageRunnable(url, responseCode.element, responseBody.element, responseResult!!, callBack))
        } else {
            responseResult = Serializer.gson.fromJson<BasePageRsp<MessageDTO>>(
                Serializer.gson.toJson(
                    BaseRsp<BasePageRsp<MessageDTO>>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BasePageRsp<MessageDTO>>() {}.type
            )
            // Code -6 is passed directly and responseCode is not updated on this path, so the
            // shared ref keeps its earlier value.
            Handler(Looper.getMainLooper()).post(GetMessageRunnable(url, -6, "", responseResult, callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        var errResult : BasePageRsp<MessageDTO>? = null
        // Timeouts, including java.net.SocketTimeoutException, map to -7 with the Timeout code,
        // and every other IOException maps to -8 with SystemError.
        if (e is TimeoutException || e is java.net.SocketTimeoutException){
            responseCode.element = -7
            errResult = Serializer.gson.fromJson<BasePageRsp<MessageDTO>>(
                Serializer.gson.toJson(
                    BaseRsp<BasePageRsp<MessageDTO>>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BasePageRsp<MessageDTO>>() {}.type
            )
        }else {
            responseCode.element = -8
            errResult = Serializer.gson.fromJson<BasePageRsp<MessageDTO>>(
                Serializer.gson.toJson(
                    BaseRsp<BasePageRsp<MessageDTO>>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BasePageRsp<MessageDTO>>() {}.type
            )
        }

        e?.printStackTrace()
        // The interceptor gets the URL, pair.first, pair.second cast to String (or an empty string
        // when it is null) and the exception.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            if (pair.second == null) "" else pair.second!! as String,
            e!!
        )
        // Failures always post an empty body, whatever responseBody held before.
        Handler(Looper.getMainLooper()).post(GetMessageRunnable(url, responseCode.element, "", errResult, callBack))
    }
}
