/*
 * Sends one request through ApiClient and returns the result as an untyped value. A 200 response
 * becomes the parsed body, and every failure or other status becomes a BaseRsp failure envelope.
 * The request object is serialized to JSON, passed through getSignOrEncrypt and reported to the
 * request body interceptor. It is then executed synchronously inside runCatching. Each envelope is
 * serialized and parsed back as Any, so success and failure results have the same map-like shape.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

// Negative status codes are client-side failures; they are also the keys of their messages in codeToMsgMap.
private suspend fun ApiClient.sendRequestCoroutine3(path: String, baseReqest: Any?): Any? {
    // This raw type makes Gson parse a 200 body into generic maps, lists, strings, booleans and
    // Double numbers instead of a typed model.
    val rawTp = object : TypeToken<Any?>() {}.type
    // The two parts are joined as plain text, and no slash is added between apiHost and path.
    val fullPath = ApiConfig.instance.apiHost + path
    // A passing network check or an enabled DiskCacheInterceptor lets the request go ahead.
    // Otherwise the else branch returns the -1 envelope without calling getCall.
    if (ApiConfig.instance.checkNetWork.invoke() || DiskCacheInterceptor.enable) {
        var statusCode = 0
        // Serializing with an Any? token makes Gson use the runtime class of baseReqest. A null
        // request becomes the JSON text null.
        val requestBodyJson = Serializer.gson.toJson(baseReqest, object : TypeToken<Any?>() {}.type)
        // The first element is the body that getCall sends. The second may be null, and the
        // interceptors then get an empty string instead.
        val signOrEncrypt = getSignOrEncrypt(requestBodyJson)
        // The interceptor sees the request before it is sent. Its return value is ignored.
        ApiConfig.instance.requestBodyInterceptor.invoke(fullPath, signOrEncrypt.first, signOrEncrypt.second ?: "")
        var responseData: Any? = null
        // execute() runs on the calling thread, and runCatching turns anything it throws into the
        // failure handled in the requestError block below.
        val execute = runCatching { getCall(fullPath, signOrEncrypt.first).execute() }
        if (execute.isSuccess) {
            val response = execute.getOrThrow()
            statusCode = response.code()
            // The body is force-unwrapped outside runCatching. A response without a body therefore
            // throws from this function instead of yielding an envelope.
            var responseBody = response.body()!!.string()
            // Each non-200 branch sets statusCode to a negative code and looks up the envelope
            // message under that same key in codeToMsgMap.
            responseData = when (statusCode) {
                200 -> {
                    try {
                        // With encryption on, the body is decrypted before parsing. A decryption
                        // failure reaches the same catch as a parse failure.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                        }
                        // For example, the body {"code":0} parses to a map whose code is 0.0,
                        // because Gson reads untyped numbers as Double.
                        Serializer.gson.fromJson(responseBody, rawTp)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // -4 marks a 200 body that could not be decrypted or parsed.
                        statusCode = -4
                        // The round trip through JSON gives the same map shape as a parsed server
                        // body. A missing -4 message throws IllegalStateException.
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<Any?>() {}.type)
                    }
                }
                404 -> {
                    // HTTP 404 becomes -3 with BaseRspCode.NotFound.
                    statusCode = -3
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    ),
                        object : TypeToken<Any?>() {}.type)
                }
                502 -> {
                    // HTTP 502 becomes -2, and its envelope carries the BaseRspCode.NotFound value
                    // with the -2 message.
                    statusCode = -2
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    ),
                        object : TypeToken<Any?>() {}.type)
                } else -> {
                // Any other status, such as 201 or 500, becomes -5, again with the NotFound code
                // value.
                statusCode = -5
                Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                ),
                    object : TypeToken<Any?>() {}.type)
            }
            }
        }
        // A result is either a success or a failure, so only one of the two blocks can assign
        // responseData.
        val requestError = execute.exceptionOrNull()
        if (requestError != null) {
            // The error interceptor gets a new Exception that carries only the message, not the
            // original type or stack trace.
            ApiConfig.instance.requestErrorInterceptor.invoke(fullPath, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(requestError.message))
            responseData = when {
                // Both kinds of timeout become -7 with BaseRspCode.Timeout. For example, a
                // SocketTimeoutException thrown by execute() yields the timeout envelope.
                requestError is TimeoutException || requestError is SocketTimeoutException -> {
                    statusCode = -7
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ),
                        object : TypeToken<Any?>() {}.type
                    )
                }
                else -> {
                    // Every other thrown error, such as a refused connection, becomes -8 with
                    // BaseRspCode.SystemError.
                    statusCode = -8
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ),
                        object : TypeToken<Any?>() {}.type
                    )
                }
            }
        }
        // This is reached when a 200 body parses to null, for example an empty body or the literal
        // null, and the -6 envelope takes its place.
        if (responseData == null) {
            responseData = Serializer.gson.fromJson(Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<BaseRsp<Any?>>() {}.type
            ),
                object : TypeToken<Any?>() {}.type)
        }
        // The value is an Any?, so callers must inspect its fields at runtime. Every synthetic
        // failure here is a BaseRsp-shaped map.
        return responseData
    } else {
        // No call is made in this branch, and the -1 envelope uses BaseRspCode.NetWorkUnavailable.
        return Serializer.gson.fromJson(Serializer.gson.toJson(
            BaseRsp(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                false,
                "",
                "",
                null
            ),
            object : TypeToken<BaseRsp<Any?>>() {}.type
        ),
            object : TypeToken<Any?>() {}.type)
    }
}
