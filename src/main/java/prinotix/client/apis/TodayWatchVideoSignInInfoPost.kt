/*
 * Calls the endpoint at apiHost plus the given path and turns every outcome into a parsed response
 * object. The request is serialized to JSON, passed through getSignOrEncrypt, reported to the
 * request body interceptor, then executed synchronously through getCall. No network, HTTP 200,
 * 404, 502, any other status, a timeout, any other exception and a null parse each map to a
 * BaseRsp with its own negative code, whose message comes from ApiClient.codeToMsgMap. The built
 * responses are round-tripped through Gson JSON so that they take the same runtime shape as a
 * decoded real body.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import okhttp3.Response
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend fun ApiClient.todayWatchVideoSignInInfoPost(
    path: String, baseRequest: Any?
): Any? {
    // The path is appended with no separator, so it must bring its own leading slash when apiHost
    // lacks a trailing one.
    val url = ApiConfig.instance.apiHost + path
    var result: Any?
    //无网络且未启用磁盘缓存时直接返回网络不可用
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // No call is attempted here; when the disk cache is enabled, the request goes ahead even
        // without network.
        result = Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ),
                TodayWatchVideoSignInInfoType1().type
            ),
            TodayWatchVideoSignInInfoType2().type
        )
    } else {
        var responseCode = 0
        // The pair's first element is what getCall sends; the second may be null and reaches the
        // interceptors as an empty string.
        val paramsPair = getSignOrEncrypt(Serializer.gson.toJson(baseRequest, TodayWatchVideoSignInInfoType3().type))
        ApiConfig.instance.requestBodyInterceptor.invoke(url, paramsPair.first, paramsPair.second ?: "")
        // runCatching traps failures thrown by execute(), and mapCatching traps any exception
        // thrown while reading or mapping the response, so both kinds reach the getOrElse branch
        // below.
        result = kotlin.runCatching { getCall(url, paramsPair.first).execute() }.mapCatching<Any?, Response> {
            responseCode = it.code()
            // A null body throws here through !!, and mapCatching sends that to the system-error
            // path with code -8.
            var body = it.body()?.string()!!
            when (responseCode) {
                200 -> {
                    try {
                        // Only the 200 branch reads and decodes the body content; the error
                        // statuses build their response from the code alone.
                        if (ApiConfig.instance.isEncrypt) {
                            body = Utils.decryptDES(body, "<DES_KEY>")
                        }
                        // An empty body makes Gson return null rather than throw, so that case is
                        // handled by the null check near the end, not by this catch.
                        Serializer.gson.fromJson(body, TodayWatchVideoSignInInfoType8().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Decryption or JSON failures are logged and replaced with a parse-error
                        // response that uses message key -4.
                        responseCode = -4
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                TodayWatchVideoSignInInfoType9().type
                            ),
                            TodayWatchVideoSignInInfoType10().type
                        )
                    }
                }
                //未找到地址 : 404
                404 -> {
                    // Each status branch records a negative code and looks up its message under
                    // that same key; a missing key makes error("") throw an IllegalStateException,
                    // which mapCatching then routes to the exception branch.
                    responseCode = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            TodayWatchVideoSignInInfoType6().type
                        ),
                        TodayWatchVideoSignInInfoType7().type
                    )
                }
                //网关错误 : 502
                502 -> {
                    responseCode = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            TodayWatchVideoSignInInfoType4().type
                        ),
                        TodayWatchVideoSignInInfoType5().type
                    )
                }
                //其他状态码
                else -> {
                    responseCode = -5
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            TodayWatchVideoSignInInfoType11().type
                        ),
                        TodayWatchVideoSignInInfoType12().type
                    )
                }
            }
        }.getOrElse { e ->
            ApiConfig.instance.requestErrorInterceptor.invoke(url, paramsPair.first, paramsPair.second ?: "", Exception(e.message))
            // Only these two timeout types map to -7; every other failure, including a missing
            // message key or a null body, becomes -8. The error interceptor receives a new
            // Exception carrying just the message, not the original cause. A missing -7 or -8
            // entry here throws out of the function, because nothing catches it.
            if (e is TimeoutException || e is SocketTimeoutException) {
                responseCode = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        TodayWatchVideoSignInInfoType13().type
                    ),
                    TodayWatchVideoSignInInfoType14().type
                )
            } else {
                responseCode = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        TodayWatchVideoSignInInfoType15().type
                    ),
                    TodayWatchVideoSignInInfoType16().type
                )
            }
        }
        //解析结果为空时返回系统错误
        if (result == null) {
            // This is reached when parsing yields null. For example, a 200 response with an empty
            // body makes fromJson return null without any exception, and this block substitutes a
            // system-error response with message key -6.
            result = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    TodayWatchVideoSignInInfoType17().type
                ),
                TodayWatchVideoSignInInfoType18().type
            )
        }
    }
    // The result is either the object decoded from the real body or one of the built BaseRsp
    // responses, and both are produced by the same Gson parse.
    return result
}
