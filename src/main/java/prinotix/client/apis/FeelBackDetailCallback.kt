/*
 * Turns the OkHttp reply to a feedback-detail call into a typed BaseRsp<FeelBackDetailRsp> and
 * posts it, with a status code and body text, to a Task on the main looper. onResponse parses an
 * HTTP 200 body, decrypting it first when ApiConfig asks for that. It maps every other outcome to
 * a negative client code, with a message from ApiClient.codeToMsgMap. onFailure does the same for
 * transport errors and also reports them to ApiConfig's requestErrorInterceptor. Code and body are
 * written into caller-supplied Ref holders, and each error reply is built by serializing an
 * untyped BaseRsp and reparsing it as the typed one.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.FeelBackDetailRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.Pair
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * OkHttp invokes onResponse or onFailure on its own worker thread, which is why every result is
 * handed over through Handler(Looper.getMainLooper()). pair is read only in onFailure.
 */
class FeelBackDetailCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (resp: BaseRsp<FeelBackDetailRsp>?) -> Unit,
    private val pair: Pair<String, String?>
) : Callback {
    /**
     * Each codeToMsgMap lookup ends in error(""), so a missing message entry throws
     * IllegalStateException on the worker thread and nothing is posted.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            this.responseCode.element = response.code()
            // ResponseBody.string() consumes the stream, so the text is kept in responseBody and
            // reused for decryption, parsing and the Task.
            this.responseBody.element = response.body()?.string()!!
            // Non-200 statuses are mapped to the client's negative error codes
            var baseRsp: BaseRsp<FeelBackDetailRsp>? = when (this.responseCode.element) {
                // Only 200 is parsed. For example, a 200 whose body is "" makes Gson return null,
                // which falls through to the -9 fallback while responseCode stays 200.
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // The decrypted text overwrites responseBody, so the Task receives
                            // plaintext. A decryption failure lands in the catch just like a parse
                            // error.
                            this.responseBody.element = Utils.decryptDES(this.responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        Serializer.getGson().fromJson<BaseRsp<FeelBackDetailRsp>?>(
                            this.responseBody.element,
                            object : TypeToken<BaseRsp<FeelBackDetailRsp>?>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // The catch covers both decryption and JSON errors, giving -4 with
                        // ResolveResponseContentError. responseBody keeps whatever text it held
                        // when the failure happened.
                        this.responseCode.element = -4
                        Serializer.getGson().fromJson<BaseRsp<FeelBackDetailRsp>?>(
                            Serializer.getGson().toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<FeelBackDetailRsp>?>() {}.type
                        )
                    }
                }
                // 404 becomes -3 with the message from codeToMsgMap[-3]; the raw body is still
                // passed on.
                404 -> {
                    this.responseCode.element = -3
                    Serializer.getGson().fromJson<BaseRsp<FeelBackDetailRsp>?>(
                        Serializer.getGson().toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<FeelBackDetailRsp>?>() {}.type
                    )
                }
                // 502 becomes -2 with the message from codeToMsgMap[-2], and the body is kept as
                // received.
                502 -> {
                    this.responseCode.element = -2
                    Serializer.getGson().fromJson<BaseRsp<FeelBackDetailRsp>?>(
                        Serializer.getGson().toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<FeelBackDetailRsp>?>() {}.type
                    )
                }
                else -> {
                    // Any other status, for example 500 or 201, becomes -5, and the body is
                    // blanked so the Task sees "" instead of the server text.
                    this.responseCode.element =
                        -5
                    this.responseBody.element = ""
                    Serializer.getGson().fromJson<BaseRsp<FeelBackDetailRsp>?>(
                        Serializer.getGson().toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<FeelBackDetailRsp>?>() {}.type
                    )
                }
            }
            // Only the 200 branch can yield null here, when Gson reads an empty or "null" body.
            // The error branches always reparse a JSON object. The fallback uses message -9 but
            // leaves responseCode as it was.
            if (baseRsp == null) {
                baseRsp = Serializer.getGson().fromJson<BaseRsp<FeelBackDetailRsp>?>(
                    Serializer.getGson().toJson(
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<FeelBackDetailRsp>?>() {}.type
                )
            }
            // The Task receives the url, the final code and body from the refs, the non-null
            // response, and callBack.
            Handler(Looper.getMainLooper()).post(
                Task(
                    url,
                    this.responseCode.element,
                    this.responseBody.element,
                    baseRsp!!,
                    callBack
                )
            )
        } else {
            // With no Response at all, the -6 code goes straight into TaskSystemError with an
            // empty body, and the responseCode ref is not written on this path.
            val baseRsp =
                Serializer.getGson().fromJson<BaseRsp<FeelBackDetailRsp>?>(Serializer.getGson().toJson(BaseRsp(BaseRspCode.SystemError.value,ApiClient.codeToMsgMap[-6] ?: error(""),false,"","",null),
                    object:TypeToken<BaseRsp<*>>(){}
                        .type),object:TypeToken<BaseRsp<FeelBackDetailRsp>?>(){}
                    .type
                )
            Handler(Looper.getMainLooper()).post(
                TaskSystemError(
                    url,
                    -6,
                    "",
                    baseRsp,
                    callBack
                )
            )
        }
    }

    /**
     * Timeouts become -7 with BaseRspCode.Timeout, and any other IOException becomes -8 with
     * SystemError. In both cases the body passed on is "".
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp =
            if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
                this.responseCode.element = -7
                Serializer.getGson().fromJson<BaseRsp<FeelBackDetailRsp>?>(
                    Serializer.getGson().toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<FeelBackDetailRsp>?>() {}.type
                )
            } else {
                this.responseCode.element = -8
                Serializer.getGson().fromJson<BaseRsp<FeelBackDetailRsp>?>(
                    Serializer.getGson().toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<FeelBackDetailRsp>?>() {}.type
                )
            }
        e?.printStackTrace()
        // The interceptor runs on the worker thread before the Task is posted. It receives the
        // url, pair.first, and pair.second or "" when that is null.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            this.url,
            pair.first,
            pair.second ?: "",
            e!!
        )
        // The code comes from responseCode, set just above to -7 or -8.
        Handler(Looper.getMainLooper()).post(
            Task(
                this.url,
                this.responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }
}
