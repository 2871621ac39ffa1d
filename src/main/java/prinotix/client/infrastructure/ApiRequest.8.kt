/*
 * Serializes the request object to JSON, has the client sign or encrypt it, sends it to the
 * configured host plus path and maps the outcome to one BaseRsp-shaped value. Offline state, HTTP
 * statuses other than 200, unreadable bodies and transport exceptions are each turned into a built
 * BaseRsp with a BaseRspCode and a message from ApiClient.codeToMsgMap. These are written to JSON
 * and parsed back as BaseRsp<Any>, so they take the same form as a parsed server body. ApiConfig
 * supplies the host, network check and encryption flag, and its request and error interceptors are
 * notified along the way.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

@Suppress("MemberVisibilityCanBePrivate")
class ApiRequest(private val client: ApiClient, private val path: String, private val baseRequest: Any?) {
    suspend operator fun invoke(): Any? {
        // The path is appended to apiHost with no separator added, so one of the two must carry
        // the slash.
        val url = ApiConfig.instance.apiHost + path
        // Returns early only when the network check fails and the disk cache interceptor is off;
        // with the cache enabled the request is still attempted while offline.
        val result: Any? = if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // The offline message comes from codeToMsgMap key -1; if that entry is missing,
            // IllegalStateException is thrown instead of a response.
            Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
        } else {
            var responseCode = 0
            var responseBody = ""
            // A null baseRequest serializes to the JSON text null rather than an empty body.
            val baseRspJson = Serializer.gson.toJson(baseRequest, object : TypeToken<Any>() {}.type)
            // The first value is the body that is sent; the second only reaches the interceptors,
            // with null turned into an empty string.
            val requestBodyPair = client.getSignOrEncrypt(baseRspJson)
            ApiConfig.instance.requestBodyInterceptor(url, requestBodyPair.first, requestBodyPair.second.orEmpty())
            // Only failures of execute() reach getOrElse; Result.map rethrows anything thrown
            // inside its block, so a missing body or a missing message entry escapes invoke.
            var baseRsp: Any? = runCatching {
                client.getCall(url, requestBodyPair.first).execute()
            }.map {
                responseCode = it.code
                // The whole body is read as text here; a response without a body throws
                // NullPointerException out of invoke.
                responseBody = it.body?.string() ?: throw NullPointerException()
                // The status picks a local code that also keys the message: 404 gives -3, 502
                // gives -2, anything else -5; for example a 503 gets the message stored under -5.
                when (responseCode) {
                    200 -> {
                        try {
                            // 开启加密时，先用 DES 解密响应体
                            if (ApiConfig.instance.isEncrypt) {
                                // Decryption runs before parsing so Gson sees plain JSON; a
                                // failure in either step lands in the catch below.
                                responseBody = Utils.decryptDES(responseBody, "CHANGEME")
                            }
                            // An empty body or the literal null makes Gson return null, which is
                            // replaced after the when.
                            Serializer.gson.fromJson<Any?>(responseBody, object : TypeToken<BaseRsp<Any>>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A 200 whose body cannot be decrypted or parsed is reported as -4
                            // with ResolveResponseContentError.
                            responseCode = -4
                            Serializer.gson.fromJson<Any?>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                                        false, "", "", null
                                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            )
                        }
                    }
                    404 -> {
                        responseCode = -3
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }
                    502 -> {
                        responseCode = -2
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }
                    else -> {
                        responseCode = -5
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }
                }
            }.getOrElse { t ->
                ApiConfig.instance.requestErrorInterceptor(url, requestBodyPair.first, requestBodyPair.second.orEmpty(), Exception(t.message))
                // TimeoutException and SocketTimeoutException both become -7 with Timeout; every
                // other throwable becomes -8 with SystemError.
                when (t) {
                    is TimeoutException, is SocketTimeoutException -> {
                        responseCode = -7
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.Timeout.value,
                                    ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }
                    else -> {
                        responseCode = -8
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.SystemError.value,
                                    ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }
                }
            }
            // Null can only come from the 200 branch parsing an empty or null body; it is replaced
            // by a SystemError response carrying message -6.
            when (baseRsp) {
                null -> {
                    baseRsp = Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            }
            baseRsp
        }
        return result
    }
}
