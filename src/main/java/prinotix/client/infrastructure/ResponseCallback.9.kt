/*
 * Turns the outcome of an OkHttp call into a parsed result and delivers it on the Android main
 * thread. Both callbacks write the outcome into the shared responseCode and responseBody holders,
 * and they replace HTTP statuses and failures with negative internal codes. For each error case
 * they build a BaseRsp whose message comes from ApiClient.codeToMsgMap and round-trip it through
 * JSON as Any, so it has the same untyped shape as a parsed server body. The result is then
 * posted, wrapped in an InterceptRunnable, so that the response interceptor decides whether
 * callBack runs.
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

/*
*  请求响应回调
*  @param client client对象
*  @param responseCode 请求结果错误码
*  @param responseBody 请求返回包体
*  @param url 请求资源url
*  @param callBack 回调
*  @param pair 请求参数，失败时传给请求错误拦截器
* */

class ResponseCallback<T : Any?>(
    val client: ApiClient,
     val responseCode: Ref.IntRef,
     val responseBody: Ref.ObjectRef<Any?>,
     val url: String,
     val callBack: (T) -> Unit?,
     val pair: Pair<Any?, Any?>
) : Callback {

    /**
     * OkHttp calls this once a response arrives. Status 200 is kept, while 404, 502 and any other
     * status become -3, -2 and -5.
     */
    override fun onResponse(call: Call?, response: Response?) {

        // Every when branch assigns this, but it can still be null after the 200 branch.
        var rst: Any?

        if (response != null) {
            // The raw status is stored first, and the when below overwrites it for every case
            // except a successfully parsed 200.
            responseCode.element = response.code()
            // A response body can be read only once, so the text is captured here and reused for
            // decryption, parsing and the interceptor.
            responseBody.element = response?.body()?.string()!!

            when (responseCode.element) {
                200 -> {
                    rst = try {
                        // With encryption on, the stored body is replaced by its decrypted text,
                        // so the interceptor later receives that text rather than the wire form.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                Utils.decryptDES(responseBody.element as String?, "DES_KEY_PLACEHOLDER")
                        }

                        // Parsing against Any makes Gson yield maps, lists, strings, numbers or
                        // booleans instead of a typed model.
                        Serializer.gson.fromJson(
                            responseBody.element as String,
                            object : TypeToken<Any>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()

                        // Any exception from decryption or parsing marks the response -4, and
                        // responseBody keeps the last text stored.
                        responseCode.element = -4

                        // If codeToMsgMap has no entry for the code, IllegalStateException is
                        // thrown instead of building the fallback.
                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4]
                                        ?: throw IllegalStateException(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<Any>() {}.type
                        )
                    }
                }
                404 -> {
                    // The body text from a 404 is kept and forwarded to the interceptor.
                    responseCode.element = -3

                    rst = Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3]
                                    ?: throw IllegalStateException(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any>() {}.type
                    )
                }
                502 -> {
                    responseCode.element = -2

                    rst = Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2]
                                    ?: throw IllegalStateException(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any>() {}.type
                    )

                }
                else -> {
                    // Every other status, for example 500 or 201, becomes -5, and the body is
                    // cleared so the interceptor receives an empty string.
                    responseCode.element = -5
                    responseBody.element = ""

                    rst = Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5]
                                    ?: throw IllegalStateException(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any>() {}.type
                    )
                }
            }

            // Gson returns null for an empty body. For example, a 200 with body "" arrives here
            // with responseCode still 200 and gets the -9 message.
            if (rst == null) {
                rst = Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9]
                                ?: throw IllegalStateException(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<Any>() {}.type
                )
            }

            // OkHttp calls back on a background thread, so the interceptor and callBack are moved
            // to the main thread. The code and body are captured when the runnable is built.
            Handler(Looper.getMainLooper())
                .post(
                    InterceptRunnable12(
                        url,
                        responseCode.element,
                        responseBody.element as String,
                        rst!! as T,
                        callBack
                    )
                )
        } else {
            // With no Response object, neither holder is written, and the result carries the -6
            // SystemError message.
            rst = Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6]
                            ?: throw IllegalStateException(""),
                        false, "", "", null
                    )
                    ,object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type
            )

            // The code -6 and an empty body are passed directly rather than read from the holders.
            Handler(Looper.getMainLooper())
                .post(InterceptRunnable15(url, -6, "", rst as T, callBack))
        }
    }

    /**
     * Called for transport failures where no HTTP response exists, so responseBody is never
     * written here.
     */
    override fun onFailure(call: Call?, e: IOException?) {

        // Socket timeouts map to -7 with BaseRspCode.Timeout, and any other IOException maps to -8
        // with SystemError.
        val rst = if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7]
                            ?: throw IllegalStateException(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<Any>() {}.type
            )
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8]
                            ?: throw IllegalStateException(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<Any>() {}.type
            )
        }
        e?.printStackTrace()

        // This runs synchronously on OkHttp's thread, before the main-thread post. A null
        // pair.second is sent as "", and any non-String value fails the cast.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url, pair.first,
            if (pair.second == null) "" else pair.second as String, e!!
        )

        // The failure goes through the same interceptor path as responses, carrying the -7 or -8
        // code just stored.
        Handler(Looper.getMainLooper())
            .post(InterceptRunnable20(url, responseCode.element, "", rst as T, callBack))
    }
}
