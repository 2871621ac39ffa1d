/*
 * Handles the asynchronous OkHttp result of an H5 ad request and turns each outcome into a
 * BaseRsp<List<GetH5AdRsp>?> that is handed to callBack on the main thread. On status 200,
 * onResponse reads the body, DES-decrypts it when ApiConfig has encryption on, and parses it with
 * Gson. Other statuses, parse errors and a null response become built-in error responses keyed by
 * negative local codes, with messages from ApiClient.codeToMsgMap. onFailure does the same for I/O
 * errors and also reports them to ApiConfig's requestErrorInterceptor. The status code and body
 * are written into caller-supplied Ref holders, and the outcome is stored in result before it is
 * wrapped in a Reply.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetH5AdRsp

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
 * responseCode and responseBody are Ref holders owned by the caller, so the caller sees the final
 * local code and body that these methods write. pair.first must be a String whenever onFailure
 * runs, because it is cast for the interceptor.
 */
class GetH5AdV2Post2Callback(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String?>, private val url: String, private val callBack: (Any?) -> Unit, private val pair: Pair<Any?, String?>): Callback {
    override  fun onResponse(call: Call?, response: Response?) {
        if(response != null){
            responseCode.element = response.code()
            // A null body throws NullPointerException, which this catch does not handle, so it
            // escapes onResponse. An IOException while reading is passed to onFailure and the
            // method returns, so no second Reply is posted from here.
            responseBody.element = try { response.body()?.string() ?: throw NullPointerException() } catch (e: IOException) { onFailure(call, e); return }
            when(responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // The !! relies on the body having been read as non-null on the line
                            // above.
                            responseBody.element = Utils.decryptDES(responseBody.element!!, "CHANGEME")
                        }
                        // Gson returns null for an empty body instead of throwing. That leaves
                        // result null, and the check after the when handles it.
                        result = Serializer.gson.fromJson(responseBody.element, object : com.google.gson.reflect.TypeToken<BaseRsp<List<GetH5AdRsp>?>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decryption or parse failure maps to local code -4. The error BaseRsp
                        // is typed as Nothing, then serialized and read back with the list
                        // TypeToken so it fits result's type. Every built-in response uses the
                        // same round trip. If the map has no entry for the code, error("") throws
                        // IllegalStateException.
                        responseCode.element = -4
                        result = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Nothing>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                    false, "", "", null
                                ), object : com.google.gson.reflect.TypeToken<BaseRsp<Nothing>>() {}.type
                            ), object : com.google.gson.reflect.TypeToken<BaseRsp<List<GetH5AdRsp>?>>() {}.type
                        )
                    }
                }
                502 -> {
                    // A 502 gets local code -2 but the NotFound response code, the same response
                    // code that 404 uses below with local code -3.
                    responseCode.element = -2
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Nothing>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                false, "", "", null
                            ), object : com.google.gson.reflect.TypeToken<BaseRsp<Nothing>>() {}.type
                        ), object : com.google.gson.reflect.TypeToken<BaseRsp<List<GetH5AdRsp>?>>() {}.type
                    )
                }
                404 -> {
                    responseCode.element = -3
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Nothing>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                false, "", "", null
                            ), object : com.google.gson.reflect.TypeToken<BaseRsp<Nothing>>() {}.type
                        ), object : com.google.gson.reflect.TypeToken<BaseRsp<List<GetH5AdRsp>?>>() {}.type
                    )
                }
                else -> {
                    // Any other status, for example 500, sets code -5 and clears the body, so the
                    // Reply carries an empty string instead of the server text.
                    responseCode.element = -5
                    responseBody.element = ""
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Nothing>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                                false, "", "", null
                            ), object : com.google.gson.reflect.TypeToken<BaseRsp<Nothing>>() {}.type
                        ), object : com.google.gson.reflect.TypeToken<BaseRsp<List<GetH5AdRsp>?>>() {}.type
                    )
                }
            }
            // This covers a 200 whose parse produced null. responseCode stays 200, while the
            // message comes from entry -9.
            if(result == null){
                result = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Nothing>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: error(""),
                            false, "", "", null
                        ), object : com.google.gson.reflect.TypeToken<BaseRsp<Nothing>>() {}.type
                    ), object : com.google.gson.reflect.TypeToken<BaseRsp<List<GetH5AdRsp>?>>() {}.type
                )
            }
            // Posting through a Handler on the main Looper makes callBack run on the UI thread.
            // The !! holds because every branch above assigns result.
            Handler(Looper.getMainLooper()).post(
                Reply(url, responseCode.element, responseBody.element, result!!, callBack)
            )
        }
        else{
            // A null Response uses code -6 directly and leaves responseCode untouched.
            result = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Nothing>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false, "", "", null
                    ), object : com.google.gson.reflect.TypeToken<BaseRsp<Nothing>>() {}.type
                ), object : com.google.gson.reflect.TypeToken<BaseRsp<List<GetH5AdRsp>?>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                Reply(url, -6, "", result, callBack)
            )
        }
    }
    override  fun onFailure(call: Call?, e: IOException?) {
        // Both java.util.concurrent and socket timeouts map to -7 with the Timeout code. Any other
        // IOException becomes -8 with SystemError.
        if (e is TimeoutException || e is SocketTimeoutException ) {
            responseCode.element = -7
            result = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Nothing>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                        false, "", "", null
                    ), object : com.google.gson.reflect.TypeToken<BaseRsp<Nothing>>() {}.type
                ), object : com.google.gson.reflect.TypeToken<BaseRsp<List<GetH5AdRsp>?>>() {}.type
            )
        }
        else{
            responseCode.element = -8
            result = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Nothing>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: error(""),
                        false, "", "", null
                    ), object : com.google.gson.reflect.TypeToken<BaseRsp<Nothing>>() {}.type
                ), object : com.google.gson.reflect.TypeToken<BaseRsp<List<GetH5AdRsp>?>>() {}.type
            )
        }
        e?.printStackTrace()
        // The interceptor runs before the Reply is posted. A null exception throws
        // NullPointerException here, and in that case no Reply is posted.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second ?: "", e ?: throw NullPointerException())
        Handler(Looper.getMainLooper()).post(
            Reply(url, responseCode.element, "", result, callBack)
        )
    }
    // Delivers the parsed response to the caller on the main thread.
    data class Reply(val url: String, val code: Int, val responseBody:String?, val rsp: BaseRsp<List<GetH5AdRsp>?>?,val  callBack:(Any?) -> Unit) : Runnable {
        /**
         * Only rsp reaches the callback. url, code and responseBody travel in the Reply but are
         * not passed on.
         */
        override fun run() {
            callBack(rsp)
        }
    }
    /**
     * Holds the latest outcome. Each branch overwrites it before a Reply is built from it.
     */
    var result: BaseRsp<List<GetH5AdRsp>?>? = null
}
