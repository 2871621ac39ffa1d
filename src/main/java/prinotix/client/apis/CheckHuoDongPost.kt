/*
 * Sends one request through ApiClient and turns every outcome into a BaseRsp<R>, so network, HTTP
 * and parsing failures come back as responses rather than thrown errors. invoke first returns
 * early when offline, then serialises baseRequest, passes it to client.getSignOrEncrypt, and posts
 * the first element of the resulting pair to apiHost + path. The HTTP status decides between the
 * parsed body and a failure response built here, whose message comes from ApiClient.codeToMsgMap
 * keyed by a negative local code. Thrown exceptions are reported to requestErrorInterceptor and
 * mapped to a timeout or system error, and a result that is still null falls back to code -6.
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
 * Holds one call's inputs, and each invoke sends the request again with the same client, path and
 * baseRequest.
 */
class CheckHuoDongPost<T, R>(private val client: ApiClient, private val path: String, private val baseRequest: T) {
    suspend operator fun invoke(): BaseRsp<R>? {
        var baseRsp: BaseRsp<R>? = null
        val url = ApiConfig.instance.apiHost + path
        //网络不通返回数据
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // When offline with the disk cache disabled, this returns NetWorkUnavailable before
            // any signing or interceptor call, while with the cache enabled the request is still
            // attempted. The toJson/fromJson round trip rebuilds the object through Gson under
            // BaseRsp<R>'s type.
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<R>(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<R>>() {}.type
                ),
                object : TypeToken<BaseRsp<R>>() {}.type
            )
            return baseRsp
        }
        // code first holds the HTTP status and is then overwritten with a negative key into
        // codeToMsgMap (-2 to -8) on failure, and the exception branch reads it back to pick the
        // message.
        var code = 0
        var responseBody = ""
        val signOrEncrypt = client.getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object : TypeToken<T>() {}.type))
        // The interceptor sees the request before it is sent, and a null second element is passed
        // as "".
        ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
        //连接超时等请求异常转成错误返回
        runCatching {
            // Anything thrown here or inside mapCatching, including a null body or a missing map
            // entry, ends up in exceptionOrNull below.
            client.getCall(url, signOrEncrypt.first).execute()
        }.mapCatching { response ->
            response.run {
                code = this.code()
                responseBody = this.body()!!.string()
                when (code) {
                    200 -> {
                        baseRsp = try {
                            // When isEncrypt is set, the body is DES-decrypted before parsing.
                            // With encryption off, an empty 200 body makes Gson return null, which
                            // leaves baseRsp null and ends in the -6 fallback.
                            Serializer.gson.fromJson(if (ApiConfig.instance.isEncrypt) (Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")) else responseBody, object : TypeToken<BaseRsp<R>>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A body that fails to decrypt or parse becomes
                            // ResolveResponseContentError with the -4 message instead of escaping
                            // as an exception.
                            code = -4
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<R>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                                        false, "", "", null
                                    ),
                                    object : TypeToken<BaseRsp<R>>() {}.type
                                ),
                                object : TypeToken<BaseRsp<R>>() {}.type
                            )
                        }
                    }
                    404 -> {
                        // A 404 status maps to key -3.
                        code = -3
                        baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<R>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<R>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<R>>() {}.type
                        )
                    }
                    502 -> {
                        // A 502 status maps to key -2.
                        code = -2
                        baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<R>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<R>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<R>>() {}.type
                        )
                    }
                    else -> {
                        // Any other status, such as 500 or 401, maps to key -5.
                        code = -5
                        baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<R>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<R>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<R>>() {}.type
                        )
                    }
                }
            }
        }.exceptionOrNull()?.let { e ->
            ApiConfig.instance.requestErrorInterceptor(
                url,
                signOrEncrypt.first,
                signOrEncrypt.second ?: "",
                Exception(e.message)
            )
            // Only TimeoutException and SocketTimeoutException count as timeouts (-7), and every
            // other failure, such as a refused connection, becomes -8 SystemError.
            val rspCode = if (e is TimeoutException || e is SocketTimeoutException) {
                code = -7
                BaseRspCode.Timeout
            } else {
                code = -8
                BaseRspCode.SystemError
            }
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<R>(
                        rspCode.value,
                        ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<R>>() {}.type
                ),
                object : TypeToken<BaseRsp<R>>() {}.type
            )
        }
        //系统错误，文件解析不了
        if (baseRsp == null) {
            // Reached when nothing set baseRsp, such as a 200 whose body parses to null.
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<R>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<R>>() {}.type
                ),
                object : TypeToken<BaseRsp<R>>() {}.type
            )
        }
        // Every path that returns normally reaches this point with a non-null baseRsp.
        return baseRsp
    }
}
