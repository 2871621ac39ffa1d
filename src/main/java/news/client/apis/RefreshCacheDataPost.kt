/*
 * Sends a signed or encrypted JSON POST and turns every outcome into a BaseRsp. A 200 reply is
 * parsed by Gson, while being offline, other HTTP statuses and thrown errors become replies whose
 * message comes from negative keys in ApiClient.codeToMsgMap. fromBaseRspJson builds those
 * replies, and refreshCacheDataPost picks the code and key. The ApiConfig.instance hooks see each
 * request before it is sent and again if the call throws.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseRsp

/**
 * Builds an error response carrying the message registered for [msgCode]
 * and passes it through Gson so it has the same shape as a parsed server reply.
 */
internal inline fun <reified T1 : Any?> fromBaseRspJson(code: BaseRspCode, msgCode: Int): BaseRsp<T1>? {
    // The message must exist in codeToMsgMap under msgCode; a missing key makes error throw
    // IllegalStateException rather than return null.
    val baseReq = BaseRsp<T1>(code.value, ApiClient.codeToMsgMap[msgCode] ?: error(""), false, "", "", null)
    val jsonType = object : TypeToken<BaseRsp<T1>>() {}.type
    val _json = Serializer.gson.toJson(baseReq, jsonType)
    return Serializer.gson.fromJson(_json, object : TypeToken<BaseRsp<T1>>() {}.type)
}

@Suppress("LocalVariableName")
internal suspend inline fun <reified T1 : Any?> ApiClient.refreshCacheDataPost(
    path: String,
    baseReqest: BaseRequest,
): BaseRsp<T1>? {
    val client = this
    val _url = ApiConfig.instance.apiHost + path
    // With DiskCacheInterceptor.enable set, the request still goes out when checkNetWork reports
    // no network.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        return fromBaseRspJson(BaseRspCode.NetWorkUnavailable, -1)
    }
    val _reqJsonBody = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseRequest>() {}.type)
    // first is the body passed to getCall; second may be null and reaches the hooks as an empty
    // string.
    val signOrEncryptPair = client.getSignOrEncrypt(_reqJsonBody)
    ApiConfig.instance.requestBodyInterceptor.invoke(_url, signOrEncryptPair.first, signOrEncryptPair.second.orEmpty())
    // runCatching covers only building and executing the call; the status mapping runs afterwards
    // in map.
    val _body = runCatching { client.getCall(_url, signOrEncryptPair.first).execute() }.map { _response ->
        val _responseCode = _response.code()
        val _responseContent = _response.body()?.string()!!
        when (_responseCode) {
            HttpURLConnection.HTTP_OK -> Serializer.gson.fromJson<BaseRsp<T1>>(
                _responseContent,
                object : TypeToken<BaseRsp<T1>>() {}.type
            )

            // A 404 gives NotFound with message key -3; a 502 uses the same NotFound code but key
            // -2, and any other status uses key -5.
            HttpURLConnection.HTTP_NOT_FOUND -> fromBaseRspJson(BaseRspCode.NotFound, -3)

            HttpURLConnection.HTTP_BAD_GATEWAY -> fromBaseRspJson(BaseRspCode.NotFound, -2)

            else -> fromBaseRspJson(BaseRspCode.NotFound, -5)
        }
    }.getOrElse {
        // The hook receives a new Exception that keeps only the message, not the original
        // exception type.
        ApiConfig.instance.requestErrorInterceptor.invoke(_url, signOrEncryptPair.first, signOrEncryptPair.second.orEmpty(), Exception(it.message))
        when (it) {
            is TimeoutException, is SocketTimeoutException -> fromBaseRspJson<T1>(BaseRspCode.Timeout, -7)

            else -> fromBaseRspJson(BaseRspCode.SystemError, -8)
        }
    }
    // A null result, such as Gson returning null for an empty 200 body, becomes SystemError with
    // message key -6.
    return _body ?: fromBaseRspJson(BaseRspCode.SystemError, -6)
}
