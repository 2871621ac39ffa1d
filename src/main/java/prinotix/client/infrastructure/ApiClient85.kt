/*
 * Turns the outcomes of an OkHttp call into a BaseRsp and passes it to a caller callback on the
 * main thread. onResponse stores the HTTP status and body in the shared Ref boxes. On a 200 it
 * decrypts the body if needed and parses it; 404, 502, other statuses and a missing response
 * become negative local codes with canned error responses. onFailure maps I/O errors to a timeout
 * or system-error code, reports them to ApiConfig's error interceptor and posts the same kind of
 * result. Whoever holds the same Ref boxes sees the final code and body written here.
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

// DES key used to decrypt response bodies when encryption is enabled
private const val authKey = "CHANGEME"

/**
 * Holds the state of one call. url goes to the posted task and the interceptor, pair only to the
 * interceptor, and callBack is only forwarded, never called directly.
 */
internal class ApiClient85(
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<Any, String?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // A read failure is routed through onFailure so the caller still gets a timeout or
            // system-error response, and return stops the rest. A null body throws
            // KotlinNullPointerException, which this catch does not handle.
            responseBody.element = try { response.body()?.string() ?: throw KotlinNullPointerException() } catch (e: IOException) { onFailure(call, e); return }
            // Only a 200 body is parsed; other statuses get a locally built BaseRsp whose message
            // comes from ApiClient.codeToMsgMap, and a missing map entry throws
            // IllegalStateException. For example, a 404 sets the code to -3 but keeps the raw
            // body.
            var baseRsp: BaseRsp<*>? = when ((responseCode.element)) {
                200 -> {
                    try {
                        // Decryption runs before parsing, so with encryption on, responseBody ends
                        // up holding the decrypted text rather than what came over the wire.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element =
                                Utils.decryptDES(responseBody.element, authKey)
                        }
                        Serializer.gson.fromJson<BaseRsp<*>>(
                            responseBody.element,
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                        responseCode.element = -4
                        // The canned response is built as BaseRsp<Any>, written to JSON and read
                        // back through the same TypeToken used for server replies, so it has the
                        // same type as a parsed reply.
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    }
                }
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
                else -> {
                    // Any other status, for example 500, becomes -5.
                    responseCode.element = -5
                    // Unlike the 404 and 502 branches, this one clears the body, so callers never
                    // see the raw text of an unrecognised status.
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
            }
            // Gson can return null instead of throwing, for example for an empty 200 body. The
            // code then stays 200 while the response carries the -9 message.
            if (null == baseRsp) {
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                )
            }
            // Posting to the main Looper means the callback runs on the main thread, some time
            // after onResponse has returned.
            Handler(Looper.getMainLooper()).post(
                ApiClient85_12(
                    url,
                    responseCode.element,
                    responseBody.element,
                    baseRsp ?: throw KotlinNullPointerException(),
                    callBack
                )
            )
        } else {
            // With no Response object, the code -6 and an empty body go straight to the posted
            // task, and the Ref boxes keep their earlier values.
            var baseRsp: BaseRsp<*> = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6]
                            ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<*>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                ApiClient85_15(
                    url,
                    -6,
                    "",
                    baseRsp,
                    callBack
                )
            )
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Both java.util.concurrent TimeoutException and SocketTimeoutException count as a timeout
        // (-7). Every other IOException, and a null e, maps to -8.
        var baseRsp: BaseRsp<*> = if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7]
                            ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<*>>() {}.type
            )
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8]
                            ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<*>>() {}.type
            )
        }
        e?.printStackTrace()
        // pair.first must be a String or the cast throws ClassCastException, and a null
        // pair.second is sent as an empty string. A null e throws before the post, so the callback
        // is not reached in that case.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second ?: "",
            e ?: throw KotlinNullPointerException()
        )
        // On failure the body is always sent as empty, and the code is read back from the Ref box
        // set above.
        Handler(Looper.getMainLooper()).post(
            ApiClient85_20(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }
}
