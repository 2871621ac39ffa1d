/*
 * Sends a request body to the API host and always turns the outcome into a BaseRsp<SumResponse>,
 * whether the call succeeds, returns an unexpected HTTP status, throws or yields nothing. Control
 * runs through a network check, then serialization and signing or encryption via getSignOrEncrypt,
 * then requestBodyInterceptor, then the call built by getCall, and finally a mapping from status
 * to either a parsed body or a built error response. Each error path sets a local negative code
 * that serves only as the key into ApiClient.codeToMsgMap, while the response's own code field
 * takes a BaseRspCode value. Failures reach requestErrorInterceptor before their fallback response
 * is built.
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
 * The function is inline with a reified T so that TypeToken<T> when the body is serialized
 * captures the real request type for Gson, including generic parameters.
 */
suspend inline fun <reified T> ApiClient.postSubmitWithdrawApply(
    requestUrl: String,
    requestContent: T,
): BaseRsp<SumResponse>? {
    // Holds the lookup key for codeToMsgMap; once an error branch runs it no longer equals the
    // HTTP status, so a 404 becomes -3.
    var code: Int
    var rspStr: String
    // Stays null unless a branch assigns it; the check before the return covers any path that
    // leaves it unset.
    var result: BaseRsp<SumResponse>? = null
    val apiUrl = ApiConfig.instance.apiHost + requestUrl
    // The offline shortcut applies only when DiskCacheInterceptor.enable is false; with it enabled
    // the request proceeds even without a network.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable){
        code = -1
        // The built error response is serialized to JSON and parsed back with the same TypeToken
        // before it is returned, the same pattern every fallback below uses.
        return Serializer.gson
            .fromJson<BaseRsp<SumResponse>>(
                Serializer.gson.toJson(
                    BaseRsp<SumResponse>(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[code] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<SumResponse>>() {}.type
                ),
                object : TypeToken<BaseRsp<SumResponse>>() {}.type
            )
    }

    val requestBodyInterceptor = ApiConfig.instance.requestBodyInterceptor
    val contentJson = Serializer.gson.toJson(requestContent, object : TypeToken<T>() {}.type)
    // first is the body that getCall sends; a null second is passed to the interceptors as an
    // empty string.
    val signOrEncryptResult = getSignOrEncrypt(contentJson)
    // The interceptor sees the final URL and body before the call executes.
    requestBodyInterceptor(apiUrl, signOrEncryptResult.first, signOrEncryptResult.second ?: "")
    // Any exception from execute, or from the mapping block below, ends up in onFailure.
    kotlin.runCatching {
        getCall(apiUrl, signOrEncryptResult.first).execute()
    }
        .mapCatching {
            code = it.code()
            // A response with no body throws here, which lands in the generic branch of onFailure
            // with code -8 and SystemError.
            rspStr = it.body()?.string() ?: throw NullPointerException()
            result = when (code) {
                200 -> {
                    // The inner runCatching keeps decryption or parse errors on a 200 separate, so
                    // they give ResolveResponseContentError with code -4 instead of the outer
                    // SystemError path.
                    kotlin.runCatching {
                        if (ApiConfig.instance.isEncrypt) {
                            rspStr = Utils.decryptDES(rspStr, "CHANGEME")
                        }
                        // Gson returns null for an empty body, which leaves result null and sends
                        // it to the -6 fallback at the end.
                        Serializer.gson
                            .fromJson<BaseRsp<SumResponse>>(
                                rspStr,
                                object : TypeToken<BaseRsp<SumResponse>>() {}.type
                            )
                    }
                        .getOrElse { throwable ->
                            throwable.printStackTrace()
                            code = -4

                            Serializer.gson
                                .fromJson<BaseRsp<SumResponse>>(
                                    Serializer.gson.toJson(
                                        BaseRsp<SumResponse>(
                                            BaseRspCode.ResolveResponseContentError.value,
                                            ApiClient.codeToMsgMap[code] ?: error(""),
                                            false,
                                            "",
                                            "",
                                            null
                                        ), object : TypeToken<BaseRsp<SumResponse>>() {}.type
                                    ),
                                    object : TypeToken<BaseRsp<SumResponse>>() {}.type
                                )
                        }
                }

                // A 404 maps to message key -3 and code NotFound.
                404 -> {
                    code = -3

                    Serializer.gson.fromJson<BaseRsp<SumResponse>>(
                        Serializer.gson.toJson(
                            BaseRsp<SumResponse>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[code] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<SumResponse>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<SumResponse>>() {}.type
                    )
                }

                // A 502 uses message key -2.
                502 -> {
                    code = -2

                    Serializer.gson.fromJson<BaseRsp<SumResponse>>(
                        Serializer.gson.toJson(
                            BaseRsp<SumResponse>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[code] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<SumResponse>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<SumResponse>>() {}.type
                    )

                }

                else -> {
                    // Every other status, such as 500 or 201, uses message key -5.
                    code = -5

                    Serializer.gson.fromJson<BaseRsp<SumResponse>>(
                        Serializer.gson.toJson(
                            BaseRsp<SumResponse>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[code] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<SumResponse>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<SumResponse>>() {}.type
                    )
                }

            }
        }
        .onFailure { exception ->
            val requestErrorInterceptor = ApiConfig.instance.requestErrorInterceptor
            // Only the message is handed over, wrapped in a new Exception, so the interceptor does
            // not get the original exception type or cause.
            requestErrorInterceptor(
                apiUrl,
                signOrEncryptResult.first,
                signOrEncryptResult.second ?: "",
                Exception(exception.message)
            )

            // Timeouts get code -7 and Timeout; every other exception gets -8 and SystemError.
            when (exception) {
                is TimeoutException, is SocketTimeoutException -> {
                    code = -7

                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<SumResponse>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[code] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<SumResponse>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<SumResponse>>() {}.type
                    )
                }

                else -> {
                    code = -8

                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<SumResponse>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[code] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<SumResponse>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<SumResponse>>() {}.type
                    )
                }
            }
        }

    // Reached when a 200 body parsed to null; every other path shown assigns result beforehand.
    if(result == null){
        code = -6

        result = Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp<SumResponse>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[code] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<SumResponse>>() {}.type
            ),
            object : TypeToken<BaseRsp<SumResponse>>() {}.type
        )
    }
    // The return type is nullable, but every path shown assigns result before this line.
    return result
}
