/*
 * Sends one API request and turns every outcome into a value of the caller's type T, so network
 * and HTTP trouble come back as data rather than as thrown exceptions. The request object is
 * serialized, passed through getSignOrEncrypt and the request-body hook, then executed through
 * getCall. The HTTP status, the body decoding and any thrown exception each pick a branch. Every
 * failure branch builds a BaseRsp with a BaseRspCode value and a message from
 * ApiClient.codeToMsgMap, serializes it and parses it back as T, so T must accept the BaseRsp JSON
 * fields. The local code variable tracks the negative message key of the branch taken.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Because T is reified, TypeToken<T> captures the full generic type at each call site, so nested
 * generics survive Gson parsing; being inline, this body is copied into every caller.
 */
internal suspend inline fun <reified T> ApiClient.request(path: String, baseReqest: Any?): T? {
    // The path is appended unchanged, so it must supply any separator the host value lacks.
    val url: String = ApiConfig.instance.apiHost + path
    var baseRsp: T?
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        baseRsp = Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any?>>() {}.type
            ), object : TypeToken<T>() {}.type
        )
    } else {
        // 原始Json
        val reqJson = Serializer.gson.toJson(
            baseReqest,
            object : TypeToken<BaseReq<Any>>() {}.type
        )

        // 加密或者加签
        val (reqUri, reqJsonContent) = getSignOrEncrypt(reqJson)

        // 请求体拦截器
        ApiConfig.instance.requestBodyInterceptor(
            url,
            reqUri,
            reqJsonContent ?: ""
        )

        // 发起请求
        var code = 0
        // runCatching wraps execute(), and mapCatching also captures exceptions thrown while
        // reading or parsing the response, so both kinds reach getOrElse below.
        baseRsp = kotlin.runCatching {
            getCall(url, reqUri).execute()
        }.mapCatching { response ->
            code = response.code
            // A missing body throws NullPointerException, which mapCatching catches and getOrElse
            // maps to the -8 system-error response.
            var responseBody: String = response.body?.string() ?: throw NullPointerException()
            // 返回内容处理
            when (code) {
                // Only status 200 tries to parse the server body; every other status reads it and
                // then ignores it.
                200 -> {
                    // ok
                    try {
                        //  如果是加签方式,不作处理,如果是加密方式,解密
                        if (ApiConfig.instance.isEncrypt) {
                            // The body is decrypted only when isEncrypt is set; in signing mode it
                            // is parsed as received.
                            responseBody = Utils.decryptDES(responseBody, "<des-key>")
                        }
                        Serializer.gson.fromJson<T>(
                            responseBody,
                            object : TypeToken<T>() {}.type
                        )
                    } catch (e: Exception) {
                        // A decryption or JSON failure is handled here and replaced with the
                        // ResolveResponseContentError response, so it never reaches getOrElse or
                        // the error interceptor.
                        e.printStackTrace()
                        code = -4
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any?>>() {}.type
                            ), object : TypeToken<T>() {}.type
                        )
                    }
                }
                404 -> {
                    // For example, status 404 sets code to -3 and returns the NotFound code with
                    // the message stored under key -3.
                    code = -3
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type
                        ),
                        object : TypeToken<T>() {}.type
                    )
                }
                502 -> {
                    // Status 502 takes its message from key -2.
                    code = -2
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type
                        ),
                        object : TypeToken<T>() {}.type
                    )
                }
                else -> {
                    // Any other status lands here with key -5, including other 2xx codes such as
                    // 201.
                    code = -5
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type
                        ),
                        object : TypeToken<T>() {}.type
                    )
                }
            }
        }.getOrElse {
            // The error interceptor sees only exceptions from execute or the body read. They
            // arrive wrapped in a new Exception that keeps only the message, so the original type
            // and stack trace are not passed on.
            ApiConfig.instance.requestErrorInterceptor(
                url,
                reqUri,
                (reqJsonContent ?: ""),
                Exception(it.message)
            )
            // Timeouts from either java.util.concurrent or socket reads map to Timeout (-7);
            // everything else becomes SystemError (-8).
            if (it is TimeoutException || it is SocketTimeoutException) {
                code = -7
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            } else {
                code = -8
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any?>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
        }
        // Gson returns null for an empty body, so a 200 reply with no content falls back to a
        // SystemError response with message key -6.
        if (baseRsp == null) {
            baseRsp = Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<Any?>>() {}.type
                ),
                object : TypeToken<T>() {}.type
            )
        }
    }
    // The offline branch skips the null fallback above, so its value is whatever Gson parsed from
    // the built BaseRsp.
    return baseRsp
}
