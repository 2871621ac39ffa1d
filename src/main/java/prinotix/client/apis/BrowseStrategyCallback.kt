/*
 * Turns the outcome of an OkHttp call into a BaseRsp and hands it to callBack on the main thread.
 * HTTP codes are written into the shared Ref holders, and failures are replaced by negative local
 * codes: -2 to -9. Each negative code also looks up its message in ApiClient.codeToMsgMap.
 * onResponse passes body-read errors to onFailure. onFailure also calls the configured error
 * interceptor before posting.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * browseStrategy请求的回调
 */
class BrowseStrategyCallback(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (BaseRsp<Any>) -> Unit, private val pair: Pair<Any?, String?>) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // If reading the body throws, onFailure overwrites responseCode with -7 or -8, and the
            // return stops a second runnable from being posted.
            responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }

            // If codeToMsgMap has no message for a code, error("") throws IllegalStateException.
            var baseRsp: BaseRsp<Any>? = when (responseCode.element) {
                200 -> {
                    try {
                        //只对正常结果解密
                        if (ApiConfig.instance.isEncrypt) {
                            // The body is decrypted before parsing because gson must read the
                            // decrypted text; the result also replaces responseBody for the
                            // caller.
                            responseBody.element = Utils.decryptDES(responseBody.element, "changeme")
                        }
                        Serializer.gson.fromJson(responseBody.element, BrowseStrategyPost2Type5().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failure in either decryption or parsing gives -4, and responseBody
                        // keeps whatever text it last held.
                        responseCode.element = -4
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null), BrowseStrategyPost2Type6().type), BrowseStrategyPost2Type7().type)
                    }
                }
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null), BrowseStrategyPost2Type3().type), BrowseStrategyPost2Type4().type)
                }
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null), BrowseStrategyPost2Type1().type), BrowseStrategyPost2Type2().type)
                }
                else -> {
                    responseCode.element = -5
                    // The body is cleared only in this branch, so 404 and 502 still pass the raw
                    // body on.
                    responseBody.element = ""
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null), BrowseStrategyPost2Type8().type), BrowseStrategyPost2Type9().type)
                }
            }
            // Gson returns null for an empty document, so a 200 with an empty body lands here; it
            // gets the -9 message while responseCode stays 200.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null), BrowseStrategyPost2Type10().type), BrowseStrategyPost2Type11().type)
            }

            // Posting to the main looper means callBack runs on the UI thread, not on the OkHttp
            // worker thread.
            Handler(Looper.getMainLooper()).post(BrowseStrategyResponse(url, responseCode.element, responseBody.element, baseRsp!!, callBack))
        } else {
            val baseRsp: BaseRsp<Any> = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), BrowseStrategyPost2Type13().type), BrowseStrategyPost2Type14().type)
            // With no response, code -6 and an empty body are passed directly, and the Ref holders
            // are left unchanged.
            Handler(Looper.getMainLooper()).post(BrowseStrategySystemError(url, -6, "", baseRsp, callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp: BaseRsp<Any> = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), BrowseStrategyPost2Type16().type), BrowseStrategyPost2Type17().type)
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), BrowseStrategyPost2Type18().type), BrowseStrategyPost2Type19().type)
            }
        }

        e?.printStackTrace()
        // The interceptor runs on the worker thread before the post; a null second element of pair
        // becomes "".
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, if (pair.second == null) "" else pair.second!!, e!!)
        // The body is always passed as an empty string after a failure.
        Handler(Looper.getMainLooper()).post(BrowseStrategyFailure(url, responseCode.element, "", baseRsp, callBack))
    }
}
