/*
 * Sends a request body to an API path on the IO dispatcher and always returns a value of the
 * caller's response type R. When there is no network and the disk cache is disabled, it returns a
 * network-unavailable envelope without contacting the server. Otherwise it serializes the body,
 * passes it through getSignOrEncrypt, reports it to the request-body interceptor, and executes the
 * call synchronously. HTTP 200 bodies are optionally decrypted and parsed into R, while other
 * statuses and thrown errors become BaseRsp error envelopes, with a final fallback for a null
 * result. Each envelope is made by serializing a BaseRsp and reparsing that JSON as R, so R
 * receives only the fields whose JSON names match BaseRsp's.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * T and R are reified so TypeToken can capture their full generic types for Gson, which requires
 * the function to be inline. Callers must be in a coroutine, and the blocking I/O runs on
 * Dispatchers.IO.
 */
suspend inline fun <reified T, reified R> ApiClient.performRequest(path: String, baseRequest: T): R =
    withContext(Dispatchers.IO) {
        val finalUrl = ApiConfig.instance.apiHost + path
        // The early return needs both conditions: with the disk cache enabled, the request still
        // goes out even when the network check fails.
        if (!ApiConfig.instance.checkNetWork() &&
            !DiskCacheInterceptor.enable
        ) {
            // This branch is outside runCatching, so a missing -1 entry in codeToMsgMap makes
            // error throw IllegalStateException straight out of this call.
            Serializer.gson.fromJson<R>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: error(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<R>() {}.type
            )
        } else {
            // Only the failure handler assigns bRsp, so an envelope built for a failure takes
            // priority over any success value.
            var bRsp: R? = null
            var originStr: String
            var code: Int
            // The body is serialized with T's TypeToken so its generic parameters survive.
            // finalJson may be null, and interceptors then receive an empty string.
            val (mediaType, finalJson) =
                getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object : TypeToken<T>() {}.type))
            ApiConfig.instance.requestBodyInterceptor(finalUrl, mediaType, finalJson ?: "")
            val result =
                runCatching {
                    // execute() blocks, and any exception it throws, timeouts included, becomes a
                    // failure that the onFailure block below maps to an envelope.
                    getCall(finalUrl, mediaType).execute()
                }.mapCatching { response ->
                    //响应返回成功
                    code = response.code()
                    // A null body makes the non-null assertion throw inside mapCatching, so the
                    // request ends as a failure with the -8 system-error envelope.
                    originStr = response.body()?.string()!!
                    // Each HTTP status maps to a negative code that also keys the message: 200
                    // parse problems to -4, 404 to -3, 502 to -2, and any other status to -5.
                    when (code) {
                        200 -> {
                            try {
                                if (ApiConfig.instance.isEncrypt) {
                                    // Decryption runs inside the try, so a decryption failure is
                                    // caught like a parse failure and yields the -4 envelope.
                                    originStr = Utils.decryptDES(originStr, "CHANGEME")
                                }
                                // Gson returns null for an empty body, so an empty 200 response
                                // leaves the result null and reaches the -6 fallback at the end.
                                Serializer.gson.fromJson<R>(
                                    originStr,
                                    object : TypeToken<R>() {}.type
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                code = -4
                                Serializer.gson.fromJson<R>(
                                    Serializer.gson.toJson(
                                        BaseRsp(
                                            BaseRspCode.ResolveResponseContentError.value,
                                            ApiClient.codeToMsgMap[-4] ?: error(""),
                                            false, "", "", null
                                        ), object : TypeToken<BaseRsp<*>>() {}.type
                                    ), object : TypeToken<R>() {}.type
                                )
                            }
                        }
                        404 -> {
                            //请求的 API 接口不存在
                            code = -3
                            Serializer.gson.fromJson<R>(
                                Serializer.gson.toJson(
                                    BaseRsp(
                                        BaseRspCode.NotFound.value,
                                        ApiClient.codeToMsgMap[-3] ?: error(""),
                                        false, "", "", null
                                    ), object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<R>() {}.type
                            )
                        }
                        502 -> {
                            code = -2
                            Serializer.gson.fromJson<R>(
                                Serializer.gson.toJson(
                                    BaseRsp(
                                        BaseRspCode.NotFound.value,
                                        ApiClient.codeToMsgMap[-2] ?: error(""),
                                        false, "", "", null
                                    ), object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<R>() {}.type
                            )
                        }
                        else -> {
                            code = -5
                            Serializer.gson.fromJson<R>(
                                Serializer.gson.toJson(
                                    BaseRsp(
                                        BaseRspCode.NotFound.value,
                                        ApiClient.codeToMsgMap[-5] ?: error(""),
                                        false, "", "", null
                                    ), object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<R>() {}.type
                            )
                        }
                    }
                }

            // TimeoutException and SocketTimeoutException map to -7 and any other throwable to -8.
            // The error interceptor receives a new Exception that carries only the message, not
            // the original cause.
            result.onFailure { throwable -> //请求发生异常
                ApiConfig.instance.requestErrorInterceptor(finalUrl, mediaType, finalJson ?: "", Exception(throwable.message))
                bRsp = when (throwable) {
                    is TimeoutException, is SocketTimeoutException -> {
                        code = -7
                        Serializer.gson.fromJson<R>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.Timeout.value,
                                    ApiClient.codeToMsgMap[-7] ?: error(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<R>() {}.type
                        )
                    }
                    else -> {
                        code = -8
                        Serializer.gson.fromJson<R>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.SystemError.value,
                                    ApiClient.codeToMsgMap[-8] ?: error(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<R>() {}.type
                        )

                    }
                }
            }
            // For example, a parsed 200 response leaves bRsp null, so the success value is used;
            // after a timeout, bRsp already holds the -7 envelope.
            bRsp = bRsp ?: result.getOrNull()
            // This is the last resort when both values are null, such as an empty 200 body: it
            // returns a system-error envelope with message key -6.
            bRsp ?: Serializer.gson.fromJson<R>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<R>() {}.type
            )
        }
    }
