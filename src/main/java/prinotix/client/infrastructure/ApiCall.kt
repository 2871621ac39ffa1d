/*
 * Runs one API request synchronously and returns either the parsed JSON body or a made-up error
 * envelope in the same generic form. invoke joins the configured host with the path and serializes
 * the payload as BaseReq. ApiClient then signs or encrypts it, the config's interceptor is shown
 * the body, and the call from ApiClient is executed. HTTP status, parse failures, thrown
 * exceptions and a null result each become a BaseRsp whose message comes from
 * ApiClient.codeToMsgMap under a negative key from -1 to -8. Each such envelope is serialized and
 * parsed back, so callers get the same map-like structure Gson gives for real server replies.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Carries the client, relative path and request payload that invoke combines; it holds no other
 * state.
 */
internal class ApiCall(
    private val client: ApiClient,
    private val path: String,
    private val baseRequest: Any?
) {

    /**
     * 执行请求
     */
    operator fun invoke(): Any? {

        // This is plain string joining, so the slash between host and path must come from one of
        // them, e.g. apiHost "h/" plus path "user/get" gives "h/user/get".
        val url: String = ApiConfig.instance.apiHost + path

        var result: Any?

        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // Offline with the disk cache off, no request is made and a NetWorkUnavailable
            // envelope with the -1 message is returned instead. If codeToMsgMap has no -1 entry,
            // IllegalStateException is thrown. With the cache on, the request is tried even when
            // offline.
            val err = BaseRspCode.NetWorkUnavailable
            result = BaseRsp(
                err.value,
                ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                false,
                "",
                "",
                null
            )
            // Serializing and then parsing back as Any? turns the BaseRsp into Gson's generic tree
            // form (maps, lists, doubles), the same shape as a parsed server reply.
            result = Serializer.gson.toJson(
                result,
                object : TypeToken<BaseRsp<Any?>>() {}.type
            )
            result =
                Serializer.gson.fromJson<Any>(result, object : TypeToken<Any?>() {}.type)
        } else {
            var statusCode = 0
            var resultStr: String
            // The payload is serialized against the BaseReq<Any> type whatever its runtime class
            // is; a null baseRequest becomes the JSON text null.
            val b: String = Serializer.gson.toJson(
                baseRequest, object : TypeToken<BaseReq<Any>>() {}.type
            )
            // The first element of the pair is what gets sent and reported. The second is optional
            // and is passed on as an empty string when it is null.
            val signOrEncrypt = client.getSignOrEncrypt(b)
            // This is called before the request runs, so the interceptor sees every body that is
            // attempted, including ones whose call later fails.
            ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second?:"")

            // Only exceptions thrown while building or executing the call are caught here; reading
            // the body below is outside this guard.
            val response: Result<Response> = kotlin.runCatching {
                return@runCatching client.getCall(url, signOrEncrypt.first).execute()
            }

            val mapped: Result<Any?>
            if (response.isSuccess) {
                val res = response.getOrThrow()
                statusCode = res.code()
                // The whole body is read into memory as a string; a null body throws
                // NullPointerException here rather than producing an envelope.
                resultStr = res.body()?.string()!!
                // Only 200 counts as success; every other status, including other 2xx codes such
                // as 204, is turned into an error envelope.
                mapped = when (statusCode) {
                    200 -> try {
                        // When encryption is on, the whole body is DES-decrypted with a fixed key
                        // before parsing. A decryption error falls into the catch below together
                        // with parse failures.
                        if (ApiConfig.instance.isEncrypt) resultStr =
                            Utils.decryptDES(resultStr, "CHANGEME")
                        // Gson parses the body into its generic form; an empty body yields null,
                        // which is later replaced by the -6 envelope.
                        Result.success(
                            Serializer.gson.fromJson<Any>(
                                resultStr,
                                object : TypeToken<Any?>() {}.type
                            )
                        )
                    } catch (e: Exception) {
                        // Parse and decrypt failures are wrapped as a successful Result carrying
                        // the -4 ResolveResponseContentError envelope, so they never reach
                        // requestErrorInterceptor.
                        e.printStackTrace()
                        statusCode = -4
                        val err = BaseRspCode.ResolveResponseContentError
                        val rlt = BaseRsp(
                            err.value,
                            ApiClient.codeToMsgMap[-4]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        )
                        Result.success(
                            Serializer.gson.fromJson<Any?>(
                                Serializer.gson.toJson(
                                    rlt,
                                    object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<Any?>() {}.type
                            )
                        )
                    }

                    // HTTP 404 becomes an envelope with the NotFound code and the -3 message.
                    404 -> {
                        statusCode = -3
                        val err = BaseRspCode.NotFound
                        val rlt = BaseRsp(
                            err.value,
                            ApiClient.codeToMsgMap[-3]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        )
                        Result.success(
                            Serializer.gson.fromJson<Any?>(
                                Serializer.gson.toJson(
                                    rlt,
                                    object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<Any?>() {}.type
                            )
                        )
                    }

                    // HTTP 502 uses the -2 message together with the NotFound code.
                    502 -> {
                        statusCode = -2
                        val err = BaseRspCode.NotFound
                        val rlt = BaseRsp(
                            err.value,
                            ApiClient.codeToMsgMap[-2]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        )
                        Result.success(
                            Serializer.gson.fromJson<Any?>(
                                Serializer.gson.toJson(
                                    rlt,
                                    object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<Any?>() {}.type
                            )
                        )
                    }

                    else -> {
                        // Any other status, e.g. 500 or 401, uses the -5 message, also with the
                        // NotFound code.
                        statusCode = -5
                        val err = BaseRspCode.NotFound
                        val rlt = BaseRsp(
                            err.value,
                            ApiClient.codeToMsgMap[-5]
                                ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        )
                        Result.success(
                            Serializer.gson.fromJson<Any?>(
                                Serializer.gson.toJson(
                                    rlt,
                                    object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<Any?>() {}.type
                            )
                        )
                    }
                }
            } else {
                // A thrown exception is carried on as a failed Result; because Result is
                // covariant, the failed Result<Response> fits Result<Any?>.
                mapped = response
            }
            // a failed call is replaced below by an error response
            result = mapped.getOrNull()
            // This is non-null only when execute threw, since every status branch above produces a
            // success.
            val error = mapped.exceptionOrNull()
            if (error != null) {
                // The interceptor gets a new Exception holding just the message, without the
                // original type or stack trace.
                ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second?:"", Exception(error.message))
                // Timeout exceptions map to -7 Timeout; any other exception thrown by the call
                // maps to -8 SystemError.
                if (error is TimeoutException || error is SocketTimeoutException) {
                    statusCode = -7
                    val err = BaseRspCode.Timeout
                    val rlt = BaseRsp(
                        err.value,
                        ApiClient.codeToMsgMap[-7]
                            ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    )
                    result = Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            rlt, object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                } else {
                    statusCode = -8
                    val err = BaseRspCode.SystemError
                    val rlt = BaseRsp(
                        err.value,
                        ApiClient.codeToMsgMap[-8]
                            ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    )
                    result = Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            rlt, object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }
            }

            // This is reached when a 200 body parses to null, e.g. an empty body or the literal
            // null; it then becomes a SystemError envelope with the -6 message.
            if (result == null) {
                val err = BaseRspCode.SystemError
                val rlt = BaseRsp(
                    err.value,
                    ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                )
                result = Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        rlt, object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<Any?>() {}.type
                )
            }
        }
        // The result is either Gson's parse of the server body or a made-up envelope in the same
        // generic form.
        return result
    }
}
