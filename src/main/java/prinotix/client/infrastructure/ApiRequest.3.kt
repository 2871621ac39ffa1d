/*
 * Sends a request to the configured API host on the IO dispatcher and always turns the outcome
 * into a T: either the parsed response or a synthetic BaseRsp carrying a negative local code's
 * message from ApiClient.codeToMsgMap. Synthetic responses are serialized to JSON and parsed back
 * as T, so T must be BaseRsp-shaped for failures to carry data. ApiConfig interceptors see the
 * request body before the call and any thrown failure after it.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response

/**
 * Reified T lets each TypeToken capture the call site's full generic type, which gson needs to
 * parse nested generics.
 */
suspend inline fun <reified T> ApiClient.request(path: String, baseReqest: Any?): T? = withContext(Dispatchers.IO) {

    val url = "${ApiConfig.instance.apiHost}${path}"
    // 检查网络连接状态
    if (ApiConfig.instance.checkNetWork().not() && !DiskCacheInterceptor.enable)
        return@withContext Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)

    var code: Int = 0
    var body: String? = null
    // The request is serialized as BaseReq<Any> before signing; the pair's first value is the body
    // sent, and its second goes to the interceptors, with null replaced by an empty string.
    val requestBody = getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>>() {}.type))
    ApiConfig.instance.requestBodyInterceptor("$url", requestBody.first, requestBody.second ?: "")
    // 执行请求并等待响应（在工作线程中运行）
    val result = runCatching {
        // execute() blocks, which is why the function runs on Dispatchers.IO; any exception here
        // skips mapCatching and reaches getOrElse.
        getCall(url, requestBody.first).execute()  // 同步执行
    }.mapCatching { response: Response ->
        code = response.code
        // A missing body throws, so it ends as a system error (-8) rather than being parsed.
        body = response.body?.string() ?: throw NullPointerException()
        when (code) {
            200 -> {
                // 请求成功
                try {
                    if (ApiConfig.instance.isEncrypt) {
                        body = Utils.decryptDES(body!!, "CHANGEME")
                    }
                    // A decrypt or parse failure lands in the catch below and yields code -4.
                    Serializer.gson.fromJson<T>(body, object : TypeToken<T>() {}.type)
                } catch (e: Exception) {
                    // 返回数据解析异常
                    e.printStackTrace()
                    code = -4
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
                }
            }
            // 404 maps to -3, 502 to -2 and any other non-200 status to -5, each with that code's
            // message.
            404 -> {
                code = -3
                Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
            }
            502 -> {
                code = -2
                Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
            }
            else -> {
                code = -5
                Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
            }
        }
    }.getOrElse {
        // The interceptor gets a new Exception holding only the original message, not its type or
        // stack.
        ApiConfig.instance.requestErrorInterceptor("$url", requestBody.first, requestBody.second ?: "", Exception(it.message))
        when (it) {
            // '网络超时'
            is TimeoutException, is SocketTimeoutException -> {
                code = -7
                Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
            }
            // 系统异常
            else -> {
                code = -8
                Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
            }
        }
    }
    // Gson returns null when parsing an empty body, so a 200 with empty content falls back to
    // SystemError with the message for -6.
    result ?: Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
}
