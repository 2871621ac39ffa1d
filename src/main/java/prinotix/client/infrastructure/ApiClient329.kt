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
 * 请求回调
 */
class ApiClient329(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (data: Any?) -> Unit,
    private val pair: Pair<Any, String?>
) : Callback {
    /**
     * 成功回调
     */
    override fun onResponse(call: Call?, response: Response?) {
        var data: Any? = null
        if (response != null) {
            responseCode.element = response.code()
            // Reads the whole body as a string, which can only be done once; an IOException is
            // rerouted to onFailure and then returned from, so onFailure's result replaces this
            // one and only one callback is posted, while a null body throws instead of being
            // rerouted.
            responseBody.element = try { response.body()?.string() ?: throw NullPointerException() } catch (e: IOException) { onFailure(call, e); return }
            // Maps the HTTP status to a negative sentinel code, and that sentinel is also the key
            // for the message in ApiClient.codeToMsgMap; a sentinel with no entry in that map
            // throws IllegalStateException on this worker thread.
            when (responseCode.element) {
                404 -> {
                    // A 404 becomes -3, but the raw error body stays in responseBody and reaches
                    // the callback.
                    responseCode.element = -3
                    // Serializing the BaseRsp and parsing it back as Any gives Gson's generic map
                    // form, so callers get the same shape as a body parsed from the server.
                    data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                        data = null,
                        requestId = "",
                        needRelogin = false,
                        serverTime = ""
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
                }
                502 -> {
                    // A 502 becomes -2, and its raw body is kept as with 404.
                    responseCode.element = -2
                    data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                        data = null,
                        requestId = "",
                        needRelogin = false,
                        serverTime = ""
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
                }
                200 -> {
                    try {
                        // Decryption must come before parsing, because an encrypted body is not
                        // JSON.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "YOUR_DES_KEY")
                        }
                        // Parsing to Any gives generic maps and lists; a body of literal null
                        // gives null, which the empty-result check below handles.
                        data = Serializer.gson.fromJson(responseBody.element, object : TypeToken<Any>() {}.type)
                    } catch (e: Exception) {
                        // Any failure in decryption or parsing, not just JSON syntax errors, takes
                        // this path and reports -4.
                        e.printStackTrace()
                        responseCode.element = -4
                        data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                            code = BaseRspCode.ResolveResponseContentError.value,
                            msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                            data = null,
                            requestId = "",
                            needRelogin = false,
                            serverTime = ""
                        ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
                    }
                }
                else -> {
                    // Every other status, for example 500, becomes -5.
                    responseCode.element = -5
                    // The body is cleared, so for these statuses the callback gets an empty
                    // string, not the server's text.
                    responseBody.element = ""
                    data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                        code = BaseRspCode.ResolveResponseContentError.value,
                        msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                        data = null,
                        requestId = "",
                        needRelogin = false,
                        serverTime = ""
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
                }
            }
        } else {
            // With no response object, responseCode is never written; -6 and an empty body go
            // straight to executeCallback instead of through the shared refs.
            data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                code = BaseRspCode.SystemError.value,
                msg = ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                data = null,
                requestId = "",
                needRelogin = false,
                serverTime = ""
            ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
            Handler(Looper.getMainLooper()).post(Runnable {
                apiClient.executeCallback(url, -6, "", data, callBack)
            })
            // Returning here skips the empty-result check and the common post below, so this case
            // posts exactly one callback.
            return
        }
        //解析结果为空时按解析错误返回
        if (data == null) {
            // The message comes from key -9, but responseCode is left as it was: a 200 response
            // whose body is null reaches the callback with code 200 and this error object as data.
            data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                code = BaseRspCode.ResolveResponseContentError.value,
                msg = ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                data = null,
                requestId = "",
                needRelogin = false,
                serverTime = ""
            ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
        }
        // The fallback above has already replaced a null result, so this only turns data into a
        // non-null val for the closure.
        val result = data ?: throw NullPointerException()
        // OkHttp runs this callback on its own dispatcher thread, so executeCallback is posted to
        // the main looper; it reads responseCode and responseBody when it runs, after all the
        // writes above.
        Handler(Looper.getMainLooper()).post(Runnable {
            apiClient.executeCallback(url, responseCode.element, responseBody.element, result, callBack)
        })
    }

    /**
     * 失败回调
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var data: Any? = null
        // Both the JDK's TimeoutException and the socket read timeout count as a timeout (-7);
        // every other IOException is reported as -8.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                code = BaseRspCode.Timeout.value,
                msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                data = null,
                requestId = "",
                needRelogin = false,
                serverTime = ""
            ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
        } else {
            responseCode.element = -8
            // The message for -8 is looked up the same way, and a missing key throws as it does in
            // onResponse.
            data = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                code = BaseRspCode.SystemError.value,
                msg = ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""),
                data = null,
                requestId = "",
                needRelogin = false,
                serverTime = ""
            ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
        }
        //打印请求错误日志
        e?.printStackTrace()
        //给请求错误拦截器一个回调
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second ?: "", e ?: throw NullPointerException())
        // Failures always send an empty body string, whatever responseBody holds, and the
        // interceptor call just before this needs pair.first to be a String and e to be non-null,
        // or it throws before this post.
        Handler(Looper.getMainLooper()).post(Runnable { apiClient.executeCallback(url, responseCode.element, "", data, callBack) })
    }
}
