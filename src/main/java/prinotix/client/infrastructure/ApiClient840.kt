/*
 * Sends a serialized request to ApiConfig.instance.apiHost plus path and turns every outcome into
 * a T parsed by Gson. If the network check fails and DiskCacheInterceptor.enable is false, no call
 * is made and an offline response is built instead. Otherwise the body goes through
 * getSignOrEncrypt, is reported to requestBodyInterceptor, and is sent with getCall. A 200 body is
 * decrypted when isEncrypt is set and then parsed. Other statuses, thrown exceptions and a null
 * parse each become a BaseRsp<Any> carrying a negative code's codeToMsgMap message, which is
 * written to JSON and read back as T.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Inline and reified, so each object : TypeToken<T>() below captures the caller's concrete T,
 * which Gson needs in order to build nested generic types.
 */
suspend inline fun <reified T> ApiClient.request84_0(
    path: String,
    baseReqest: Any
): T? {
    // Null until a branch assigns it; only the online branch replaces a null parse with a
    // fallback.
    var result: T? = null
    // Plain concatenation: no slash is added or removed between host and path.
    val url = ApiConfig.instance.apiHost + path
    // With the disk cache interceptor enabled, this shortcut is skipped and the call is attempted
    // even when the network check fails.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        //如果本地网络不可用，直接返回离线模式
        result = Serializer.gson.fromJson<T>(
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
        // A 200 that parses keeps the HTTP status here. Every other outcome overwrites it with -2,
        // -3, -4, -5, -7 or -8, the same key whose codeToMsgMap entry supplies the message.
        var responseCode: Int = 0
        var responseBody: String = ""
        // Returns a pair: first is the body that getCall sends, and second may be null, in which
        // case it reaches the interceptors as an empty string.
        val signOrEncrypt = getSignOrEncrypt(
            Serializer.gson.toJson(
                baseReqest,
                object : TypeToken<Any>() {}.type
            )
        )
        // Called before execute, so the interceptor sees every online request even when the call
        // then throws.
        ApiConfig.instance.requestBodyInterceptor(
            url,
            signOrEncrypt.first,
            signOrEncrypt.second ?: ""
        )

        // runCatching covers only execute. An exception thrown inside map, such as one from a null
        // body, is not caught by getOrElse and reaches the caller.
        result = runCatching { this.getCall(url, signOrEncrypt.first).execute() }
            .map { response ->
                responseCode = response.code()
                responseBody = response.body()?.string()!!
                when (responseCode) {
                    200 -> {
                        try {
                            // Decryption sits inside the try, so a body that fails to decrypt is
                            // handled like one that fails to parse.
                            if (ApiConfig.instance.isEncrypt) {
                                responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                            }
                            Serializer.gson.fromJson<T>(
                                responseBody,
                                object : TypeToken<T>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any exception from decryption or parsing yields code -4 with
                            // ResolveResponseContentError instead of propagating.
                            responseCode = -4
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
                    // 404 becomes -3 with the NotFound code.
                    404 -> {
                        responseCode = -3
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
                    // 502 becomes -2; its BaseRspCode is the same as for 404, and only the
                    // looked-up message differs.
                    502 -> {
                        responseCode = -2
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
                        // Every other status ends here as -5, for example a 500, and also a 201 or
                        // 304, since only 200 is parsed.
                        responseCode = -5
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
            }
            .getOrElse {
                // Runs only when execute throws. The interceptor gets a new Exception holding just
                // the message, not the original type or stack trace.
                ApiConfig.instance.requestErrorInterceptor(
                    url,
                    signOrEncrypt.first,
                    signOrEncrypt.second ?: "",
                    Exception(it.message)
                )
                // Either timeout type gives -7 with BaseRspCode.Timeout. Any other failure, for
                // example an UnknownHostException, gives -8 with SystemError.
                if (it is TimeoutException || it is SocketTimeoutException) {
                    responseCode = -7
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
                } else {
                    responseCode = -8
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


        // Gson returns null for empty input, so with encryption off a 200 with an empty body ends
        // here as a SystemError response with the -6 message.
        if (result == null) {
            result = Serializer.gson.fromJson<T>(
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
    }

    return result
}
