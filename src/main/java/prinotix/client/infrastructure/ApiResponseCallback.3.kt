/*
 * Turns the outcome of an asynchronous OkHttp call into one result object and hands it to the
 * caller's callback on the Android main thread. onResponse maps the HTTP status to either the
 * parsed body or a built BaseRsp error with a negative internal code. onFailure does the same for
 * transport exceptions. Both paths write the final code and body into the shared Ref holders the
 * caller passed in, and every result is first offered to ApiConfig's responseBodyInterceptor, with
 * the callback running only when that interceptor returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class ApiResponseCallback
/**
 * responseCode and responseBody are holders owned by the caller and written from OkHttp's callback
 * thread; pair supplies the two strings handed to requestErrorInterceptor on failure, the second
 * falling back to an empty string.
 */
constructor(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<String, String?>
) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            // The raw HTTP status is stored first, and every branch below except a successful 200
            // overwrites it with a negative internal code. For example, a 404 ends as -3.
            responseCode.element = response.code()
            // The whole body is read into a string here; the `!!` throws if the response carries
            // no body.
            responseBody.element = response.body()?.string()!!
            var baseResult: Any? = null
            when (responseCode.element) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        // Encrypted responses are DES-decrypted before parsing
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        // Parsing against TypeToken<Any> gives Gson's generic map or list
                        // structure rather than a BaseRsp; toBaseRsp converts it back when the
                        // interceptor needs one.
                        baseResult =
                            Serializer.gson.fromJson(responseBody.element, object : TypeToken<Any>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A decryption or parse failure turns a 200 into -4 with a content-error
                        // BaseRsp. responseBody keeps whatever it held when the exception was
                        // thrown.
                        responseCode.element = -4
                        val baseRsp = BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        // The error BaseRsp is round-tripped through JSON so it has the same
                        // generic shape as a parsed body, and callers always receive one kind of
                        // object.
                        val baseRspJSON = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                        baseResult = Serializer.gson.fromJson(baseRspJSON, object : TypeToken<Any>() {}.type)
                    }
                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    // A 502 becomes -2 but carries the NotFound code, the same one used for 404.
                    responseCode.element = -2
                    val baseRsp = BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    val baseRspJSON = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                    baseResult = Serializer.gson.fromJson(baseRspJSON, object : TypeToken<Any>() {}.type)
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode.element = -3
                    val baseRsp = BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    val baseRspJSON = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                    baseResult = Serializer.gson.fromJson(baseRspJSON, object : TypeToken<Any>() {}.type)
                }
                else -> {
                    // Any other status, including other 2xx codes, becomes -5, and the body is
                    // cleared so the interceptor sees an empty string.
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
                    val baseRspJSON = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                    baseResult =
                        Serializer.gson.fromJson(baseRspJSON, object : TypeToken<Any>() {}.type)
                }
            }
            // An empty parse result is reported as a content error
            if (baseResult == null) {
                // Only the 200 path can reach this, when Gson returns null, for example for an
                // empty body. The code stays 200 while the message comes from the -9 entry.
                val baseRsp = BaseRsp<Any>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val baseRspJSON = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                baseResult = Serializer.gson.fromJson(baseRspJSON, object : TypeToken<Any>() {}.type)
            }
            // The values are copied to locals so the posted runnable uses this call's results, not
            // whatever the shared holders contain when it runs.
            val dispatchCode = responseCode.element
            val dispatchBody = responseBody.element
            val dispatchResult: Any = baseResult!!
            // The interceptor and the callback both run on the main thread, after onResponse has
            // returned.
            Handler(Looper.getMainLooper()).post {
                if (ApiConfig.instance.responseBodyInterceptor(
                        url,
                        dispatchCode,
                        dispatchBody,
                        toBaseRsp(dispatchResult)
                    )) {
                    callBack(dispatchResult)
                }
            }
        } else {
            // When no response object arrives, the code -6 goes only to the interceptor and is
            // never written to responseCode.
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false,
                "",
                "",
                null
            )
            val baseRspJSON = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
            val baseResult: Any? = Serializer.gson.fromJson(baseRspJSON, object : TypeToken<Any>() {}.type)
            Handler(Looper.getMainLooper()).post {
                if (ApiConfig.instance.responseBodyInterceptor(
                        url,
                        -6,
                        "",
                        baseResult as BaseRsp<*>
                    )) {
                    callBack(baseResult)
                }
            }
        }
    }

    // Returns the value unchanged when it is already a BaseRsp; otherwise it serializes the
    // generic structure to JSON and parses that as BaseRsp<Any>.
    private fun toBaseRsp(result: Any?): BaseRsp<*> =
        result as? BaseRsp<*>
            ?: Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(result), object : TypeToken<BaseRsp<Any>>() {}.type)

    override fun onFailure(call: Call?, e: IOException?) {
        var baseResult: Any? = null
        when {
            (e as Any?) is TimeoutException || e is SocketTimeoutException -> {
                responseCode.element = -7
                val baseRsp = BaseRsp<Any>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val baseRspJSON = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                baseResult = Serializer.gson.fromJson(baseRspJSON, object : TypeToken<Any>() {}.type)
            }
            else -> {
                responseCode.element = -8
                val baseRsp = BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val baseRspJSON = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                baseResult = Serializer.gson.fromJson(baseRspJSON, object : TypeToken<Any>() {}.type)
            }
        }
        e?.printStackTrace()
        // The error interceptor is called on OkHttp's thread, before the main-thread dispatch
        // below, and it receives the raw exception.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            pair.second ?: "",
            e!!
        )
        // The code is copied out of the shared holder before posting, as in onResponse.
        val dispatchCode = responseCode.element
        val dispatchResult = baseResult
        // Failures always report an empty body, and responseBody is left unchanged.
        Handler(Looper.getMainLooper()).post {
            if (ApiConfig.instance.responseBodyInterceptor(
                    url,
                    dispatchCode,
                    "",
                    toBaseRsp(dispatchResult)
                )) {
                callBack(dispatchResult)
            }
        }
    }
}
