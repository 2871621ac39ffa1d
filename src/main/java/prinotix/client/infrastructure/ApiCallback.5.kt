/*
 * Turns an OkHttp result into a BaseRsp and posts ApiClient.callbackRunnable to the main looper.
 * onResponse maps the HTTP status to a local code: 200 is parsed, a parse failure gives -4, 404
 * gives -3, 502 gives -2, and any other status gives -5. onFailure maps timeouts to -7 and other
 * IO errors to -8. Each branch writes its code and body text into the shared Ref holders, so
 * whoever owns them sees the same values the callback receives.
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
 * 注意，所有的回调都是在主线程里调用的，故如果存在网络请求和读写文件的话，请新建线程进行
 */
internal class ApiCallback(
        private val apiClient: ApiClient,
        private val responseCode: Ref.IntRef,
        private val responseBody: Ref.ObjectRef<Any?>,
        private val url: String,
        private val callBack: CallBack?,
        private val pair: Pair<Any, Any>
) : Callback {

    /**
     * Runs on OkHttp's callback thread; each branch that completes posts exactly one
     * callbackRunnable.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // string() reads the whole body into memory; a null body makes !! throw before any
            // status handling.
            responseBody.element = response.body()!!.string()
            // 当响应成功时（HTTP 200），会直接将响应内容解析成返回的baseRsp数据
            // 否则响应的code一律都会改为自定义状态码
            var baseRsp: Any?
            when (responseCode.element) {
                // Only 200 is parsed; other 2xx codes fall to the else branch and become -5.
                200 -> {
                    try {
                        // 是否需要解密，如需解密，则解密后，要处理成BaseRsp
                        if (ApiConfig.instance.isEncrypt) {
                            // The decrypted text replaces the raw text, so both the callback and
                            // responseBody see the decrypted string.
                            responseBody.element = Utils.decryptDES(((responseBody.element as String)), "KEY_HERE")
                        }
                        // Any exception from decryption or parsing lands in the catch below.
                        baseRsp = Serializer.gson.fromJson(responseBody.element as String, object : TypeToken<BaseRsp<*>>() {}.type)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // Replaces 200 with -4, so callers see a parse failure while the body text
                        // is kept.
                        responseCode.element = -4
                        val baseRspCode = BaseRspCode.ResolveResponseContentError.value;
                        // error("") throws IllegalStateException if codeToMsgMap has no -4 entry;
                        // the same holds for every lookup below.
                        val baseRspMsg = ApiClient.codeToMsgMap[-4] ?: error("")
                        val baseRspTemp = BaseRsp(baseRspCode, baseRspMsg, false, "", "", null)
                        // The fallback is written to JSON and read back with the same BaseRsp<*>
                        // token used for real bodies, so every branch yields an object built by
                        // Gson.
                        baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRspTemp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
                    }
                }
                404 -> {
                    // Example: a 404 reaches the callback as code -3, with the server's body text
                    // still in responseBody.
                    responseCode.element = -3
                    val baseRspCode = BaseRspCode.NotFound.value;
                    val baseRspMsg = ApiClient.codeToMsgMap[-3] ?: error("")
                    val baseRspTemp = BaseRsp(baseRspCode, baseRspMsg, false, "", "", null)
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRspTemp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
                }
                502 -> {
                    // A 502 becomes -2, and its message comes from the -2 entry of codeToMsgMap.
                    responseCode.element = -2
                    val baseRspCode = BaseRspCode.NotFound.value;
                    val baseRspMsg = ApiClient.codeToMsgMap[-2] ?: error("")
                    val baseRspTemp = BaseRsp(baseRspCode, baseRspMsg, false, "", "", null)
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRspTemp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
                }
                else -> {
                    // Any other status, such as 500 or 201, becomes -5.
                    responseCode.element = -5
                    val baseRspCode = BaseRspCode.ResolveResponseContentError.value;
                    val baseRspMsg = ApiClient.codeToMsgMap[-5] ?: error("")
                    val baseRspTemp = BaseRsp(baseRspCode, baseRspMsg, false, "", "", null)
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRspTemp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
                    // The body is cleared only in this branch, so the callback receives "" instead
                    // of the server text.
                    responseBody.element = ""
                }
            }
            // Reached when Gson returns null for a 200 body, such as the JSON literal null;
            // responseCode stays 200 but the message comes from the -9 entry.
            if (baseRsp == null) {
                val baseRspCode = BaseRspCode.ResolveResponseContentError.value;
                val baseRspMsg = ApiClient.codeToMsgMap[-9] ?: error("")
                val baseRspTemp = BaseRsp(baseRspCode, baseRspMsg, false, "", "", null)
                baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRspTemp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
            }
            // A Handler bound to the main looper moves the callback off OkHttp's thread.
            val handler = Handler(Looper.getMainLooper())
            // responseBody holds a String on every path, so the cast holds, and baseRsp is
            // non-null after the check above.
            handler.post(apiClient.callbackRunnable(url, responseCode.element, responseBody.element as String, baseRsp!!, callBack))
        } else {
            // No Response object: reported as -6 with an empty body, and the Ref holders are left
            // unchanged.
            val baseRspTemp = BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
            val baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRspTemp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
            val handler = Handler(Looper.getMainLooper())
            handler.post(apiClient.callbackRunnable(url, -6, "", baseRsp, callBack))
        }
    }

    /**
     * Called by OkHttp when the call ends without a response, such as on a connection error or
     * timeout.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp: Any?
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            val baseRspCode = BaseRspCode.Timeout.value;
            val baseRspMsg = ApiClient.codeToMsgMap[-7] ?: error("")
            val baseRspTemp = BaseRsp(baseRspCode, baseRspMsg, false, "", "", null)
            baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRspTemp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
        } else {
            // Every other IOException becomes -8.
            responseCode.element = -8
            val baseRspCode = BaseRspCode.SystemError.value;
            val baseRspMsg = ApiClient.codeToMsgMap[-8] ?: error("")
            val baseRspTemp = BaseRsp(baseRspCode, baseRspMsg, false, "", "", null)
            baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRspTemp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
        }
        e?.printStackTrace()
        // The interceptor runs synchronously on OkHttp's thread before the callback is posted, and
        // receives the url and both pair values as strings.
        val errorCallback = ApiConfig.instance.requestErrorInterceptor
        errorCallback.invoke(url, pair.first as String, if (pair.second == null) "" else pair.second as String, e!!)
        val handler = Handler(Looper.getMainLooper())
        // The body passed on failure is always "".
        handler.post(apiClient.callbackRunnable(url, responseCode.element, "", baseRsp, callBack))
    }
}
