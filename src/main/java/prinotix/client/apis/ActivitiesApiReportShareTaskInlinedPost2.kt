/*
 * Turns the outcome of one HTTP call into a `BaseRsp<Any>` and delivers it on the Android main
 * thread. `onResponse` maps the status to a code, and `onFailure` maps the exception to a code.
 * For 200 it decrypts if needed and parses the body; for other cases it builds an error response
 * whose message comes from `ApiClient.codeToMsgMap`. The caller's `responseCode` and
 * `responseBody` holders are overwritten along the way, so they end holding the final code and the
 * body text. On every path `client.responseInterceptor` runs before `callBack`, both inside the
 * same main-looper post.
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
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 任务分享上报请求的回调
 */
class ActivitiesApiReportShareTaskInlinedPost2(private val client: ApiClient,
private val responseCode: Ref.IntRef,
private val responseBody: Ref.ObjectRef<kotlin.String?>,
private val url: String,
private val callBack: Function1<Any, Unit>,
private val pair: Pair<Int, String?>,
) : Callback {
    /**
     * A null `response` skips all status handling and falls through to the -6 branch at the end of
     * this method.
     */
    override fun onResponse(call: Call?, response: Response?) {
        response?.let { resp ->
            responseCode.element = resp.code()
            // `string()` reads the body once, so every later step works from this stored copy; a
            // null body throws here.
            responseBody.element = resp.body()!!.string()
            // Only status 200 parses the server's body. Every other status replaces it with a
            // generated error response.
            var rsp = when (responseCode.element) {
                
                200 ->
    try {
        if (ApiConfig.instance.isEncrypt) {
            // The decrypted text replaces `responseBody`, so the interceptor later receives
            // plaintext rather than the raw body.
            responseBody.element = Utils.decryptDES(responseBody.element as kotlin.String, "YOUR_DES_KEY")
        }
                        Serializer.gson.fromJson<BaseRsp<Any>>(responseBody.element as String, object : TypeToken<BaseRsp<Any>>() {}.type)
    } catch (e: Exception) {
        e.printStackTrace()
        responseCode.element = -4
        // If the code has no entry in the map, `error("")` throws `IllegalStateException` from
        // inside the network callback.
        val msg = ApiClient.codeToMsgMap[responseCode.element] ?: error("")
        val errorRsp =
            BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, msg, false, "", "", null)
        // Serializing and parsing again yields a `BaseRsp<Any>` built by Gson, with the same
        // fields, just as on the success path.
        val errStr = Serializer.gson.toJson(errorRsp, object : TypeToken<BaseRsp<Any?>>() {}.type)
        Serializer.gson.fromJson<BaseRsp<Any>>(errStr, object : TypeToken<BaseRsp<Any>>() {}.type)
    }
                
                // Status 502 becomes local code -2 and carries `BaseRspCode.NotFound`.
                502 -> {
                    responseCode.element = -2
                    val msg = ApiClient.codeToMsgMap[responseCode.element] ?: error("")
                    val errorRsp =
                        BaseRsp<Any>(BaseRspCode.NotFound.value, msg, false, "", "", null)
                    val errStr = Serializer.gson.toJson(errorRsp, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    Serializer.gson.fromJson<BaseRsp<Any>>(errStr, object : TypeToken<BaseRsp<Any>>() {}.type)
                }
                
                // Status 404 becomes local code -3.
                404 -> {
                    responseCode.element = -3
                    val msg = ApiClient.codeToMsgMap[responseCode.element] ?: error("")
                    val errorRsp =
                        BaseRsp<Any>(BaseRspCode.NotFound.value, msg, false, "", "", null)
                    val errStr = Serializer.gson.toJson(errorRsp, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    Serializer.gson.fromJson<BaseRsp<Any>>(errStr, object : TypeToken<BaseRsp<Any>>() {}.type)
                }
                
                else -> {
                    // Any other status, for example 500, becomes -5. The body is cleared so the
                    // interceptor receives "".
                    responseCode.element = -5
                    responseBody.element = ""
                    val msg = ApiClient.codeToMsgMap[responseCode.element] ?: error("")
                    val errorRsp =
                        BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, msg, false, "", "", null)
                    val strError = Serializer.gson.toJson(errorRsp, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    Serializer.gson.fromJson<BaseRsp<Any>>(strError, object : TypeToken<BaseRsp<Any>>() {}.type)
                }
            }
            // 解析结果为空时使用 -9 的提示信息，但不改动状态码
            rsp = rsp ?: run {
                // Gson returns null for an empty 200 body, so that case lands here with code still
                // 200.
                val msg = ApiClient.codeToMsgMap[-9] ?: error("")
                val errorRsp =
                    BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, msg, false, "", "", null)
                val strError = Serializer.gson.toJson(errorRsp, object : TypeToken<BaseRsp<Any?>>() {}.type)
                Serializer.gson.fromJson<BaseRsp<Any>>(strError, object : TypeToken<BaseRsp<Any>>() {}.type)
            }
            // These values are copied into locals so the posted lambda sees them as they are now,
            // not as the shared holders may later hold.
            val code = responseCode.element
            val body = responseBody.element as String
            val result = rsp!!
            // The interceptor always runs before `callBack`, and both run on the main looper.
            Handler(Looper.getMainLooper()).post {
                client.responseInterceptor(
                    url.toString(),
                    code,
                    body,
                    result
                )
                callBack.invoke(result)
            }
        } ?: run {
            // Used only when `response` is null. It reports code -6 with an empty body;
            // `responseCode` itself is left unchanged.
            val msg = ApiClient.codeToMsgMap[-6] ?: error("")
            val errorRsp =
                BaseRsp<Any>(BaseRspCode.SystemError.value, msg, false, "", "", null)
            val errStr = Serializer.gson.toJson(errorRsp, object : TypeToken<BaseRsp<Any?>>() {}.type)
            val rsp = Serializer.gson.fromJson<BaseRsp<Any>>(errStr, object : TypeToken<BaseRsp<Any>>() {}.type)
            Handler(Looper.getMainLooper()).post {
                client.responseInterceptor(url.toString(), -6, "", rsp)
                callBack.invoke(rsp)
            }
        }
    }

    /**
     * Timeouts of either exception type map to -7, and every other exception maps to -8.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val rsp =
            when (e as Throwable?) {
                
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode.element = -7
                    val msg = ApiClient.codeToMsgMap[responseCode.element] ?: error("")
                    val errorRsp =
                        BaseRsp<Any>(BaseRspCode.Timeout.value, msg, false, "", "", null)
                    val errStr = Serializer.gson.toJson(errorRsp, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    Serializer.gson.fromJson<BaseRsp<Any>>(errStr, object : TypeToken<BaseRsp<Any>>() {}.type)
                }
                else -> {
                    responseCode.element = -8
                    val msg = ApiClient.codeToMsgMap[responseCode.element] ?: error("")
                    val errorRsp =
                        BaseRsp<Any>(BaseRspCode.SystemError.value, msg, false, "", "", null)
                    val errStr = Serializer.gson.toJson(errorRsp, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    Serializer.gson.fromJson<BaseRsp<Any>>(errStr, object : TypeToken<BaseRsp<Any>>() {}.type)
                }
            }
        e?.printStackTrace()
        // `requestErrorInterceptor` receives the request details from `pair`; a null second
        // element is passed as "".
        ApiConfig.instance.requestErrorInterceptor(
            url.toString(),
            pair.first,
            pair.second?: "",
            e!!
        )
        // This snapshot is taken after the `when` block sets -7 or -8, so the interceptor gets the
        // failure code.
        val code = responseCode.element
        Handler(Looper.getMainLooper()).post {
            client.responseInterceptor(url.toString(), code, "", rsp)
            callBack.invoke(rsp)
        }
    }
}
