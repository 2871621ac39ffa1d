/*
 * Turns the outcome of one OkHttp call into a numeric code and a BaseRsp object, then hands both
 * to ApiClient.callback on the main thread. The caller passes Ref holders for the code and the
 * body, and this class overwrites them as it goes. Status 200 is optionally decrypted and then
 * decoded. Every other status, a null response and any transport failure gets a synthetic BaseRsp
 * whose message comes from ApiClient.codeToMsgMap, keyed by negative codes -2 to -9. onFailure
 * also reports the exception to ApiConfig.instance.requestErrorInterceptor.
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
 * The pair is read only in onFailure, where its first element is cast to String and its second to
 * String or treated as "" when null.
 */
class PrefectUserInformationCallback(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String?>, private val url: String, private val callBack: (kotlin.Any?) -> kotlin.Unit, private val pair: kotlin.Pair<*, *>) : Callback {
/**
 * Status mapping: 502 gives -2, 404 gives -3, 200 keeps 200 or becomes -4 if decoding fails, and
 * any other status gives -5. A null response gives -6.
 */
override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // The body is read once into a string, which consumes it. A null body throws from
            // inside this callback, so no client.callback is posted.
            responseBody.element = response.body()?.string()
                ?: throw NullPointerException()
            // r stays null only if decoding returns null; the -9 fallback below covers that case.
            var r: kotlin.Any? = null
            when(responseCode.element)
            {
                // For example, a 502 sets the code to -2 and takes its message from
                // codeToMsgMap[-2]. A missing map entry throws IllegalStateException, and the same
                // holds for every lookup in this class.
                502 -> {
                    responseCode.element = -2
                    // Serializing and then parsing makes r a Gson-produced BaseRsp<Any?>, the same
                    // shape that a decoded server reply has.
                    r = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap.get(-2) ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
                404 -> {
                    responseCode.element = -3
                    r = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap.get(-3) ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
                200 -> {
                    // Decryption and decoding share one try, so a failure in either one yields -4.
                    try {
                        // The shared body is replaced with plaintext, so the callback receives the
                        // decrypted text rather than the raw payload.
                        responseBody.element =
                            if (ApiConfig.instance.isEncrypt) {
                                Utils.decryptDES(responseBody.element!!, "CHANGEME")
                            } else {
                                responseBody.element!!
                            }
                        r = client.decode<BaseRsp<Any?>>(responseBody.element!!)
                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                        // The body is not reset here. It holds the raw text, or the decrypted text
                        // if decryption succeeded and decoding failed.
                        responseCode.element = -4
                        r = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap.get(-4) ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any?>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        )
                    }
                }
                else -> {
                    // For example, a 500 becomes -5, and the body is cleared to "".
                    responseCode.element = -5
                    responseBody.element = ""
                    r = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap.get(-5) ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
            }
            // This is reached only when the decode result is null. The code keeps its earlier
            // value and only the -9 message is attached.
            r = r ?: (
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap.get(-9) ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
                )

            // These are snapshots taken now, so the posted runnable does not read the shared refs
            // later.
            val code = responseCode.element
            val body = responseBody.element!!
            val rsp = r!!
            // Posting to the main looper runs client.callback on the UI thread, whichever thread
            // OkHttp used.
            Handler(Looper.getMainLooper()).post(Runnable {
                client.callback(url, code, body, rsp, callBack)
            })
        }
        else {
            // With no response, the shared refs are left untouched, and the callback is given -6
            // and an empty body directly.
            val r: Any? = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap.get(-6) ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                ),
                object : TypeToken<BaseRsp<Any?>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(Runnable {
                client.callback(url, -6, "", r, callBack)
            })
        }
    }
/**
 * A timeout maps to -7 with BaseRspCode.Timeout; any other IOException maps to -8 with
 * SystemError. The body passed on is always "".
 */
override fun onFailure(call: Call?, e: IOException?) {
        val r: Any? =
            if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
                responseCode.element = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap.get(-7) ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
            } else {
                responseCode.element = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap.get(-8) ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
            }

        e?.printStackTrace()

        // The interceptor receives the url, the pair's first element and its second element (or ""
        // when it is null), together with the exception.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, if (pair.second == null) "" else pair.second!! as String, e!!)

        // The code is captured before posting for the same reason as in onResponse.
        val code = responseCode.element
        Handler(Looper.getMainLooper()).post(Runnable {
            client.callback(url, code, "", r, callBack)
        })
    }
}
