/*
 * Sends one API request and always returns a T: either the parsed server reply or an error BaseRsp
 * converted into T. The request body is serialized, passed through apiClient.getSignOrEncrypt and
 * reported to the ApiConfig body interceptor before the call runs. Each failure path is turned
 * into a negative result code, and its message is looked up in ApiClient.codeToMsgMap. The
 * function is inline with a reified T so that TypeToken<T> captures the caller's real type, and T
 * must be able to take the fields of BaseRsp.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope

/**
 * 公共请求方法
 */
@Suppress("UNCHECKED_CAST")
suspend inline fun <reified T> CoroutineScope.sendRequest(apiClient: ApiClient, path: String, baseRequest: Any?): T {

    // The two strings are joined with no separator added, so apiHost "host/" and path "user/info"
    // give "host/user/info".
    val url = ApiConfig.instance.apiHost + path

    // 当无网络且没有缓存时
    val result: Any? = if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Offline only short-circuits when the disk cache is disabled. With the cache enabled, the
        // request is attempted even without a network. Here the message comes from key -1, which
        // must exist in codeToMsgMap or error("") throws.
        BaseRsp(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[-1] ?: error(""),
            false,
            "",
            "",
            null,
        ).let {
            // Every error BaseRsp is written to JSON with BaseRspTypeToken and read back as T, so
            // callers get the same type as on success.
            Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(it, BaseRspTypeToken().type),
                object : TypeToken<T>() {}.type
            )
        }
    } else {
        // 请求错误码
        var resultCode = 0
        // 请求内容
        var respondContent: String? = null

        // The request body is serialized through RequestBodyTypeToken; pair.first becomes the call
        // body and pair.second is only passed to the interceptors, with null replaced by "".
        val oldContentStr = Serializer.gson.toJson(baseRequest, RequestBodyTypeToken().type)
        val pair = apiClient.getSignOrEncrypt(oldContentStr)

        ApiConfig.instance.requestBodyInterceptor(url, pair.first, pair.second ?: "")

        // 执行请求
        kotlin.runCatching {
            // Any exception thrown while building or executing the call is captured by runCatching
            // and classified in getOrElse.
            apiClient.getCall(url, pair.first).execute()
        }.mapCatching { response ->
            val code = response.code()
            // The body is read for every status. A null body throws here, and mapCatching routes
            // that to the -8 system-error branch.
            respondContent = response.body()?.string()!!
            when (code) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // The decrypted text replaces respondContent, so the parse below reads
                            // plain JSON.
                            respondContent = Utils.decryptDES(respondContent!!, "<DESKEY>")
                        }
                        // Any failure in decryption or parsing is caught below and reported as -4.
                        Serializer.gson.fromJson<T>(respondContent, object : TypeToken<T>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        resultCode = -4
                        // 对返回数据解析错误
                        BaseRsp(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[resultCode] ?: error(""),
                            false,
                            "",
                            "",
                            null,
                        ).let {
                            Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(it, BaseRspTypeToken().type),
                                object : TypeToken<T>() {}.type
                            )
                        }
                    }
                }
                404 -> {
                    // HTTP 404 gives code -3 with BaseRspCode.NotFound.
                    resultCode = -3
                    // 请求资源不存在
                    BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[resultCode] ?: error(""),
                        false,
                        "",
                        "",
                        null,
                    ).let {
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(it, BaseRspTypeToken().type),
                            object : TypeToken<T>() {}.type
                        )
                    }
                }
                502 -> {
                    // HTTP 502 gives code -2 while still using BaseRspCode.NotFound as the
                    // response code.
                    resultCode = -2
                    // 请求资源不存在
                    BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[resultCode] ?: error(""),
                        false,
                        "",
                        "",
                        null,
                    ).let {
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(it, BaseRspTypeToken().type),
                            object : TypeToken<T>() {}.type
                        )
                    }
                }
                else -> {
                    // Every other status, including 2xx codes other than 200, gives -5.
                    resultCode = -5
                    // 未处理的错误
                    BaseRsp(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[resultCode] ?: error(""),
                        false,
                        "",
                        "",
                        null,
                    ).let {
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(it, BaseRspTypeToken().type),
                            object : TypeToken<T>() {}.type
                        )
                    }
                }
            }
        }.getOrElse { e ->
            // on error
            // 请求失败
            ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", Exception(e.message))

            // The error interceptor runs before classification and receives a new Exception that
            // keeps only the original message.
            when (e) {
                is TimeoutException, is SocketTimeoutException -> {
                    // Both the java.util.concurrent and the socket timeout types map to -7 with
                    // BaseRspCode.Timeout.
                    resultCode = -7
                    // 请求超时
                    BaseRsp(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[resultCode] ?: error(""),
                        false,
                        "",
                        "",
                        null,
                    ).let {
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(it, BaseRspTypeToken().type),
                            object : TypeToken<T>() {}.type
                        )
                    }
                }
                else -> {
                    // All other failures give -8, including a missing codeToMsgMap entry thrown
                    // while mapping a response.
                    resultCode = -8
                    // 系统错误
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[resultCode] ?: error(""),
                        false,
                        "",
                        "",
                        null,
                    ).let {
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(it, BaseRspTypeToken().type),
                            object : TypeToken<T>() {}.type
                        )
                    }
                }
            }
        } ?: BaseRsp(
            BaseRspCode.SystemError.value,
            ApiClient.codeToMsgMap[-6] ?: error(""),
            false,
            "",
            "",
            null,
        ).let {
            // Used only when the chain above yields null; the -6 message is used with SystemError.
            Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(it, BaseRspTypeToken().type),
                object : TypeToken<T>() {}.type
            )
        }
    }
    // Every branch already produced a T, so this unchecked cast only narrows the Any? holder.
    return result as T
}
