/*
 * Sends one request through ApiClient and turns its outcome into an untyped Gson object. The
 * request body is serialized with Gson and passed through getSignOrEncrypt, then reported to
 * requestBodyInterceptor and executed via getCall. A 200 reply is parsed, after DES decryption
 * when isEncrypt is set. Other statuses, exceptions and an unavailable network each produce a
 * synthetic BaseRsp whose message comes from ApiClient.codeToMsgMap under a negative key. Each
 * synthetic BaseRsp is round-tripped through JSON, so callers get the same map-based shape as a
 * parsed server reply.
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
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Returns the Gson structure built for type Any, never a BaseRsp instance; the final fallback
 * keeps the result non-null on every normal return.
 */
private suspend fun ApiClient.reportArticleBrowsingHistoryPost(
    path: String,
    baseRequest: Any?
): Any? {
    // Plain concatenation, so apiHost and path must already join with the right separator.
    val url = ApiConfig.instance.apiHost + path

    var baseRsp: Any? = null

    // The request is skipped only when the network check fails and the disk cache is off; with the
    // cache enabled the call is still made while offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Build a BaseRsp, serialize it, then parse it as Any so it matches a server reply's form;
        // a missing codeToMsgMap entry for -1 makes error throw IllegalStateException.
        baseRsp = Serializer.gson.fromJson<Any?>(
            Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<BaseRsp<Any?>>() {}.type
            ), object : TypeToken<Any?>() {}.type
        )
    } else {
        // Set to the HTTP status, then overwritten with the negative code whose codeToMsgMap key
        // gives the message, for example 404 becomes -3.
        var responseCode = 0
        var responseBody: String? = null
        // onFailure can only record the throwable; it is acted on after runCatching returns.
        var error: Throwable? = null

        var requestBodyToJson = Serializer.gson.toJson(baseRequest, object : TypeToken<Any?>() {}.type)

        // sign.first is the body given to getCall and the interceptors; sign.second goes only to
        // the interceptors, with null replaced by an empty string.
        var sign = getSignOrEncrypt(requestBodyToJson)


        // Runs before execution, so the interceptor sees every attempted request, including ones
        // that later fail.
        ApiConfig.instance.requestBodyInterceptor(url, sign.first, sign.second ?: "")

        runCatching {
            // Any exception from building or executing the call is captured by runCatching and
            // handled in onFailure.
            getCall(url, sign.first).execute()
        }.onSuccess {
            kotlin.run {
                //返回正常http请求结果
                responseCode = it.code()
                responseBody = it.body()?.string()!!
                // 200 is parsed, 502 gives -2, 404 gives -3 and any other status, such as 500 or
                // 401, gives -5.
                when (it.code()) {
                    200 -> {
                        try {

                            // With isEncrypt on, the body is decrypted with Utils.decryptDES
                            // before parsing; an empty body parses to null and is caught by the
                            // fallback at the end.
                            baseRsp = if (ApiConfig.instance.isEncrypt) {
                                Serializer.gson.fromJson<Any?>(
                                    Utils.decryptDES(responseBody!!, "DES_KEY_PLACEHOLDER"),
                                    object : TypeToken<Any?>() {}.type
                                )
                            } else {
                                Serializer.gson.fromJson<Any?>(
                                    responseBody,
                                    object : TypeToken<Any?>() {}.type
                                )
                            }
                        } catch (ex: Exception) {
                            // Any decrypt or parse failure turns the 200 into code -4 with a
                            // ResolveResponseContentError reply.
                            ex.printStackTrace()
                            responseCode = -4
                            baseRsp = Serializer.gson.fromJson<Any?>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: error(""),
                                        false,
                                        "",
                                        "",
                                        null
                                    ),
                                    object : TypeToken<BaseRsp<Any?>>() {}.type
                                ), object : TypeToken<Any?>() {}.type
                            )
                        }
                    }
                    502 -> {
                        responseCode = -2
                        baseRsp = Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: error(""),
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
                    404 -> {
                        responseCode = -3
                        baseRsp = Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: error(""),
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
                        // Covers every status except 200, 404 and 502, for example 500 or 301.
                        responseCode = -5
                        baseRsp = Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5] ?: error(""),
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
        }.onFailure {
            kotlin.run {
                // Only the throwable is kept here; the error reply is built below, after the error
                // interceptor has been told.
                error = it
                baseRsp = null
            }
        }

        if (error != null) {
            // Only the original message is wrapped, so the throwable's type and stack trace do not
            // reach the interceptor.
            ApiConfig.instance.requestErrorInterceptor(
                url,
                sign.first,
                sign.second ?: "",
                Exception(error!!.message)
            )

            // Both the java.util.concurrent and java.net timeout types map to -7 with a Timeout
            // code; any other exception, such as a refused connection, maps to -8.
            if (error is TimeoutException || error is SocketTimeoutException) {
                responseCode = -7
                baseRsp = Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    ),
                    object : TypeToken<Any?>() {}.type
                )
            } else {
                responseCode = -8
                baseRsp = Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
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

        // Last fallback, reached when a 200 body parsed to null, for example an empty body, giving
        // SystemError with message key -6.
        if (baseRsp == null)
            baseRsp = Serializer.gson.fromJson<Any?>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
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

    // The offline branch calls no interceptor, so only requests that were attempted get reported.
    return baseRsp
}
