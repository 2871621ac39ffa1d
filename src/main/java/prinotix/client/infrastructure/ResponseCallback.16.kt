/*
 * Turns an OkHttp call result into a status code and a body, then posts a delivery task to the
 * Android main thread. Only HTTP 200 is parsed; 404, 502, other statuses, parse errors, a null
 * response and failed calls each become a synthetic BaseRsp whose message comes from
 * ApiClient.codeToMsgMap. The final code and text are also written into Ref holders passed in by
 * the caller.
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
 * responseCode and responseBody are caller-owned holders overwritten here, so the caller can see
 * the final values as well; pair supplies the values for requestErrorInterceptor.
 */
class ResponseCallback(private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<Any?>, private val url: String, private val callBack: (Any?) -> Unit, private val pair: Pair<Any, String?>) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        var body: Any? = null
        if (response != null) {
            responseCode.element = response.code()
            // ResponseBody.string() consumes the stream, so the body is read once here; a missing
            // body throws NullPointerException on the OkHttp thread.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()
            when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decrypts before parsing, so responseBody holds plain text when it is
                            // delivered.
                            responseBody.element = Utils.decryptDES(responseBody.element as String?, "changeme")
                        }
                        // Parsed as Any, so Gson returns maps, lists or primitives, not a typed
                        // BaseRsp.
                        body = Serializer.gson.fromJson<Any>(responseBody.element as String?, object : TypeToken<Any?>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A decryption or parse error turns a 200 into -4; responseBody keeps the
                        // text that failed.
                        responseCode.element = -4
                        // The built BaseRsp is serialized and parsed back as BaseRsp<*>; a code
                        // with no codeToMsgMap entry throws IllegalStateException.
                        body = Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap.get(responseCode.element) ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>?>() {}.type)
                    }

                }
                404 -> {
                    // 404 maps to -3 and keeps the server's error text in responseBody.
                    responseCode.element = -3
                    body = Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap.get(responseCode.element) ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>?>() {}.type)
                }
                502 -> {
                    // 502 maps to -2, with the message looked up for -2.
                    responseCode.element = -2
                    body = Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap.get(responseCode.element) ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>?>() {}.type)
                }
                else -> {
                    // Any other status, such as 500 or 201, becomes -5 and its text is dropped.
                    responseCode.element = -5
                    responseBody.element = ""
                    body = Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap.get(responseCode.element) ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>?>() {}.type)
                }
            }
            // A 200 whose text is the JSON literal null leaves body null; it gets the -9 message
            // while the code stays 200.
            if (body == null) {
                body = Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap.get(-9) ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>?>() {}.type)
            }
            // Posting to the main looper runs the callback on the UI thread instead of OkHttp's
            // worker thread.
            Handler(Looper.getMainLooper())
                    .post(SuccessDeliveryTask(url, responseCode.element, responseBody.element as String?, body  ?: throw NullPointerException(), callBack))
        } else {
            // A null Response is reported as -6 with empty body text.
            body = Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap.get(-6) ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>?>() {}.type)
            Handler(Looper.getMainLooper())
                    .post(EmptyResponseDeliveryTask(url, -6, "", body, callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Timeouts map to -7 with the Timeout code; any other IOException maps to -8 as
        // SystemError.
        val body = if ((e is TimeoutException || e is SocketTimeoutException)) {
            responseCode.element = -7
            Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap.get(responseCode.element) ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>?>() {}.type)
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap.get(responseCode.element) ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>?>() {}.type)
        }
        e?.printStackTrace()
        // Gets the url, pair's values with a null second passed as empty text, and the exception;
        // a null exception throws before anything is posted.
        ApiConfig.instance.requestErrorInterceptor(url,
                pair.first,
                if (pair.second == null) "" else pair.second!!,
                e ?: throw NullPointerException())
        // Failures deliver empty body text, so only the BaseRsp carries the error.
        Handler(Looper.getMainLooper())
                .post(FailureDeliveryTask(url, responseCode.element, "", body, callBack))
    }
}
