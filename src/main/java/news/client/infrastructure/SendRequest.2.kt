/*
 * Serializes a BaseReq to JSON and passes it through getSignOrEncrypt. It then executes the call
 * and maps the outcome to a BaseRsp of the caller's reified type. Every non-200 status and every
 * thrown exception becomes a failure built by failRsp, keyed by a negative local code.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import news.client.enums.BaseRspCode
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseReq
import news.client.models.BaseRsp

/**
 * 发送异步请求
 */
suspend inline fun <T : Any, reified R : Any> ApiClient.sendRequest(path: String, baseReqest: BaseReq<T>): BaseRsp<R?>? {
    val url = ApiConfig.instance.apiHost + path
    var result: BaseRsp<R?>? = null
    // Returns -1 only when both the network is down and the disk cache is disabled; otherwise the
    // request is still attempted.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        result = failRsp<R>(BaseRspCode.NetWorkUnavailable, -1)
        return result
    }
    var httpStatusCode = 0
    var httpResponseBodyAsStr: String? = null
    // The body is always serialized as BaseReq<Any?> whatever T is; the pair's second element goes
    // to the interceptors, with null sent as an empty string.
    val requestBody = getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any?>>() {}.type))
    ApiConfig.instance.requestBodyInterceptor.invoke(url, requestBody.first, requestBody.second ?: "")
    result = kotlin.runCatching {
        // Any exception thrown here is routed to the onFailure branch below.
        getCall(url, requestBody.first).execute()
    }.fold(onSuccess = { response ->
        // http状态码
        httpStatusCode = response.code()
        // http返回结果
        httpResponseBodyAsStr = response.body()?.string()
        when (httpStatusCode) {
            // An unparsable 200 body yields null here, which the final return turns into code -6.
            200 -> {
                kotlin.runCatching {
                    Serializer.gson.fromJson<BaseRsp<R?>>(
                        httpResponseBodyAsStr,
                        object : TypeToken<BaseRsp<R?>>() {}.type
                    )
                }.getOrNull()
            }
            // 404 maps to -3, 502 to -2, any other status to -5, all reported as NotFound.
            404 -> {
                val code = -3
                httpStatusCode = code
                failRsp<R>(BaseRspCode.NotFound, code)
            }
            502 -> {
                val code = -2
                httpStatusCode = code
                failRsp<R>(BaseRspCode.NotFound, code)
            }
            else -> {
                val code = -5
                httpStatusCode = code
                failRsp<R>(BaseRspCode.NotFound, code)
            }
        }
    }, onFailure = {
        ApiConfig.instance.requestErrorInterceptor.invoke(url, requestBody.first, requestBody.second ?: "", Exception(it.message))
        when (it) {
            is TimeoutException,
            is SocketTimeoutException -> {
                // Timeouts map to -7; every other exception maps to -8 as SystemError.
                val code = -7
                httpStatusCode = code
                failRsp<R>(BaseRspCode.Timeout, code)
            }
            else -> {
                val code = -8
                httpStatusCode = code
                failRsp<R>(BaseRspCode.SystemError, code)
            }
        }
    })
    // Null here means an unparsable 200 body or a null from failRsp.
    return result ?: failRsp<R>(BaseRspCode.SystemError, -6)
}

/**
 * 按错误码取提示文字，生成失败结果并转换为目标类型
 */
@PublishedApi
internal inline fun <reified R : Any> ApiClient.failRsp(code: BaseRspCode, errorCode: Int): BaseRsp<R?>? {
    // checkNotNull throws if errorCode has no entry in codeToMsgMap, so each code used above needs
    // one.
    val baseReq = BaseRsp<Any?>(code.value, checkNotNull(ApiClient.codeToMsgMap[errorCode]) { "" }, false, "", "", null)
    val jsonType = object : TypeToken<BaseRsp<*>>() {}.type
    // The JSON round trip retypes BaseRsp<Any?> as BaseRsp<R?> for the reified R.
    return Serializer.gson.fromJson(
        Serializer.gson.toJson(baseReq, jsonType),
        object : TypeToken<BaseRsp<R?>>() {}.type
    )
}
