/*
 * Handles the result of an OkHttp call for popup window data. Each outcome becomes a BaseRsp of
 * PopupWindowRsp, which is posted to the Android main thread. onResponse maps the HTTP status: a
 * 200 body is decrypted if encryption is on and then parsed, while 404, 502 and other statuses
 * become error envelopes with negative internal codes. onFailure does the same for transport
 * errors after handing the exception to the configured request error interceptor. The status code
 * and body are written into the shared Ref holders, so the caller sees the final values, including
 * the negative internal codes.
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
 * responseCode and responseBody are holders owned by the caller and overwritten here; pair carries
 * the request method and optional body text passed to the error interceptor on failure.
 */
internal class PopupWindowV2Callback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: ((BaseRsp<prinotix.client.models.PopupWindowRsp>) -> Unit)?,
    private val pair: Pair<ApiConfig.RequestMethod, String?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        // A missing response object is reported as a system error with internal code -6 and an
        // empty body, and responseCode is not touched in this case.
        if (response == null) {
            Handler(Looper.getMainLooper()).post(
                PopupWindowV2SystemError(
                    url,
                    responseCode = -6,
                    responseContent = "",
                    content = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<prinotix.client.models.PopupWindowRsp?>>() {}.type),
                    callBack = callBack
                )
            )
            return
        }
        // The real HTTP status is stored first; the branches below may replace it with a negative
        // internal code, so 404, for example, ends up as -3.
        responseCode.element = response.code()
        // The body stream can be read only once, so it is read here for every status and kept in
        // the holder; a missing body throws NullPointerException and nothing is posted.
        responseBody.element = response.body()?.string() ?: throw NullPointerException()
        var content: BaseRsp<prinotix.client.models.PopupWindowRsp?>? = null
        // HTTP errors are turned into placeholder responses carrying negative internal codes
        content = when (responseCode.element) {
            200 -> try {
                // With encryption enabled, the body is decrypted in place, so the holder ends up
                // with the plaintext and the plaintext is what gets parsed.
                if (ApiConfig.instance.isEncrypt) {
                    responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                }
                // The TypeToken keeps the generic PopupWindowRsp type for Gson; an empty body
                // makes Gson return null, which the fallback below handles.
                Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<prinotix.client.models.PopupWindowRsp?>>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any decryption or parse failure becomes -4, and the holder keeps whatever text
                // it had reached, either raw or decrypted.
                responseCode.element = -4
                // The envelope is built as BaseRsp<Any?>, written to JSON and read back, which
                // re-types it as BaseRsp<PopupWindowRsp?> with null data; the map lookup throws
                // IllegalStateException if -4 has no message.
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-4] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<prinotix.client.models.PopupWindowRsp?>>() {}.type)
            }
            404 -> {
                // 404 maps to -3, and the server body stays in the holder.
                responseCode.element = -3
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-3] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<prinotix.client.models.PopupWindowRsp?>>() {}.type)
            }
            502 -> {
                // 502 maps to -2, also keeping the server body.
                responseCode.element = -2
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<BaseRsp<prinotix.client.models.PopupWindowRsp?>>() {}.type
                )
            }
            else -> {
                // Any other status, such as 201 or 500, maps to -5 and, unlike 404 and 502, clears
                // the stored body.
                responseCode.element = -5
                responseBody.element = ""
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-5] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<prinotix.client.models.PopupWindowRsp?>>() {}.type)
            }
        }
        // Only the 200 branch can yield null here, when the body parses to nothing; that case is
        // reported with message -9 while responseCode stays 200.
        content = content ?: Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(
            BaseRspCode.ResolveResponseContentError.value,
            ApiClient.codeToMsgMap[-9] ?: error(""),
            false,
            "",
            "",
            null
        ), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<prinotix.client.models.PopupWindowRsp?>>() {}.type)
        // Parsed data and HTTP-level error envelopes both go through the success runnable,
        // carrying the possibly negative code and the stored body.
        Handler(Looper.getMainLooper()).post(
            PopupWindowV2Success(
                url,
                responseCode.element,
                responseBody.element,
                content ?: throw NullPointerException(),
                callBack
            )
        )
    }

    /**
     * A timeout becomes -7 with the Timeout code; any other IOException, such as a refused
     * connection, becomes -8 as a system error.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val content: BaseRsp<prinotix.client.models.PopupWindowRsp?>?
        content = when (e) {
            is TimeoutException,
            is SocketTimeoutException->{
                responseCode.element = -7
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<prinotix.client.models.PopupWindowRsp?>>() {}.type)
            }
            else->{
                responseCode.element = -8
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<BaseRsp<prinotix.client.models.PopupWindowRsp?>>() {}.type)
            }
        }
        e?.printStackTrace()
        // The interceptor gets the URL, method and body text, with a null body passed as an empty
        // string; a null exception throws NullPointerException before anything is posted.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e ?: throw NullPointerException())
        // The failure runnable receives an empty body string whatever responseBody holds.
        Handler(Looper.getMainLooper()).post(
            PopupWindowV2FailureReply(
                url,
                responseCode.element,
                "",
                content,
                callBack
            )
        )
    }
}
