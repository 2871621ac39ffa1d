/*
 * Sends a request object to the configured API host and turns the outcome into a BaseRsp whose
 * payload type is fixed at the call site. The request is serialized, passed through
 * getSignOrEncrypt and reported to the body interceptor, then executed synchronously through
 * getCall. Failures and non-200 statuses become error responses whose messages come from
 * ApiClient.codeToMsgMap. A 200 body is DES-decrypted when encryption is on, then parsed with the
 * shared Gson instance.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

internal inline fun <reified TResponse> ApiClient.sendRequest(path: String,
                                                              baseReqest: BaseReq<*>): BaseRsp<TResponse> {
    val url = ApiConfig.instance.apiHost + path
    var result: BaseRsp<TResponse>? = null
    // Returns early only when the network check fails and disk caching is off; with caching on,
    // the call is attempted even offline.
    if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        result = BaseRsp(BaseRspCode.NetWorkUnavailable.value,
                         ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null)
    }
    else {
        var rspCode = 200
        var responseText = ""
        // Serializing as BaseReq<Any> lets any payload type share one TypeToken.
        val (fullUrl, messageBody) = getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>>() {}.type))
        ApiConfig.instance.requestBodyInterceptor.invoke(url, fullUrl, messageBody ?: "")
        runCatching {
            // The body is read inside runCatching, so a failure while reading it is handled like a
            // failed call.
            getCall(url, fullUrl).execute().also { responseText = it.body!!.string() }
        }.onSuccess {
            rspCode = it.code
        }.onFailure {
            ApiConfig.instance.requestErrorInterceptor.invoke(url, fullUrl, messageBody ?: "",
                                                              Exception(it.message))
            // Timeouts map to code -7 and every other exception to -8; either way result is set
            // and returned just below.
            if (it is TimeoutException ||
                it is SocketTimeoutException) {
                rspCode = -7
                result = BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null)
            }
            else {
                rspCode = -8
                result = BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null)
            }
        }.getOrNull()
        if (result != null) {
            return result as BaseRsp<TResponse>
        }
        // Only a successful call reaches this point, so rspCode holds its HTTP status.
        when (rspCode) {
            HttpURLConnection.HTTP_OK -> {
                result = try {
                    var decryptDES = responseText
                    if (ApiConfig.instance.isEncrypt) {
                        decryptDES = Utils.decryptDES(responseText, "CHANGEME")
                    }
                    // The reified TResponse gives Gson the full generic type, so the data field
                    // parses into TResponse rather than a generic map.
                    Serializer.gson.fromJson(decryptDES, object : TypeToken<BaseRsp<TResponse>>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Decryption and parsing errors both end up here as code -4.
                    rspCode = -4
                    BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null)
                }
            }
            HttpURLConnection.HTTP_NOT_FOUND -> {
                rspCode = -3
                result = BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)
            }
            HttpURLConnection.HTTP_BAD_GATEWAY -> {
                rspCode = -2
                result = BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null)
            }
            else -> {
                rspCode = -5
                result = BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null)
            }
        }
        // Gson yields null for an empty body, so a 200 with no content falls through to code -6.
        if (result == null) {
            result = BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
        }
    }
    return result!!
}
