/*
 * Performs a blocking API call and always returns a value of the caller's response type T, turning
 * every failure into a BaseRsp-shaped error instead of throwing. It checks connectivity, builds
 * the URL from the configured host, serializes and signs or encrypts the request, and reports it
 * to the body interceptor. It then executes the call and maps the HTTP status, or any exception
 * thrown, to a result. Local errors are built as BaseRsp, serialized to JSON and parsed back as T,
 * so T must accept BaseRsp's fields. Messages come from ApiClient.codeToMsgMap keyed by negative
 * local codes, and a missing key makes error("") throw.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * The function is inline with reified T so that each TypeToken<T> captures the caller's real type
 * argument at the call site rather than an erased type.
 */
inline fun <reified T> ApiClient.execute(path: String, baseReqest: Any?): T {
    var code = 0
    var rlt = ""

    // With no network and the disk cache disabled, no request is sent, and the message for code -1
    // is wrapped with NetWorkUnavailable. With the cache enabled, the call proceeds even when
    // offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        return (ApiClient.codeToMsgMap.get(-1) ?: error("")).let {
            Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.NetWorkUnavailable.value,
                            it,
                            false,
                            "",
                            "",
                            null
                        ), BaseRsp::class.java
                    ),
                object : TypeToken<T>() {}.type
            )
        }
    }

    // The path is appended as-is, so it must supply any separator the host lacks. For example, a
    // host ending in "/" takes a path like "user/info".
    val apiUrl = ApiConfig.instance.apiHost + path

    // serialize the request, then sign or encrypt it
    val requestData = with(Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>>() {}.type)) {
        // This returns a pair: first is the body sent on the call, and second is an optional
        // string passed only to the interceptors, which defaults to empty.
        getSignOrEncrypt(this)
    }

    ApiConfig.instance.requestBodyInterceptor.invoke(
        apiUrl,
        requestData.first,
        requestData.second ?: ""
    )

    // Every exception thrown inside runCatching or mapCatching, including a missing message key,
    // ends up in getOrElse below.
    return kotlin.runCatching {
        getCall(apiUrl, requestData.first).execute()
    }.mapCatching { reponse ->
        code = reponse.code()

        // A null body throws here through !!, which leads to the SystemError branch with code -8.
        rlt = reponse.body()?.string()!!

        // non-200 statuses are turned into local error responses
        when (code) {

            HttpURLConnection.HTTP_OK -> {
                try {
                    if (ApiConfig.instance.isEncrypt) {
                        // Encrypted responses are decrypted before parsing, so a decryption
                        // failure is handled the same way as a parse failure.
                        rlt = Utils.decryptDES(rlt, "CHANGEME")
                    }
                    Serializer.gson.fromJson<T>(
                        rlt,
                        object : TypeToken<T>() {}.type
                    )
                } catch (e: Exception) {
                    // Parse and decrypt errors are caught here and never reach getOrElse. They
                    // become code -4 with ResolveResponseContentError.
                    e.printStackTrace()
                    code = -4
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap.get(code) ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), BaseRsp::class.java
                        ),
                        object : TypeToken<T>() {}.type
                    )
                }
            }
            // Statuses map to local codes: 404 becomes -3, 502 becomes -2, and any other non-200
            // status becomes -5. The body already read is discarded.
            HttpURLConnection.HTTP_NOT_FOUND ->
                Serializer.gson.fromJson<T>(
                    (-3).let {
                        code = it
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap.get(code) ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), BaseRsp::class.java
                        )

                    },
                    object : TypeToken<T>() {}.type
                )
            HttpURLConnection.HTTP_BAD_GATEWAY ->
                Serializer.gson.fromJson<T>(
                    (-2).let {
                        code = it
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap.get(code) ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), BaseRsp::class.java
                        )
                    }, object : TypeToken<T>() {}.type
                )
            else ->
                Serializer.gson.fromJson<T>(
                    (-5).let {
                        code = it
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap.get(code) ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), BaseRsp::class.java
                        )
                    },
                    object : TypeToken<T>() {}.type
                )
        }
    }.getOrElse {

        // The interceptor receives only a new Exception carrying the original message, without the
        // original type or stack trace.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            apiUrl,
            requestData.first,
            requestData.second ?: "",
            Exception(it.message)
        )

        // Only TimeoutException and SocketTimeoutException count as timeouts (code -7). Everything
        // else becomes SystemError with code -8.
        when (it) {
            is TimeoutException, is SocketTimeoutException -> {
                code = -7
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap.get(-7) ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), BaseRsp::class.java
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
            else -> {
                code = -8
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap.get(-8) ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), BaseRsp::class.java
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
        }
    } ?: (-6).let {
        // This is reached only when the chain yields null, for example when Gson returns null for
        // an empty 200 body. The message for code -6 is then wrapped as SystemError.
        Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap.get(it) ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), BaseRsp::class.java
            ),
            object : TypeToken<T>() {}.type
        )
    }

}
