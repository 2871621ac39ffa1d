/*
 * Posts a request object to apiHost plus path and always turns the outcome into a BaseRsp rather
 * than a thrown transport error. The body is serialized to JSON, passed through getSignOrEncrypt,
 * reported to requestBodyInterceptor and sent; a 200 reply is optionally DES-decrypted and parsed.
 * Being offline, other HTTP statuses, exceptions and null parses each yield a synthetic BaseRsp
 * whose message comes from ApiClient.codeToMsgMap under a negative local code. Each synthetic
 * reply is built as a BaseRsp, serialized and parsed back as BaseRsp<Any?>.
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
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Ad投放管理
 *
 * 负数为本地错误码，用于从 codeToMsgMap 中取提示文案
 *
 * @param path 剩余地址
 * @param baseReqest 请求体
 * @return [kotlin.Any]
 */
suspend fun ApiClient.getH5AdV2(path: String, baseReqest: Any?): Any? {
    // path is appended verbatim, so the separator between host and path must already be present in
    // one of them.
    val url = ApiConfig.instance.apiHost + path
    // Short-circuits with code -1 only when the network check fails and disk caching is off; with
    // DiskCacheInterceptor.enable set, the request is attempted even offline.
    return if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        Serializer.gson.fromJson<BaseRsp<Any?>>(
            Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false, "", "", null
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            ),
            object : TypeToken<BaseRsp<Any?>>() {}.type
        )
    } else {
        // executeCode follows the local code of the chosen branch; the final elvis uses -6 when
        // the whole chain yields null, as Gson returns for an empty 200 body.
        var executeCode: Int = 0
        var executeBody: String? = null
        // first of the returned pair is the body actually sent, while second only goes to the
        // interceptors, with null replaced by an empty string.
        val signOrEncrypt = getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<Any>() {}.type))
        // Called before sending, so the interceptor sees every attempt, including ones that later
        // fail.
        ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
        // Any exception from building or executing the call lands in getOrElse below.
        runCatching {
            getCall(url, signOrEncrypt.first).execute()
        }.mapCatching {
            executeCode = it.code()
            // A null body throws here inside mapCatching, so it is handled in getOrElse as a -8
            // system error rather than by status code.
            executeBody = it.body()?.string()!!
            // 200 parses the body, 404 gives -3, 502 gives -2 and any other status -5; an
            // error("") from a missing codeToMsgMap entry also falls through to getOrElse.
            when (executeCode) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        // Decryption runs only when isEncrypt is set, so a body that does not
                        // match this mode fails in decryptDES or fromJson and becomes -4.
                        if (ApiConfig.instance.isEncrypt) {
                            executeBody = Utils.decryptDES(executeBody!!, "<DES_KEY>")
                        }
                        Serializer.gson.fromJson<BaseRsp<Any?>>(
                            executeBody,
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        executeCode = -4
                        Serializer.gson.fromJson<BaseRsp<Any?>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        )
                    }
                }
                // A 404 ends with code NotFound and message -3; the body read above is not used.
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    executeCode = -3
                    Serializer.gson.fromJson<BaseRsp<Any?>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
                // This branch and the fallback below also carry BaseRspCode.NotFound as the code
                // and differ only in the message key, -2 or -5.
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    executeCode = -2
                    Serializer.gson.fromJson<BaseRsp<Any?>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
                else -> {
                    executeCode = -5
                    Serializer.gson.fromJson<BaseRsp<Any?>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    )
                }
            }
        }.getOrElse {
            // Every failure is reported before it is classified; the throwable is rewrapped as a
            // plain Exception carrying only its message.
            ApiConfig.instance.requestErrorInterceptor(
                url,
                signOrEncrypt.first,
                signOrEncrypt.second ?: "",
                Exception(it.message)
            )
            // Both timeout types map to -7 Timeout; everything else, including the exception from
            // a null body, becomes -8 SystemError.
            if ((it is TimeoutException) || (it is SocketTimeoutException)) {
                executeCode = -7
                Serializer.gson.fromJson<BaseRsp<Any?>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
            } else {
                executeCode = -8
                Serializer.gson.fromJson<BaseRsp<Any?>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                )
            }
        } ?: Serializer.gson.fromJson<BaseRsp<Any?>>(
            Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false, "", "", null
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            ),
            object : TypeToken<BaseRsp<Any?>>() {}.type
        )
    }
}
