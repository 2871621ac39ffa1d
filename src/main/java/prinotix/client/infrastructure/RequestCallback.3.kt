/*
 * Turns each OkHttp outcome into one generic result and delivers it on the main thread. onResponse
 * and onFailure write the final code and body into the shared Ref holders, and they replace every
 * HTTP status other than 200 with a negative local code that also keys ApiClient.codeToMsgMap.
 * Each locally built BaseRsp is serialized to JSON and parsed back as Any?, so it has the same
 * shape as a parsed server body. Delivery goes through ResponseDeliver, SystemErrorDeliver or
 * FailureDeliver, and each of these consults ApiConfig's interceptor before calling callBack.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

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

class RequestCallback(private val apiClient: ApiClient,
                      private val responseCode: Ref.IntRef,
                      private val responseBody: Ref.ObjectRef<String?>,
                      private val url: String,
                      private val callBack: (Any) -> Unit,
                      private val pair: Pair<*, *>): Callback {
    override fun onResponse(call: Call?, response: Response?) {
        var baseRspTemp: Any?
        if (response != null) {
            responseCode.element = response.code()
            // Reading the body consumes it, and a null body throws NullPointerException instead of
            // becoming an empty string.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()
            when (responseCode.element) {
                HttpURLConnection.HTTP_OK -> {
                    baseRspTemp = try {
                        // Decryption and parsing share one try, so a failure in either step yields
                        // the -4 decode-error result; the decrypted text replaces
                        // responseBody.element for later delivery.
                        if (ApiConfig.instance.isEncrypt) responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")!!
                        Serializer.gson.fromJson(responseBody.element, SuccessResultType().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Example: malformed JSON in a 200 body reaches this point, the delivered
                        // code becomes -4 and the message comes from codeToMsgMap entry -4; a
                        // missing entry throws IllegalStateException.
                        responseCode.element = -4
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                checkNotNull(ApiClient.codeToMsgMap[-4]) { "" },
                                false, "", "", null), DecodeErrorRspType().type), DecodeErrorResultType().type)
                    }
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode.element = -3
                    baseRspTemp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                            BaseRspCode.NotFound.value,
                            checkNotNull(ApiClient.codeToMsgMap[-3]) { "" },
                            false, "", "", null), NotFoundRspType().type), NotFoundResultType().type)
                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode.element = -2
                    baseRspTemp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                            BaseRspCode.NotFound.value,
                            checkNotNull(ApiClient.codeToMsgMap[-2]) { "" },
                            false, "", "", null), BadGatewayRspType().type), BadGatewayResultType().type)
                }
                else -> {
                    responseCode.element = -5
                    // Any other status is reported as -5 with its body cleared, so the interceptor
                    // never sees the raw text.
                    responseBody.element = ""
                    baseRspTemp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            checkNotNull(ApiClient.codeToMsgMap[-5]) { "" },
                            false, "", "", null), ContentErrorRspType().type), ContentErrorResultType().type)
                }
            }
        } else {
            baseRspTemp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                    BaseRspCode.SystemError.value,
                    checkNotNull(ApiClient.codeToMsgMap[-6]) { "" },
                    false, "", "", null), SystemErrorRspType().type), SystemErrorResultType().type)
            // The null-response case delivers code -6 directly and returns, which skips the
            // null-result check and ResponseDeliver below.
            Handler(Looper.getMainLooper()).post(SystemErrorDeliver(url, -6, "", baseRspTemp, callBack))
            return
        }
        // A 200 body of the literal null parses to null; it is replaced by the entry -9 result
        // while the code stays 200.
        if (baseRspTemp == null) {
            baseRspTemp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                    BaseRspCode.ResolveResponseContentError.value,
                    checkNotNull(ApiClient.codeToMsgMap[-9]) { "" },
                    false, "", "", null), NullBodyRspType().type), NullBodyResultType().type)
        }
        // Posting to the main looper runs the interceptor and callBack on the UI thread instead of
        // OkHttp's callback thread.
        Handler(Looper.getMainLooper()).post(ResponseDeliver(url, responseCode.element, responseBody.element ?: throw NullPointerException(), baseRspTemp!!, callBack))
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val baseRspTemp: Any?
        when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                // Timeouts map to -7, and every other IOException maps to -8 with the
                // network-error result.
                responseCode.element = -7
                baseRspTemp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                        BaseRspCode.Timeout.value,
                        checkNotNull(ApiClient.codeToMsgMap[-7]) { "" },
                        false, "", "", null), TimeoutRspType().type), TimeoutResultType().type)
            }
            else -> {
                responseCode.element = -8
                baseRspTemp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                        BaseRspCode.SystemError.value,
                        checkNotNull(ApiClient.codeToMsgMap[-8]) { "" },
                        false, "", "", null), NetworkErrorRspType().type), NetworkErrorResultType().type)
            }
        }
        e?.printStackTrace()
        // The error interceptor runs synchronously on the OkHttp thread before delivery is posted;
        // a null second pair element becomes an empty string, and a null exception throws
        // NullPointerException.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, if (pair.second == null) "" else pair.second as String, e ?: throw NullPointerException())
        Handler(Looper.getMainLooper()).post(FailureDeliver(url, responseCode.element, "", baseRspTemp, callBack))
    }
}
