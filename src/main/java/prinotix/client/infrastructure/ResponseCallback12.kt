/*
 * Turns OkHttp results into a parsed body or a failed BaseRsp and hands it to a
 * ResponseBodyDelivery runnable posted on the Android main thread. onResponse maps the HTTP status
 * to a negative internal code, and onFailure maps timeouts and other I/O errors to their own
 * codes. Before posting, both paths write into the Ref holders the caller passed in. Error values
 * come from buildErrorRsp, so success and error payloads both arrive as Gson's untyped parse.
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
 * responseCode and responseBody are shared Ref holders that this callback overwrites. pair's first
 * element is read as a String and its second as a String or null.
 */
internal class ResponseCallback12(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?)->Unit,
    private val pair: Pair<*, *>
) : Callback {

    /**
     * Each branch overwrites responseCode with its internal code, so the Ref and the posted
     * runnable carry the same value.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // The body is read once here, because an OkHttp body can be consumed only once.
            responseBody.element = response.body()?.string()!!
            val rsp: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // When encryption is on, the body is DES-decrypted first, and a
                            // decryption failure falls into the catch just like a JSON error.
                            responseBody.element = Utils.decryptDES(responseBody.element as String , "DES_KEY_PLACEHOLDER")
                        }
                        // Parsing to Any? yields generic maps and lists, and a JSON null body
                        // yields null, which the delivery fallback replaces with a -9 error.
                        Serializer.gson.fromJson<Any?>(responseBody.element as String, object : TypeToken<Any?>() {}.type)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // A decrypt or parse failure becomes -4, and the body keeps its last
                        // stored text, either raw or decrypted.
                        responseCode.element = -4
                        buildErrorRsp(BaseRspCode.ResolveResponseContentError, -4)
                    }
                }
                // Status 404 maps to -3 and keeps the server's body text.
                404 -> {
                    responseCode.element = -3
                    buildErrorRsp(BaseRspCode.NotFound, -3)
                }
                // Status 502 maps to -2, also built with BaseRspCode.NotFound.
                502 -> {
                    responseCode.element = -2
                    buildErrorRsp(BaseRspCode.NotFound, -2)
                }
                else -> {
                    // Any other status, for example 201 or 500, becomes -5, and its body is
                    // cleared to an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    buildErrorRsp(BaseRspCode.ResolveResponseContentError, -5)
                }
            }

            // Posting to the main looper runs the interceptor and the callback on the UI thread
            // rather than on OkHttp's thread.
            Handler(Looper.getMainLooper()).post(
                ResponseBodyDeliveryA(
                    url,
                    responseCode.element,
                    responseBody.element as String,
                    rsp ?: run {
                        // Only a null parse result reaches this point, where responseCode still
                        // holds 200 but the object carries the -9 message.
                        buildErrorRsp(BaseRspCode.ResolveResponseContentError, -9)
                    }!!,
                    callBack
                )
            )
        } else {
            // A null Response becomes a -6 system error with an empty body, and the shared Refs
            // are left unchanged.
            val baseReq: Any? = buildErrorRsp(BaseRspCode.SystemError, -6)
            Handler(Looper.getMainLooper()).post(
                ResponseBodyDeliveryB(url, -6, "", baseReq, callBack))
        }
    }


    override fun onFailure(call: Call?, e: IOException?) {
        // Either timeout exception becomes -7, and any other IOException becomes -8.
        val baseRsp: Any? = if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            buildErrorRsp(BaseRspCode.Timeout, -7)
        } else {
            responseCode.element = -8
            buildErrorRsp(BaseRspCode.SystemError, -8)
        }
        e?.printStackTrace()
        // The second element of pair is passed as an empty string when it is null.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, if (pair.second == null) "" else pair.second as String, e!!)
        Handler(Looper.getMainLooper()).post(
            ResponseBodyDeliveryC(url, responseCode.element, "", baseRsp, callBack))
    }

    // Wraps the code and its message in a failed BaseRsp and reads it back through Gson
    private fun buildErrorRsp(code: BaseRspCode, msgCode: Int): Any? {
        // codeToMsgMap must contain msgCode, otherwise error throws an IllegalStateException.
        val baseReq = BaseRsp<Any>(code.value, ApiClient.codeToMsgMap[msgCode] ?: error(""), false, "", "", null)
        val jsonType = object : TypeToken<BaseRsp<*>?>() {}.type
        val json = Serializer.gson.toJson(baseReq, jsonType)
        // Reading back as Any? gives errors the same generic shape as a parsed server body.
        return Serializer.gson.fromJson<Any?>(json, object : TypeToken<Any?>() {}.type)
    }

}
