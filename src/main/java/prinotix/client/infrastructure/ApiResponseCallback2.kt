/*
 * Turns each OkHttp outcome into a BaseRsp<Any> and delivers it on the Android main thread. A 200
 * body is decrypted when encryption is configured and then parsed with Gson. A 404, a 502, any
 * other status, a null response and an I/O failure each get a built error BaseRsp with a negative
 * local code, whose message comes from ApiClient.codeToMsgMap. The result goes into one of three
 * delivery tasks posted to a main-looper Handler, and each task passes it through the response
 * body interceptor before the callback sees it.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The url is handed on to both interceptors and to every delivery task. The first value of pair
 * must be a String, because onFailure casts it, and a null second value is passed on as an empty
 * string.
 */
class ApiResponseCallback2(private val url:String,
                           private val callBack: (BaseRsp<Any>?) -> Unit, private val pair: Pair<Any?, String?>):
        Callback {

        override fun onResponse(call: Call?, response: Response?) {

                // These locals end up holding the local code, the raw body and the BaseRsp handed
                // to the delivery task; non-200 branches replace the HTTP status with a negative
                // code.
                var responseCode: Int
                var responseBody: String
                var apiResponse: BaseRsp<Any>?

                if (response != null){

                        responseCode = response.code()
                        // The body is read once here, before the status is checked, so 404 and 502
                        // bodies are consumed as well; the else branch then blanks the body.
                        responseBody = response.body()!!.string()

                        when(responseCode){
                                HttpURLConnection.HTTP_OK -> {
                                        apiResponse = try {
                                                // an encrypted body is replaced by its decrypted text before parsing
                                                if (ApiConfig.instance.isEncrypt) responseBody = Utils.decryptDES(responseBody, "changeme")
                                                // The anonymous TypeToken subclass keeps the nested
                                                // generic type at runtime; Gson returns null for an
                                                // empty body, which is handled below.
                                                Serializer.gson.fromJson(responseBody, object : TypeToken<BaseRsp<Any>?>() {}.type)
                                        }catch (e: Exception){
                                                e.printStackTrace()
                                                // Any decryption or parse exception becomes local
                                                // code -4. Every codeToMsgMap lookup throws through
                                                // error if its key is missing.
                                                responseCode = -4
                                                BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null)
                                        }
                                }
                                HttpURLConnection.HTTP_NOT_FOUND -> {
                                        responseCode = -3
                                        apiResponse = BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)
                                }
                                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                                        responseCode = -2
                                        apiResponse = BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null)
                                }
                                else -> {
                                        responseCode = -5
                                        responseBody = ""
                                        apiResponse = BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null)
                                }
                        }
                        // nothing could be parsed: deliver a generic error instead
                        if (apiResponse == null) {
                                apiResponse = BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null)
                        }
                        // Posting to the main looper makes the interceptor and the callback run on
                        // the UI thread rather than the OkHttp thread.
                        Handler(Looper.getMainLooper()).post(SuccessDeliveryTask(url,responseCode, responseBody, apiResponse,callBack))
                }else{
                        responseCode = -6
                        apiResponse = BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
                        Handler(Looper.getMainLooper()).post(EmptyResponseDeliveryTask(url,responseCode, "", apiResponse,callBack))
                }
        }
        override fun onFailure(call: Call?, e: IOException?) {
                val responseCode: Int
                // Only timeout exceptions map to -7 with the Timeout code; every other IOException
                // becomes -8 with SystemError.
                val apiResponse = when(e){
                        is TimeoutException, is SocketTimeoutException -> {
                                responseCode = -7
                                BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null)
                        }else -> {
                                responseCode = -8
                                BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null)
                        }
                }

                e?.printStackTrace()

                // The request error interceptor runs on the OkHttp callback thread before the
                // failure result is posted to the main thread.
                ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, pair.second ?: "", e!!)
                Handler(Looper.getMainLooper()).post(FailureDeliveryTask(url,responseCode, "", apiResponse,callBack))
        }
}
