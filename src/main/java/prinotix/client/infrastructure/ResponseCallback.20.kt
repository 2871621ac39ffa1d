/*
 * Turns the outcome of an OkHttp call into a BaseRsp and delivers it to callBack on the Android
 * main thread. onResponse handles HTTP results. A 200 body is optionally decrypted and then
 * parsed, while 404, 502, other statuses and a null response each get a synthetic error BaseRsp.
 * onFailure maps the IOException to a timeout or a system error and reports it to ApiConfig's
 * error interceptor first. Before posting a ResponseRunnable, the paths other than a null response
 * write the final code into the shared responseCode holder; on error branches this is a negative
 * client code.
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
 * responseCode and responseBody are mutable holders shared with whoever created this callback, so
 * their final values can be read there afterwards. pair is forwarded only to the error
 * interceptor.
 */
class ResponseCallback(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String?>, private val url: String, private val callBack: (Any?) -> Unit, private val pair: Pair<Any?, String?>) :
    Callback {

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            // This starts as the HTTP status, and the error branches below overwrite it. For
            // example, a 404 ends as -3 and a 502 ends as -2.
            responseCode.element = response.code
            // The body can be read only once. A null body throws at this point, before any
            // callback is posted.
            responseBody.element = response.body?.string()!!
            val baseRsp = when (responseCode.element) {
                //200
                200 -> {
                    try {
                        // When encryption is on, the body holder is replaced by the result of
                        // Utils.decryptDES, so the runnable later receives the decrypted text.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")!!
                        }
                        // Gson returns null for an empty body, and that null falls through to the
                        // -9 fallback below. A failed decrypt or malformed JSON throws into the
                        // catch.
                        Serializer.gson.fromJson<BaseRsp<Any?>>(responseBody.element, (object : TypeToken<BaseRsp<Any?>>() {}).type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // On a parse failure the code becomes -4 and the raw body is kept. If
                        // codeToMsgMap has no -4 entry, error throws IllegalStateException out of
                        // onResponse.
                        responseCode.element = -4
                        client.run {
                            // The synthetic response is serialized and then parsed back, so every
                            // branch yields a Gson-parsed BaseRsp<Any?>, just as the 200 path
                            // does.
                            Serializer.gson.fromJson<BaseRsp<Any?>>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null),
                                    (object : TypeToken<BaseRsp<*>>() {}).type
                                ),
                                (object : TypeToken<BaseRsp<Any?>>() {}).type
                            )
                        }
                    }
                }
                //404
                404 -> {
                    // A 404 maps to client code -3 with BaseRspCode.NotFound, and the body text is
                    // left in place for the runnable.
                    responseCode.element = -3
                    client.run {
                        Serializer.gson.
                        fromJson<BaseRsp<Any?>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null),
                                (object : TypeToken<BaseRsp<*>>() {}).type
                            ),
                            (object : TypeToken<BaseRsp<Any?>>() {}).type
                        )
                    }
                }
                //502
                502 -> {
                    // A 502 maps to -2, also uses BaseRspCode.NotFound, and takes the -2 message.
                    responseCode.element = -2
                    client.run {
                        Serializer.gson.
                        fromJson<BaseRsp<Any?>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null),
                                (object : TypeToken<BaseRsp<*>>() {}).type
                            ),
                            (object : TypeToken<BaseRsp<Any?>>() {}).type
                        )
                    }
                }
                else -> {
                    // Any other status, such as 500 or 301, maps to -5.
                    responseCode.element = -5
                    // The body is cleared, so the runnable gets an empty string instead of the
                    // server's text.
                    responseBody.element = ""
                    client.run {
                        Serializer.gson.
                        fromJson<BaseRsp<Any?>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null),
                                (object : TypeToken<BaseRsp<*>>() {}).type
                            ),
                            (object : TypeToken<BaseRsp<Any?>>() {}).type
                        )
                    }
                }
            } ?: client.run {
                // This is reached only when the whole when yields null. responseCode keeps its
                // value, for example 200, while the message comes from entry -9.
                Serializer.gson.
                fromJson<BaseRsp<Any?>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null),
                        (object : TypeToken<BaseRsp<*>>() {}).type
                    ),
                    (object : TypeToken<BaseRsp<Any?>>() {}).type
                )
            }
            client.run {
                // Posting to the main Looper makes the interceptor and callBack run on the main
                // thread, some time after onResponse returns.
                Handler(Looper.getMainLooper()).post(ResponseRunnable12(url, responseCode.element, responseBody.element, baseRsp!!, callBack))
            }
        } else {
            // A null response leaves both holders untouched. The runnable gets -6, an empty body
            // and a SystemError BaseRsp built from the -6 message.
            client.run {
                Handler(Looper.getMainLooper()).post(
                    ResponseRunnable15(
                        url, -6, "",
                        Serializer.gson
                            .fromJson<BaseRsp<Any?>>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
                                    (object : TypeToken<BaseRsp<*>>() {}).type
                                ),
                                (object : TypeToken<BaseRsp<Any?>>() {}).type
                            ),
                        callBack
                    )
                )
            }
        }
    }

    /**
     * On a network-level failure there is no HTTP status, so only client codes -7 or -8 are
     * produced.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // Casting to Any? lets the when test for TimeoutException, which is not an IOException
        // subtype, alongside SocketTimeoutException.
        val baseRsp = when (e as Any?) {
            //-7
            is TimeoutException,
            is SocketTimeoutException -> {
                // Both kinds of timeout give -7 with BaseRspCode.Timeout.
                responseCode.element = -7
                client.run {
                    Serializer.gson
                        .fromJson<BaseRsp<Any?>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null),
                                (object : TypeToken<BaseRsp<*>>() {}).type
                            ),
                            (object : TypeToken<BaseRsp<Any?>>() {}).type
                        )
                }
            }

            //-8
            else -> {
                // Every other IOException, including a null e, gives -8 with SystemError.
                responseCode.element = -8
                client.run {
                    Serializer.gson
                        .fromJson<BaseRsp<Any?>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null),
                                (object : TypeToken<BaseRsp<*>>() {}).type
                            ),
                            (object : TypeToken<BaseRsp<Any?>>() {}).type
                        )
                }
            }
        }

        e?.printStackTrace()
        // The error interceptor runs before the main-thread post, and a null pair.second becomes
        // an empty string. A null e throws here, and then no callback is posted.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)
        //主线程回调
        client.run {
            // Failures always pass an empty body string to the runnable.
            Handler(Looper.getMainLooper()).post(ResponseRunnable20(url, responseCode.element, "", baseRsp, callBack))
        }
    }
}
