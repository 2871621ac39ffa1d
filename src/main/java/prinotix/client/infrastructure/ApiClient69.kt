/*
 * Turns an OkHttp callback into a BaseRsp result for one request and hands it to ApiClient.
 * onResponse maps the HTTP status to a parsed or built BaseRsp and passes it to sendSuccess.
 * onFailure picks a timeout or a system error, runs the request error interceptor, then calls
 * sendError. Both paths write the final code and body into the shared Ref cells, using negative
 * codes -2 to -9 for outcomes decided here. Each of those codes needs a message in
 * ApiClient.codeToMsgMap, or an IllegalStateException is thrown instead.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ApiClient69(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (kotlin.Any?) -> kotlin.Unit,
    private val pair: Pair<Any?, Any?>
) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // The body is read once, before the status is checked, and a missing body throws at
            // this point. Later branches may overwrite this value.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()
            val rst: Any? = when (responseCode.element) {
                HttpURLConnection.HTTP_OK -> try {
                    // When encryption is on, the raw body is decrypted with Utils.decryptDES
                    // before parsing, and the decrypted text replaces responseBody.
                    if (ApiConfig.instance.isEncrypt) responseBody.element = Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
                    Serializer.gson.fromJson<BaseRsp<out Any?>>(responseBody.element as String, object : TypeToken<BaseRsp<out Any?>?>() { }.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failure to decrypt or parse becomes code -4 with a content-error result.
                    // The body keeps whatever text was last stored.
                    responseCode.element = -4
                    // The result is built as a BaseRsp, then serialized and parsed back with the
                    // same type token, so it comes out of gson the same way a real body does. Its
                    // other fields are false, empty strings and null.
                    Serializer.gson.fromJson<BaseRsp<out Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<out Any?>?>() { }.type), object : TypeToken<BaseRsp<out Any?>?>() { }.type)
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson<BaseRsp<out Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<out Any?>?>() { }.type), object : TypeToken<BaseRsp<out Any?>?>() { }.type)
                }
                502 -> {
                    responseCode.element = -2
                    // A 502 maps to -2 and reuses the NotFound code value with the -2 message.
                    Serializer.gson.fromJson<BaseRsp<out Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<out Any?>?>() { }.type), object : TypeToken<BaseRsp<out Any?>?>() { }.type)
                }
                else -> {
                    // Any other status, such as 503, becomes -5, clears the body to "" and reports
                    // a content error.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson<BaseRsp<out Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<out Any?>?>() { }.type), object : TypeToken<BaseRsp<out Any?>?>() { }.type)
                }
            }
            // A body that parses to null is reported as a content error
            val baseRsp = rst ?: Serializer.gson.fromJson<BaseRsp<out Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<out Any?>?>() { }.type), object : TypeToken<BaseRsp<out Any?>?>() { }.type)
            // The code passed on is responseCode.element, so the receiver sees the remapped
            // negative code rather than the HTTP status, for example -3 for a 404.
            apiClient.sendSuccess(url, responseCode.element, responseBody.element as String, baseRsp ?: throw NullPointerException(), { it -> callBack(it) })
        } else {
            // With no response there is no status to check. Code -6 with a SystemError result and
            // an empty body is still sent through sendSuccess.
            val rst: Any? = Serializer.gson.fromJson<BaseRsp<out Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<out Any?>?>() { }.type), object : TypeToken<BaseRsp<out Any?>?>() { }.type)
            apiClient.sendSuccess(url, -6, "", rst, { it -> callBack(it) })
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val rst: Any? = when {
            // A null exception also ends up here, because null is neither of the timeout types.
            e !is TimeoutException && e !is SocketTimeoutException -> {
                responseCode.element = -8
                Serializer.gson.fromJson<BaseRsp<out Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<out Any?>?>() { }.type), object : TypeToken<BaseRsp<out Any?>?>() { }.type)
            }
            else -> {
                responseCode.element = -7
                Serializer.gson.fromJson<BaseRsp<out Any?>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<out Any?>?>() { }.type), object : TypeToken<BaseRsp<out Any?>?>() { }.type)
            }
        }
        e?.printStackTrace()
        // pair.first must be a String, and a null pair.second is passed as "". A null exception
        // throws here, so sendError is not reached.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second.let { if (it == null) "" else it as String }, e ?: throw NullPointerException())
        apiClient.sendError(url, responseCode.element, "", rst, { it -> callBack(it) })
    }
}
