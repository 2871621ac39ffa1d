/*
 * Sends a JSON request body to the configured host and always turns the outcome into a value of
 * type T rather than throwing for HTTP or transport failures. The request object is serialized,
 * passed through getSignOrEncrypt, handed to the body interceptor and then executed. The HTTP
 * status or exception is mapped to a BaseRsp error carrying a code and a message from
 * ApiClient.codeToMsgMap. That error BaseRsp is round-tripped through Gson into T, so T must share
 * BaseRsp's JSON shape.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Reified T is required because every conversion builds a TypeToken of T, which needs the concrete
 * type at the call site.
 */
internal suspend inline fun <reified T> ApiClient.sendRequest(path: String?, baseRequest: Any?): T? {
    val url = ApiConfig.instance.apiHost + path
    var body: T?
    // Without network and without a disk cache the error response is built locally
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // The offline response is built only when the network check fails and the disk cache is
        // off. A missing -1 entry in codeToMsgMap throws IllegalStateException straight to the
        // caller, because this branch sits outside runCatching.
        body = Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1]
                        ?: throw IllegalStateException(""),
                    false, "", "", null
                ),
                object : TypeToken<BaseRsp<*>?>() {}.type
            ),
            object : TypeToken<T>() {}.type
        )
    } else {
        var responseCode = 0
        var responseBody: String? = null
        // The request is always serialized as a BaseReq with any payload type, whatever object the
        // caller passes.
        val json = Serializer.gson.toJson(
            baseRequest,
            object : TypeToken<BaseReq<Any?>?>() {}.type
        )
        // Both the interceptor and the call use the first element of the pair. A null second
        // element is replaced by an empty string before reaching the interceptors.
        val signOrEncrypt = getSignOrEncrypt(json)
        ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
        // runCatching plus mapCatching send any exception from execute or from the mapping lambda
        // to getOrElse. This includes a null response body and a missing codeToMsgMap entry.
        body = runCatching { getCall(url, signOrEncrypt.first).execute() }.mapCatching { response ->
            responseCode = response.code()
            responseBody = response.body()?.string()!!
            when (responseCode) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption runs only when encryption is enabled in ApiConfig, and it
                            // happens before parsing. A decryption failure falls into the catch
                            // below and yields the -4 response.
                            responseBody = Utils.decryptDES(responseBody!!, "YOUR_KEY")
                        }
                        Serializer.gson.fromJson<T>(responseBody, object : TypeToken<T>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any failure while decrypting or parsing a 200 reply is reported with the
                        // -4 message and ResolveResponseContentError. It is never passed on as an
                        // exception.
                        responseCode = -4
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4]
                                        ?: throw IllegalStateException(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<*>?>() {}.type
                            ),
                            object : TypeToken<T>() {}.type
                        )
                    }
                }

                // For example, an HTTP 404 reply produces a BaseRsp with the NotFound code and the
                // message stored under -3.
                404 -> {
                    responseCode = -3
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3]
                                    ?: throw IllegalStateException(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>?>() {}.type
                        ),
                        object : TypeToken<T>() {}.type
                    )
                }

                502 -> {
                    responseCode = -2
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2]
                                    ?: throw IllegalStateException(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>?>() {}.type
                        ),
                        object : TypeToken<T>() {}.type
                    )
                }

                else -> {
                    // Any status other than 200, 404 or 502 is mapped to the -5 message.
                    responseCode = -5
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5]
                                    ?: throw IllegalStateException(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>?>() {}.type
                        ),
                        object : TypeToken<T>() {}.type
                    )
                }
            }
        }.getOrElse { reqError ->
            ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(reqError.message))
            // Only the two timeout exception types map to Timeout with the -7 message. Every other
            // failure becomes SystemError with -8.
            if (reqError is TimeoutException || reqError is SocketTimeoutException) {
                responseCode = -7
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7]
                                ?: throw IllegalStateException(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>?>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            } else {
                responseCode = -8
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8]
                                ?: throw IllegalStateException(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>?>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
        }
        // Gson returns null for an empty or "null" string. So a 200 reply whose body is "" reaches
        // this point with a null body and is replaced by a SystemError carrying the -6 message.
        if (body == null) {
            body =
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>?>() {}.type
                    ), object : TypeToken<T>() {}.type
                )
        }
    }
    // The result is null only if Gson produces null for the locally built offline response.
    return body
}
