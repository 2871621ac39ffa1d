/*
 * Turns an OkHttp response or failure into a `BaseRsp<List<String>?>` and hands it to `callBack`
 * on the Android main thread. The HTTP status and body text are written into the shared
 * `responseCode` and `responseBody` refs. After that, every outcome other than a parsed 200
 * replaces the status with a negative internal code. That code's message is looked up in
 * `ApiClient.codeToMsgMap`. A 200 body is decrypted when `ApiConfig.instance.isEncrypt` is set,
 * then parsed by Gson. Transport failures also go to `requestErrorInterceptor` before the result
 * is posted.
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
import android.util.Log

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The two refs are shared with whoever created this callback, so they hold the final code and body
 * text after a call completes. `pair.first` must be non-null when `onFailure` runs.
 */
class ArticleApiHotWordPost2Callback (
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String?>,
    private val url: String,
    private val callBack: (obj: Any?) -> Unit,
    private val pair: Pair<String?, String?>
): Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            // The HTTP status is stored first, and non-200 branches overwrite it. For example, a
            // 404 leaves the ref at -3.
            responseCode.element = response.code()
            // OkHttp's `string()` consumes the body stream, so the text is read once here and kept
            // in the ref for parsing and logging.
            responseBody.element = response.body()?.string()!!
            var obj: Any? = null
            when (responseCode.element) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        // When encryption is on, the ref then holds the decrypted text, which is
                        // what gets parsed and logged.
                        responseBody.element =
                            if (ApiConfig.instance.isEncrypt) Utils.decryptDES(responseBody.element!!, "DES_KEY_PLACEHOLDER") else responseBody.element
                        // The anonymous `TypeToken` keeps the `List<String>` generic argument, so
                        // Gson builds the data as a list of strings.
                        obj = Serializer.gson.fromJson<BaseRsp<List<String>?>>(responseBody.element, object : TypeToken<BaseRsp<List<String>?>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception from decryption or parsing ends here. The ref becomes -4,
                        // and a fallback response carrying `ResolveResponseContentError` is built.
                        responseCode.element = -4
                        obj = BaseRsp<List<String>?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ).let {
                            // The fallback is serialized as `BaseRsp<*>` and read back as
                            // `BaseRsp<List<String>?>`, giving the same declared type the success
                            // path produces.
                            Serializer.gson.fromJson<BaseRsp<List<String>?>>(Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<String>?>>() {}.type)
                        }
                    }
                }
                // A 502 maps to -2, with the `NotFound` enum value as the response code.
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode.element = -2
                    obj = BaseRsp<List<String>?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ).let {
                        Serializer.gson.fromJson<BaseRsp<List<String>?>>(Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<String>?>>() {}.type)
                    }
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode.element = -3
                    obj = BaseRsp<List<String>?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ).let {
                        Serializer.gson.fromJson<BaseRsp<List<String>?>>(Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<String>?>>() {}.type)
                    }
                }
                else -> {
                    // Any other status, for example 500, maps to -5.
                    responseCode.element = -5
                    // The body is cleared, so the log line shows an empty body for these statuses.
                    responseBody.element = ""
                    obj = BaseRsp<List<String>?>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ).let {
                        Serializer.gson.fromJson<BaseRsp<List<String>?>>(Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<String>?>>() {}.type)
                    }
                }
            }
            // Gson returns null for an empty body. In that case a 200 with no content gets the -9
            // message, while `responseCode` keeps 200.
            if (obj==null) {
                obj = BaseRsp<List<String>?>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ).let {
                    Serializer.gson.fromJson<BaseRsp<List<String>?>>(Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<String>?>>() {}.type)
                }
            }
            val result = obj!!
            // Posting to the main looper makes the log and `callBack` run on the UI thread rather
            // than OkHttp's worker thread.
            Handler(Looper.getMainLooper()).post(Runnable {
                Log.d(
                    "Network",
                    "$url\n${responseCode.element}\n${responseBody.element}\n${result.toString()}"
                )
                callBack(result)
            })
        } else {
            // With no response object, the result uses -6 and `SystemError`. The `responseCode`
            // ref is left untouched, so the log prints -6 directly.
            val obj = Serializer.gson.fromJson<BaseRsp<List<String>?>>(BaseRsp<List<String>?>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                false,
                "",
                "",
                null
            ).let {
                Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>() {}.type)
            }, object : TypeToken<BaseRsp<List<String>?>>() {}.type)
            Handler(Looper.getMainLooper()).post(Runnable {
                Log.d("Network", "$url\n${-6}\n\n${obj.toString()}")
                callBack(obj)
            })
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        var obj: Any? = null
        // The cast to `Any?` lets the `when` test for `TimeoutException`, which is not an
        // `IOException` subtype.
        when (e as Any?) {
            is TimeoutException,
            is SocketTimeoutException -> {
                // Both timeout types map to -7 with the `Timeout` code. Every other failure maps
                // to -8.
                responseCode.element = -7
                obj = BaseRsp<List<String>?>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ).let {
                    Serializer.gson.fromJson<BaseRsp<List<String>?>>(Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<String>?>>() {}.type)
                }
            }
            else -> {
                responseCode.element = -8
                obj = BaseRsp<List<String>?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ).let {
                    Serializer.gson.fromJson<BaseRsp<List<String>?>>(Serializer.gson.toJson(it, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<String>?>>() {}.type)
                }
            }
        }
        e?.printStackTrace()
        // The interceptor sees the URL, both pair strings (a null second one becomes "") and the
        // exception before the result is posted. `pair.first` and `e` must be non-null.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first!!, pair.second ?: "", e!!)
        // The code is copied now, so the posted lambda logs this value even if the shared ref is
        // written again later.
        val code = responseCode.element
        Handler(Looper.getMainLooper()).post(Runnable {
            Log.d("Network", "${url}\n${code}\n\n${obj.toString()}")
            callBack(obj)
        })
    }
}
