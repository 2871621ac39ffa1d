/*
 * Posts a request body to the configured API host and turns network, HTTP and parsing failures
 * into a BaseRsp instead of an exception. The body is serialized with Gson, passed through
 * getSignOrEncrypt and the request-body interceptor, then sent by getCall. Each failure maps to a
 * negative status code whose message is looked up in ApiClient.codeToMsgMap. Every built error is
 * serialized and parsed back through the same TypeToken path as a real server reply.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Runs inside withContext(Dispatchers.IO), so the blocking execute() and the DES decryption run
 * off the caller's thread.
 */
suspend fun ApiClient.postReportScore(
    path: String,
    baseReqest: Any?
): BaseRsp<Any>? = withContext(Dispatchers.IO) {
    val url = ApiConfig.instance.apiHost + path
    // Offline and no disk cache: answer with a locally built error response
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val json = Serializer.gson.toJson(
            BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""),
                false, "", "", null
            ),
            object : TypeToken<BaseRsp<Any>>() {}.getType()
        )
        // The error object is round-tripped through JSON so it has the same shape as a parsed
        // reply; if codeToMsgMap has no -1 entry, error("") throws IllegalStateException instead.
        return@withContext Serializer.gson.fromJson<BaseRsp<Any>?>(json, object : TypeToken<BaseRsp<Any>?>() {}.getType())
    }

    // Holds either the mapped response or the raw call exception; the exception branch below
    // rewrites a failure into a success carrying a built response.
    var result: Result<BaseRsp<Any>?>
    var statusCode = 0
    var responseBody: String? = null
    val requestBodyContent = Serializer.gson.toJson(baseReqest, object : TypeToken<Any?>() {}.getType())
    // The first value is the body sent by getCall; the second is only passed to the interceptors,
    // as an empty string when it is null.
    val signAndOrEncrypt = getSignOrEncrypt(requestBodyContent)
    ApiConfig.instance.requestBodyInterceptor(url, signAndOrEncrypt.first, signAndOrEncrypt.second ?: "")
    val callResult = runCatching {
        // The body is read inside runCatching, so a null body or a read failure becomes a failed
        // Result rather than escaping.
        getCall(url, signAndOrEncrypt.first).execute().also { responseBody = it.body()!!.string() }
    }
    if (callResult.isSuccess) {
        val response = callResult.getOrThrow()
        statusCode = response.code()
        // Negative status codes are the message keys in ApiClient.codeToMsgMap
        result = when (statusCode) {
            HttpURLConnection.HTTP_OK -> {
                try {
                    if (ApiConfig.instance.isEncrypt) {
                        // A decryption failure falls into the catch below, the same as a JSON
                        // parse failure.
                        responseBody = Utils.decryptDES(responseBody!!, "DES_KEY_PLACEHOLDER")
                    }
                    // An empty body makes Gson return null here, which is left for the final null
                    // check.
                    Serializer.gson.fromJson<BaseRsp<Any>?>(responseBody, object : TypeToken<BaseRsp<Any>?>() {}.getType())
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Code -4 covers both decryption and parse errors.
                    statusCode = -4
                    val json = Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: error(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.getType()
                    )
                    Serializer.gson.fromJson<BaseRsp<Any>?>(json, object : TypeToken<BaseRsp<Any>?>() {}.getType())
                }
            }
            HttpURLConnection.HTTP_NOT_FOUND -> {
                statusCode = -3
                val json = Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.getType()
                )
                Serializer.gson.fromJson<BaseRsp<Any>?>(json, object : TypeToken<BaseRsp<Any>?>() {}.getType())
            }
            HttpURLConnection.HTTP_BAD_GATEWAY -> {
                statusCode = -2
                val json = Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.getType()
                )
                Serializer.gson.fromJson<BaseRsp<Any>?>(json, object : TypeToken<BaseRsp<Any>?>() {}.getType())
            }
            else -> {
                // Any status other than 200, 404 and 502, e.g. 500 or 401, ends here as -5.
                statusCode = -5
                val json = Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-5] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.getType()
                )
                Serializer.gson.fromJson<BaseRsp<Any>?>(json, object : TypeToken<BaseRsp<Any>?>() {}.getType())
            }
        }.let { Result.success(it) }
    } else {
        // A failed Result always holds an exception, so the !! cannot throw.
        result = Result.failure(callResult.exceptionOrNull()!!)
    }
    // Only a failed call reaches this point, because every HTTP status above was wrapped in
    // Result.success; the interceptor receives a new Exception that keeps only the message.
    result.exceptionOrNull()?.let {
        ApiConfig.instance.requestErrorInterceptor(
            url,
            signAndOrEncrypt.first,
            signAndOrEncrypt.second ?: "",
            Exception(it.message)
        )
        // Both timeout types give -7; any other exception, e.g. the NullPointerException from a
        // missing body, gives -8.
        result = when (it) {
            is TimeoutException, is SocketTimeoutException -> {
                statusCode = -7
                val json = Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.getType()
                )
                Result.success(Serializer.gson.fromJson<BaseRsp<Any>?>(json, object : TypeToken<BaseRsp<Any>?>() {}.getType()))
            }
            else -> {
                statusCode = -8
                val json = Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.getType()
                )
                Result.success(Serializer.gson.fromJson<BaseRsp<Any>?>(json, object : TypeToken<BaseRsp<Any>?>() {}.getType()))
            }
        }
    }
    // Covers a null that gets through, such as a 200 with an empty body, and reports it with code
    // -6 and SystemError.
    if (result.getOrNull() == null) {
        val json = Serializer.gson.toJson(
            BaseRsp<Any>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false, "", "", null
            ),
            object : TypeToken<BaseRsp<Any>>() {}.getType()
        )
        result = Result.success(Serializer.gson.fromJson<BaseRsp<Any>?>(json, object : TypeToken<BaseRsp<Any>?>() {}.getType()))
    }
    // Every branch above puts a built response in place of a failure or a null.
    result.getOrNull()
}
