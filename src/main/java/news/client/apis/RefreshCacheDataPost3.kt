/*
 * Sends a POST-style API call for a path and always tries to hand back a parsed BaseRsp object,
 * whether the server answered or not. The request body is serialized to JSON, signed or encrypted,
 * and reported to the request interceptor before the call runs. HTTP status codes, thrown
 * exceptions and empty bodies are each mapped to a synthesized BaseRsp with a code and a message
 * from ApiClient.codeToMsgMap. Each synthesized response is written to JSON and read back with the
 * same type token, so it takes the same Gson path as a real server body.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseRsp
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * [刷新&加载&缓存]
 *
 * @param path 接口路径
 * @param baseRequest  (optional)
 * @return Any
 */
private suspend fun ApiClient.refreshCacheDataPost3(path: String, baseRequest: Any?): Any? {
    var url = ApiConfig.instance.apiHost + path

    // 检查网络状态
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // The early return happens only when the network check fails and the disk cache flag is
        // off; with the cache enabled, the request still goes ahead while offline.
        return Result.success(
            Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        statusCode = BaseRspCode.NetWorkUnavailable.value,
                        statusMsg = ApiClient.codeToMsgMap[-1] ?: error(""),
                        encryption = false,
                        buildVer = "",
                        svrVer = "",
                        data = null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
        ).getOrNull()

    }
    // A null baseRequest still serializes, to the JSON text null, which is then passed on to
    // signing.
    val data = Serializer.gson.toJson(baseRequest, object : TypeToken<Any>() {}.type)
    // 加签&加密
    val (needSign, dataJson) = getSignOrEncrypt(data)
    // The interceptor receives an empty string when signing produced no JSON, so it never sees
    // null.
    ApiConfig.instance.requestBodyInterceptor(url, needSign, dataJson ?: "")

    // 发起网络请求
    var result: Result<Any?> = kotlin.runCatching {
        // A failure here, such as an I/O error or a timeout, skips mapCatching and is handled by
        // the exception block below.
        getCall(url, needSign).execute()
    }.mapCatching { response ->
        val responseBody = response.body()!!.string()
        // Only a 200 response parses the server body; each other status replaces it with a locally
        // built response and discards the body.
        when (response.code()) {
            200 -> {  // 正常
                Serializer.gson.fromJson<Any?>(
                    responseBody, object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
            404 -> {  // 404
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            statusCode = BaseRspCode.NotFound.value,
                            statusMsg = ApiClient.codeToMsgMap[-3] ?: error(""),
                            encryption = false,
                            buildVer = "",
                            svrVer = "",
                            data = null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
            502 -> {  // 网关错误
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            statusCode = BaseRspCode.NotFound.value,
                            statusMsg = ApiClient.codeToMsgMap[-2] ?: error(""),
                            encryption = false,
                            buildVer = "",
                            svrVer = "",
                            data = null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
            else -> {  // 其他错误
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            statusCode = BaseRspCode.NotFound.value,
                            statusMsg = ApiClient.codeToMsgMap[-5] ?: error(""),
                            encryption = false,
                            buildVer = "",
                            svrVer = "",
                            data = null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
        }
    }
    // Any failure, from the call itself or from parsing, is reported first and then replaced by a
    // successful Result. This means the null check below only catches successful calls that
    // produced no object.
    result.exceptionOrNull()?.let {
        ApiConfig.instance.requestErrorInterceptor(url, needSign, dataJson ?: "", Exception(it.message))
        // The type test is made on the original throwable; the copy passed to the interceptor
        // keeps only its message.
        if (it is TimeoutException || it is SocketTimeoutException) {
            // 超时
            result = Result.success(
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                )
            )
        } else {
            result = Result.success(
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                )
            )
        }
    }
    // 结果为空时返回系统错误
    if (result.getOrNull() == null) {
        // This covers a 200 reply whose body parses to null. For example, Gson returns null for an
        // empty body, so that reply becomes a SystemError with the message stored under key -6.
        result = Result.success(
            Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
        )
    }

    // After the steps above, each handled path ends with a successful Result, so callers get a
    // parsed response object rather than an exception.
    return result.getOrNull()
}
