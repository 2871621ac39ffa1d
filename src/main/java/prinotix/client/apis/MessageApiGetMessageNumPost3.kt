/*
 * Produces a suspend block that posts a request to the configured API host and turns the outcome
 * into a BaseRsp-shaped value. The request is serialized with Gson, passed through
 * apiClient.getSignOrEncrypt, shown to requestBodyInterceptor and then sent with a blocking call.
 * A 200 reply is optionally decrypted and then parsed. Other statuses, timeouts and call failures
 * become local BaseRsp objects whose messages come from ApiClient.codeToMsgMap under negative
 * keys. Each local object is serialized and parsed back, so it has the same runtime form as a
 * parsed server reply.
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

import kotlinx.coroutines.CoroutineScope

/**
 * Nothing is sent until the returned lambda runs. path is joined to apiHost by plain string
 * concatenation. A null result, such as Gson gives for an empty 200 body, reaches the final any ?:
 * and becomes a SystemError response with the message under key -6. A missing map entry for any
 * key makes error throw IllegalStateException.
 */
fun messageApiGetMessageNumPost3(apiClient: ApiClient, path: String, baseRequest: Any): suspend CoroutineScope.() -> Any? =
    {
        val url = ApiConfig.instance.apiHost + path
        // Without network and without disk cache, answer with a local error response
        val any = if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
            // Both are assigned inside the branches before use, and each error branch overwrites
            // responseCode with its local negative code.
            var responseBody: String
            var responseCode: Int
            // pair.first is the payload actually posted. pair.second only goes to the
            // interceptors, with null replaced by an empty string.
            val pair = apiClient.getSignOrEncrypt(Serializer.gson.toJson(baseRequest))
            // Runs once per call and before sending, so it also sees requests that later fail or
            // time out.
            ApiConfig.instance.requestBodyInterceptor.invoke(
                url,
                pair.first,
                pair.second ?: ""
            )
            // Only getCall and execute are guarded: Result.map does not catch exceptions thrown in
            // its transform, so a failure while reading the body leaves the lambda instead of
            // reaching getOrElse.
            runCatching {
                apiClient.getCall(url, pair.first).execute()
            }.map { response ->
                responseCode = response.code()
                // A null body throws NullPointerException here rather than mapping to a local
                // code.
                responseBody =
                    response.body()?.string() ?: throw NullPointerException()
                // Status mapping: 200 is parsed, 404 gives key -3 and 502 gives -2; any other code
                // gives -5, whether it is 201 or 500.
                when (responseCode) {
                    200 -> {
                        try {
                            // A decryption failure falls into the catch below, just as malformed
                            // JSON does.
                            responseBody = if (ApiConfig.instance.isEncrypt) Utils.decryptDES(
                                responseBody,
                                "YOUR_KEY"
                            ) else responseBody
                            Serializer.gson.fromJson<Any>(
                                responseBody,
                                object : TypeToken<BaseRsp<*>>() {}.type
                            )
                        } catch (e: Exception) {
                            // Any exception from decrypting or parsing is printed, then replaced
                            // by a ResolveResponseContentError response with the message under key
                            // -4.
                            e.printStackTrace()
                            responseCode = -4
                            Serializer.gson.fromJson<Any>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4]
                                            ?: error(""),
                                        false, "", "", null
                                    )
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            )
                        }
                    }
                    404 -> {
                        responseCode = -3
                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: error(""),
                                    false, "", "", null
                                )
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    }
                    // Uses the BaseRspCode.NotFound value, as the 404 branch does, with the
                    // message under key -2.
                    502 -> {
                        responseCode = -2
                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: error(""),
                                    false, "", "", null
                                )
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    }
                    else -> {
                        responseCode = -5
                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5] ?: error(""),
                                    false, "", "", null
                                )
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    }
                }
            }.getOrElse { e ->
                ApiConfig.instance.requestErrorInterceptor.invoke(
                    url,
                    pair.first,
                    pair.second ?: "",
                    Exception(e.message)
                )
                // The interceptor call above gets a new Exception carrying only the message,
                // without the original type or stack. Both timeout types map to Timeout with key
                // -7. Anything else, such as a refused connection, maps to SystemError with key
                // -8.
                when (e) {
                    is TimeoutException, is SocketTimeoutException -> {
                        responseCode = -7
                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.Timeout.value,
                                    ApiClient.codeToMsgMap[-7] ?: error(""),
                                    false, "", "", null
                                )
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    }
                    else -> {
                        responseCode = -8
                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.SystemError.value,
                                    ApiClient.codeToMsgMap[-8] ?: error(""),
                                    false, "", "", null
                                )
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    }
                }
            }
        } else {
            // Offline with the disk cache off, no request is built and no interceptor runs; the
            // reply is NetWorkUnavailable with the message under key -1.
            Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: error(""),
                        false, "", "", null
                    )
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            )
        }
        any ?: Serializer.gson.fromJson<Any>(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false, "", "", null
                )
            ),
            object : TypeToken<BaseRsp<*>>() {}.type
        )
    }
