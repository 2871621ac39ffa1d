/*
 * Turns the outcome of an OkHttp call into a response object of type T and hands it to the
 * callback on the main thread. onResponse and onFailure each pick a negative code for non-200 and
 * failure cases. They write the final code and body into the shared Ref holders, build the object
 * (either the parsed body or one made by errorRsp), and post a dispatch task through a main-looper
 * Handler. That task then lets ApiConfig's responseBodyInterceptor decide whether the callback
 * runs.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ApiCallback<T: Any?>(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callback: (Any?) -> Unit,
    private val requestInfo: Pair<HttpMethod, String?>
): Callback {
    /**
     * on response received
     */
    override fun onResponse(call: Call?, response: Response?) {
        // A null response gets code -6, but the Ref holders are left unwritten.
        if (response == null) {
            val baseRsp = errorRsp(BaseRspCode.SystemError, -6, SystemErrorRspType().type, SystemErrorBodyType().type)
            Handler(Looper.getMainLooper()).post(SystemErrorDispatchTask(url, -6, "", baseRsp, callback))
            return
        }
        // The Refs are filled before parsing, so the branches below can overwrite them with a
        // negative code.
        responseCode.element = response.code()
        // OkHttp lets a body be read only once, so this string is the only copy of the body that
        // later steps see.
        responseBody.element = response.body()?.string()!!
        var baseRsp: T? = null
        when(responseCode.element) {
            200 -> {
                baseRsp = try {
                    // If decryption or Gson parsing throws, the code becomes -4. The body Ref
                    // keeps the raw text if decryption failed, or the decrypted text if parsing
                    // failed.
                    val encrypt = ApiConfig.instance.isEncrypt
                    if(encrypt){
                        responseBody.element  = Utils.decryptDES(responseBody.element,"changeme")
                    }
                    Serializer.gson.fromJson<T>(responseBody.element, SuccessBodyType().type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseCode.element = -4
                    errorRsp(BaseRspCode.ResolveResponseContentError, -4, DecryptErrorRspType().type, DecryptErrorBodyType().type)
                }
            }
            // A 404 maps to -3 and a 502 to -2, and the raw body stays in the Ref in both cases.
            404 -> {
                responseCode.element = -3
                baseRsp = errorRsp(BaseRspCode.NotFound, -3, NotFoundRspType().type, NotFoundBodyType().type)
            }
            502 -> {
                responseCode.element = -2
                baseRsp = errorRsp(BaseRspCode.NotFound, -2, BadGatewayRspType().type, BadGatewayBodyType().type)
            }
            else -> {
                responseCode.element = -5
                responseBody.element = ""
                baseRsp = errorRsp(BaseRspCode.ResolveResponseContentError, -5, ContentErrorRspType().type, ContentErrorBodyType().type)
            }
        }
        // For an empty 200 body, Gson yields null and the result is -9, but the code Ref and the
        // dispatched code still read 200.
        if (baseRsp == null) { // nothing could be parsed from the body
            baseRsp = errorRsp(BaseRspCode.ResolveResponseContentError, -9, NullBodyRspType().type, NullBodyType().type)
        }
        Handler(Looper.getMainLooper()).post(
                SuccessDispatchTask(
                        url,
                        responseCode.element,
                        responseBody.element,
                        baseRsp!!,
                        callback
                )
        )
    }

    /**
     * on request failed
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp: T? = null
        // Timeouts map to -7 and every other IOException maps to -8. The body sent downstream is
        // always an empty string.
        if(e is TimeoutException||e is SocketTimeoutException){
            responseCode.element = -7
        baseRsp = errorRsp(BaseRspCode.Timeout, -7, TimeoutRspType().type, TimeoutBodyType().type)
        } else {
            responseCode.element = -8
            baseRsp = errorRsp(BaseRspCode.SystemError, -8, FailureRspType().type, FailureBodyType().type)
        }
        e?.printStackTrace()
        // The error interceptor receives the HTTP method and the second element of requestInfo,
        // with null replaced by an empty string.
        ApiConfig.instance.requestErrorInterceptor(url, requestInfo.first, requestInfo.second ?: "", e!!)
        val finalBaseRsp = baseRsp
        Handler(Looper.getMainLooper()).post(FailureDispatchTask(url, responseCode.element, "", finalBaseRsp, callback))
    }

    /**
     * builds a BaseRsp with the message of the given key and converts it into the response type
     */
    private fun errorRsp(code: BaseRspCode, msgKey: Int, jsonType: Type, bodyType: Type): T? {
        // If msgKey is missing from ApiClient.codeToMsgMap, error throws IllegalStateException.
        val baseReq = BaseRsp<T>(code.value, ApiClient.codeToMsgMap[msgKey] ?: error(""), false, "", "", null)
        // Serializing with jsonType and decoding with bodyType turns the BaseRsp into whatever
        // Gson builds for bodyType, which is then returned as T.
        val json = Serializer.gson.toJson(baseReq, jsonType)
        return Serializer.gson.fromJson<T>(json, bodyType)
    }
}
