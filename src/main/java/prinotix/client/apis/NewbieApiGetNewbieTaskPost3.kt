/*
 * Sends one POST-style call to the configured API host and always hands back an untyped object
 * parsed by Gson, whether the call succeeded or failed. The request is serialized to JSON and
 * passed through the client's sign-or-encrypt step, which yields a pair. The first part is sent as
 * the body, and both parts go to the configuration's request and error interceptors. Every failure
 * (no network, a bad HTTP status, an unreadable body, a thrown exception or a null result) becomes
 * a BaseRsp built locally and run through JSON, so callers always read one response shape.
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

//region #region apiPost 网络请求
fun NewbieApiGetNewbieTaskPost3(
    client: ApiClient,
    path: String,
    baseRequest: Any?
): Any? {
    // The path is appended as is, so it must carry its own leading separator if apiHost has no
    // trailing one.
    val newUrl = ApiConfig.instance.apiHost + path
    // The call is still tried with no network when the disk cache interceptor is enabled;
    // otherwise it goes straight to the NetWorkUnavailable result.
    return if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        // responseCode starts at 0 and is replaced by the HTTP status, then by a negative code
        // that picks the message from ApiClient.codeToMsgMap.
        var responseCode = 0
        var responseBody = ""
        // Any request, including null, is turned into JSON before signing; the returned pair feeds
        // both the body and the interceptors.
        val sign = client.getSignOrEncrypt(
            Serializer.gson.toJson(
                baseRequest,
                object : TypeToken<Any?>() {}.type
            )
        )
        // The body interceptor runs before the request is sent, so it sees every attempt, even
        // ones that later fail.
        ApiConfig.instance.requestBodyInterceptor.invoke(
            newUrl,
            sign.first,
            sign.second ?: ""
        )
        // The synchronous execute blocks the calling thread. Any exception it throws, timeouts
        // included, is caught here and handled in getOrElse.
        kotlin.runCatching {
            client.getCall(newUrl, sign.first).execute()
        }.mapCatching { response ->
            responseCode = response.code()
            // The body is read once into a string. A missing body throws inside mapCatching and so
            // ends up in the generic -8 branch.
            responseBody = response.body()!!.string()
            when (responseCode) {
                200 -> {
                    try {
                        // The body is decrypted only when the configuration marks responses as
                        // encrypted.
                        responseBody =
                            if (ApiConfig.instance
                                    .isEncrypt
                            ) Utils.decryptDES(responseBody, "YOUR_DES_KEY") else responseBody
                        // Parsing into Any? yields Gson's generic tree (maps, lists, numbers). The
                        // JSON literal null yields null, which falls through to the -6 fallback
                        // below.
                        Serializer.gson.fromJson<Any?>(responseBody, object : TypeToken<Any?>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A decrypt or parse failure turns a 200 into the -4 message with the
                        // ResolveResponseContentError code.
                        responseCode = -4
                        // Each synthetic response goes through toJson and fromJson, so callers get
                        // the same generic tree that a real body would give.
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode]
                                        ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<Any?>() {}.type
                            ), object : TypeToken<Any?>() {}.type
                        )
                    }
                }

                404 -> {
                    // A 404 maps to message key -3.
                    responseCode = -3
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode]
                                    ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<Any?>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }

                502 -> {
                    // A 502 maps to message key -2.
                    responseCode = -2
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode]
                                    ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<Any?>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }

                else -> {
                    // Any other status, for example 500 or 401, maps to message key -5.
                    responseCode = -5
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode]
                                    ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<Any?>() {}.type
                        ), object : TypeToken<Any?>() {}.type
                    )
                }

            }
        }.getOrElse { e ->
            ApiConfig.instance.requestErrorInterceptor.invoke(
                newUrl,
                sign.first,
                sign.second ?: "",
                Exception(e.message)
            )
            // Both the java.util.concurrent and java.net timeout types are reported as -7 with the
            // Timeout code.
            if (e is TimeoutException || e is SocketTimeoutException) {
                responseCode = -7
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7]
                                ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<Any?>() {}.type
                    ), object : TypeToken<Any?>() {}.type
                )
            } else {
                // Every other thrown failure, including a missing body, becomes -8 with the
                // SystemError code.
                responseCode = -8
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8]
                                ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<Any?>() {}.type
                    ), object : TypeToken<Any?>() {}.type
                )
            }
        } ?: Serializer.gson.fromJson<Any?>(
            Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6]
                        ?: error(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<Any?>() {}.type
            ), object : TypeToken<Any?>() {}.type
        )
    } else {
        // When there is no network and the cache is disabled, nothing is signed or sent and no
        // interceptor is called.
        Serializer.gson.fromJson<Any?>(
            Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1]
                        ?: error(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<Any?>() {}.type
            ), object : TypeToken<Any?>() {}.type
        )
    }
}
//endregion apiPost 网络请求
