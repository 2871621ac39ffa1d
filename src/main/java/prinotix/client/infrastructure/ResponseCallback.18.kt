/*
 * Turns the result of an asynchronous OkHttp call into a single callback value on the Android main
 * thread. A transport failure or a bad status is replaced by a BaseRsp holding a negative internal
 * code and a message from ApiClient.codeToMsgMap. That BaseRsp is serialized and parsed back as
 * Any, so success and error values reach the caller in the same generic Gson form. The caller's
 * responseCode and responseBody refs are written here and can be read after the call. The result
 * is then posted to the main looper inside one of the CallbackRunnable classes.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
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
 * 异步请求 回调函数
 */
class ResponseCallback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<Any?, String?>
) : Callback {
    /**
     * 回调失败 回调
     * @param call Call
     * @param e IOException? 异常
     */
    override fun onFailure(call: Call, e: IOException?) {
        val data: Any?
        if (e is TimeoutException || e is java.net.SocketTimeoutException) {
            // A timeout is recorded as -7 and any other IOException as -8; the same number selects
            // the message text.
            responseCode.element = -7
            // The BaseRsp is written to JSON and read back as Any, so it arrives as a generic map
            // like a parsed body. If codeToMsgMap has no entry for the key, error throws
            // IllegalStateException.
            data = Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(BaseRsp<Any>(
                    code = BaseRspCode.Timeout.value,
                    msg = ApiClient.codeToMsgMap[-7] ?: error("")
                ), object : TypeToken<BaseRsp<*>>() {}.type),
                object : TypeToken<Any>() {}.type
            )
        } else {
            responseCode.element = -8
            data = Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(BaseRsp<Any>(
                    code = BaseRspCode.SystemError.value,
                    msg = ApiClient.codeToMsgMap[-8] ?: error("")
                ), object : TypeToken<BaseRsp<*>>() {}.type),
                object : TypeToken<Any>() {}.type
            )
        }

        e?.printStackTrace()

        // The request data and its string form, or "" if that is null, go to the error
        // interceptor; e must be non-null here because of the !!.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            pair.second ?: "",
            e!!
        )

        // OkHttp runs this callback off the main thread, so delivery is posted to the main looper;
        // the current code is copied and the body is passed as "".
        Handler(Looper.getMainLooper()).post(CallbackRunnable20(
            url = this@ResponseCallback.url,
            responseCode = this@ResponseCallback.responseCode.element,
            responseBody = "",
            baseRsp = data,
            callBack = this@ResponseCallback.callBack
        ))
    }

    /**
     * 正常返回调
     * @param call Call
     * @param response Response?
     */
    override fun onResponse(
        call: Call,
        response: Response?
    ) {
        // A null response skips status handling and is reported with the fixed code -6 in the else
        // branch.
        if (response != null) {
            responseCode.element = response.code()
            // The body is read once, in full, into the shared ref; a null body throws here.
            responseBody.element = response.body()!!.string()

            // Only 200 keeps the real status and parses the body; 404, 502 and any other status
            // become -3, -2 and -5 with a synthetic BaseRsp.
            var baseRsp: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // When encryption is on, the body is decrypted with a fixed key before
                            // parsing, and the ref then holds the plain text.
                            responseBody.element = Utils.decryptDES(
                                responseBody.element,
                                "CHANGEME"
                            )
                        }

                        // An empty body makes Gson return null rather than throw; the null check
                        // below handles that case.
                        Serializer.gson.fromJson<Any?>(
                            responseBody.element,
                            object : TypeToken<Any>() {}.type
                        )
                    } catch (e: Exception) {
                        // A failed decryption leaves the raw body in the ref, while a failed parse
                        // leaves the decrypted text; either way the code becomes -4.
                        e.printStackTrace()
                        responseCode.element = -4
                        val baseRsp = BaseRsp<Any>(
                            code = BaseRspCode.ResolveResponseContentError.value, msg = ApiClient.codeToMsgMap[-4] ?: error("")
                        )
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<Any?>() {}.type
                        )
                    }
                }
                404 -> {
                    responseCode.element = -3
                    val baseRsp = BaseRsp<Any>(
                        code = BaseRspCode.NotFound.value, msg = ApiClient.codeToMsgMap[-3] ?: error("")
                    )
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type),
                        object : TypeToken<Any?>() {}.type
                    )
                }
                502 -> {
                    responseCode.element = -2
                    val baseRsp = BaseRsp<Any>(
                        code = BaseRspCode.NotFound.value, msg = ApiClient.codeToMsgMap[-2] ?: error("")
                    )
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type),
                        object : TypeToken<Any?>() {}.type
                    )
                }
                else -> {
                    responseCode.element = -5
                    // For unexpected statuses the body is cleared, so the callback receives ""
                    // instead of the server text.
                    responseBody.element = ""
                    val baseRsp = BaseRsp<Any>(
                        code = BaseRspCode.ResolveResponseContentError.value, msg = ApiClient.codeToMsgMap[-5] ?: error("")
                    )
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type),
                        object : TypeToken<Any?>() {}.type
                    )
                }
            }

            // Reached only on a 200 whose body parsed to null: the code stays 200, but the message
            // comes from key -9.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(BaseRsp<Any>(
                        code = BaseRspCode.ResolveResponseContentError.value,
                        msg = ApiClient.codeToMsgMap[-9] ?: error("")
                    ), object : TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<Any?>() {}.type
                )
            }

            // By this point baseRsp is non-null, because of the fallback above, so the !! cannot
            // fail.
            Handler(Looper.getMainLooper()).post(CallbackRunnable12(
                url = this@ResponseCallback.url,
                responseCode = this@ResponseCallback.responseCode.element,
                responseBody = this@ResponseCallback.responseBody.element,
                baseRsp = baseRsp!!,
                callBack = this@ResponseCallback.callBack
            ))
        } else {
            // The responseCode ref is not updated on this path; only the posted runnable receives
            // -6.
            val data: Any? = Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(BaseRsp<Any>(
                    code = BaseRspCode.SystemError.value,
                    msg = ApiClient.codeToMsgMap[-6] ?: error("")
                ), object : TypeToken<BaseRsp<*>>() {}.type),
                object : TypeToken<Any?>() {}.type
            )

            Handler(Looper.getMainLooper()).post(CallbackRunnable15(
                url = this@ResponseCallback.url,
                responseCode = -6,
                responseBody = "",
                baseRsp = data,
                callBack = this@ResponseCallback.callBack
            ))
        }
    }
}
