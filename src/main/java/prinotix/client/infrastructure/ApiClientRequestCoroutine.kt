/*
 * Sends one API request and returns a value of the caller's type for success and for most
 * failures. invoke checks connectivity, serializes and signs or encrypts the request, executes it,
 * then maps the HTTP status or thrown exception to a BaseRsp error. Each error BaseRsp is written
 * to JSON and read back as T, so T must accept BaseRsp's fields. ApiConfig.instance supplies the
 * host, the encryption flag and both interceptors, and ApiClient.codeToMsgMap must hold a message
 * for every error key used.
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
 * Posts [baseReqest] to [path] on the configured API host and turns the reply into [T],
 * or into an error response built from [ApiClient.codeToMsgMap].
 */
class ApiClientRequestCoroutine(
    val client: ApiClient,
    val path: String,
    val baseReqest: Any?
) {
    /**
     * Inline and reified so that TypeToken<T?> captures the caller's real T at each call site.
     * Because it is public inline, the constructor properties it reads must stay public.
     */
    suspend inline operator fun <reified T> invoke(): Any? {
        val url = ApiConfig.instance.apiHost + path
        var response: Any? = null
        var result: Result<Any?>
        // Fails fast with the network-unavailable response (message key -1) only when offline and
        // the disk cache is disabled. With the cache enabled, the request is still attempted while
        // offline.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val errorObj = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""),
                false,
                "",
                "",
                null
            )
            // The error object is round-tripped through JSON so it can be returned as T rather
            // than BaseRsp<Any>. For example, a T of BaseRsp<Foo> receives the same code and
            // message.
            val errorStr = Serializer.gson.toJson(errorObj, object : TypeToken<BaseRsp<Any>>() {}.type)
            response = Serializer.gson.fromJson<T>(errorStr, object : TypeToken<T?>() {}.type)
        } else {
            // Serialized against BaseReq<Any> regardless of baseReqest's runtime class.
            val jsonContent = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>>() {}.type)
            val signOrEncrypt = client.getSignOrEncrypt(jsonContent)
            // The interceptor sees the exact body that getCall will send (first) before the call
            // is made, plus second, which defaults to an empty string when null.
            ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
            var errorStatus: Int
            var responseBody: String
            // runCatching wraps only execute(), so call exceptions become a failed Result handled
            // below. Anything thrown inside map, such as the !! on a missing body or error("") on
            // a missing message key, propagates out of invoke.
            val call2Map = runCatching {
                client.getCall(url, signOrEncrypt.first).execute()
            }.map { resultVar ->
                errorStatus = resultVar.code()
                responseBody = resultVar.body()?.string()!!
                when (errorStatus) {
                    200 -> {
                        try {
                            // With encryption on, the whole 200 body is decrypted before parsing,
                            // so a decryption failure also lands in the catch below.
                            if (ApiConfig.instance.isEncrypt) {
                                // DES key shared with the server (placeholder)
                                responseBody = Utils.decryptDES(responseBody, "CHANGEME")
                            }
                            // Gson returns null for an empty body, which leaves response null and
                            // triggers the -6 fallback further down.
                            Serializer.gson.fromJson<T>(responseBody, object : TypeToken<T?>() {}.type)
                        } catch (e: Exception) {
                            // Any parse or decrypt exception becomes ResolveResponseContentError
                            // with message key -4 instead of propagating.
                            e.printStackTrace()
                            errorStatus = -4
                            val errorObj = BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            )
                            val errorStr = Serializer.gson.toJson(errorObj, object : TypeToken<BaseRsp<Any>>() {}.type)
                            Serializer.gson.fromJson<T>(errorStr, object : TypeToken<T?>() {}.type)
                        }
                    }
                    // A 404 maps to message key -3; 502 maps to -2 and every other non-200 status
                    // to -5, all three with the NotFound code value.
                    404 -> {
                        errorStatus = -3
                        val errorObj = BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        val errorStr = Serializer.gson.toJson(errorObj, object : TypeToken<BaseRsp<Any>>() {}.type)
                        Serializer.gson.fromJson<T>(errorStr, object : TypeToken<T?>() {}.type)
                    }
                    502 -> {
                        errorStatus = -2
                        val errorObj = BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        val errorStr = Serializer.gson.toJson(errorObj, object : TypeToken<BaseRsp<Any>>() {}.type)
                        Serializer.gson.fromJson<T>(errorStr, object : TypeToken<T?>() {}.type)
                    }
                    else -> {
                        errorStatus = -5
                        val errorObj = BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-5] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        val errorStr = Serializer.gson.toJson(errorObj, object : TypeToken<BaseRsp<Any>>() {}.type)
                        Serializer.gson.fromJson<T>(errorStr, object : TypeToken<T?>() {}.type)
                    }
                }
            }
            result = call2Map
            // On success this holds the mapped T; on failure it is null until the exception branch
            // below sets it.
            response = result.getOrNull()
            result.exceptionOrNull()?.let {
                // The interceptor receives a new Exception carrying only the original message, not
                // the original type or stack trace.
                ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(it.message))
                // Both timeout types share message key -7; any other exception becomes SystemError
                // with key -8.
                when (it) {
                    is TimeoutException -> {
                        errorStatus = -7
                        val errorObj = BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        val errorStr = Serializer.gson.toJson(errorObj, object : TypeToken<BaseRsp<Any>>() {}.type)
                        response = Serializer.gson.fromJson<T>(errorStr, object : TypeToken<T?>() {}.type)
                    }
                    is SocketTimeoutException -> {
                        errorStatus = -7
                        val errorObj = BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        val errorStr = Serializer.gson.toJson(errorObj, object : TypeToken<BaseRsp<Any>>() {}.type)
                        response = Serializer.gson.fromJson<T>(errorStr, object : TypeToken<T?>() {}.type)
                    }
                    else -> {
                        errorStatus = -8
                        val errorObj = BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        val errorStr = Serializer.gson.toJson(errorObj, object : TypeToken<BaseRsp<Any>>() {}.type)
                        response = Serializer.gson.fromJson<T>(errorStr, object : TypeToken<T?>() {}.type)
                    }
                }
            }
            // This last fallback, message key -6, is reached when a 200 body parsed to null, since
            // every failure branch above already sets response.
            if (response == null) {
                val errorObj = BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val errorStr = Serializer.gson.toJson(errorObj, object : TypeToken<BaseRsp<Any>>() {}.type)
                response = Serializer.gson.fromJson<T>(errorStr, object : TypeToken<T?>() {}.type)
            }
        }
        return response
    }
}
