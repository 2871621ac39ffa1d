/*
 * Handles the OkHttp result of one asynchronous request that expects a CheckHuoDongRsp payload,
 * turning every outcome into a BaseRsp and posting it with the callback to the main looper. A
 * successful body is optionally decrypted and then parsed with Gson. Other HTTP statuses, a
 * missing response and I/O failures each map to a negative local code, with a message looked up in
 * ApiClient.codeToMsgMap. The final code and body are written into the shared Ref holders, so
 * whoever created this callback can read them afterwards.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckHuoDongRsp

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The request pair is used only on failure, when both of its elements are handed to the configured
 * error interceptor.
 */
class CheckHuoDongPost2Callback(
    private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String?>,
    private val url: String, private val callBack: ((BaseRsp<CheckHuoDongRsp>) -> Unit), private val pair: Pair<BaseReq<Any>, String?>
) :
    Callback {

    // Passes a locally built response through Gson so it is typed like a parsed server response
    private fun toTypedRsp(rsp: BaseRsp<CheckHuoDongRsp>): BaseRsp<CheckHuoDongRsp>? {
        // Round-trips the value through JSON, writing it with the type from one token and reading
        // it back with the type from another.
        val json = Serializer.gson.toJson(rsp, CheckHuoDongPost2Token8().type)
        return Serializer.gson.fromJson(json, CheckHuoDongPost2Token9().type)
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // A null or unreadable body is rerouted to onFailure and this method returns. For
            // example, a 200 with no body ends up reported as -8 rather than 200.
            responseBody.element = try { response.body()?.string() ?: throw IOException("Empty response body") } catch (e: IOException) { onFailure(call, e); return }
            // Each branch maps a status to a negative local code. Every message lookup throws
            // IllegalStateException when its code is absent from codeToMsgMap, so the map must
            // hold each code used in this class, -2 through -9.
            val r: BaseRsp<CheckHuoDongRsp>? = when (responseCode.element) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // When encryption is on, the raw body is decrypted with DES before
                            // parsing, and the decrypted text replaces the stored body.
                            responseBody.element = Utils.decryptDES(responseBody.element ?: "", "DES_KEY_PLACEHOLDER")
                        }
                        Serializer.gson.fromJson(responseBody.element, object : com.google.gson.reflect.TypeToken<BaseRsp<CheckHuoDongRsp>>() {}.type)
                    }catch (e: Exception)
                    {
                        e.printStackTrace()
                        // Any decryption or parse exception turns a 200 into local code -4, while
                        // the stored body keeps whatever text was reached.
                        responseCode.element = -4
                        toTypedRsp(BaseRsp<CheckHuoDongRsp>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4]?:throw IllegalStateException(""), false, "", "", null))
                    }
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode.element = -3
                    toTypedRsp(BaseRsp<CheckHuoDongRsp>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3]?:throw IllegalStateException(""), false, "", "", null))
                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode.element = -2
                    toTypedRsp(BaseRsp<CheckHuoDongRsp>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2]?:throw IllegalStateException(""), false, "", "", null))
                }
                else -> {
                    // Any other status, such as 500, becomes -5 and clears the body, so the
                    // callback receives no server text.
                    responseCode.element = -5
                    responseBody.element = ""
                    toTypedRsp(BaseRsp<CheckHuoDongRsp>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5]?:throw IllegalStateException(""), false, "", "", null))
                }
            }?:toTypedRsp(BaseRsp<CheckHuoDongRsp>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9]?:throw IllegalStateException(""), false, "", "", null))
            Handler(Looper.getMainLooper()).post(
                CheckHuoDongPost2Runnable12(url, responseCode.element, responseBody.element ?: "", r ?: throw NullPointerException(),callBack)
            )
        } else {
            // Without a Response object, -6 is posted directly with an empty body, and the shared
            // Ref holders are left unchanged.
            val r: BaseRsp<CheckHuoDongRsp>? = toTypedRsp(BaseRsp<CheckHuoDongRsp>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6]?:throw IllegalStateException(""),
                false, "", "", null
            ))
            Handler(Looper.getMainLooper()).post(CheckHuoDongPost2Runnable15(url, -6, "", r,callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // The cast to Any? lets the when test for TimeoutException, which is not an IOException
        // subtype. Both timeout kinds map to -7 and all other errors to -8.
        val r: BaseRsp<CheckHuoDongRsp>? = when (e as Any?) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                toTypedRsp(BaseRsp<CheckHuoDongRsp>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                    false, "", "", null
                ))
            }
            else -> {
                responseCode.element = -8
                toTypedRsp(BaseRsp<CheckHuoDongRsp>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                    false, "", "", null
                ))
            }
        }
        e?.printStackTrace()
        // The interceptor runs before the post and needs a non-null exception. A null e throws
        // NullPointerException here, so nothing is posted.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url, pair.first, pair.second ?: "", e ?: throw NullPointerException()
        )
        Handler(Looper.getMainLooper()).post(
            CheckHuoDongPost2Runnable20(url, responseCode.element, "", r,
                callBack
            )
        )
    }
}
