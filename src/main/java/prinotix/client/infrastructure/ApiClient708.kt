/*
 * Turns the outcome of an OkHttp call into a BaseRsp and posts it, with the status and raw body,
 * to callBack on the main thread. The caller shares responseCode and responseBody, and both are
 * overwritten here. Any non-200 status, parse error or I/O failure replaces the HTTP status with a
 * negative code whose message is looked up in ApiClient.codeToMsgMap. onFailure also passes the
 * URL, resultData and the exception to ApiConfig's RequestErrorInterceptor before posting.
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

class ApiClient708(private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val urlLocal: String, private val callBack: (Any?) -> Unit, private val resultData: Pair<*, String?>) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            // Because both refs are shared with the caller, it sees the status and body written
            // here even before the posted callback runs.
            responseCode.element = response.code()
            // A failed body read is routed through onFailure, which posts its own result, so the
            // return prevents a second post.
            responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            // Failures are reported with negative codes whose messages come from ApiClient.codeToMsgMap
            val baseRsp = when (responseCode.element) {
                200 -> {
                    try {
                        // Decryption happens before parsing, so a body that fails to decrypt also
                        // lands in the catch and gets code -4.
                        if(ApiConfig.instance.isEncrypt){
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        Serializer.gson.fromJson<BaseRsp<Any?>>(responseBody.element, object: TypeToken<BaseRsp<Any?>>() { }.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode.element = -4
                        // Each synthetic reply is written to JSON and parsed back with the same
                        // TypeToken, which yields a BaseRsp<Any?> shaped like a parsed server
                        // reply.
                        Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<Any?>>() { }.type), object: TypeToken<BaseRsp<Any?>>() { }.type)
                    }
                }
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<Any?>>() { }.type), object: TypeToken<BaseRsp<Any?>>() { }.type)
                }
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<Any?>>() { }.type), object: TypeToken<BaseRsp<Any?>>() { }.type)
                }
                else -> {
                    responseCode.element = -5
                    // Only this branch clears the body, so for 404 and 502 the raw body still
                    // reaches the callback.
                    responseBody.element = ""
                    Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<Any?>>() { }.type), object: TypeToken<BaseRsp<Any?>>() { }.type)
                }
            } ?: Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<Any?>>() { }.type), object: TypeToken<BaseRsp<Any?>>() { }.type)
            Handler(Looper.getMainLooper()).post(ApiClient711Runnable12(urlLocal, responseCode.element, responseBody.element, baseRsp!!, callBack))
        }
        else {
            // With no Response object there is no status or body, so -6 and an empty body are
            // posted.
            Handler(Looper.getMainLooper()).post(ApiClient711Runnable15(urlLocal, -6, "", Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<Any?>>() { }.type), object: TypeToken<BaseRsp<Any?>>() { }.type), callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<Any?>>() { }.type), object: TypeToken<BaseRsp<Any?>>() { }.type)
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<Any?>>() { }.type), object: TypeToken<BaseRsp<Any?>>() { }.type)
            }
        }
        e?.printStackTrace()
        // The interceptor receives the URL, the first value of resultData and its second string,
        // with null replaced by an empty string.
        ApiConfig.instance.RequestErrorInterceptor(urlLocal, resultData.first, (resultData.second ?: ""), e!!)
        // The posted body is always empty here, including when onFailure is reached from a failed
        // body read in onResponse.
        Handler(Looper.getMainLooper()).post(ApiClient711Runnable20(urlLocal, responseCode.element, "", baseRsp, callBack))
    }
}
