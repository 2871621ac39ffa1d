/*
 * Sends a request body to the configured API host and always returns a BaseRsp-shaped value
 * instead of throwing on network or parse failures. The body is serialized, passed through
 * getSignOrEncrypt, reported to the request-body interceptor, and then executed through getCall.
 * HTTP 200 replies are optionally DES-decrypted and parsed. Other statuses, thrown exceptions and
 * a null parse result each map to a local code whose message comes from ApiClient.codeToMsgMap.
 * Each local error is built by serializing a BaseRsp and reading it back with the same type token
 * used for real replies, so callers see both kinds in one form.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

internal suspend fun ApiClient.getSmsPostBody(path: String, baseRequest: Any?): Any? {

    // The path is concatenated as is, with no separator added, so either apiHost or path must
    // supply the slash between them.
    val url = ApiConfig.instance.apiHost + path

    // The request still goes ahead when the network check fails but disk caching is enabled; only
    // the combination of no network and no cache returns early.
    return if (!(ApiConfig.instance.checkNetWork.invoke() || DiskCacheInterceptor.enable)) {
        // 无网络且未开启磁盘缓存时直接返回网络不可用
        val code = BaseRspCode.NetWorkUnavailable
        // A missing map entry makes error("") throw IllegalStateException, and here that exception
        // leaves the function because this branch is outside runCatching.
        val msg = ApiClient.codeToMsgMap[-1] ?: error("")
        Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp<Any>(code.value, msg, false, "", "", null),
                object : TypeToken<BaseRsp<Any>>() {}.type
            ),
            object : TypeToken<BaseRsp<Any>>() {}.type
        )
    } else {
        var responseCode = 0
        var responseBody: String
        val content = Serializer.gson.toJson(baseRequest, object : TypeToken<Any>() {}.type)
        // The first element of the pair is what getCall sends; the second may be null and reaches
        // the interceptors as an empty string.
        val code2MsgPair = getSignOrEncrypt(content)
        ApiConfig.instance.requestBodyInterceptor.invoke(url, code2MsgPair.first, code2MsgPair.second ?: "")
        runCatching {
            // Any exception from here or from the mapping block below ends in getOrElse. That
            // includes a missing body and an error("") on a missing message.
            getCall(url, code2MsgPair.first).execute()
        }.mapCatching { response ->

            responseCode = response.code()

            // A null body is turned into an exception so that it reaches the getOrElse handler and
            // is reported as the -8 system error.
            responseBody = response.body()?.string() ?: throw NullPointerException()

            // 非 200 的状态码映射为本地错误码
            when (responseCode) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption runs before parsing, so a body that fails to decrypt or
                            // parse is caught below and becomes the -4 resolve error.
                            responseBody = Utils.decryptDES(responseBody, "CHANGEME")
                        }
                        // Gson returns null for an empty body, and that null falls through to the
                        // final run block.
                        Serializer.gson.fromJson<Any?>(responseBody, object : TypeToken<BaseRsp<Any>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode = -4
                        val code = BaseRspCode.ResolveResponseContentError
                        val msg = ApiClient.codeToMsgMap[-4] ?: error("")
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(code.value, msg, false, "", "", null),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }
                }
                // A 404 status becomes local code -3.
                404 -> {
                    responseCode = -3
                    val code = BaseRspCode.NotFound
                    val msg = ApiClient.codeToMsgMap[-3] ?: error("")
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(code.value, msg, false, "", "", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                // A 502 status becomes local code -2, and every other non-200 status becomes -5.
                502 -> {
                    responseCode = -2
                    val code = BaseRspCode.NotFound
                    val msg = ApiClient.codeToMsgMap[-2] ?: error("")
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(code.value, msg, false, "", "", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                else -> {
                    responseCode = -5
                    val code = BaseRspCode.NotFound
                    val msg = ApiClient.codeToMsgMap[-5] ?: error("")
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(code.value, msg, false, "", "", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            }
        }.getOrElse { e ->
            // 请求异常：先通知拦截器，再区分超时与其他错误
            ApiConfig.instance.requestErrorInterceptor.invoke(
                url,
                code2MsgPair.first,
                code2MsgPair.second ?: "",
                Exception(e.message)
            )
            // Only the two timeout exception types map to -7; every other failure, including the
            // null-body case, maps to -8.
            if (e is TimeoutException || e is SocketTimeoutException) {
                responseCode = -7
                val code = BaseRspCode.Timeout
                val msg = ApiClient.codeToMsgMap[-7] ?: error("")
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(code.value, msg, false, "", "", null),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
            } else {
                responseCode = -8
                val code = BaseRspCode.SystemError
                val msg = ApiClient.codeToMsgMap[-8] ?: error("")
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(code.value, msg, false, "", "", null),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
        } ?: run {
            // This block runs only when the selected branch produced null, such as a 200 reply
            // whose body parses to null. It pairs the SystemError code with the -6 message.
            val code = BaseRspCode.SystemError
            val msg = ApiClient.codeToMsgMap[-6] ?: error("")
            Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(code.value, msg, false, "", "", null),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                object : TypeToken<BaseRsp<Any>>() {}.type
            )
        }
    }
}
