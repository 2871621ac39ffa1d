/*
 * Sends one request for the given path and turns every outcome it handles into a BaseRsp-shaped
 * object: the parsed body of a 200 reply, or an error reply built locally. Control runs through a
 * network check, request signing or encryption, the blocking HTTP call, a mapping of status codes,
 * a mapping of exceptions and a final null fallback. Each locally built error takes its message
 * from ApiClient.codeToMsgMap under a negative key, so that map must hold -1, -2, -3, -5, -6, -7
 * and -8. Any key it lacks ends the call with an IllegalStateException instead of a return value.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseRsp

import okhttp3.Response

/**
 * Returns Any? so callers receive the JSON-parsed BaseRsp<Any?> the same way, whether it came from
 * the server or was built here.
 */
suspend fun ApiClient.incrementReadPost(
    path: String,
    baseRequest: Any?
): Any? {
    // The host and path are joined as they are, so any slash between them must come from one of
    // the two strings.
    val url = ApiConfig.instance.apiHost + path

    // With no network, the call returns early only when the disk cache is off; with the cache on,
    // the request still goes out.
    if (!(ApiConfig.instance.checkNetWork.invoke()) && !DiskCacheInterceptor.enable) {
        // error("") throws an IllegalStateException with an empty message when the map has no
        // entry for -1.
        val errorMsg = ApiClient.codeToMsgMap[-1] ?: kotlin.run {
            error("")
        }
        // Converting the BaseRsp<Any> to JSON and parsing it back as BaseRsp<Any?> gives this
        // error the same form as a server body parsed at 200.
        val error: Any? = Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.NetWorkUnavailable.value,
                    errorMsg,
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<BaseRsp<Any>>() {}.type
            ),
            object : TypeToken<BaseRsp<Any?>>() {}.type
        )
        return error
    }

    // The request object is serialized with the Any type token, so Gson picks the adapter from its
    // runtime class.
    val baseRequestJson =
        Serializer.gson.toJson(baseRequest, object : TypeToken<Any>() {}.type)
    // The pair's first element is the body that is actually sent, and it is also passed to both
    // interceptors; a null second element is replaced by an empty string.
    val signOrEncryptData = getSignOrEncrypt(baseRequestJson)
    // The request-body interceptor runs before the call is made, even if the call then throws.
    ApiConfig.instance.requestBodyInterceptor(
        url,
        signOrEncryptData.first,
        signOrEncryptData.second ?: ""
    )

    // execute() blocks, and runCatching turns a thrown network exception into a failure that the
    // branch at 138 handles.
    var result: Result<Any?> = runCatching {
        getCall(url, signOrEncryptData.first).execute()
    }

    // code stays 0 when the call throws and is later overwritten with the local negative key that
    // chose the message; it is never returned.
    var code = 0
    if (result.isSuccess) {
        // The cast holds because a success at this point can only carry the Response from
        // execute().
        val response = result.getOrNull() as Response
        code = response.code()
        // A failed body read, a missing body or a body that does not parse becomes a failure
        // result.
        result = runCatching { response.body()?.string() }.mapCatching<Any?, String?> { body ->
            val responseBody = body!!
            // Non-200 HTTP statuses are mapped to local error codes used as message keys
            when (code) {
                // Only a 200 reply parses the server body; an empty body makes Gson return null,
                // and that null reaches the fallback at 192.
                200 -> {
                    Serializer.gson.fromJson(
                        responseBody,
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
                // A 502 reply gets the message stored under -2 and the NotFound value of
                // BaseRspCode.
                502 -> {
                    code = -2
                    val errorMsg = ApiClient.codeToMsgMap[code] ?: kotlin.run {
                        error("")
                    }
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                errorMsg,
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
                // A 404 reply gets the message stored under -3 and the NotFound value of
                // BaseRspCode.
                404 -> {
                    code = -3
                    val errorMsg = ApiClient.codeToMsgMap[code] ?: kotlin.run {
                        error("")
                    }
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                errorMsg,
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
                else -> {
                    // Every other status, such as 201 or 500, gets the message stored under -5.
                    code = -5
                    val errorMsg = ApiClient.codeToMsgMap[code] ?: kotlin.run {
                        error("")
                    }
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                errorMsg,
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
            }
        }
    }

    // This branch covers a call that threw and a body that could not be read or parsed; for
    // example, malformed JSON on a 200 reply leads here through Gson's exception.
    if (result.isFailure) {
        val error = result.exceptionOrNull()
        // The interceptor receives a new Exception that carries only the message, so the type and
        // stack trace of the original are not passed on.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            signOrEncryptData.first,
            signOrEncryptData.second ?: "",
            Exception(error?.message)
        )
        // Both branches replace the failure with a success, so the result read at 191 is a built
        // BaseRsp and not an exception.
        result = if (error is TimeoutException || error is SocketTimeoutException) {
            code = -7
            val errorMsg = ApiClient.codeToMsgMap[code] ?: kotlin.run {
                error("")
            }
            Result.success<Any?>(
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            errorMsg,
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
            )
        } else {
            // Any failure that is not a timeout, including a parse error or a missing body, is
            // reported with SystemError and the message under -8.
            code = -8
            val errorMsg = ApiClient.codeToMsgMap[code] ?: kotlin.run {
                error("")
            }
            Result.success<Any?>(
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            errorMsg,
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
            )
        }
    }

    // The result can be null here only when a 200 body parsed to null, for example when the body
    // is empty.
    var errorJson = result.getOrNull()
    if (errorJson == null) {
        val errorMsg = ApiClient.codeToMsgMap[-6] ?: kotlin.run {
            error("")
        }
        errorJson = Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    errorMsg,
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<BaseRsp<Any>>() {}.type
            ),
            object : TypeToken<BaseRsp<Any?>>() {}.type
        )
    }
    // The variable named errorJson holds the successful parsed body too, not only errors.
    return errorJson
}
