/*
 * Performs one API call and always turns the outcome into a generic Gson-parsed object, whether it
 * is the server's reply or a locally built BaseRsp error. The request is serialized, passed
 * through getSignOrEncrypt and requestBodyInterceptor, then executed. The reply is branched on
 * HTTP status, and transport failures are routed to requestErrorInterceptor. Each error path sets
 * a negative responseStatusCode, which is used only to look up the message text in
 * ApiClient.codeToMsgMap.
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
 * Returns whatever Gson produces for the Any type, so callers receive the same untyped shape for
 * real and synthesized responses; a missing codeToMsgMap entry makes error("") throw instead of
 * returning.
 */
suspend fun ApiClient.ApiCallCoroutine(path: String, baseReqest: Any?): Any? {
    // apiHost and path are concatenated as-is, with no separator added or removed.
    val url = ApiConfig.instance.apiHost + path
    var responseStatusCode = 0
    var responseStr: String? = null
    val result: Any? =
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // With no network and disk caching disabled, no request is attempted; the BaseRsp is
            // serialized and reparsed as Any so it has the same untyped form a parsed server body
            // would have.
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ), object : TypeToken<Any>() {}.type
            )
        } else {
            // The first element of the returned pair is the body actually sent; the second is only
            // forwarded to the interceptors, with "" substituted when it is null.
            val requestContent = getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>>() {}.type))
            //拦截请求
            ApiConfig.instance.requestBodyInterceptor(url, requestContent.first, requestContent.second ?: "")
            // Only execute() is guarded, so connection and timeout exceptions become a failed
            // Result; execute() blocks the calling thread even though this function suspends.
            var rspResult: Result<Any?> = runCatching {
                getCall(url, requestContent.first).execute()
            }
            if (rspResult.isSuccess) {
                val response = rspResult.getOrThrow() as Response
                responseStatusCode = response.code()
                // A null body makes !! throw here, outside runCatching, so that case escapes the
                // function rather than becoming an error response.
                responseStr = response.body()?.string()!!
                when (response.code()) {
                    200 -> {
                        try {
                            // Decryption applies only to 200 replies. Any exception from
                            // decrypting or parsing falls into the catch below.
                            if (ApiConfig.instance.isEncrypt) responseStr = Utils.decryptDES(responseStr, "DES_KEY_PLACEHOLDER")
                            rspResult = Result.success(Serializer.gson.fromJson(responseStr, object : TypeToken<Any>() {}.type))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // -4 marks a body that arrived but could not be decrypted or parsed;
                            // it selects the message used for ResolveResponseContentError.
                            responseStatusCode = -4
                            rspResult = Result.success(
                                Serializer.gson.fromJson(
                                    Serializer.gson.toJson(
                                        BaseRsp<Any>(
                                            BaseRspCode.ResolveResponseContentError.value,
                                            ApiClient.codeToMsgMap[responseStatusCode] ?: error(""),
                                            false,
                                            "",
                                            "",
                                            null
                                        ),
                                        object : TypeToken<BaseRsp<Any>>() {}.type
                                    ),
                                    object : TypeToken<Any>() {}.type
                                )
                            )
                        }
                    }
                    // Non-200 statuses never parse the body and each gets its own message key: 404
                    // maps to -3.
                    404 -> {
                        responseStatusCode = -3
                        rspResult = Result.success(
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.NotFound.value,
                                        ApiClient.codeToMsgMap[responseStatusCode] ?: error(""),
                                        false,
                                        "",
                                        "",
                                        null
                                    ),
                                    object : TypeToken<BaseRsp<Any>>() {}.type
                                ),
                                object : TypeToken<Any>() {}.type
                            )
                        )
                    }
                    // For example, a 502 sets -2, so the message comes from codeToMsgMap[-2].
                    502 -> {
                        responseStatusCode = -2
                        rspResult = Result.success(
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.NotFound.value,
                                        ApiClient.codeToMsgMap[responseStatusCode] ?: error(""),
                                        false,
                                        "",
                                        "",
                                        null
                                    ),
                                    object : TypeToken<BaseRsp<Any>>() {}.type
                                ),
                                object : TypeToken<Any>() {}.type
                            )
                        )
                    }
                    else -> {
                        // Every other status, such as 500 or 401, shares -5 and the same message.
                        responseStatusCode = -5
                        rspResult = Result.success(
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.NotFound.value,
                                        ApiClient.codeToMsgMap[responseStatusCode] ?: error(""),
                                        false,
                                        "",
                                        "",
                                        null
                                    ),
                                    object : TypeToken<BaseRsp<Any>>() {}.type
                                ),
                                object : TypeToken<Any>() {}.type
                            )
                        )
                    }
                }
            }
            // Reached only when execute() threw, because every status branch above replaces
            // rspResult with a success.
            if (rspResult.isFailure) {
                // The interceptor receives a new Exception carrying only the message, not the
                // original exception type or stack.
                val err = rspResult.exceptionOrNull()!!
                //拦截错误
                ApiConfig.instance.requestErrorInterceptor(
                    url,
                    requestContent.first,
                    requestContent.second ?: "",
                    Exception(err.message)
                )
                //自定义错误码
                if (err is TimeoutException || err is SocketTimeoutException) {
                    // Both the java.util.concurrent and the java.net timeout types map to -7 with
                    // BaseRspCode.Timeout.
                    responseStatusCode = -7
                    rspResult = Result.success(
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.Timeout.value,
                                    ApiClient.codeToMsgMap[responseStatusCode] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    )
                } else {
                    // Any other transport failure maps to -8 with BaseRspCode.SystemError.
                    responseStatusCode = -8
                    rspResult = Result.success(
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.SystemError.value,
                                    ApiClient.codeToMsgMap[responseStatusCode] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    )
                }
            }
            // A success holding null still lands here. For example, Gson returns null for an empty
            // 200 body, which then becomes a -6 SystemError response.
            rspResult.getOrNull() ?: run {
                responseStatusCode = -6
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[responseStatusCode] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<Any>() {}.type
                )
            }
        }
    // The result is never null unless Gson itself yields null when reparsing a synthesized
    // BaseRsp.
    return result
}
