/*
 * Turns the outcome of an asynchronous OkHttp call into a BaseRsp and hands it to
 * ApiClient.callbackTranslate on the Android main thread. Failures and non-200 statuses become a
 * synthetic BaseRsp whose message comes from ApiClient.codeToMsgMap under a negative local code,
 * while a 200 body is optionally decrypted and then parsed as JSON. The caller's Ref holders for
 * the response code and body are written along the way. After a callback they hold the code and
 * the body text that were passed on. Each synthetic response is built, serialized to JSON and
 * parsed back through Serializer.gson as a BaseRsp<Any>.
 */
package news.client.apis

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.Utils
import news.client.models.BaseReq
import news.client.models.BaseRsp

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Holds the ApiClient, the request url, the result callback and the request/string pair. The
 * responseCode and responseBody Ref objects are shared with the caller and are overwritten here as
 * the response is classified.
 */
class RefreshCacheDataCallback(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (o: Any?) -> Unit, private val pair: Pair<BaseReq<*>?, String?>) : Callback {
    /**
     * Timeout exceptions get local code -7 and BaseRspCode.Timeout, and every other IOException
     * gets -8 and SystemError. If codeToMsgMap has no entry for the chosen code, an
     * IllegalStateException is thrown and no callback is delivered.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // Error
        val baseRsp: BaseRsp<*> = if ((e as Any?) is TimeoutException || e is SocketTimeoutException){
            responseCode.element = -7
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
        }else{
            responseCode.element = -8
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
        }
        e?.printStackTrace()

        // The error interceptor receives the url, the request object and pair.second, with an
        // empty string substituted when pair.second is null.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            pair.second ?: "",
            e!!
        )

        // OkHttp calls Callback methods on its own threads, so delivery is posted to the main
        // Looper. On failure the body passed on is empty, not whatever responseBody held before.
        Handler(Looper.getMainLooper()).post {
            client.callbackTranslate(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        }
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // Reading the body consumes it, so it is read once and kept in responseBody. If the
            // read throws IOException, the call is routed through onFailure and this method
            // returns, so exactly one callback is delivered.
            responseBody.element = try { (response.body()!!).string() } catch (e: IOException) { onFailure(call, e); return }
            // Maps the HTTP status to a BaseRsp. A 200 parses the body, while 502 and 404 become
            // local codes -2 and -3. Any other status becomes -5 and the stored body is cleared.
            // For example, a 500 reaches callbackTranslate with code -5 and
            // ResolveResponseContentError.
            var baseRsp: BaseRsp<*>? = when (responseCode.element) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        if(ApiConfig.instance.isEncrypt) {
                            // When ApiConfig encryption is on, the stored body is replaced by its
                            // DES-decrypted text before parsing. responseBody therefore ends up
                            // holding the plaintext that is passed to callbackTranslate.
                            responseBody.element = Utils.decryptDES(responseBody.element, "YOUR_KEY")
                        }
                        Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<Any>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception from decryption or parsing lands here and becomes local
                        // code -4 with ResolveResponseContentError, replacing the HTTP 200 in
                        // responseCode.
                        responseCode.element = -4
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException("") , false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }

                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {

                    responseCode.element = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                else -> {
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            }
            // Gson yields null for an empty or JSON-null body on a 200. That case is filled in
            // here with the message for -9, while responseCode keeps the HTTP status.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""), false, "", "", null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
            val result: BaseRsp<*> = baseRsp!!
            Handler(Looper.getMainLooper()).post {

                client.callbackTranslate(
                    url,
                    responseCode.element,
                    responseBody.element,
                    result,
                    callBack
                )
            }
        } else {
            // A null Response gets SystemError with the message for -6. responseCode is not
            // written in this branch, so -6 is passed directly to callbackTranslate.
            val baseRsp: BaseRsp<*>? = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
            Handler(Looper.getMainLooper()).post {
                client.callbackTranslate(
                    url,
                    -6,
                    "",
                    baseRsp,
                    callBack
                )
            }
        }
    }
}
