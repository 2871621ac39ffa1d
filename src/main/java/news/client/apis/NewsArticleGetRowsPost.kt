/*
 * Posts a signed or encrypted GetRowsReq to the configured API host and turns network and HTTP
 * failures into BaseRsp<GetRowsRsp> error responses instead of exceptions. With no network and
 * disk caching off, it returns a NetWorkUnavailable response before sending anything. Otherwise
 * the request interceptor sees the payload, the call runs inside runCatching, and only HTTP 200
 * bodies are parsed. Statuses 404, 502 and any other, timeouts and all other exceptions become
 * locally built responses whose messages come from ApiClient.codeToMsgMap.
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

suspend fun newsArticleGetRowsPost(client: ApiClient, path: String, baseRequest: Any?): Any? {
    val url = ApiConfig.instance.apiHost + path
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // If the map has no message for this key, error("") throws IllegalStateException. The same
        // holds for every error branch below.
        val baseRsp = BaseRsp<Any?>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null)
        // The data-less BaseRsp<Any?> is serialized and parsed back so that the result carries the
        // BaseRsp<GetRowsRsp> type.
        return Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any?>?>() {}.type), object :
            TypeToken<BaseRsp<GetRowsRsp>?>() {}.type)
    }
    // Starts as the HTTP status, then is overwritten with the local negative code of whichever
    // error branch runs.
    var code: Int = 0
    var responseBody: Any? = null

    //加密消息
    val sign = client.getSignOrEncrypt(Serializer.gson.toJson(baseRequest,  object : TypeToken<BaseRequest<GetRowsReq>?>() {}.type))
    // sign.first is the payload that getCall sends. A null second part reaches the interceptor as
    // an empty string.
    ApiConfig.instance.requestBodyInterceptor.invoke(url, sign.first, sign.second?:"")
    // 发起网络请求
    val result : Result<BaseRsp<GetRowsRsp>?> = kotlin.runCatching {
        // execute() runs synchronously, and any exception it throws becomes a failed Result.
        client.getCall(url, sign.first).execute()
    }.mapCatching { response ->
        code = response.code()
        // A missing body throws here, inside mapCatching, so it becomes a failed Result and takes the
        // system-error path with message key -8.
        responseBody = response.body()?.string() ?: throw NullPointerException()
        // 按 HTTP 状态码映射为本地错误码
        when (code) {
            // A JSON parse error here also fails the Result and takes the -8 path. A body that
            // parses to null ends in the -6 fallback.
            HttpURLConnection.HTTP_OK -> Serializer.gson.fromJson(responseBody as String, object : TypeToken<BaseRsp<GetRowsRsp>?>() {}.type)
            HttpURLConnection.HTTP_NOT_FOUND -> {
                code = -3
                val baseRsp = BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)
                Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any?>?>() {}.type), object : TypeToken<BaseRsp<GetRowsRsp>?>() {}.type)
            } HttpURLConnection.HTTP_BAD_GATEWAY -> {
                // Returns the NotFound code value with the -2 message key.
                code = -2
                val baseRsp = BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null)
                Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any?>?>() {}.type), object : TypeToken<BaseRsp<GetRowsRsp>?>() {}.type)
            }
            else -> {
                // For example, an HTTP 500 lands here with message key -5.
                code = -5
                val baseRsp = BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null)
                Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any?>?>() {}.type), object : TypeToken<BaseRsp<GetRowsRsp>?>() {}.type)
            }
        }
    }
    if (result.isFailure) {

        val exception = result.exceptionOrNull()
        // Every failure reaches this interceptor before it is classified, wrapped with only its
        // message.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, sign.first, sign.second?:"", Exception(exception?.message))
        if(exception is TimeoutException || exception is SocketTimeoutException) {
            code = -7
            val baseRsp = BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null)
            return Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any?>?>() {}.type), object : TypeToken<BaseRsp<GetRowsRsp>?>() {}.type)
        } else {
            // Covers every non-timeout exception, including a missing body or malformed JSON.
            code = -8
            val baseRsp = BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null)
            return Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any?>?>() {}.type), object : TypeToken<BaseRsp<GetRowsRsp>?>() {}.type)
        }
    }
    // Reached only on success with a null value, for example a 200 body of "null", which is
    // answered with SystemError and message key -6.
    return result.getOrNull() ?: run {
        val baseRsp = BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
        return Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any?>?>() {}.type), object : TypeToken<BaseRsp<GetRowsRsp>?>() {}.type)
    }
}
