/*
 * Turns an OkHttp call outcome into one result object and posts it as a ResponseRunnable on the
 * Android main thread. A 200 body may be decrypted and is then parsed. Other statuses, a null
 * response, a parse failure or an I/O error instead yield a BaseRsp error under a negative
 * internal code. That code is written into the shared Ref cells before posting.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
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

class ResponseCallback(private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (Any) -> Unit, private val pair: Pair<String, String?>) : Callback{
    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code()
            // string() consumes the body stream, so the text is read once here and reused below.
            responseBody.element = response.body()?.string()!!
            // Non-200 statuses are replaced by a locally built error response with an internal code
            var baseRsp: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                        }
                        // Parsing as Any? gives Gson's generic maps, lists and primitives; an
                        // empty body yields null, handled below.
                        Serializer.gson.fromJson<Any?>(responseBody.element, RawTypeToken().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A decryption or parse exception becomes internal code -4, keeping the
                        // body as it stood.
                        responseCode.element = -4
                        // The error BaseRsp goes through a Gson round trip with the Response token
                        // types; a key missing from codeToMsgMap makes error() throw.
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4]
                                ?: error(""), false, "", "", null), ResponseBaseRspTypeToken().type), ResponseRawTypeToken().type)
                    }
                }
                404 -> {
                    // 404 keeps the received body but reports -3.
                    responseCode.element = -3
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3]
                            ?: error(""), false, "", "", null), ResponseBaseRspTypeToken().type), ResponseRawTypeToken().type)
                }
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2]
                            ?: error(""), false, "", "", null), ResponseBaseRspTypeToken().type), ResponseRawTypeToken().type)
                }
                else -> {
                    // Example: a 503 lands here, ending with code -5, an empty body and the
                    // codeToMsgMap[-5] message.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5]
                            ?: error(""), false, "", "", null), ResponseBaseRspTypeToken().type), ResponseRawTypeToken().type)
                }
            }

            // Mainly reached when a 200 body parses to null; the status stays 200 while the
            // message is codeToMsgMap[-9].
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9]
                        ?: error(""), false, "", "", null), ResponseBaseRspTypeToken().type), ResponseRawTypeToken().type)
            }

            // OkHttp calls back off the main thread, so the result is posted to the main looper.
            Handler(Looper.getMainLooper()).post(ResponseRunnable(url, responseCode.element, responseBody.element, baseRsp!!, callBack))
        } else {
            // A null Response maps to -6 without touching the shared refs.
            var baseRsp: BaseRsp<*>? = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]
                    ?: error(""), false, "", "", null), ResponseBaseRspTypeToken().type), ResponseRawTypeToken().type)

            Handler(Looper.getMainLooper()).post(ResponseRunnable(url, -6, "", baseRsp, callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // TimeoutException and SocketTimeoutException map to -7; any other IOException maps to -8.
        var baseRsp: BaseRsp<*>? = if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7]
                    ?: error(""), false, "", "", null), ResponseBaseRspTypeToken().type), ResponseRawTypeToken().type)
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8]
                    ?: error(""), false, "", "", null), ResponseBaseRspTypeToken().type), ResponseRawTypeToken().type)
        }
        e?.printStackTrace()
        // The interceptor receives the URL and pair, with a null second value sent as empty.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)
        Handler(Looper.getMainLooper()).post(ResponseRunnable(url, responseCode.element, "", baseRsp, callBack))
    }
}
