/*
 * Sends one API request and always hands back a value of the caller's response type, using real
 * server data on success and a locally built error response otherwise. The flow is: check the
 * network, serialize the request, sign or encrypt it, report the body to the request interceptor,
 * run the call synchronously, then turn the HTTP status or the thrown exception into a result.
 * Every error result is a `BaseRsp` with a code from `BaseRspCode` and a message looked up in
 * `ApiClient.codeToMsgMap`.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * The function is inline with a reified `T` so that `TypeToken<T>` keeps the caller's full generic
 * type for Gson. The blocking network call runs on `Dispatchers.IO`, so callers can use it from
 * any coroutine.
 */
internal suspend inline fun <reified T> ApiClient.execute(path: String, baseReqest: BaseReq<Any>): T? =
    withContext(Dispatchers.IO) {
        var data: T? = null

        val url = ApiConfig.instance.apiHost + path

        // A request is only skipped when the network is down and the disk cache is disabled. With
        // the cache enabled, the request still goes ahead while offline.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // Error results are built as `BaseRsp<Any>`, written to JSON and read back as `T`.
            // This lets a caller expecting a `BaseRsp`-shaped `T` get a typed value. If
            // `codeToMsgMap` has no entry for the key, `error("")` throws here and the exception
            // leaves the function.
            data = Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                ), object : TypeToken<T>() {}.type
            )
        } else {
            var code = 0
            var rspContent: String

            // The request is serialized before signing, so the signature or encryption covers the
            // exact JSON string that is sent.
            val baseReqJson = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>>() {}.type)
            // `getSignOrEncrypt` returns the body to send together with an optional security mode.
            // A null mode is passed to both interceptors as an empty string.
            val (finalReqJson, securityMode) = getSignOrEncrypt(baseReqJson)

            ApiConfig.instance.requestBodyInterceptor.invoke(
                url,
                finalReqJson,
                securityMode ?: ""
            )

            // The request is executed synchronously. Anything thrown while calling, reading the
            // body or mapping the status, including a null body hitting `!!` or a missing message
            // key, goes to `getOrElse`. If the chosen branch parses to null, the trailing elvis
            // supplies a `SystemError` response using message key -6.
            data = runCatching {
                getCall(url, finalReqJson).execute()
            }.mapCatching { response ->
                code = response.code()
                rspContent = response.body()?.string()!!

                // Only HTTP 200 is parsed as real data. A 404, a 502 and any other status each get
                // their own message key: -3, -2 and -5.
                when (response.code()) {
                    HttpURLConnection.HTTP_OK -> {
                        try {
                            if (ApiConfig.instance.isEncrypt) {
                                // Decryption runs before parsing only when `isEncrypt` is set. If
                                // decryption or Gson parsing fails, the result is a
                                // `ResolveResponseContentError` using message key -4 instead of an
                                // exception.
                                rspContent = Utils.decryptDES(rspContent, "CHANGEME")
                            }
                            Serializer.gson.fromJson<T>(rspContent, object : TypeToken<T>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            code = -4
                            Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: error(""),
                                        false,
                                        "",
                                        "",
                                        null
                                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                                ), object : TypeToken<T>() {}.type
                            )
                        }
                    }
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        code = -3
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<T>() {}.type
                        )
                    }
                    HttpURLConnection.HTTP_BAD_GATEWAY -> {
                        code = -2
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<T>() {}.type
                        )
                    }
                    else -> {
                        code = -5
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<T>() {}.type
                        )
                    }
                }
            }.getOrElse { throwable ->

                ApiConfig.instance.requestErrorInterceptor.invoke(
                    url,
                    finalReqJson,
                    securityMode ?: "",
                    Exception(throwable.message)
                )

                // The error interceptor is told about the failure first; it gets a new `Exception`
                // that carries only the original message. After that, timeouts become `Timeout`
                // with key -7, and every other failure becomes `SystemError` with key -8.
                when (throwable) {
                    is TimeoutException, is SocketTimeoutException -> {
                        code = -7
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.Timeout.value,
                                    ApiClient.codeToMsgMap[-7] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<T>() {}.type
                        )
                    }
                    else -> {
                        code = -8
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.SystemError.value,
                                    ApiClient.codeToMsgMap[-8] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<T>() {}.type
                        )
                    }
                }
            } ?: Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                ), object : TypeToken<T>() {}.type
            )
        }

        // `data` comes either from the offline branch or from the request chain, whose final elvis
        // replaces a null parse result.
        data
    }
