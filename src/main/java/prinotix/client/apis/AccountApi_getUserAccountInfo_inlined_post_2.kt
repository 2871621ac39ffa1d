/*
 * Turns the OkHttp result of the user-account-info request into a BaseRsp<UserAccountInfoRsp> and
 * passes it to callBack on the main thread. onResponse saves the HTTP status and raw body in the
 * caller's Ref holders. On status 200 it decrypts (when enabled) and parses the body. Other
 * statuses, parse failures and transport failures get a negative local code and an error
 * BaseRsp<Any>; that object is serialized and then read back as the target type. onFailure also
 * passes the exception to ApiConfig's requestErrorInterceptor before posting. url and pair are
 * only forwarded, never read for decisions.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.UserAccountInfoRsp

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
 * object : Callback
 */
class AccountApi_getUserAccountInfo_inlined_post_2 (
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String?>,
    private val url: String,
    private val callBack: (ApiResponse<UserAccountInfoRsp?>) -> Unit,
    private val pair: Pair<Any, Any?>
) : Callback {
    /**
     * A null response skips the status switch and reports local code -6 with an empty body.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // string() consumes the body, so the text is kept in responseBody and reused for
            // decryption, parsing and the final ApiResponse.
            responseBody.element = response.body()?.string()!!
            // Maps status to outcome: 200 parses, 404 becomes -3, 502 becomes -2, and any other
            // status becomes -5; for example a 500 ends as code -5 with an empty body.
            var data = when(responseCode.element) {
                200 -> {
                    try {
                        // The decrypted text replaces responseBody, so the caller receives
                        // plaintext rather than the server's ciphertext.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
                        }
                        // The anonymous TypeToken keeps the generic argument, so Gson fills
                        // UserAccountInfoRsp instead of a plain map.
                        val type0 = object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type
                        Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(responseBody.element as String, type0)
                    } catch (e : Exception) {
                        // Any exception from decryption or parsing lands here, and the status 200
                        // is replaced by -4.
                        e.printStackTrace()
                        // 解析错误
                        responseCode.element = -4
                        // error("") throws IllegalStateException when codeToMsgMap has no entry
                        // for the code, and the callback is then never posted.
                        val rsp0 = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null)
                        val type00 = object : TypeToken<BaseRsp<Any>>() {}.type
                        // Serializing then deserializing copies the error fields into a
                        // BaseRsp<UserAccountInfoRsp> that carries no payload.
                        val json = Serializer.gson.toJson(rsp0, type00)
                        val type1 = object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type
                        Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(json, type1)
                    }

                }
                // A 404 keeps the received body text and reports local code -3.
                404 -> {
                    responseCode.element = -3
                    val rsp0 = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)
                    val type00 = object : TypeToken<BaseRsp<Any>>() {}.type
                    val json = Serializer.gson.toJson(rsp0, type00)
                    val type1 = object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type
                    Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(json, type1)
                }
                // A 502 reports local code -2 with the message stored for -2.
                502 -> {
                    responseCode.element = -2
                    val rsp0 = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null)
                    val type00 = object : TypeToken<BaseRsp<Any>>() {}.type
                    val json = Serializer.gson.toJson(rsp0, type00)
                    val type1 = object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type
                    Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(json, type1)
                }
                else -> {
                    // 解析错误
                    responseCode.element = -5
                    // The body is cleared, so for unexpected statuses the caller sees "" instead
                    // of the server text.
                    responseBody.element = ""
                    val rsp0 = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null)
                    val type00 = object : TypeToken<BaseRsp<Any>>() {}.type
                    val json = Serializer.gson.toJson(rsp0, type00)
                    val type1 = object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type
                    Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(json, type1)
                }
            }
            // Gson returns null for empty input; for example an unencrypted 200 with an empty body
            // reaches here, gets the -9 message, and still reports code 200.
            if (data == null) {
                // 序列化错误
                val rsp0 = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null)
                val type00 = object : TypeToken<BaseRsp<Any>>() {}.type
                val json = Serializer.gson.toJson(rsp0, type00)
                val type1 = object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type
                data = Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(json, type1)
            }
            // Values are copied into locals so that the posted lambda captures them as they are
            // now.
            val code = responseCode.element
            val body = responseBody.element as String
            val result = data!!
            // Posting to the main looper runs callBack later on the UI thread, not on the OkHttp
            // thread.
            Handler(Looper.getMainLooper()).post { callBack(ApiResponse(url, code, body, result)) }
        } else {
            // responseCode is left unchanged on this path; -6 is passed straight to ApiResponse.
            val rsp = BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
            val type0 = object : TypeToken<BaseRsp<Any>>() {}.type
            val json = Serializer.gson.toJson(rsp, type0)

            val type1 = object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type
            val data = Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(json, type1)
            Handler(Looper.getMainLooper()).post { callBack(ApiResponse(url, -6, "", data)) }
        }
    }

    /**
     * Chooses the code from the exception type: timeouts give -7, and every other exception,
     * including null, gives -8.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val data = when(e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                val rsp0 = BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null)
                val type00 = object : TypeToken<BaseRsp<Any>>() {}.type
                val json = Serializer.gson.toJson(rsp0, type00)
                val type1 = object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type
                Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(json, type1)
            }
            else -> {
                responseCode.element = -8
                val rsp0 = BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null)
                val type00 = object : TypeToken<BaseRsp<Any>>() {}.type
                val json = Serializer.gson.toJson(rsp0, type00)
                val type1 = object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type
                Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(json, type1)
            }
        }
        e?.printStackTrace()
        // Requires e to be non-null and pair.first to be a String; a null pair.second becomes "".
        // The interceptor runs before the callback is posted.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, (pair.second ?: "") as String, e!!)
        val code = responseCode.element
        // Failures always carry an empty body, and the code is the one set in the branch above.
        Handler(Looper.getMainLooper()).post { callBack(ApiResponse(url, code, "", data)) }
    }

}
