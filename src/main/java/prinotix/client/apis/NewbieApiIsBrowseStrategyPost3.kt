/*
 * Sends a signed or encrypted POST for a browse-strategy request and always turns the outcome into
 * a BaseRsp rather than letting request failures escape. A network check, or an enabled disk
 * cache, decides whether a call is made at all. The HTTP status code, a failed decrypt or parse,
 * and exceptions from the call each pick a BaseRspCode plus a message from ApiClient.codeToMsgMap.
 * Each locally built fallback is passed through Gson (to JSON and back) before it is returned.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CoroutineScope

/**
 * The suspend modifier and CoroutineScope receiver are not used in the body, because execute() is
 * a blocking call, so callers must run this off the main thread.
 */
internal suspend fun CoroutineScope.newbieApiIsBrowseStrategyPost3(
    client: ApiClient,
    path: String,
    baseReqest: BaseReqest,
): BaseRsp<Boolean, BrowseStrategyModel> {
    // The host and path are joined as plain strings, so the path must carry its own leading
    // separator if the host lacks a trailing one.
    val strategyUrl = ApiConfig.instance.apiHost.plus(path)
    // The request goes ahead when checkNetWork reports a connection, or when
    // DiskCacheInterceptor.enable is true even without one, presumably so a cached response can be
    // served.
    return if(ApiConfig.instance.checkNetWork.invoke() || DiskCacheInterceptor.enable) {
        // The result's first element is used as the request payload, and its second element goes
        // only to the interceptors, replaced by an empty string when null.
        val signOrEncrypt = client.getSignOrEncrypt(Serializer.gson.toJson(baseReqest, BrowseStrategyType3().type))
        ApiConfig.instance.requestBodyInterceptor.invoke(strategyUrl, signOrEncrypt.first, signOrEncrypt.second ?: "")
        // runCatching captures exceptions from execute(), such as timeouts, into the Result so the
        // error handling below can map them.
        val result = kotlin.runCatching { client.getCall(strategyUrl,signOrEncrypt.first).execute() }
        result.map { response ->
            val code = response.code()
            // The body is read once as a string. A missing body throws, and because map does not
            // catch exceptions, that throw leaves this function.
            val content = response.body()?.string() ?: throw NullPointerException()
            (when (code) {
                200 -> {
                    try {
                        // When isEncrypt is set, the body is DES-decrypted before parsing. Any
                        // decrypt or parse exception falls through to the
                        // ResolveResponseContentError reply with message key -4.
                        Serializer.gson.fromJson<BaseRsp<Boolean, BrowseStrategyModel>>(if(ApiConfig.instance.isEncrypt) Utils.decryptDES(content,"CHANGEME") else content, BrowseStrategyType8().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        BaseRsp<Boolean, BrowseStrategyModel>(
                            code = BaseRspCode.ResolveResponseContentError.value,
                            message = ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                            data = null,
                            result = false
                        ).let {
                            // Each fallback, here and below, throws IllegalStateException if its
                            // message key is absent from codeToMsgMap.
                            Serializer.gson.fromJson<BaseRsp<Boolean, BrowseStrategyModel>>(Serializer.gson.toJson(it,BrowseStrategyType9().type), BrowseStrategyType10().type)
                        }
                    }

                }

                // Status 404 maps to NotFound with message key -3.
                404 -> {
                    run {
                        BaseRsp<Boolean, BrowseStrategyModel>(
                            code = BaseRspCode.NotFound.value,
                            message = ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                            data = null,
                            result = false
                        ).let {
                            Serializer.gson.fromJson<BaseRsp<Boolean, BrowseStrategyModel>>(Serializer.gson.toJson(it,BrowseStrategyType6().type), BrowseStrategyType7().type)}
                    }

                }

                // Status 502 reuses the NotFound code but takes message key -2.
                502 -> {
                    run {
                        BaseRsp<Boolean, BrowseStrategyModel>(
                            code = BaseRspCode.NotFound.value,
                            message = ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                            data = null,
                            result = false
                        ).let{
                            Serializer.gson.fromJson<BaseRsp<Boolean, BrowseStrategyModel>>(Serializer.gson.toJson(it,BrowseStrategyType4().type), BrowseStrategyType5().type)}
                    }

                }

                else -> {
                    // Any other status, for example 500 or 401, gets NotFound with message key -5.
                    run {
                        BaseRsp<Boolean, BrowseStrategyModel>(
                            code = BaseRspCode.NotFound.value,
                            message = ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                            data = null,
                            result = false
                        ).let{ Serializer.gson.fromJson<BaseRsp<Boolean, BrowseStrategyModel>>(Serializer.gson.toJson(it,BrowseStrategyType11().type), BrowseStrategyType12().type)}
                    }
                }
            })

        }.let { mapped ->
            mapped.exceptionOrNull()?.let {
                // The error interceptor receives a new Exception carrying only the original
                // message, not its type or stack.
                ApiConfig.instance.requestErrorInterceptor.invoke(strategyUrl, signOrEncrypt.first, signOrEncrypt.second ?: "",Exception(it.message))
                // Both java.util.concurrent and socket timeouts give Timeout with key -7. Every
                // other exception gives SystemError with key -8.
                when (it) {
                    is TimeoutException, is SocketTimeoutException -> {
                        run {
                            BaseRsp<Boolean, BrowseStrategyModel>(
                                code = BaseRspCode.Timeout.value,
                                message = ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                                data = null,
                                result = false
                            ).let {
                                Serializer.gson.fromJson<BaseRsp<Boolean, BrowseStrategyModel>>(Serializer.gson.toJson(it,BrowseStrategyType13().type), BrowseStrategyType14().type)}
                        }

                    }
                    else -> {
                     run {
                         BaseRsp<Boolean, BrowseStrategyModel>(
                             code = BaseRspCode.SystemError.value,
                             message = ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                             data = null,
                             result = false
                         ).let{
                             Serializer.gson.fromJson<BaseRsp<Boolean, BrowseStrategyModel>>(Serializer.gson.toJson(it,BrowseStrategyType15().type), BrowseStrategyType16().type)}
                     }

                    }
                }
            } ?: mapped.getOrNull() ?: run {
                // the response body parsed to null
                BaseRsp<Boolean, BrowseStrategyModel>(
                    code = BaseRspCode.SystemError.value,
                    message = ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                    data = null,
                    result = false
                ).let {
                    Serializer.gson.fromJson<BaseRsp<Boolean, BrowseStrategyModel>>(Serializer.gson.toJson(it,BrowseStrategyType17().type), BrowseStrategyType18().type)}
            }
        }
    } else {
        // The offline path makes no request and calls no interceptor, returning NetWorkUnavailable
        // with key -1.
        BaseRsp<Boolean, BrowseStrategyModel>(
            code = BaseRspCode.NetWorkUnavailable.value,
            message = ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
            data = null,
            result = false
        ).let {
            Serializer.gson.fromJson<BaseRsp<Boolean, BrowseStrategyModel>>(Serializer.gson.toJson(it,BrowseStrategyType1().type), BrowseStrategyType2().type)}
    }

}
