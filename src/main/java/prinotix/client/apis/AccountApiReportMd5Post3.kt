/*
 * Sends a signed or encrypted MD5 report request and turns every outcome into a
 * BaseRspReportMd5Vo, building a local error result whenever the server's reply can't be used. The
 * request JSON goes through getSignOrEncrypt, and the request-body interceptor sees it before the
 * call runs. The HTTP status then decides whether the body is decrypted and parsed or replaced by
 * an error result. Each error result is a BaseRsp serialised to JSON and read back as
 * BaseRspReportMd5Vo, with its message taken from ApiClient.codeToMsgMap under a negative local
 * code.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRequest
import prinotix.client.models.BaseRsp
import prinotix.client.models.BaseRspReportMd5Vo
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * 上报 MD5
 *
 * 无网络且未启用磁盘缓存时直接返回网络不可用的结果；
 * 请求失败或解析失败时返回对应错误码的结果
 */
fun ApiClient.reportMd5Post3(path: String, baseRequest: BaseRequest): BaseRspReportMd5Vo? {
    // The path is appended directly to apiHost with nothing inserted between them, so any
    // separator must already be in one of the two.
    val url = ApiConfig.instance.apiHost + path

    // The offline shortcut is taken only when the network check fails and disk caching is off;
    // with caching enabled the request is still attempted while offline.
    return if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        // Reading the serialised BaseRsp back as the report type relies on the two sharing JSON
        // field names; the message is the one stored under -1.
        Serializer.gson.fromJson<BaseRspReportMd5Vo>(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,
                    "",
                    "",
                    null,
                ),
                object : TypeToken<BaseRsp<*>>() {}.type,
            ), object : TypeToken<BaseRspReportMd5Vo>() {}.type,
        )
    } else {
        var responseCode = -1
        var responseBody: String = ""
        // The request is serialised with its declared type before signing; the first element of
        // the returned pair is what gets sent and passed to both interceptors, while the second is
        // passed to them with null replaced by an empty string.
        val signOrEncrypt = getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object : TypeToken<BaseRequest?>() {}.type))
        ApiConfig.instance.requestBodyInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "")

        // runCatching covers executing the call and mapCatching covers reading and branching, so
        // an exception at either stage, including a missing codeToMsgMap entry, ends in getOrElse.
        var baseRsp: BaseRspReportMd5Vo? = runCatching {
            getCall(url, signOrEncrypt.first).execute()
        }.mapCatching {
            responseCode = it.code()
            // A response without a body throws here, and mapCatching turns that into a failure
            // that getOrElse maps to the system-error result with code -8.
            responseBody = it.body()?.string()!!

            when (responseCode) {
                // Only status 200 is parsed; a decryption or parse failure in this branch is
                // caught locally and becomes code -4 instead of reaching getOrElse.
                200 -> try {
                    if (ApiConfig.instance.isEncrypt) {
                        // When isEncrypt is set, the string parsed below is the decrypted body, so
                        // decryption has to come first.
                        responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                    }
                    Serializer.gson.fromJson<BaseRspReportMd5Vo>(responseBody, object : TypeToken<BaseRspReportMd5Vo>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseCode = -4
                    Serializer.gson.fromJson<BaseRspReportMd5Vo>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""),
                                false,
                                "",
                                "",
                                null,
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type,
                        ), object : TypeToken<BaseRspReportMd5Vo>() {}.type,
                    )
                }
                // For example, a 404 maps to local code -3 and uses the message stored under -3.
                404 -> {
                    responseCode = -3
                    Serializer.gson.fromJson<BaseRspReportMd5Vo>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false,
                                "",
                                "",
                                null,
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type,
                        ), object : TypeToken<BaseRspReportMd5Vo>() {}.type,
                    )
                }
                // A 502 maps to local code -2.
                502 -> {
                    responseCode = -2
                    Serializer.gson.fromJson<BaseRspReportMd5Vo>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false,
                                "",
                                "",
                                null,
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type,
                        ), object : TypeToken<BaseRspReportMd5Vo>() {}.type,
                    )
                }
                else -> {
                    // Any other status, such as 500 or 401, maps to local code -5.
                    responseCode = -5
                    Serializer.gson.fromJson<BaseRspReportMd5Vo>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false,
                                "",
                                "",
                                null,
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type,
                        ), object : TypeToken<BaseRspReportMd5Vo>() {}.type,
                    )
                }
            }
        }.getOrElse {
            // The error interceptor is called before the result is built and receives a new
            // Exception carrying only the message, not the original type or stack trace.
            ApiConfig.instance.requestErrorInterceptor.invoke(
                url,
                signOrEncrypt.first,
                signOrEncrypt.second ?: "",
                Exception(it.message),
            )
            // Both TimeoutException and SocketTimeoutException map to -7; every other failure maps
            // to -8.
            if (it is TimeoutException || it is SocketTimeoutException) {
                responseCode = -7
                Serializer.gson.fromJson<BaseRspReportMd5Vo>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null,
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type,
                    ), object : TypeToken<BaseRspReportMd5Vo>() {}.type,
                )
            } else {
                responseCode = -8
                Serializer.gson.fromJson<BaseRspReportMd5Vo>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false,
                            "",
                            "",
                            null,
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type,
                    ), object : TypeToken<BaseRspReportMd5Vo>() {}.type,
                )
            }
        }

        // Gson returns null for empty input, so a 200 with an empty body and encryption off
        // arrives here and gets the message stored under -6.
        if (baseRsp == null) {
            baseRsp = Serializer.gson.fromJson<BaseRspReportMd5Vo>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null,
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type,
                ), object : TypeToken<BaseRspReportMd5Vo>() {}.type,
            )
        }
        // At this point baseRsp holds either the server's parsed reply or one of the locally built
        // error results.
        baseRsp
    }
}
