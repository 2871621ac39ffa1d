/*
 * Performs one API call and turns every outcome, whether a server reply, an HTTP error, a parse
 * failure, an exception or being offline, into an untyped Gson value shaped like a BaseRsp. The
 * payload is serialized as BaseReq JSON, passed through the client's sign-or-encrypt step and
 * shown to the request-body interceptor, then executed synchronously. Each failure path sets a
 * negative local code that picks its message from ApiClient.codeToMsgMap. Synthetic answers are
 * built by serializing a BaseRsp and reading it back as Any, so callers get the same untyped shape
 * whether the reply came from the server or was made here.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import okhttp3.Response
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Holds the target path and payload of a single call, which runs through invoke.
 */
internal class ApiClientRequest(
    private val client: ApiClient,
    private val path: String,
    private val baseRequest: Any?
) {

    /**
     * Declared as an operator extension on CoroutineScope, so it is called like a function inside
     * a scope; it never switches dispatcher, and execute() blocks the calling thread until the
     * exchange ends.
     */
    suspend operator fun CoroutineScope.invoke(): Any? {
        val url = ApiConfig.instance.apiHost + path
        var result: Any? = null

        // The offline answer is returned only when the disk cache is off; with caching on, the
        // call goes ahead even without a network.
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
            result = Serializer.gson.fromJson<Any>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<Any>() {}.type
            )
        } else {
            // Starts at -1, then holds the HTTP status, and is overwritten with a negative local
            // code on every failure path to choose the message key.
            var code: Int = -1
            var responseBody: String? = null
            // The BaseReq<Any> type token is used whatever the runtime type of baseRequest is.
            val json: String = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)
            // first is the body that is sent and passed to both interceptors; a null second
            // reaches them as an empty string.
            val signOrEncrypt: Pair<String, String?> = client.getSignOrEncrypt(json)

            ApiConfig.instance.requestBodyInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second.orEmpty())

            // Exceptions from execute() and from the mapping lambda both end up as a failed
            // Result, which is handled after the when.
            val response: Result<Any?> = kotlin.runCatching {
                client.getCall(url, signOrEncrypt.first).execute()
            }.mapCatching { httpResponse: Response ->
                code = httpResponse.code
                // A missing body throws here, so mapCatching fails and the call ends in the -8
                // branch.
                responseBody = httpResponse.body?.string() ?: throw NullPointerException()

                when (code) {
                    HttpURLConnection.HTTP_OK -> try {
                        if (ApiConfig.instance.isEncrypt) {
                            // A decryption exception, or a null result that trips !!, is caught
                            // below and becomes code -4.
                            responseBody = Utils.decryptDES(responseBody, "YOUR_KEY")!!
                        }

                        // Parsing to Any accepts any JSON shape; an empty body parses to null and
                        // is handled by the fallback at the end.
                        Serializer.gson.fromJson<Any>(responseBody, object : TypeToken<Any>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        code = -4

                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    }

                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        code = -3

                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    }

                    // A 502 status maps to -2.
                    HttpURLConnection.HTTP_BAD_GATEWAY -> {
                        code = -2

                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    }

                    else -> {
                        // Any other status, for example 500 or 401, maps to -5.
                        code = -5

                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    }
                }
            }

            // On failure getOrNull gives null, and the block below fills result.
            result = response.getOrNull()
            response.exceptionOrNull()?.run {
                // The interceptor gets a new Exception that carries only the message, without the
                // original type or stack trace.
                ApiConfig.instance.requestErrorInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second.orEmpty(), java.lang.Exception(this.message))

                // For example, a SocketTimeoutException from execute() gives -7 with Timeout, and
                // a refused connection (an IOException) gives -8.
                result = when (this) {
                    is TimeoutException, is SocketTimeoutException -> {
                        code = -7

                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    }

                    else -> {
                        code = -8

                        Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    }
                }
            }

            // Nothing could be parsed: answer with a generic system error
            result ?: run {
                // Runs when a 200 body parsed to null, for example an empty body or the literal
                // null, so the caller still gets a BaseRsp-shaped value.
                result = Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<Any>() {}.type
                )
            }
        }

        // Outside the fallback branch, this is the parsed server reply or one of the synthetic
        // BaseRsp values built above.
        return result
    }
}
