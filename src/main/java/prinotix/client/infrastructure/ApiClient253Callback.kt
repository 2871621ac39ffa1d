/*
 * Turns the result of an OkHttp call into one value that it hands to the caller on the Android
 * main thread. onResponse reads the body and decrypts it when ApiConfig has encryption on, then
 * parses a 200 body into a generic Gson value. Other statuses, a null parse or a missing response
 * are replaced by a BaseRsp error, built with a negative code and its message from
 * ApiClient.codeToMsgMap. onFailure does the same for transport exceptions. Both paths write the
 * code and body into the Ref holders the caller passed in, then post logging and callBack to the
 * main looper, so callBack does not run on the network thread.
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

import kotlin.Pair
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The IntRef and ObjectRef are written here so that the code that created them can read the final
 * status and raw body. Error paths overwrite the status with a negative code.
 */
class ApiClient253Callback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (rsp: Any?) -> Unit,
    private val pair: Pair<Map<String, String>, String?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // If reading the body throws, the failure path takes over and onResponse returns, so
            // callBack is reached from onFailure. A SocketTimeoutException here ends as -7, and
            // any other IOException ends as -8.
            responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            var data: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        // The body arrives DES-encrypted when encryption is enabled
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption replaces the stored body, so responseBody holds the plain
                            // text that is parsed and later logged.
                            responseBody.element = Utils.decryptDES(responseBody.element, "YOUR_KEY")
                        }
                        // Parsing to Any makes Gson return its generic tree of maps, lists,
                        // doubles and strings rather than a typed model. An empty body parses to
                        // null, which the check below handles.
                        val type = object : TypeToken<Any>() {}.type
                        Serializer.gson.fromJson(responseBody.element, type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        // ApiClient.codeToMsgMap must contain every negative code used in this
                        // class, or error("") throws IllegalStateException on the network thread.
                        val baseRsp = BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        // Serializing the BaseRsp and reading it back as Any gives error results
                        // the same generic map shape as a parsed success body, so callBack can
                        // treat both alike.
                        val type = object : TypeToken<BaseRsp<Any>>() {}.type
                        val baseRspJson = Serializer.gson.toJson(baseRsp, type)
                        val dataType = object : TypeToken<Any>() {}.type
                        Serializer.gson.fromJson<Any?>(baseRspJson, dataType)
                    }
                }
                // A 502 maps to -2 and a 404 maps to -3. Both use the NotFound enum value but take
                // different messages from the map.
                502 -> {
                    responseCode.element = -2
                    val baseRsp = BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    val type = object : TypeToken<BaseRsp<Any>>() {}.type
                    val baseRspJson = Serializer.gson.toJson(baseRsp, type)
                    val dataType = object : TypeToken<Any>() {}.type
                    Serializer.gson.fromJson<Any?>(baseRspJson, dataType)
                }
                404 -> {
                    responseCode.element = -3
                    val baseRsp = BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    val type = object : TypeToken<BaseRsp<Any>>() {}.type
                    val baseRspJson = Serializer.gson.toJson(baseRsp, type)
                    val dataType = object : TypeToken<Any>() {}.type
                    Serializer.gson.fromJson<Any?>(baseRspJson, dataType)
                }
                else -> {
                    // Any other status, for example 500 or 401, becomes -5, and the body is
                    // cleared so the caller does not see that response's content.
                    responseCode.element = -5
                    responseBody.element = ""
                    val baseRsp = BaseRsp<Any>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-5] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    val type = object : TypeToken<BaseRsp<Any>>() {}.type
                    val baseRspJson = Serializer.gson.toJson(baseRsp, type)
                    val dataType = object : TypeToken<Any>() {}.type
                    Serializer.gson.fromJson<Any?>(baseRspJson, dataType)
                }
            }
            // This is reached for a 200 whose body parses to null. The -9 message is used, but
            // responseCode keeps the value 200.
            if (data == null) {
                val baseRsp = BaseRsp<Any>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val type = object : TypeToken<BaseRsp<Any>>() {}.type
                val baseRspJson = Serializer.gson.toJson(baseRsp, type)
                val dataType = object : TypeToken<Any>() {}.type
                data = Serializer.gson.fromJson<Any?>(baseRspJson, dataType)
            }
            // The values are copied into locals so the posted block works on fixed values instead
            // of reading the shared refs when it runs later.
            val code = responseCode.element
            val body = responseBody.element
            val result = data!!
            // Posting to the main looper lets callBack touch the UI. The response log is printed
            // in the same block, just before the callback.
            Handler(Looper.getMainLooper()).post {
                val responseLog =
                    getResponseLog(url, code, body, result)
                println(responseLog)
                callBack(
                    result
                )
            }
        } else {
            // A null Response is reported with the -6 message and SystemError. This path does not
            // update responseCode, although the log shows -6.
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false,
                "",
                "",
                null
            )
            val type = object : TypeToken<BaseRsp<Any>>() {}.type
            val baseRspJson = Serializer.gson.toJson(baseRsp, type)
            val dataType = object : TypeToken<Any>() {}.type
            val data = Serializer.gson.fromJson<Any?>(baseRspJson, dataType)
            Handler(Looper.getMainLooper()).post {
                val responseLog = getResponseLog(
                    url,
                    -6,
                    "",
                    data
                )
                println(responseLog)
                callBack(
                    data
                )
            }
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val data: Any?
        if (e is TimeoutException) {
            responseCode.element = -7
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.Timeout.value,
                ApiClient.codeToMsgMap[-7] ?: error(""),
                false,
                "",
                "",
                null
            )
            val type = object : TypeToken<BaseRsp<Any>>() {}.type
            val baseRspJson = Serializer.gson.toJson(baseRsp, type)
            val dataType = object : TypeToken<Any>() {}.type
            data = Serializer.gson.fromJson<Any?>(baseRspJson, dataType)
        } else if (e is SocketTimeoutException) {
            responseCode.element = -7
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.Timeout.value,
                ApiClient.codeToMsgMap[-7] ?: error(""),
                false,
                "",
                "",
                null
            )
            val type = object : TypeToken<BaseRsp<Any>>() {}.type
            val baseRspJson = Serializer.gson.toJson(baseRsp, type)
            val dataType = object : TypeToken<Any>() {}.type
            data = Serializer.gson.fromJson<Any?>(baseRspJson, dataType)
        } else {
            responseCode.element = -8
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-8] ?: error(""),
                false,
                "",
                "",
                null
            )
            val type = object : TypeToken<BaseRsp<Any>>() {}.type
            val baseRspJson = Serializer.gson.toJson(baseRsp, type)
            val dataType = object : TypeToken<Any>() {}.type
            data = Serializer.gson.fromJson<Any?>(baseRspJson, dataType)
        }
        e?.printStackTrace()
        // The interceptor receives the url, the map from pair, pair's string (or "" when it is
        // null) and the exception, and this happens before the callback is posted.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)
        val code = responseCode.element
        // The log gets an empty body because this path has no response content.
        Handler(Looper.getMainLooper()).post {
            val responseLog = getResponseLog(
                url,
                code,
                "",
                data
            )
            println(responseLog)
            callBack(
                data
            )
        }
    }
}
