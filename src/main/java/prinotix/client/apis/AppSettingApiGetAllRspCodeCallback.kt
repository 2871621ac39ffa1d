/*
 * Turns the outcome of an asynchronous OkHttp call into a BaseRsp whose data is a
 * Dictionary<String, String>, and hands it to the caller's callback on the Android main thread.
 * Both onFailure and onResponse map the outcome to a code and store it in the shared responseCode
 * holder. That code is the HTTP status on a readable 200, and a negative local code otherwise. For
 * failures they build a BaseRsp whose message is looked up by that negative code in
 * ApiClient.codeToMsgMap. The responseCode and responseBody holders are written on the OkHttp
 * thread before the callback is posted.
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
import java.net.SocketTimeoutException
import java.util.Dictionary
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Response

/**
 * One instance serves one request. The url and pair are passed to the error interceptor on
 * failure, and callBack receives one BaseRsp for each call of onFailure or onResponse.
 */
internal class AppSettingApiGetAllRspCodeCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (rsp: BaseRsp<Dictionary<String, String>>) -> Unit,
    private val pair: Pair<Map<String, String>?, String?>
) : okhttp3.Callback {
    /**
     * Runs when no response was received. Timeouts map to local code -7 and BaseRspCode.Timeout,
     * and any other IOException maps to -8 and BaseRspCode.SystemError.
     */
    override fun onFailure(call: okhttp3.Call?, e: java.io.IOException?){
        val rsp = when (e) {
            is TimeoutException,
            is SocketTimeoutException -> {
                responseCode.element = -7
                // Builds the BaseRsp with null data, serializes it as BaseRsp<Nothing> and parses
                // it back as BaseRsp<Dictionary<String, String>>, so the value has the generic
                // type callBack expects. The same round trip recurs in every branch below. If
                // codeToMsgMap has no entry for the code, error() throws IllegalStateException
                // before anything is posted.
                Serializer.gson.fromJson<BaseRsp<Dictionary<String, String>>>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            code = BaseRspCode.Timeout.value,
                            msg = ApiClient.codeToMsgMap[-7] ?: error(""),
                            success = false,
                            requestId = "",
                            logId = "",
                            data = null
                        ),
                        object : TypeToken<BaseRsp<Nothing>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Dictionary<String, String>>>() {}.type
                )
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson<BaseRsp<Dictionary<String, String>>>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            code = BaseRspCode.SystemError.value,
                            msg = ApiClient.codeToMsgMap[-8] ?: error(""),
                            success = false,
                            requestId = "",
                            logId = "",
                            data = null
                        ),
                        object : TypeToken<BaseRsp<Nothing>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Dictionary<String, String>>>() {}.type
                )
            }
        }
        e?.printStackTrace()
        // The interceptor is told of the failure before the callback is posted, receiving the url
        // and both parts of pair.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            pair.first,
            pair.second ?: "", // 将null转换为空字符串，避免使用时需要判空
            e!!
        )
        // OkHttp calls this method on its own thread, so the callback is handed to the main looper
        // and runs only after this method returns.
        Handler(Looper.getMainLooper()).post(
            Runnable {
                callBack.invoke(rsp)
            }
        )
    }
    /**
     * Maps the HTTP status to a BaseRsp. A 200 is parsed from the body. A 404, a 502 or any other
     * status becomes a failure response with local code -3, -2 or -5. A null response uses the
     * message for -6.
     */
    override fun onResponse(call: okhttp3.Call?, response: Response?){
        val rsp = if (response != null) {
            responseCode.element = response.code()
            // The body is read fully into responseBody before the status is examined, so the
            // caller can read it afterwards. The exception is the else branch, which clears it.
            responseBody.element = response.body()?.string()!!
            (when(responseCode.element) {
                200 -> {
                    try{
                        // With encryption enabled in ApiConfig, responseBody is replaced by its
                        // decrypted text before parsing, so callers read plaintext afterwards. A
                        // decryption or JSON failure lands in the catch below.
                        if (ApiConfig.instance.isEncrypt) responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        Serializer.gson.fromJson<BaseRsp<Dictionary<String, String>>>(responseBody.element, object : TypeToken<BaseRsp<Dictionary<String, String>>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Writing -4 over the 200 status lets a caller checking responseCode tell
                        // a parse failure from a success.
                        responseCode.element = -4
                        Serializer.gson.fromJson<BaseRsp<Dictionary<String, String>>>(
                            Serializer.gson.toJson(BaseRsp(
                                code = BaseRspCode.ResolveResponseContentError.value,
                                msg = ApiClient.codeToMsgMap[-4] ?: error(""),
                                success = false,
                                requestId = "",
                                logId = "",
                                data = null
                            ), object : TypeToken<BaseRsp<Nothing>>() {}.type),
                            object : TypeToken<BaseRsp<Dictionary<String, String>>>() {}.type
                        )
                    }
                }
                404 -> {
                    // A 404 is reported through responseCode as local code -3, and the message
                    // comes from codeToMsgMap[-3].
                    responseCode.element = -3
                    Serializer.gson.fromJson<BaseRsp<Dictionary<String, String>>>(
                        Serializer.gson.toJson(BaseRsp(
                            code = BaseRspCode.NotFound.value,
                            msg = ApiClient.codeToMsgMap[-3] ?: error(""),
                            success = false,
                            requestId = "",
                            logId = "",
                            data = null
                        ), object : TypeToken<BaseRsp<Nothing>>() {}.type),
                        object : TypeToken<BaseRsp<Dictionary<String, String>>>() {}.type
                    )
                }
                502 -> {
                    // A 502 is reported through responseCode as local code -2, and the message
                    // comes from codeToMsgMap[-2].
                    responseCode.element = -2
                    Serializer.gson.fromJson<BaseRsp<Dictionary<String, String>>>(
                        Serializer.gson.toJson(BaseRsp(
                            code = BaseRspCode.NotFound.value,
                            msg = ApiClient.codeToMsgMap[-2] ?: error(""),
                            success = false,
                            requestId = "",
                            logId = "",
                            data = null
                        ), object : TypeToken<BaseRsp<Nothing>>() {}.type),
                        object : TypeToken<BaseRsp<Dictionary<String, String>>>() {}.type
                    )
                }
                else -> {
                    // For example, a 503 arrives here: responseCode becomes -5, responseBody is
                    // emptied and the message is codeToMsgMap[-5].
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson<BaseRsp<Dictionary<String, String>>>(
                        Serializer.gson.toJson(BaseRsp(
                            code = BaseRspCode.ResolveResponseContentError.value,
                            msg = ApiClient.codeToMsgMap[-5] ?: error(""),
                            success = false,
                            requestId = "",
                            logId = "",
                            data = null
                        ), object : TypeToken<BaseRsp<Nothing>>() {}.type),
                        object : TypeToken<BaseRsp<Dictionary<String, String>>>() {}.type
                    )
                }
            } ?: Serializer.gson.fromJson<BaseRsp<Dictionary<String, String>>>(
                // body parsed to null: report a content error without touching the response code
                Serializer.gson.toJson(BaseRsp(
                    code = BaseRspCode.ResolveResponseContentError.value,
                    msg = ApiClient.codeToMsgMap[-9] ?: error(""),
                    success = false,
                    requestId = "",
                    logId = "",
                    data = null
                ), object : TypeToken<BaseRsp<Nothing>>() {}.type),
                object : TypeToken<BaseRsp<Dictionary<String, String>>>() {}.type
            ))!!
        } else {
            // A null response leaves responseCode and responseBody untouched, so they keep
            // whatever values the caller put in them.
            Serializer.gson.fromJson<BaseRsp<Dictionary<String, String>>>(
                Serializer.gson.toJson(
                    BaseRsp(
                        code = BaseRspCode.SystemError.value,
                        msg = ApiClient.codeToMsgMap[-6] ?: error(""),
                        success = false,
                        requestId = "",
                        logId = "",
                        data = null
                    ), object : TypeToken<BaseRsp<Nothing>>() {}.type),
                object : TypeToken<BaseRsp<Dictionary<String, String>>>() {}.type
            )
        }
        // As in onFailure, the result is delivered on the main thread after responseCode and
        // responseBody have been written.
        Handler(Looper.getMainLooper()).post(
            Runnable {
                callBack.invoke(rsp)
            }
        )
    }
}
