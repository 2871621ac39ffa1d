/*
 * Sends a request body to apiHost plus path and converts the outcome into a
 * BaseRsp<GetFloatingWindowShowMoneyRsp>. The body is serialized as BaseReq and passed through
 * getSignOrEncrypt first. Offline checks, HTTP statuses, parse errors, timeouts and other
 * exceptions map to local negative codes, and their messages come from ApiClient.codeToMsgMap.
 * Error responses are built with null data, then serialized and parsed back under the typed token,
 * so each branch yields the same response type. ApiConfig interceptors see the request before it
 * is sent and any failure after.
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
import prinotix.client.models.GetFloatingWindowShowMoneyRsp

import com.google.gson.reflect.TypeToken

import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * As an ApiClient extension, getCall and getSignOrEncrypt resolve against the receiver; path is
 * concatenated onto apiHost directly, with no separator added.
 */
suspend fun ApiClient.floatingWindowShowMoneyPost(
    path: String,
    baseRequest: Any?
) = run {
    val url = ApiConfig.instance.apiHost + path
    // The request is skipped only when checkNetWork reports no network and disk caching is off;
    // with DiskCacheInterceptor.enable set, the request is still attempted offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // The message lookup uses key -1, and a missing map entry makes error("") throw
        // IllegalStateException instead of returning a response; the other branches below behave
        // the same way with their own keys.
        val netWorkUnavailable =
            BaseRsp(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""),
                false,
                "",
                "",
                null
            )
        // The response is serialized as BaseRsp<*> and parsed back under the typed token, so this
        // branch returns the same typed response as the network path, with its data field left
        // null.
        val netWorkUnavailableGsonStr =
            Serializer.gson.toJson(netWorkUnavailable, object : TypeToken<BaseRsp<*>>() {}.type)
        Serializer.gson.fromJson(
            netWorkUnavailableGsonStr,
            object : TypeToken<BaseRsp<GetFloatingWindowShowMoneyRsp>>() {}.type
        )
    } else {
        // responseCode first holds the HTTP status, then is overwritten with the negative local
        // code of whichever error branch runs; responseBody holds the raw text, then the decrypted
        // text.
        var responseCode: Int
        var responseBody = ""
        var baseRsp: BaseRsp<GetFloatingWindowShowMoneyRsp>? = null
        // getSignOrEncrypt returns a pair: the first element is the body actually sent, and the
        // second, defaulted to an empty string, is only handed to the interceptors.
        val requestBodyEncrypt = getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type))
        // This runs before execute, so the interceptor sees each attempt, including ones that
        // later fail.
        ApiConfig.instance.requestBodyInterceptor(url, requestBodyEncrypt.first, requestBodyEncrypt.second ?: "")
        // Only execute() sits inside runCatching, so connection and timeout exceptions reach
        // onFailure, while the status handling in onSuccess runs outside it.
        kotlin.runCatching {
            getCall(url, requestBodyEncrypt.first).execute()
        }.run {
            onSuccess { resp ->
                baseRsp = run {
                    responseCode = resp.code()
                    responseBody = resp.body()?.string()!!
                    // Status routing: 200 is parsed, 404 maps to -3, 502 maps to -2, and anything
                    // else, for example a 500, falls to the else branch with -5.
                    return@run when (resp.code()) {
                        HttpURLConnection.HTTP_OK -> {
                            try {
                                // Decryption runs inside the try and before parsing, so a body
                                // that fails to decrypt is reported as -4, the same as one that
                                // fails to parse.
                                if (ApiConfig.instance.isEncrypt) {
                                    responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                                }
                                // Gson returns null for an empty body, which leaves baseRsp null
                                // and triggers the -6 fallback further down.
                                Serializer.gson.fromJson(
                                    responseBody,
                                    object : TypeToken<BaseRsp<GetFloatingWindowShowMoneyRsp>>() {}.type
                                )
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                // -4 marks a body that could not be decrypted or parsed into the
                                // expected shape.
                                responseCode = -4
                                val resolveErrorRsp =
                                    BaseRsp(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: error(""),
                                        false,
                                        "",
                                        "",
                                        null
                                    )
                                val resolveErrorGsonStr =
                                    Serializer.gson.toJson(
                                        resolveErrorRsp,
                                        object : TypeToken<BaseRsp<*>>() {}.type
                                    )
                                Serializer.gson.fromJson(
                                    resolveErrorGsonStr,
                                    object : TypeToken<BaseRsp<GetFloatingWindowShowMoneyRsp>>() {}.type
                                )
                            }
                        }
                        HttpURLConnection.HTTP_NOT_FOUND -> {
                            responseCode = -3
                            val notFoundRsp =
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                )
                            val notFoundGsonStr =
                                Serializer.gson.toJson(notFoundRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                            Serializer.gson.fromJson(
                                notFoundGsonStr,
                                object : TypeToken<BaseRsp<GetFloatingWindowShowMoneyRsp>>() {}.type
                            )
                        }
                        HttpURLConnection.HTTP_BAD_GATEWAY -> {
                            responseCode = -2
                            val badGatewayRsp =
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                )
                            val badGatewayGsonStr =
                                Serializer.gson.toJson(badGatewayRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                            Serializer.gson.fromJson(
                                badGatewayGsonStr,
                                object : TypeToken<BaseRsp<GetFloatingWindowShowMoneyRsp>>() {}.type
                            )
                        }
                        else -> {
                            responseCode = -5
                            val unknownErrorRsp =
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                )
                            val unknownErrorGsonStr =
                                Serializer.gson.toJson(
                                    unknownErrorRsp,
                                    object : TypeToken<BaseRsp<*>>() {}.type
                                )
                            Serializer.gson.fromJson(
                                unknownErrorGsonStr,
                                object : TypeToken<BaseRsp<GetFloatingWindowShowMoneyRsp>>() {}.type
                            )
                        }
                    }
                }
            }
            // The interceptor receives a new Exception that carries only the original message, not
            // the original throwable or its stack trace.
            onFailure { throwable ->
                ApiConfig.instance.requestErrorInterceptor(url, requestBodyEncrypt.first,
                    requestBodyEncrypt.second ?: "", Exception(throwable.message)
                )
                baseRsp = run {
                    // Both timeout types map to -7 with BaseRspCode.Timeout; any other throwable,
                    // such as an unknown host, maps to -8 with SystemError.
                    if (throwable is TimeoutException || throwable is SocketTimeoutException) {
                        responseCode = -7
                        val timeoutRsp =
                            BaseRsp(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            )
                        val timeoutRspGsonStr =
                            Serializer.gson.toJson(timeoutRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                        Serializer.gson.fromJson(
                            timeoutRspGsonStr,
                            object : TypeToken<BaseRsp<GetFloatingWindowShowMoneyRsp>>() {}.type
                        )
                    } else {
                        responseCode = -8
                        val systemError =
                            BaseRsp(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            )
                        val systemErrorGsonStr =
                            Serializer.gson.toJson(systemError, object : TypeToken<BaseRsp<*>>() {}.type)
                        Serializer.gson.fromJson(
                            systemErrorGsonStr,
                            object : TypeToken<BaseRsp<GetFloatingWindowShowMoneyRsp>>() {}.type
                        )
                    }
                }
            }
        }
        // The response parsed to null: fall back to a system error response
        if (baseRsp == null) {
            // The fallback uses message key -6 but the same SystemError code as the -8 branch, so
            // the two cases differ only in their message.
            baseRsp = run {
                val systemError =
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                val systemErrorGsonStr =
                    Serializer.gson.toJson(systemError, object : TypeToken<BaseRsp<*>>() {}.type)
                Serializer.gson.fromJson(
                    systemErrorGsonStr,
                    object : TypeToken<BaseRsp<GetFloatingWindowShowMoneyRsp>>() {}.type
                )
            }
        }
        // After the fallback, baseRsp holds a response object, because the serialized fallback is
        // non-empty JSON that parses back to an instance.
        baseRsp
    }
}
