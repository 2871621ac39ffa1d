/*
 * Turns every outcome of an OkHttp request into a code, a body string and a parsed response
 * object, then hands them to apiClient.doCallbackInMainLoop on the Android main thread. The
 * outcomes are a transport failure, a missing response or an HTTP status. Each error path builds a
 * BaseRsp, serializes it to JSON with Gson and parses it back as an untyped Any. This gives the
 * callback the same generic map-like shape it would get from a real server body. Code and body are
 * written into the Ref holders shared with the caller. onResponse hands body-read failures to
 * onFailure.
 */
package news.client.infrastructure

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

import news.client.enums.BaseRspCode
import news.client.models.BaseRsp

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ApiClient78(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: Function1<*, *>,
    private val pair: Pair<String?, String?>
) : Callback {

    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp : Any?
        if (e is TimeoutException || e is SocketTimeoutException) {
            // Both timeout exception types get code -7, which also serves as the key for the
            // message looked up in ApiClient.codeToMsgMap.
            responseCode.element = -7
            baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                BaseRspCode.Timeout.value,
                ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                false, "", "", null
            ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
        } else {
            // Any other IOException, including a body read failure forwarded from onResponse, is
            // reported as -8 with SystemError.
            responseCode.element = -8
            baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
        }

        e?.printStackTrace()
        // The error interceptor receives the URL, both pair elements with null replaced by empty
        // strings, and the exception itself.
        ApiConfig.instance.requestErrorInterceptor(url, (pair.first ?: ""), pair.second ?: "", e!!)

        // OkHttp runs Callback methods on a background thread, so delivery is posted to the main
        // looper; failures always pass an empty body.
        Handler(Looper.getMainLooper()).post {
            apiClient.doCallbackInMainLoop(url, responseCode.element, "", baseRsp!!, callBack as (Any) -> Unit)
        }
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response == null) {
            // No response at all: report a system error without touching the shared refs
            val baseRsp = Serializer.gson.fromJson<Any>(Serializer.gson.toJson((BaseRsp<Any>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false, "", "", null
            )
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
            Handler(Looper.getMainLooper()).post {
                apiClient.doCallbackInMainLoop(url, -6, "", baseRsp, callBack as (Any) -> Unit)
            }
            return
        }
        // The raw HTTP status is stored first; the when below rewrites it to a negative internal
        // code for every status except 200.
        responseCode.element = response.code()
        // If reading the body throws, onFailure reports it and this method returns, so the caller
        // still receives exactly one callback.
        responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
        var baseRsp : Any?
        when(responseCode.element){
            200 ->{
                try {
                    // When ApiConfig marks traffic as encrypted, the body is DES-decrypted and the
                    // decrypted text replaces the stored body before parsing.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                    }
                    baseRsp = Serializer.gson.fromJson(responseBody.element, object : TypeToken<Any>() {}.type)
                }catch (e:Exception){
                    e.printStackTrace()
                    // A decryption or parse error turns a 200 into -4, while responseBody keeps
                    // whatever text it held at that point.
                    responseCode.element = -4
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[responseCode.element]?:error(""),
                            false,"","",null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
                }
            }
            404 -> {
                // 404 becomes -3 here and 502 becomes -2 below; in both cases the original body
                // text stays in responseBody.
                responseCode.element = -3
                baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson((BaseRsp<Any>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                    false, "", "", null
                )
                        ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
            }
            502 -> {
                responseCode.element = -2
                baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson((BaseRsp<Any>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                    false, "", "", null
                )
                        ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
            }
            else ->{
                // Every other status, for example 500 or 401, becomes -5, and the body is cleared
                // so the callback gets an empty string.
                responseCode.element = -5
                responseBody.element = ""
                baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson((BaseRsp<Any>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                    false, "", "", null
                )
                        ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
            }
        }
        // Gson yields null for empty input, so a 200 with no content arrives here and is given the
        // -9 message while responseCode stays 200.
        if (baseRsp == null){
            baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson((BaseRsp<Any>(
                BaseRspCode.ResolveResponseContentError.value,
                ApiClient.codeToMsgMap[-9] ?: error(""),
                false, "", "", null
            )
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any>() {}.type)
        }

        // Values are copied into locals before posting so the main-thread lambda delivers this
        // call's results even if the refs change before it runs.
        val code = responseCode.element
        val body = responseBody.element
        val result = baseRsp!!
        Handler(Looper.getMainLooper()).post {
            apiClient.doCallbackInMainLoop(url, code, body, result, callBack as (Any) -> Unit)
        }
    }
}
