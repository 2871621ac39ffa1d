/*
 * Turns the outcome of an OkHttp call into a single BaseRsp result and delivers it to a callback
 * on the Android main thread. The owner passes in shared Ref holders. onResponse and onFailure
 * write the final status into responseCode, and the raw or decrypted text into responseBody,
 * before the callback runs. Every failure path maps to a negative code whose message comes from
 * ApiClient.codeToMsgMap. Each synthetic BaseRsp is serialized and parsed back with the
 * BaseRsp<Any> type, so it takes the same Gson path as a server reply. One callback post happens
 * per call, because onResponse hands body-read errors to onFailure and returns.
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
 * Implements OkHttp's Callback. responseCode and responseBody are holders owned by the caller, so
 * the values they hold after the callback fires are the ones set here, for example -3 for an HTTP
 * 404.
 */
class WithdrawApiSetWeChatAccountInfoPost5(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<Any?>,
    private val url: String,
    private val callBack: (rsp: Any?) -> Unit,
    private val pair: Pair<Any?, Any?>
) : Callback {
    /**
     * Called when the request could not be executed due to cancellation, a connectivity problem or
     * timeout. Because networks can fail during an exchange, it is possible that the remote server
     * accepted the request before the failure.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // Assigned once in each branch, so the posted lambda below can capture it as a fixed
        // value.
        val resultObj: Any?
        if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            // Timeouts get -7 with the Timeout code, while any other IOException gets -8 with the
            // SystemError code. If the map lacks the entry, error("") throws IllegalStateException
            // instead of building a result.
            responseCode.element = -7
            resultObj = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<*>?>() {}.type
                )
                , object : TypeToken<BaseRsp<Any>?>() {}.type
            )
        } else {
            responseCode.element = -8
            resultObj = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<*>?>() {}.type
                )
                , object : TypeToken<BaseRsp<Any>?>() {}.type
            )
        }
        e?.printStackTrace()

        // Reports the failure to the configured interceptor before the callback is posted.
        // pair.first must be a String or the cast throws, and a null pair.second is sent as an
        // empty string.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second as String? ?: "",
            e!!
        )
        // OkHttp invokes callbacks on its own threads, so the result is posted to the main looper
        // and the callback runs on the UI thread.
        Handler(
            Looper.getMainLooper()
        ).post {
            callBack.invoke(resultObj)
        }
    }

    /**
     * Called as soon as Http headers of the response are received.
     */
    override fun onResponse(call: Call?, response: Response?) {
        var resultObj: Any? = null
        if (response != null) {
            // The raw HTTP status is stored first. It is replaced below by a negative code in
            // every case except a 200 whose body parses to a non-null result.
            responseCode.element = response.code()
            responseBody.element = try {
                response.body()?.string()!!
            } catch (e: IOException) {
                // A failed body read is treated as a network failure, and onFailure sets -7 or -8.
                // Returning here keeps the callback from being posted twice.
                onFailure(call, e)
                return
            }
            when (responseCode.element) {
                200 -> {
                    resultObj = try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption runs before parsing, and responseBody then holds the
                            // decrypted text. Any exception from decryption or from Gson falls
                            // into the catch below and gives -4.
                            responseBody.element = Utils.decryptDES(responseBody.element as String,"YOUR_DES_KEY")
                        }
                        Serializer.gson.fromJson(
                            responseBody.element as String?, object :
                                TypeToken<BaseRsp<Any>?>() {}.type
                        )
                    } catch (e: java.lang.Exception) {
                        // Http成功了到解析出错
                        e.printStackTrace()
                        responseCode.element = -4
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<*>?>() {}.type
                            )
                            , object : TypeToken<BaseRsp<Any>?>() {}.type
                        )
                    }
                }

                // A 404 maps to -3 and a 502 to -2. In both cases the body text stays in
                // responseBody.
                404 -> {
                    responseCode.element = -3
                    resultObj = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>?>() {}.type
                        )
                        , object : TypeToken<BaseRsp<Any>?>() {}.type
                    )
                }
                502 -> {
                    responseCode.element = -2
                    resultObj = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>?>() {}.type
                        )
                        , object : TypeToken<BaseRsp<Any>?>() {}.type
                    )
                }
                else -> {
                    // Any other status, for example 500 or 301, becomes -5. The body is cleared,
                    // so callers see an empty string rather than the error page.
                    responseCode.element = -5
                    responseBody.element = ""
                    resultObj = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>?>() {}.type
                        )
                        , object : TypeToken<BaseRsp<Any>?>() {}.type
                    )
                }
            }
            // Gson returns null for an empty body. A 200 with no content therefore reaches here
            // with responseCode still 200 and gets the -9 message.
            if (resultObj == null) {
                resultObj = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: error(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>?>() {}.type
                    )
                    , object : TypeToken<BaseRsp<Any>?>() {}.type
                )
            }
        } else {
            // With no Response object, responseCode is left unchanged and the -6 message is used.
            resultObj = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<*>?>() {}.type
                )
                , object : TypeToken<BaseRsp<Any>?>() {}.type
            )
        }
        // Copied into a non-null val so the posted lambda captures a stable value.
        val result = resultObj!!
        Handler(Looper.getMainLooper()).post {
            callBack.invoke(result)
        }
    }
}
