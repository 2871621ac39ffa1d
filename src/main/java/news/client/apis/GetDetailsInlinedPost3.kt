/*
 * Sends one serialized BaseRequest through ApiClient and turns the HTTP status or the thrown
 * exception into a BaseRsp<TData?>, so network errors come back as a response instead of escaping.
 * Control runs from an offline check, to serialization and getSignOrEncrypt, to the request-body
 * interceptor and a blocking execute, then to status mapping or exception mapping, and ends with a
 * fallback when no response was produced. Each error response takes its message from
 * ApiClient.codeToMsgMap under a fixed negative key, and a missing key throws
 * IllegalStateException. The function is inline with a reified type, so each TypeToken captures
 * the caller's real TData.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseRequest
import news.client.models.BaseRsp

/**
 * 发送请求，并将 HTTP 状态码及异常转换为 BaseRsp
 */
suspend inline fun <reified TData> ApiClient.getDetailsInlinedPost3(path: String, baseRequest: BaseRequest<TData>?): BaseRsp<TData?>? {
    // The path is appended as is, with no separator added, so the host and the path must already
    // join correctly.
    val url = ApiConfig.instance.apiHost + path
    // These three vars are written inside the runCatching and let lambdas below; responseCode
    // stays 0 if execute throws.
    var baseRsp: BaseRsp<TData?>? = null
    var responseCode = 0
    var responseBody: String? = null
    // No request is made only when the network is down and the disk cache is off; with the cache
    // enabled, the call goes ahead even offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Builds the error response, then serializes it and parses it back against the
        // BaseRsp<TData?> token, which yields an instance of the return type; the later error
        // branches use the same pattern.
        baseRsp = Serializer.gson
            .fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<TData?>>() {}.type
                ),
                object : TypeToken<BaseRsp<TData?>>() {}.type
            )
    } else {
        // A null baseRequest serializes to the JSON text null. The pair from getSignOrEncrypt
        // supplies the request content (first) and an extra value (second) that the interceptors
        // receive, with "" used when it is null.
        val contentResponse = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseRequest<TData?>?>() {}.type).run {
            getSignOrEncrypt(this)
        }
        // The interceptor runs before the call is executed, so it sees every request that leaves
        // the offline check.
        ApiConfig.instance.run {
            requestBodyInterceptor(url, contentResponse.first, contentResponse.second ?: "")
        }
        // Exceptions from execute are captured as a failure. Reading the body consumes it, and a
        // null body makes !! throw, which also becomes a failure and is handled as a non-timeout
        // error (-8), even though responseCode was already set.
        val response = kotlin.runCatching { getCall(url, contentResponse.first).execute() }.mapCatching {
            responseCode = it.code()
            responseBody = it.body()!!.string()
        }

        // On success the result holds Unit, which is non-null, so this block runs exactly when the
        // call and the body read both succeeded.
        response.getOrNull()?.let {
            baseRsp = when (responseCode) {
                // If the body fails to parse, or parses to null (for example an empty body),
                // baseRsp stays null and the fallback below applies.
                200 -> kotlin.runCatching { Serializer.gson.fromJson<BaseRsp<TData?>>(responseBody, object : TypeToken<BaseRsp<TData?>>() {}.type) }.getOrNull()
                502 -> {
                    responseCode = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<TData?>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<TData?>>() {}.type
                    )
                }
                // A 404 gets its message from key -3, while a 502 uses key -2.
                404 -> {
                    responseCode = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<TData?>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<TData?>>() {}.type
                    )
                }
                else -> {
                    // Every other status, including 2xx codes other than 200 such as 201, maps to
                    // the message under key -5.
                    responseCode = -5
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null,
                            ),
                            object : TypeToken<BaseRsp<TData?>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<TData?>>() {}.type
                    )
                }
            }
        }

        // The interceptor receives a new Exception that carries only the message, not the original
        // exception type or stack trace.
        response.exceptionOrNull()?.let {
            ApiConfig.instance.run {
                requestErrorInterceptor(url, contentResponse.first, contentResponse.second ?: "", Exception(it.message))
            }
            when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode = -7
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<TData?>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<TData?>>() {}.type
                    )
                }
                else -> {
                    responseCode = -8
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<TData?>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<TData?>>() {}.type
                    )
                }

            }
        }

        // On the paths shown, this is reached only after a 200 whose body did not yield a BaseRsp;
        // it uses the message under key -6.
        if (baseRsp == null) {
            baseRsp = Serializer.gson
                .fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<TData?>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<TData?>>() {}.type
                )
        }
    }
    return baseRsp
}
