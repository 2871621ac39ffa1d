/*
 * Fetches the user's withdrawal account settings with a single POST call and always reports the
 * outcome as a BaseRsp<UserWithdrawSettingRsp> rather than throwing for network or HTTP failures.
 * invoke first checks connectivity, then signs or encrypts the request, sends it through
 * ApiClient, and maps the HTTP status, decryption result and exceptions onto fixed BaseRspCode
 * values. Error responses are built as BaseRsp<String> objects and round-tripped through Gson JSON
 * so they come out typed as BaseRsp<UserWithdrawSettingRsp> with null data. Messages come from
 * ApiClient.codeToMsgMap by negative keys, and a missing key throws IllegalStateException through
 * error("").
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.UserWithdrawSettingRsp

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * 获取用户提现账户信息
 *
 */
class UserWithdrawAccountInfoPost(
    private val client: ApiClient,
    private val path: String,
    private val baseRequest: Any?
) {
    suspend fun invoke(): Any? {
        val url: String = ApiConfig.instance.apiHost + path//系统域名+具体的路由
        when {
            // When the network is down but disk caching is enabled, this branch does nothing and
            // the request below still runs.
            !ApiConfig.instance.checkNetWork() -> {
                //检测网络
                if (!DiskCacheInterceptor.enable) {
                    //网络不可用且未启用磁盘缓存
                    val baseRsp: Any? = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.NetWorkUnavailable.value,
                                ApiClient.codeToMsgMap[-1] ?: error(""),
                                false, "", "", null
                            ), object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : com.google.gson.reflect.TypeToken<BaseRsp<UserWithdrawSettingRsp>>() {}.type
                    )
                    // An early return here means no signing, interceptor or HTTP call happens, and
                    // the -1 lookup is outside any runCatching, so a missing message escapes to
                    // the caller.
                    return baseRsp
                }
            }
        }

        // The Pair's first value is the body that is sent and passed to both interceptors. Its
        // second value is only reported to the interceptors, with null replaced by an empty
        // string.
        val signOrEncrypt = client.getSignOrEncrypt(
            Serializer.gson.toJson(
                baseRequest,
                object : com.google.gson.reflect.TypeToken<BaseReq<Any>>() {}.type
            )
        )
        ApiConfig.instance.requestBodyInterceptor(
            url, signOrEncrypt.first, signOrEncrypt.second ?: ""
        )

        // Any exception from execute or from the mapping block, including a failed message lookup,
        // ends up as a failure in httpResult instead of being thrown.
        val httpResult = runCatching {
            client.getCall(url, signOrEncrypt.first).execute()
        }.mapCatching { httpResp ->
            val statusCode = httpResp.code()
            // A missing body throws NullPointerException, which mapCatching captures, so it is
            // reported as a -8 system error rather than by status code.
            var returnVal = if (httpResp.body() == null) throw NullPointerException() else httpResp.body()!!.string()
            val baseRsp: Any? = when (statusCode) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            //解密
                            returnVal = Utils.decryptDES(returnVal, "DES_KEY_PLACEHOLDER")
                        }
                        // Any decryption or parse failure falls to the catch below and yields
                        // ResolveResponseContentError with the -4 message.
                        client.toObject<BaseRsp<UserWithdrawSettingRsp>>(returnVal)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<String>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false, "", "", null
                                ), object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : com.google.gson.reflect.TypeToken<BaseRsp<UserWithdrawSettingRsp>>() {}.type
                        )
                    }

                }
                404 -> {
                    //资源不可用
                    client.toObject<BaseRsp<UserWithdrawSettingRsp>>(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false, "", "", null
                            ), object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
                        )
                    )
                }
                // This status reuses the NotFound code and differs from the 404 case only by the
                // -2 message.
                502 -> {
                    //后台服务器出问题才会走到这一坨
                    client.toObject<BaseRsp<UserWithdrawSettingRsp>>(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false, "", "", null
                            ), object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
                        )
                    )

                }
                else -> {
                    // Every other status, including non-200 successes such as 201, gets the
                    // NotFound code with the -5 message.
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false, "", "", null
                            ), object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : com.google.gson.reflect.TypeToken<BaseRsp<UserWithdrawSettingRsp>>() {}.type
                    )
                }
            }
            baseRsp
        }

        // This holds null if the call failed, and also if parsing the body produced null.
        var baseRsp: Any? = httpResult.getOrNull()

        httpResult.exceptionOrNull()?.let {
            // The interceptor receives a new Exception that keeps only the original message,
            // without its type or stack trace.
            ApiConfig.instance.requestErrorInterceptor(
                url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(it.message)
            )
            // Only the two timeout types map to Timeout with -7. Everything else, including the
            // missing-body case, maps to SystemError with -8.
            baseRsp = if (it is TimeoutException || it is SocketTimeoutException) {
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<String>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false, "", "", null
                        ), object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : com.google.gson.reflect.TypeToken<BaseRsp<UserWithdrawSettingRsp>>() {}.type
                )
            } else {
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<String>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false, "", "", null
                        ), object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : com.google.gson.reflect.TypeToken<BaseRsp<UserWithdrawSettingRsp>>() {}.type
                )
            }
        }

        // This is the last fallback. It covers a successful call whose parsed result was null,
        // using SystemError with the -6 message.
        baseRsp ?: run {
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<String>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false, "", "", null
                    ), object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
                ),
                object : com.google.gson.reflect.TypeToken<BaseRsp<UserWithdrawSettingRsp>>() {}.type
            )
        }
        // The declared type is Any?, so callers have to cast the result to
        // BaseRsp<UserWithdrawSettingRsp> themselves.
        return baseRsp
    }
}
