/*
 * Performs one synchronous API call and returns its outcome as a BaseRsp<TodayUserEarnMoney>
 * envelope. Network, HTTP-status, parse and transport failures become envelopes instead of
 * exceptions. The request object is serialized to JSON and passed through getSignOrEncrypt. It is
 * then shown to the request-body interceptor and executed. A 200 reply is parsed, after DES
 * decryption when encryption is on. Other statuses and transport errors become error envelopes
 * whose messages come from codeToMsgMap, and transport errors also reach the request-error
 * interceptor.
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
 * path is appended to the configured apiHost, and baseReqest may be any object Gson can serialize.
 * Gson serializes null to the text null. The return type is Any?, so callers cast it to
 * BaseRsp<TodayUserEarnMoney>.
 */
internal fun ApiClient.todayUserEarnMoneyRequest(path: String, baseReqest: Any?): Any? {
    val url = ApiConfig.instance.apiHost + path
    val checkNetWork = ApiConfig.instance.checkNetWork()
    // The call stops here only when the network check fails and the disk cache is disabled. With
    // the cache enabled, the request proceeds even when offline.
    if (!checkNetWork && !DiskCacheInterceptor.enable)
        // Each error envelope is built and then round-tripped through Gson, so it has the same
        // shape as a parsed server reply. If codeToMsgMap has no entry for the code,
        // IllegalStateException is thrown.
        return Serializer.gson.fromJson<BaseRsp<TodayUserEarnMoney>>(
            Serializer.gson.toJson(
                BaseRsp<TodayUserEarnMoney>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                    false, "", "", null
                ),
                object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
            ),
            object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
        )
    // responseCode is rewritten to a negative internal code on each error branch below.
    var responseBody: String? = null
    var responseCode = 0
    val jsonString = Serializer.gson.toJson(baseReqest)
    // json.first is the body that is sent, and json.second is passed only to the interceptors, as
    // an empty string when null.
    val json = getSignOrEncrypt(jsonString)
    // This runs before execute, so the interceptor also sees requests that later fail.
    ApiConfig.instance.requestBodyInterceptor.invoke(url, json.first, json.second ?: "")
    // runCatching guards only execute(). Exceptions thrown inside map, such as the null-body
    // NullPointerException or a missing message entry, skip getOrElse and reach the caller.
    return runCatching {
        getCall(url, json.first).execute()
    }.map { response ->
        responseCode = response.code()
        // The body can be read only once, so it is kept here for decryption and parsing.
        responseBody = response.body()?.string() ?: throw java.lang.NullPointerException()
        when (responseCode) {
            200 -> {
                try {
                    // Decryption failures fall into the catch below and yield the -4 envelope.
                    responseBody = if (ApiConfig.instance.isEncrypt) {
                        Utils.decryptDES(responseBody!!, "CHANGEME")
                    } else {
                        responseBody
                    }

                    // Gson returns null for an empty body, and that null falls through to the -6
                    // envelope at the end.
                    Serializer.gson.fromJson<BaseRsp<TodayUserEarnMoney>>(
                        responseBody,
                        object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any decryption or JSON syntax failure on a 200 reply maps to -4.
                    responseCode = -4
                    Serializer.gson.fromJson<BaseRsp<TodayUserEarnMoney>>(
                        Serializer.gson.toJson(
                            BaseRsp<TodayUserEarnMoney>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
                    )
                }
            }
            // A 404 status maps to internal code -3.
            404 -> {
                responseCode = -3
                Serializer.gson.fromJson<BaseRsp<TodayUserEarnMoney>>(
                    Serializer.gson.toJson(
                        BaseRsp<TodayUserEarnMoney>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
                )
            }
            // A 502 status maps to internal code -2.
            502 -> {
                responseCode = -2
                Serializer.gson.fromJson<BaseRsp<TodayUserEarnMoney>>(
                    Serializer.gson.toJson(
                        BaseRsp<TodayUserEarnMoney>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
                )
            }
            else -> {
                // Every other status, such as 500 or 401, maps to -5.
                responseCode = -5
                Serializer.gson.fromJson<BaseRsp<TodayUserEarnMoney>>(
                    Serializer.gson.toJson(
                        BaseRsp<TodayUserEarnMoney>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
                )
            }
        }
    }.getOrElse {
        // The interceptor gets a new Exception that carries only the message, so the original type
        // and stack trace are not passed on.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, json.first, json.second ?: "", Exception(it.message))
        // Both timeout types yield -7, and any other failure, such as an unknown host, yields -8.
        if (it is TimeoutException || it is SocketTimeoutException) {
            responseCode = -7
            Serializer.gson.fromJson<BaseRsp<TodayUserEarnMoney>>(
                Serializer.gson.toJson(
                    BaseRsp<TodayUserEarnMoney>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
                ),
                object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
            )
        } else {
            responseCode = -8
            Serializer.gson.fromJson<BaseRsp<TodayUserEarnMoney>>(
                Serializer.gson.toJson(
                    BaseRsp<TodayUserEarnMoney>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
                ),
                object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
            )
        }
    } ?: Serializer.gson.fromJson<BaseRsp<TodayUserEarnMoney>>(
        // No response object could be built: report a system error
        Serializer.gson.toJson(
            BaseRsp<TodayUserEarnMoney>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                false, "", "", null
            ),
            object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
        ),
        object : TypeToken<BaseRsp<TodayUserEarnMoney>>() {}.type
    )
}
