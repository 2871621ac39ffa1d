/*
 * Sends a request to the configured API host on the IO dispatcher and turns every outcome into a
 * value of type T. A request first passes an offline check, is serialized as a BaseReq, signed or
 * encrypted, reported to the body interceptor and then executed. Its HTTP status is then mapped to
 * a parsed result or an error response. Every error response is built by serializing a BaseRsp to
 * JSON and parsing that JSON back as T, so T must accept BaseRsp's fields. Thrown failures go to
 * the error interceptor, and a null result gets one last fallback.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * 发送请求
 */
suspend inline fun <reified T> ApiClient.sendRequest(path: String, baseReqest: Any?): T? = withContext(Dispatchers.IO) {
    // Plain string concatenation, so no separator is inserted between apiHost and path.
    val url = ApiConfig.instance.apiHost + path
    // The early return happens only when the network is down and the disk cache is disabled; with
    // DiskCacheInterceptor.enable true the call is still attempted offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Its message comes from codeToMsgMap key -1; if that key is missing, checkNotNull throws
        // here, outside runCatching, and the exception reaches the caller.
        return@withContext Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.NetWorkUnavailable.value,
                    checkNotNull(ApiClient.codeToMsgMap[-1]) { "" }, false, "", "", null
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            ), object : TypeToken<T>() {}.type
        )
    }
    var statusCode = 0
    val body = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any?>>() {}.type)
    // The pair's first value is the body actually sent, and the second is an optional string
    // passed to both interceptors, with null replaced by an empty string.
    val signOrEncryptBody = getSignOrEncrypt(body)

    ApiConfig.instance.requestBodyInterceptor(url, signOrEncryptBody.first, signOrEncryptBody.second ?: "")
    // Both the call and the reading of the response are guarded
    var resultResponse: T? = kotlin.runCatching {
        // execute() blocks the calling thread, which is why the whole function runs inside
        // withContext(Dispatchers.IO).
        getCall(url, signOrEncryptBody.first).execute()
    }.mapCatching { response ->
        statusCode = response.code
        // Any exception while reading the body, a null body included, leaves mapCatching and is
        // handled in getOrElse as a system error (-8).
        var responseBody = response.body?.string()!!
        // Only 200 is parsed; 404 maps to the -3 message, 502 to -2, and every other code, for
        // example 201 or 500, to -5.
        val result: T? = when (response.code) {
            200 -> {
                try {
                    responseBody =
                        if (!ApiConfig.instance.isEncrypt) responseBody else Utils.decryptDES(responseBody, "xxxxxxxx")
                    val resultData: T? =
                        Serializer.gson.fromJson(responseBody, object : TypeToken<T>() {}.type)
                    resultData
                } catch (e: Exception) {
                    e.printStackTrace()
                    statusCode = -4
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                checkNotNull(ApiClient.codeToMsgMap[-4]) { "" },
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<T>() {}.type
                    )
                }
            }

            404 -> {
                statusCode = -3
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.NotFound.value,
                            checkNotNull(ApiClient.codeToMsgMap[-3]) { "" },
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<T>() {}.type
                )
            }

            502 -> {
                statusCode = -2
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.NotFound.value,
                            checkNotNull(ApiClient.codeToMsgMap[-2]) { "" },
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<T>() {}.type
                )
            }

            else -> {
                statusCode = -5
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.NotFound.value,
                            checkNotNull(ApiClient.codeToMsgMap[-5]) { "" },
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<T>() {}.type
                )
            }
        }
        result
    }.getOrElse {
        // The interceptor gets a new Exception that carries only the message, so the original
        // exception type and stack trace do not reach it.
        ApiConfig.instance.requestErrorInterceptor(url, signOrEncryptBody.first, signOrEncryptBody.second ?: "", Exception(it.message))
        // Both the java.util.concurrent and the java.net timeout exceptions give -7 with the
        // Timeout code; every other failure gives -8 with SystemError.
        when (it) {
            is TimeoutException, is SocketTimeoutException -> {
                statusCode = -7
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            checkNotNull(ApiClient.codeToMsgMap[-7]) { "" },
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<T>() {}.type
                )
            }
            else -> {
                statusCode = -8
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            checkNotNull(ApiClient.codeToMsgMap[-8]) { "" },
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<T>() {}.type
                )
            }
        }
    }
    // This branch is reached when a 200 response parses to null, for example an empty body or the
    // literal JSON null.
    if (resultResponse == null) {
        resultResponse = Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.SystemError.value,
                    checkNotNull(ApiClient.codeToMsgMap[-6]) { "" },
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any?>>() {}.type
            ), object : TypeToken<T>() {}.type
        )
    }
    // The value is either the parsed success body or one of the error responses built above.
    resultResponse
}
