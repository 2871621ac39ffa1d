/*
 * Turns the outcome of an OkHttp call into a BaseRsp-shaped object and hands it to callBack on the
 * Android main thread. The status and raw body are written into the Ref holders responseCode and
 * responseBody, which whoever created them can read. Outcomes produced locally replace the HTTP
 * status with a negative code, and their message comes from ApiClient.codeToMsgMap. onResponse
 * reads the body, decrypts it when configured, and parses it. onFailure covers I/O errors and runs
 * the configured error interceptor, and onResponse delegates to it when reading the body fails.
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
 * @Description 网络请求调用
 */
class ApiClientCallback(
    val apiClient: ApiClient,
    val responseCode: Ref.IntRef,
    val responseBody: Ref.ObjectRef<Any?>,
    val url: String,
    val callBack: (Any?) -> Unit,
    val pair: Pair<Any?, Any?>
) : Callback {
    /**
     * A non-null response has its status recorded and its body read once as a string, or empty
     * when there is no body. The status then picks the result. A null response yields the -6
     * system-error object instead.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            try {
                // string() consumes the body stream, so it is read only here and kept in
                // responseBody. If reading throws, onFailure posts its own result, and the return
                // stops a second callback.
                responseBody.element = response.body()?.string() ?: ""
            } catch (e: IOException) {
                onFailure(call, e)
                return
            }
            // Only a 200 body is parsed. Every other status gets a synthetic object, and
            // responseCode is overwritten with a local code, so a 404 leaves responseCode at -3.
            val data = when (responseCode.element) {
                200 -> {
                    try {
                        // With encryption enabled, the stored body is replaced by its
                        // DES-decrypted text before parsing, so responseBody holds plaintext
                        // afterwards.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
                        }
                        // Gson can return null here, for example on an empty body. That null falls
                        // through to the -9 fallback below.
                        val tempContent = Serializer.gson.fromJson<Any>(
                            responseBody.element as String,
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                        tempContent
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        // Synthetic results are serialized and then parsed back as BaseRsp<Any>,
                        // so callBack receives the same shape Gson builds for real bodies.
                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                checkNotNull(ApiClient.codeToMsgMap[-4]) { "" },
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<Any>() {}.type
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }
                }

                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                checkNotNull(ApiClient.codeToMsgMap[-3]) { "" }, false, "", "", null
                            ), object : TypeToken<Any>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }

                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                checkNotNull(ApiClient.codeToMsgMap[-2]) { "" }, false, "", "", null
                            ), object : TypeToken<Any>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }

                else -> {
                    // Any unlisted status, such as 500, sets -5 and clears responseBody, so the
                    // server's error text is not left for readers of the Ref.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                checkNotNull(ApiClient.codeToMsgMap[-5]) { "" },
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<Any>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            }
            // data is null only when a 200 body parsed to null. In that case the -9 message is
            // used.
            val rsp = data ?: Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(BaseRsp<Any>(
                    BaseRspCode.ResolveResponseContentError.value,
                    checkNotNull(ApiClient.codeToMsgMap[-9]) { "" }, false, "", "", null
                ), object : TypeToken<Any>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type
            )!!
            // Posting through the main Looper makes callBack run on the main thread, whatever
            // thread OkHttp calls this from.
            Handler(Looper.getMainLooper()).post {
                callBack(rsp)
            }
        } else {
            val rsp = Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        checkNotNull(ApiClient.codeToMsgMap[-6]) { "" },
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<Any>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
            Handler(Looper.getMainLooper()).post {
                callBack(rsp)
            }
        }
    }

    /**
     * A TimeoutException or SocketTimeoutException sets -7 with the Timeout code. Any other
     * IOException sets -8 with SystemError.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val body = when (e) {
            is TimeoutException,
            is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            checkNotNull(ApiClient.codeToMsgMap[-7]) { "" }, false, "", "", null
                        ), object : TypeToken<Any>() {}.type
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }

            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            checkNotNull(ApiClient.codeToMsgMap[-8]) { "" }, false, "", "", null
                        ), object : TypeToken<Any>() {}.type
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
        }
        // The interceptor then receives the url, pair.first, pair.second as a String (empty when
        // null) and the exception. This happens before the result is posted, so callBack only runs
        // after the interceptor returns.
        e?.printStackTrace()

        //错误拦截操作
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            if (pair.second == null) "" else pair.second as String,
            e!!
        )

        Handler(Looper.getMainLooper()).post {
            callBack(body)
        }
    }
}
