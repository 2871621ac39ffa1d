/*
 * Sends a sign-in request and turns most outcomes into a BaseRsp<SignInRsp>: the parsed body on
 * HTTP 200, or an error response built locally otherwise. The request JSON passes through
 * getSignOrEncrypt, and the pair it returns feeds the request-body interceptor, the call itself
 * and, on failure, the request-error interceptor. Each local error is a BaseRsp<String> that is
 * serialized and parsed back as BaseRsp<SignInRsp>. Its message comes from ApiClient.codeToMsgMap
 * under a negative local code. When the network check fails and the disk cache is off, no request
 * is made.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Suspends only in signature: the call below runs through a blocking execute() on the calling
 * coroutine's thread.
 */
internal suspend fun ApiClient.doubleSignInPost(
    url: String,
    baseRequest: Any?
): BaseRsp<SignInRsp>? {
    // Plain concatenation with no separator added, so url must match how apiHost ends.
    val realUrl = ApiConfig.instance.apiHost + url
    var result: BaseRsp<SignInRsp>? = null
    // Both conditions are needed for the short cut: offline with DiskCacheInterceptor enabled
    // still goes through the request path below.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // The serialize-then-parse round trip converts the String-typed error object into the
        // declared BaseRsp<SignInRsp> type. A missing -1 entry in codeToMsgMap throws
        // IllegalStateException instead.
        result = Serializer.gson.fromJson<BaseRsp<SignInRsp>>(
            Serializer.gson.toJson(
                BaseRsp<String>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            ),
            object : TypeToken<BaseRsp<SignInRsp>>() {}.type
        )
    } else {
        // Starts as -1 and is then overwritten with the HTTP status or a negative local code; the
        // negative codes are only used as codeToMsgMap keys.
        var responseCode = -1
        var responseBody: String? = null

        // The request is serialized against BaseReq<Any>, whatever runtime type baseRequest has.
        val baseRequestJson =
            Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)
        // The first element is what gets sent and logged; a null second element is passed to the
        // interceptors as an empty string.
        val signatureAndRequest = getSignOrEncrypt(baseRequestJson)
        // Runs before the call is executed, so it sees every attempted request, including ones
        // that later fail.
        ApiConfig.instance.requestBodyInterceptor(
            realUrl,
            signatureAndRequest.first,
            signatureAndRequest.second ?: ""
        )
        // runCatching captures exceptions thrown by getCall or execute() and routes them to the
        // failure branch below.
        val resultGetCall = runCatching { getCall(realUrl, signatureAndRequest.first).execute() }
        if (resultGetCall.isSuccess) {
            resultGetCall.getOrThrow().run {
                responseCode = code()
                // A null body throws here, outside runCatching, so that exception reaches the
                // caller rather than becoming an error response.
                responseBody = body()?.string()!!
            }
            result = when (responseCode) {
                // Any exception from decryption or JSON parsing falls into the catch and yields
                // code -4 with ResolveResponseContentError.
                200 -> try {
                    responseBody =
                        if (!ApiConfig.instance.isEncrypt) responseBody else Utils.decryptDES(
                            responseBody!!,
                            "YOUR_DES_KEY"
                        )
                    // Gson returns null for an empty body, so a 200 with no content leaves result
                    // null and reaches the -6 fallback at the end.
                    Serializer.gson.fromJson(responseBody, object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseCode = -4
                    Serializer.gson.fromJson<BaseRsp<SignInRsp>>(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<SignInRsp>>() {}.type
                    )
                }

                // Maps HTTP 404 to local code -3 for the message lookup.
                404 -> {
                    responseCode = -3
                    Serializer.gson.fromJson<BaseRsp<SignInRsp>>(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<SignInRsp>>() {}.type
                    )
                }
                // Maps HTTP 502 to local code -2 for the message lookup.
                502 -> {
                    responseCode = -2
                    Serializer.gson.fromJson<BaseRsp<SignInRsp>>(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<SignInRsp>>() {}.type
                    )
                }
                else -> {
                    // Any other status, e.g. 500 or 301, maps to local code -5.
                    responseCode = -5
                    Serializer.gson.fromJson<BaseRsp<SignInRsp>>(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<SignInRsp>>() {}.type
                    )
                }
            }
        } else {
            resultGetCall.run {
                if (isFailure) {
                    exceptionOrNull()?.let {
                        // The interceptor receives a new Exception carrying only the original
                        // message, not its type or stack trace.
                        ApiConfig.instance.requestErrorInterceptor(
                            realUrl,
                            signatureAndRequest.first,
                            signatureAndRequest.second ?: "",
                            Exception(it.message)
                        )
                        // Timeout types give -7 with Timeout; every other exception gives -8 with
                        // SystemError.
                        result = when (it) {
                            is TimeoutException, is SocketTimeoutException -> {
                                responseCode = -7
                                Serializer.gson.fromJson<BaseRsp<SignInRsp>>(
                                    Serializer.gson.toJson(
                                        BaseRsp<String>(
                                            BaseRspCode.Timeout.value,
                                            ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""),
                                            false,
                                            "",
                                            "",
                                            null
                                        ),
                                        object : TypeToken<BaseRsp<*>>() {}.type
                                    ),
                                    object : TypeToken<BaseRsp<SignInRsp>>() {}.type
                                )
                            }
                            else -> {
                                responseCode = -8
                                Serializer.gson.fromJson<BaseRsp<SignInRsp>>(
                                    Serializer.gson.toJson(
                                        BaseRsp<String>(
                                            BaseRspCode.SystemError.value,
                                            ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""),
                                            false,
                                            "",
                                            "",
                                            null
                                        ),
                                        object : TypeToken<BaseRsp<*>>() {}.type
                                    ),
                                    object : TypeToken<BaseRsp<SignInRsp>>() {}.type
                                )
                            }
                        }
                    }
                } else Unit
            }
        }
        // Catches paths that left result null, such as the empty 200 body, and fills in code -6
        // with SystemError.
        if (result == null) {
            result = Serializer.gson.fromJson<BaseRsp<SignInRsp>>(
                Serializer.gson.toJson(
                    BaseRsp<String>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<SignInRsp>>() {}.type
            )
        }
    }
    return result
}
