/*
 * Turns an OkHttp reply or failure into a response object and hands it to a caller's callback on
 * the Android main thread. Every path builds a BaseRsp-shaped value, and most paths first write a
 * status into the shared responseCode holder: the HTTP code, or a negative code for local errors.
 * Each path then posts a task to the main looper. On the main thread the result goes through
 * ApiConfig's responseBodyInterceptor, and callBack runs only when that interceptor returns true.
 * Failures also pass through requestErrorInterceptor first, still on the network thread.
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
 * 接口请求回调
 *
 */
class ApiCallback(
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any) -> Unit,
    private val pair: Pair<*, String?>
): Callback {
    /**
     * Runs on OkHttp's callback thread, not the main thread; the response is null-checked because
     * this signature takes a nullable Response.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // The body is read once into the shared holder; string() consumes the stream, so later
            // steps use responseBody.element instead of the response.
            responseBody.element = response.body()?.string()!!
            // Each HTTP status maps to a value, and a local negative code replaces the HTTP code
            // in every case except a successfully parsed 200; for example, a 404 leaves
            // responseCode at -3.
            var baseRsp: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        // When ApiConfig turns encryption on, the body is decrypted before parsing
                        // and the decrypted text replaces the stored body, so the interceptor
                        // later sees plain text.
                        if (ApiConfig.instance.isEncrypt) responseBody.element =
                            Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        // Parsed as Any, so a JSON object becomes a generic map instead of a typed
                        // model.
                        Serializer.gson.fromJson<Any>(responseBody.element, object : TypeToken<Any>() {}.type)

                    } catch (ex: Exception) {
                        ex.printStackTrace()

                        // A decryption or parse error on a 200 body becomes code -4, with its
                        // message looked up in codeToMsgMap; if that entry is missing, error("")
                        // throws IllegalStateException.
                        responseCode.element = -4
                        // Serializing a BaseRsp and reading it back as Any gives a local error the
                        // same generic shape as a parsed server reply.
                        Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.Companion.codeToMsgMap[-4] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any>() {}.type)

                    }
                }
                404 -> {
                    //请求接口地址不存在
                    responseCode.element = -3
                    Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
                        BaseRsp<String>(
                            BaseRspCode.NotFound.value,
                            ApiClient.Companion.codeToMsgMap[-3] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<Any>() {}.type)

                }
                // A 502 becomes code -2; statuses not matched above fall to the else branch.
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
                        BaseRsp<String>(
                            BaseRspCode.NotFound.value,
                            ApiClient.Companion.codeToMsgMap[-2] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<Any>() {}.type)

                }

                else -> {
                    // Any other status, including other 2xx and 5xx codes, is reported as -5, and
                    // the body is cleared so the interceptor receives an empty string.
                    responseCode.element = -5
                    responseBody.element = ""

                    Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
                        BaseRsp<String>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.Companion.codeToMsgMap[-5] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<Any>() {}.type)

                }
            }
            // Gson returns null for an empty body, so a 200 with no content ends up here with the
            // -9 message while responseCode stays 200.
            if (baseRsp == null) {

                baseRsp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
                    BaseRsp<String>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.Companion.codeToMsgMap[-9] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<Any>() {}.type)

            }
            // Copied into locals so the posted task uses the values from this moment and not any
            // later writes to the shared Ref holders.
            val code = responseCode.element
            val body = responseBody.element
            val rsp = baseRsp!!
            //post的目的是从任意线程转到主线程
            Handler(Looper.getMainLooper()).post(
                Runnable {
                    //返回结果如果不可拦截，直接进行回调
                    if (ApiConfig.instance.responseBodyInterceptor(
                            url,
                            code,
                            body,
                            Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(rsp), object : TypeToken<BaseRsp<*>>() {}.type)
                        )
                    ) {
                        // callBack receives the Any form, while the interceptor was given a
                        // separate copy re-parsed as BaseRsp.
                        callBack(rsp)
                    }
                }
            )
        } else {

            // A null Response is reported with the -6 message, but responseCode is never written
            // on this path; the interceptor is instead given -6 and an empty body as literals.
            val baseRsp: Any? = Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
                BaseRsp<String>(
                    BaseRspCode.SystemError.value,
                    ApiClient.Companion.codeToMsgMap[-6] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            ), object : TypeToken<Any>() {}.type)

            //post的目的是从任意线程转到主线程
            Handler(Looper.getMainLooper()).post(
                Runnable {
                    if (ApiConfig.instance.responseBodyInterceptor(
                            url,
                            -6,
                            "",
                            baseRsp as BaseRsp<*>
                        )
                    ) {
                        callBack(baseRsp)
                    }
                }
            )
        }
    }

    /**
     * Called by OkHttp when the request fails before any response arrives; the exception type
     * picks the code.
     */
    override fun onFailure(call: Call?, e: IOException?) {

        // Timeouts map to -7; any other IOException, such as a refused connection, maps to -8.
        val baseRsp: Any? = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                //超时
                responseCode.element = -7
                Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
                    BaseRsp<String>(
                        BaseRspCode.Timeout.value,
                        ApiClient.Companion.codeToMsgMap[-7] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<Any>() {}.type)

            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
                    BaseRsp<String>(
                        BaseRspCode.SystemError.value,
                        ApiClient.Companion.codeToMsgMap[-8] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<Any>() {}.type)

            }
        }
        e?.printStackTrace()
        // Runs synchronously on the calling thread, before the main-thread post. pair.first must
        // be a String or the cast throws, and a null pair.second is passed as an empty string.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second ?: "",
            e!!
        )

        // Read here so the posted task keeps the code set by the branch above.
        val code = responseCode.element
        //post的目的是从任意线程转到主线程
        Handler(Looper.getMainLooper()).post(
            Runnable {
                //返回结果如果不可拦截，直接进行回调
                if (ApiConfig.instance.responseBodyInterceptor(
                        url,
                        code,
                        "",
                        Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(baseRsp), object : TypeToken<BaseRsp<*>>() {}.type)
                    )
                ) {
                    // Runs only if the interceptor returns true; the interceptor was given an
                    // empty body because no response exists on this path.
                    callBack(baseRsp!!)
                }
            }
        )
    }
}
