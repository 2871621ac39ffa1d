/*
 * Turns each OkHttp outcome (a received response, a null response or a transport failure) into a
 * BaseRsp and hands it to the caller's callback on the Android main thread. Every path first
 * records either the HTTP status or a negative local code in the shared responseCode ref. It also
 * records the raw, decrypted or cleared body in responseBody, then builds an error BaseRsp whose
 * message comes from ApiClient.codeToMsgMap under that negative code.
 * ApiConfig.instance.responseBodyInterceptor then receives the url, code, body and response, and
 * callBack runs only when it returns true.
 */
package news.client.infrastructure

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import news.client.enums.BaseRspCode
import news.client.models.BaseRsp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

// Maps HTTP results and failures to BaseRsp objects and delivers them on the main thread.
// Negative codes are local error codes whose messages come from ApiClient.codeToMsgMap.
internal class ResponseCallback(private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (Any?) -> Unit, private val pair: Pair<Any?, String?>) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        val baseRsp: Any? = if (null != response) {
            responseCode.element = response.code()
            // The body is read into a string once and kept in the ref, because an OkHttp response
            // body can be consumed only a single time.
            responseBody.element = response.body()?.string()!!
            when (responseCode.element){
                200 -> {
                    try {
                        // With encryption on, only a 200 body is decrypted, and the plaintext
                        // overwrites responseBody so the interceptor later sees the decrypted
                        // text.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        // Parsing against Any? yields a generic Gson tree such as a map, not a
                        // typed object; toBaseRsp reshapes it later. An empty body parses to null,
                        // which leads to the -9 branch below.
                        Serializer.gson.fromJson(responseBody.element, object : TypeToken<Any?>() {}.type)
                    } catch (e: Exception) {
                        // A failure in either decryption or parsing ends here as local code -4.
                        // The error BaseRsp is round-tripped through JSON so it has the same
                        // untyped shape as a parsed success.
                        e.printStackTrace()
                        responseCode.element = -4
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<*>?>() {}.type
                            ), object : TypeToken<Any?>() {}.type
                        )
                    }
                }
                // A 404 becomes local code -3. The body stays as received and is still passed to
                // the interceptor.
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>?>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }
                // A 502 becomes local code -2, with its message looked up under that code.
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>?>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }
                else -> {
                    // Any other status, for example 500 or 301, becomes -5, and the body is
                    // cleared so the interceptor gets an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>?>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }
            }
        }else{
            // A null response leaves responseCode untouched, so -6 is passed to the interceptor as
            // a literal. This branch posts its own delivery and returns early.
            val errorRsp: Any? = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>?>() {}.type
                ), object : TypeToken<Any?>() {}.type
            )
            // Posting to the main looper lets callBack touch UI state. Here the conversion to
            // BaseRsp happens inside the posted block.
            Handler(Looper.getMainLooper()).post {
                val rsp = toBaseRsp(errorRsp)
                if (ApiConfig.instance.responseBodyInterceptor.invoke(url, -6, "", rsp)) {
                    callBack(rsp)
                }
            }
            return
        }
        // A null result only comes from a 200 body that parsed to null. It gets the -9 message
        // while responseCode still holds 200.
        val result: Any? = if (null == baseRsp) {
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>?>() {}.type
                ), object : TypeToken<Any?>() {}.type
            )
        } else baseRsp
        // Copying the refs into locals fixes the code and body passed to the interceptor at this
        // point, before the main-thread block runs.
        val code = responseCode.element
        val body = responseBody.element
        val rsp = toBaseRsp(result!!)
        Handler(Looper.getMainLooper()).post {
            if (ApiConfig.instance.responseBodyInterceptor.invoke(url, code, body, rsp as BaseRsp<*>)) {
                callBack(rsp)
            }
        }
    }

    /**
     * Network-level failures never reach onResponse. The timeout types map to -7 and every other
     * IOException maps to -8.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp: Any? = if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>?>() {}.type
                ), object : TypeToken<Any?>() {}.type
            )
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>?>() {}.type
                ), object : TypeToken<Any?>() {}.type
            )
        }
        e?.printStackTrace()
        // The error interceptor receives the url and both parts of pair, with a null second part
        // sent as an empty string.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, pair.second?:"", e!!)
        val code = responseCode.element
        // No response exists on this path, so the body handed to the interceptor is always empty.
        Handler(Looper.getMainLooper()).post {
            val rsp = toBaseRsp(baseRsp)
            if (ApiConfig.instance.responseBodyInterceptor.invoke(url, code, "", rsp)) {
                callBack(rsp)
            }
        }
    }

    /**
     * An object that is already a BaseRsp is returned as is. Anything else, such as the map from a
     * parsed 200 body, is serialized and parsed back as BaseRsp, so fields are matched by JSON
     * name.
     */
    private fun toBaseRsp(rsp: Any?): BaseRsp<*> =
        rsp as? BaseRsp<*> ?: Serializer.gson.fromJson(Serializer.gson.toJson(rsp), object : TypeToken<BaseRsp<*>?>() {}.type)

}
