/*
 * Turns an OkHttp reply or failure for the withdraw-details request into a
 * BaseRsp<UserWithdrawDetailsRsp> and hands it to the caller's callback on the main thread. HTTP
 * statuses and transport errors are rewritten as negative internal codes in the shared
 * responseCode ref, and each code is used to look up a message in ApiClient.codeToMsgMap. The
 * decrypted or cleared body text is also written to the shared responseBody ref. Synthetic error
 * responses are built by serializing a BaseRsp and parsing it back with the concrete type token.
 * onResponse hands off to onFailure when reading the body throws.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.UserWithdrawDetailsRsp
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

class UserWithdrawDetailsCallback(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (baseRsp: Any?) -> Unit, private val pair: Pair<String, String?>) : Callback{
    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp: BaseRsp<UserWithdrawDetailsRsp>? = null
        if (response != null) {
            responseCode.element = response.code()
            // The body stream can be read only once. An IOException is routed to onFailure and
            // returns at once, so only one result is ever posted.
            responseBody.element = try { response.body()?.string() ?: "" } catch (e: IOException) { onFailure(call, e); return }
            when (responseCode.element) {
                200 -> {
                    try{
                        if(ApiConfig.instance.isEncrypt){
                            // Decryption must happen before parsing, because the parser expects
                            // plain JSON text.
                            responseBody.element = Utils.decryptDES(responseBody.element, "KEY_HERE")
                        }
                        // An anonymous TypeToken subclass keeps the generic argument, so data is
                        // parsed as UserWithdrawDetailsRsp rather than a map.
                        baseRsp = Serializer.gson.fromJson(responseBody.element, object: TypeToken<BaseRsp<UserWithdrawDetailsRsp>>(){}.type)
                    } catch (e: Exception) {
                        // 格式解析错误异常
                        e.printStackTrace()
                        // Any decrypt or parse exception makes this code -4. If codeToMsgMap has
                        // no entry for -4, error("") throws IllegalStateException here.
                        responseCode.element = -4
                        baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<UserWithdrawDetailsRsp>>(){}.type)
                    }
                }
                404 -> {
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<UserWithdrawDetailsRsp>>(){}.type)
                }
                502 -> {
                    responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<UserWithdrawDetailsRsp>>(){}.type)
                }
                else -> {
                    responseCode.element = -5
                    // For any unhandled status, for example 500, the body is cleared, so the
                    // interceptor receives an empty string with code -5.
                    responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<UserWithdrawDetailsRsp>>(){}.type)
                }
            }
            // Gson returns null for an empty body. For example, a 200 reply with no content gets
            // the -9 message, while responseCode stays 200.
            if(baseRsp == null){
                baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<UserWithdrawDetailsRsp>>(){}.type)
            }
            // The values are copied into locals so the posted lambda uses this reply's values even
            // if the refs change before it runs.
            val url0 = url
            val responseCode0 = responseCode.element
            val responseBody0 = responseBody.element
            val baseRsp0 = baseRsp!!
            Handler(Looper.getMainLooper()).post {
                // The interceptor can stop delivery by returning false, in which case callBack is
                // never invoked.
                if (ApiConfig.instance.responseBodyInterceptor(url0, responseCode0, responseBody0, baseRsp0)) {
                    callBack(baseRsp0)
                }
            }
        }
        else{
            val url0 = url
            // A null Response gets the fixed code -6 and an empty body. The shared responseCode
            // ref is not updated on this path.
            val responseCode0 = -6
            val responseBody0 = ""
            val baseRsp0: BaseRsp<UserWithdrawDetailsRsp>? = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<UserWithdrawDetailsRsp>>(){}.type)
            Handler(Looper.getMainLooper()).post(Post2Runnable15(url0, responseCode0, responseBody0, baseRsp0, callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp: BaseRsp<UserWithdrawDetailsRsp>
        // A timeout maps to -7. Every other exception maps to -8, and both become BaseRsp objects
        // with no data.
        when(e){
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<UserWithdrawDetailsRsp>>(){}.type)
            }
            else -> {
                responseCode.element = -8
                baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserWithdrawDetailsRsp>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<UserWithdrawDetailsRsp>>(){}.type)
            }
        }
        e?.printStackTrace()
        // The error interceptor runs synchronously on the calling thread, before anything is
        // posted. The !! means a null exception throws here.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)
        // These locals shadow the field and the ref, so the value posted is a snapshot and the
        // body is always empty on failure.
        val url = url
        val responseCode = responseCode.element
        val responseBody = ""
        Handler(Looper.getMainLooper()).post(Post2Runnable20(url, responseCode, responseBody, baseRsp, callBack))
    }
}
