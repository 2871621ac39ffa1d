/*
 * Turns one API call into a typed result of T, and every failure becomes a BaseRsp-shaped error
 * object instead of an exception. invoke first checks connectivity, then signs or encrypts the
 * request, sends it through the client and reads the body. On HTTP 200 it decrypts the body if
 * needed and parses it. Other status codes, transport failures and null parses each map to a fixed
 * BaseRspCode, with a message looked up in ApiClient.codeToMsgMap.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

internal class ApiClientRequest(internal val client: ApiClient, internal val path: String, internal val baseRequest: Any?) {

    /**
     * It must be inline with a reified T so that each TypeToken<T> captures the caller's real
     * type, including generics, for Gson. The call returns null only if the last parse still
     * yields null.
     */
    suspend inline operator fun <reified T> invoke(): T? {
        val url: String = ApiConfig.instance.apiHost + path
        // The offline error is returned only when the network is down and the disk cache is
        // disabled. With the cache enabled, the request still goes out so the cache can answer it.
        return if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // Every error result is built by serializing a BaseRsp to JSON and parsing it back as
            // T, so T must share BaseRsp's field names to carry the code and message. If
            // codeToMsgMap has no entry for the key, error("") throws IllegalStateException out of
            // invoke.
            val restApiError: T? =
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.NetWorkUnavailable.value,
                            ApiClient.codeToMsgMap[-1] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            restApiError
        } else {
            var code = 0

            var body: String? = null
            var result: T? = null

            // The request is serialized as BaseReq<Any>. pair.first is the body actually sent, and
            // pair.second is an optional extra value passed only to the interceptors, with ""
            // standing in for null.
            val pair: Pair<String, String?> = client.getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type))

            // The body interceptor sees the outgoing request before the call runs.
            ApiConfig.instance.requestBodyInterceptor(url, pair.first, pair.second ?: "")

            /**
             * 统一处理请求错误和返回结果
             */
            val responseResult = client.getCall(url, pair.first).runCatching {
                // The body is read once into body, because a response body can be consumed only
                // once. A null body throws inside runCatching and is handled as a failure with
                // code -8.
                execute().also { body = it.body()?.string()!! }
            }
            // onSuccess and onFailure are exclusive, so exactly one branch below sets result.
            responseResult.onSuccess { response ->
                code = response.code()
                when (code) {
                    200 -> {
                        //成功请求
                        result = try {
                            // In encrypted mode the body is decrypted before parsing. Any
                            // exception from decrypting or parsing falls to the catch block.
                            val responseBodyStr: String = if (ApiConfig.instance.isEncrypt) Utils.decryptDES(body!!, "DES_KEY_PLACEHOLDER")!! else body!!
                            Serializer.gson.fromJson(
                                responseBodyStr,
                                object : TypeToken<T>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Example: a 200 response whose body is not valid JSON for T is
                            // returned as ResolveResponseContentError with message -4.
                            code = -4
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: error(""),
                                        false,
                                        "",
                                        "",
                                        null
                                    ),
                                    object : TypeToken<BaseRsp<*>>() {}.type
                                ),
                                object : TypeToken<T>() {}.type
                            )
                        }
                    }
                    // A 502 response is reported with BaseRspCode.NotFound and message -2.
                    502 -> {
                        //http code 错误
                        code = -2
                        result = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<T>() {}.type
                        )
                    }
                    // A 404 response uses the same NotFound code, with message -3.
                    404 -> {
                        code = -3
                        result = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<T>() {}.type
                        )
                    }
                    else -> {
                        // Any other status code, such as 500 or 401, gets message -5.
                        code = -5
                        result = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<T>() {}.type
                        )
                    }
                }
            }
            responseResult.onFailure {
                // The error interceptor receives a new Exception that carries only the original
                // message, not its type or stack trace.
                ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", Exception(it.message))
                when (it) {
                    is TimeoutException, is SocketTimeoutException -> {
                        code = -7
                        result = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.Timeout.value,
                                    ApiClient.codeToMsgMap[-7] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<T>() {}.type
                        )

                    }
                    else -> {
                        code = -8
                        result = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.SystemError.value,
                                    ApiClient.codeToMsgMap[-8] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<T>() {}.type
                        )
                    }
                }
            }
            // Nothing could be parsed: answer with a generic system error
            if (result == null) {
                // This fallback covers a 200 body that Gson parses to null, for example an empty
                // string or the literal null, and uses message -6.
                result = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
            // Unless a lookup in codeToMsgMap has failed, result is the parsed response or a
            // generated error, never an exception from the network.
            result
        }
    }

}
