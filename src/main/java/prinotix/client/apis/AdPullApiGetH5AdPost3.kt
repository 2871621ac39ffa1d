/*
 * Posts a JSON request for an H5 ad to the configured API host and returns an untyped Gson-parsed
 * value, both when the call succeeds and when it fails. The params are serialized, passed through
 * getSignOrEncrypt, reported to requestBodyInterceptor and sent via getCall. A 200 body is
 * DES-decrypted when encryption is on, then parsed. Failures (no network, a status other than 200,
 * an unreadable body or a thrown exception) become a BaseRsp with a BaseRspCode and a message from
 * ApiClient.codeToMsgMap. A single Result is rewritten in stages: first by HTTP status, then by
 * exception type, then by a null fallback.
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
import okhttp3.Response
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Returns Any, so success and error replies reach callers in the same untyped structure that Gson
 * builds for JSON.
 */
suspend fun AdPullApi.getH5AdPost3(url: String, params: Any): Any {
    val apiUrl = ApiConfig.instance.apiHost + url
    // The request is skipped only when the network check fails and disk caching is off. With
    // DiskCacheInterceptor.enable set, the request is still attempted offline. Message key -1 must
    // exist in codeToMsgMap, or error("") throws instead of returning.
    val response: Any = if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        // The BaseRsp is written to JSON and read back as Any, so this made-up error has the same
        // shape as a parsed server body.
        Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            ), object : TypeToken<Any>() {}.type
        )
    } else {
        val body = Serializer.gson.toJson(params, object : TypeToken<Any>() {}.type)
        // pair.first is the payload that getCall sends. pair.second only goes to the interceptors,
        // and a null value is passed as an empty string.
        val pair = getSignOrEncrypt(body)
        var responseCode = 0
        var responseBody: String? = null
        // Runs before the call executes, so the body is reported even when the request later
        // fails.
        ApiConfig.instance.requestBodyInterceptor.invoke(apiUrl, pair.first, pair.second ?: "")
        var res: Result<Any?> = runCatching {
            // The body is read into responseBody inside runCatching. A null body, thrown as
            // KotlinNullPointerException, or a read error therefore lands in the failure branch
            // below and becomes the -8 system error.
            getCall(apiUrl, pair.first).execute().also { responseBody = it.body()?.string() ?: throw KotlinNullPointerException() }
        }
        if (res.isSuccess) {
            // Statuses map to message keys as follows: 404 gives -3, 502 gives -2, and any status
            // other than 200 gives -5.
            val value = res.getOrThrow() as Response
            responseCode = value.code()
            res = when (responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        // Decryption happens only on a 200 reply and only when isEncrypt is set.
                        // Any exception from decrypting or parsing is caught below and reported as
                        // ResolveResponseContentError with message -4.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                        }
                        Result.success(Serializer.gson.fromJson(responseBody, object : TypeToken<Any>() {}.type))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode = -4
                        Result.success(
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: error(""),
                                        false,
                                        "",
                                        "",
                                        null
                                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                                ), object : TypeToken<Any>() {}.type
                            )
                        )
                    }
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode = -3
                    Result.success(
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<Any>() {}.type
                        )
                    )
                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode = -2
                    Result.success(
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<Any?>() {}.type
                        )
                    )
                }
                else -> {
                    responseCode = -5
                    Result.success(
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<Any>() {}.type
                        )
                    )
                }
            }
        }
        // Only exceptions from executing the call or reading the body reach this block. Non-200
        // statuses were already turned into successes above, so they never trigger
        // requestErrorInterceptor.
        res.exceptionOrNull()?.let {
            // The interceptor receives a new Exception that carries only the original message, not
            // its type or stack trace.
            ApiConfig.instance.requestErrorInterceptor.invoke(
                apiUrl,
                pair.first,
                pair.second ?: "",
                Exception(it.message)
            )
            // TimeoutException and SocketTimeoutException map to Timeout with message -7. Every
            // other throwable, for example an IOException from execute, becomes SystemError with
            // message -8.
            res = when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode = -7
                    Result.success(
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.Timeout.value,
                                    ApiClient.codeToMsgMap[-7] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<Any?>() {}.type
                        )
                    )
                }
                else -> {
                    // 系统错误
                    responseCode = -8
                    Result.success(
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.SystemError.value,
                                    ApiClient.codeToMsgMap[-8] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<Any?>() {}.type
                        )
                    )
                }
            }
        }
        // An empty result (e.g. an empty body) falls back to a system error response
        res.getOrNull() ?: Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            ), object : TypeToken<Any?>() {}.type
        )
    }

    // response is either the parsed body or one of the made-up BaseRsp replies. A 200 body that
    // deserializes to null is replaced by the SystemError reply with message -6.
    return response
}
