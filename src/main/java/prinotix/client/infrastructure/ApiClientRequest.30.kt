/*
 * Sends one request through ApiClient on the IO dispatcher and always returns a T, turning every
 * failure into a locally built BaseRsp. If the network check fails and the disk cache is off, it
 * returns a network-unavailable response without calling out. Otherwise it serializes the request
 * as BaseReq, passes that to getSignOrEncrypt, reports it to requestBodyInterceptor and executes
 * the call synchronously. A 200 body is optionally decrypted and parsed into T; other statuses and
 * thrown errors become a BaseRsp whose message comes from codeToMsgMap under a negative key, so T
 * must parse from BaseRsp's JSON shape.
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
 * T is reified, which requires inline, so that TypeToken<T> captures the caller's concrete type
 * for Gson.
 */
@Throws(UnsupportedOperationException::class, ClientException::class, ServerException::class)
suspend inline fun <reified T> ApiClient.sendRequest(path: String, baseRequest: Any?): T =
    withContext(Dispatchers.IO) {
        var apiResult: T
        // Host and path are joined with no separator added, so host "h/" and path "p" give "h/p",
        // while "h" and "p" give "hp".
        val encryptedOrUrlParam: String =
            ApiConfig.instance.apiHost + path
        // When DiskCacheInterceptor.enable is true, the request still proceeds even if
        // checkNetWork reports no network.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // This lookup sits outside runCatching, so a missing -1 entry makes error("") throw to
            // the caller instead of producing a response.
            apiResult = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: error(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<T>() {}.type
            )
            return@withContext apiResult
        }
        var responseData: String
        val httpClient = this@sendRequest
        // The first value is what getCall sends; the second may be null and is passed to both
        // interceptors as an empty string in that case.
        val signOrEncrypt = httpClient.getSignOrEncrypt(
            Serializer.gson.toJson(
                baseRequest,
                object : TypeToken<BaseReq<Any>>() {}.type
            )
        )
        ApiConfig.instance.requestBodyInterceptor(
            encryptedOrUrlParam,
            signOrEncrypt.first,
            signOrEncrypt.second ?: ""
        )
        // HTTP status, replaced by the local error code used for the fallback message
        var statusCode = 0
        // runCatching traps failures from execute, and mapCatching traps those thrown while
        // mapping, such as a missing body or a missing message key. All of them reach getOrElse.
        apiResult = kotlin.runCatching {
            httpClient.getCall(encryptedOrUrlParam, signOrEncrypt.first).execute()
        }.mapCatching {
            statusCode = it.code
            // The body can be read only once, so the string is kept here; a null body makes !!
            // throw, which ends as a -8 system error.
            responseData = it.body!!.string()
            when (statusCode) {
                200 -> {
                    // Both decryption and parsing sit inside this try, so either failure yields
                    // the -4 parse-error response rather than the -8 one.
                    try {
                        responseData =
                            if (ApiConfig.instance.isEncrypt) Utils.decryptDES(responseData, "DES_KEY_PLACEHOLDER") else responseData
                        Serializer.gson.fromJson<T>(
                            responseData,
                            object : TypeToken<T>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        statusCode = -4
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<T>() {}.type
                        )
                    }
                }
                // 404 maps to key -3 and 502 to key -2; every other status, such as 500 or 401,
                // takes key -5.
                404 -> {
                    statusCode = -3
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<T>() {}.type
                    )
                }
                502 -> {
                    statusCode = -2
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<T>() {}.type
                    )
                }
                else -> {
                    statusCode = -5
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<T>() {}.type
                    )
                }
            }
        }.getOrElse { clientError ->
            ApiConfig.instance.requestErrorInterceptor(
                encryptedOrUrlParam,
                signOrEncrypt.first,
                signOrEncrypt.second ?: "", Exception(clientError.message)
            )

            // requestErrorInterceptor has already been told of every failure, with only the
            // message copied into a new Exception. Both timeout types map to -7, and everything
            // else maps to -8.
            if (clientError is TimeoutException || clientError is SocketTimeoutException) {
                statusCode = -7
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<T>() {}.type
                )
            } else {
                statusCode = -8
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<T>() {}.type
                )
            }
        }

        // Gson returns null for an empty body, so a 200 with no content lands here and gets the -6
        // message.
        if (apiResult == null) {
            apiResult = Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<T>() {}.type
            )
        }
        // This value becomes the result of withContext and so of sendRequest.
        apiResult
    }
