/*
 * Turns the outcome of an OkHttp call into a BaseRsp and hands it to a caller's callback on the
 * Android main thread. OkHttp calls either onFailure or onResponse on its own thread. Each path
 * writes a status into the shared responseCode ref, either the HTTP status or a negative local
 * code, and for responses it writes the body text into responseBody. It then builds a BaseRsp,
 * either by parsing that body or by making one from the message in ApiClient.codeToMsgMap. The
 * result is posted to the main looper, where ApiConfig's responseBodyInterceptor sees it first and
 * its Boolean decides whether callBack runs.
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
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are refs passed in by the creator, so the values written here are
 * visible to whoever holds them; pair.first must be a String, because onFailure casts it.
 */
class ApiClient658(private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: Function1<Any, Unit>, private val pair: Pair<Any?, String?>): Callback {
    override fun onFailure(call: Call?, e: IOException?) {
        var result: Any? = null
        // Timeouts get code -7 and the Timeout response code; any other IO failure gets -8 and
        // SystemError.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            // Writing the BaseRsp to JSON and parsing it back gives the same shape a parsed server
            // body would have; a missing message for -7 throws IllegalStateException before
            // anything is posted.
            result = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7]
                            ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            )
        } else {
            responseCode.element = -8
            result = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8]
                            ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            )
        }
        e?.printStackTrace()
        // The error interceptor runs on the callback thread before the main-thread post; a null
        // second half of pair is passed as an empty string, and a null exception throws here, so
        // nothing is posted.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            pair.first as String,
            pair.second ?: "",
            e ?: throw NullPointerException()
        )
        val baseRsp = result
        // The interceptor and callBack run on the UI thread; the body passed is empty because no
        // response was read.
        Handler(Looper.getMainLooper()).post(Runnable {
            ApiConfig.instance.responseBodyInterceptor.invoke(
                url,
                responseCode.element,
                "",
                baseRsp as BaseRsp<*>
            ).also {
                // callBack runs only when the interceptor returns true, so an interceptor can
                // consume the result.
                if (it) callBack.invoke(baseRsp)
            }
        })
    }

    override fun onResponse(call: Call?, response: Response?) {
        var result: Any? = null
        if (null != response) {
            // The real HTTP status is stored first; every branch except 200 replaces it with a
            // negative local code.
            responseCode.element = response.code()
            // The whole body is read as a string once; a null body throws here.
            responseBody.element = response.body()!!.string()
            when (responseCode.element) {
                200 -> {
                    try {
                        // When encryption is on, the body is decrypted before parsing, and
                        // responseBody keeps the decrypted text, which the interceptor later
                        // receives.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        result = Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<*>>() {}.type)
                    } catch (ex: Exception) {
                        // 序列化失败
                        ex.printStackTrace()
                        // A decryption or parse failure falls back to -4, and responseBody keeps
                        // whatever text had been reached.
                        responseCode.element = -4
                        result = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""), false, "", "", null),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    }
                }
                404 -> {
                    // NotFound
                    responseCode.element = -3
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""), false, "", "", null),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
                502 -> {
                    // A 502 maps to -2, carrying the NotFound response code together with the -2
                    // message.
                    responseCode.element = -2
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""), false, "", "", null),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
                else -> {
                    responseCode.element = -5
                    // For any other status the body is cleared, so the interceptor sees an empty
                    // body together with -5.
                    responseBody.element = ""
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""), false, "", "", null),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }
            }
        } else {
            // A null response never updates responseCode; -6 goes to the interceptor directly, and
            // the early return skips the shared tail below.
            result = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false, "", "", null),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            )
            val baseRsp = result
            Handler(Looper.getMainLooper()).post(Runnable {
                ApiConfig.instance.responseBodyInterceptor.invoke(
                    url,
                    -6,
                    "",
                    baseRsp as BaseRsp<*>
                ).also {
                    if (it) callBack.invoke(baseRsp)
                }
            })
            return
        }

        // 解析结果为空
        if (result ==  null) {
            // A 200 whose body parses to null, such as an empty body, which Gson turns into null,
            // gets the -9 message while responseCode stays 200.
            result = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""), false, "", "", null),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            )
        }

        val baseRsp = result ?: throw NullPointerException()
        // The interceptor receives the stored code and body, so a 200 passes the server text and a
        // mapped error passes its negative code.
        Handler(Looper.getMainLooper()).post(Runnable {
            ApiConfig.instance.responseBodyInterceptor.invoke(
                url,
                responseCode.element,
                responseBody.element,
                baseRsp as BaseRsp<*>
            ).also {
                if (it) callBack.invoke(baseRsp)
            }
        })
    }
}
