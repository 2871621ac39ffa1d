/*
 * Sends one blocking POST-style call for a path and turns every outcome into a generic Gson
 * object. The request is serialized, signed or encrypted by the client, and reported to the body
 * interceptor. It is then executed inside runCatching. A 200 body is optionally decrypted and
 * parsed. Any other status, parse failure or thrown exception becomes a BaseRsp error envelope.
 * Each envelope is round-tripped through Gson, so callers always receive the same untyped JSON
 * shape.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.Result
import okhttp3.Response

/**
 * client supplies the signing or encryption step and the call itself. path is appended to the
 * configured host. baseRequest becomes the JSON body.
 */
class ApiClient712(private val client: ApiClient, private val path: String, val baseRequest: Any?) {

    /**
     * Runs the call with execute(), so it blocks the calling thread. It returns either the parsed
     * server body or an error envelope.
     */
    fun invokeSuspend(): Any? {
        // Plain concatenation with no separator added, so apiHost and path must already join
        // correctly.
        val url = ApiConfig.instance.apiHost + path

        // 网络不可用且未开启磁盘缓存时直接返回错误响应
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {

            // Offline with disk caching off, this returns at once. With caching on, the check is
            // skipped and the request goes ahead. If codeToMsgMap lacks -1, error("") throws
            // IllegalStateException instead.
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""),
                false,
                "",
                "",
                null
            )

            // toJson followed by fromJson as Any turns the typed BaseRsp into Gson's generic map
            // form, the same shape a parsed server body has.
            return Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    baseRsp,
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ), Any::class.java
            )
        }

        // A null baseRequest serializes to the JSON text "null".
        val reqJson = Serializer.gson.toJson(baseRequest, object : TypeToken<Any>() {}.type)
        // first is the body actually sent. second is only passed to the interceptors, with null
        // turned into "".
        val signOrEncrypt = (client.getSignOrEncrypt(reqJson))

        // 拦截器
        ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second.orEmpty())


        // Any Throwable from building or executing the call is captured here and handled in
        // onFailure rather than propagating.
        val result: Result<Response> = runCatching {
            client.getCall(url, signOrEncrypt.first).execute()
        }

        // code first holds the HTTP status. It is then replaced by a negative internal code that
        // selects the message from codeToMsgMap.
        var code = 0
        var temp: String? = null

        var rsp: Any? = null

        // string() consumes the body, so it is read exactly once. A null body makes !! throw
        // NullPointerException out of this method, because this line sits outside runCatching.
        if (result.isSuccess) {
            val v = result.getOrThrow()
            code = v.code()
            // 强制
            temp = v.body()?.string()!!
        }

        result.onSuccess {
            // Example: a 500 status falls to else, giving code -5 and the message keyed -5.
            when (code) {
                200 -> {
                    rsp = try {
                        // Decryption runs inside the try, so a decryption failure is handled like
                        // a parse failure.
                        if (ApiConfig.instance.isEncrypt) {
                            temp = Utils.decryptDES(temp!!, "DES_KEY_PLACEHOLDER")
                        }
                        // Gson returns null for an empty or "null" body. That leaves rsp null, and
                        // the fallback at the end handles it.
                        Serializer.gson.fromJson<Any>(temp!!, object : TypeToken<Any>() {}.type)
                    } catch (e: Exception) {
                        // rsp 解析异常
                        e.printStackTrace()
                        // Covers both decryption and JSON errors. The stack trace is printed and a
                        // ResolveResponseContentError envelope is returned.
                        code = -4
                        val baseRsp =
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            )
                        val gson = Serializer.gson
                        gson.fromJson(
                            gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type),
                            Any::class.java
                        )
                    }
                }
                404 -> {
                    code = -3
                    val baseRsp = BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    rsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            baseRsp,
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ), Any::class.java
                    )
                }
                // The message is looked up through code, so code must be set to -2 before the
                // envelope is built.
                502 -> {
                    code = -2

                    val baseRsp = BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[code] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    rsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            baseRsp,
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ), Any::class.java
                    )
                }
                else -> {
                    // Catches every status not listed, including other 2xx codes such as 204.
                    code = -5
                    val baseRsp = BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[code] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    rsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type),
                        Any::class.java
                    )
                }
            }

        }.onFailure {
            // 拦截器
            ApiConfig.instance.requestErrorInterceptor(
                url,
                signOrEncrypt.first,
                signOrEncrypt.second.orEmpty(),
                Exception(it.message)
            )
            // The error interceptor runs first. It receives a new Exception carrying only the
            // message, so the original type and stack are not passed on.
            rsp = when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    // Both java.util.concurrent and socket timeouts map to -7 with the Timeout
                    // code.
                    code = -7
                    val baseRsp = BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            baseRsp,
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ), Any::class.java
                    )
                }
                else -> {
                    // Any other Throwable, such as an unknown host or a refused connection, maps
                    // to -8 SystemError.
                    code = -8
                    val baseRsp = BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            baseRsp,
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ), Any::class.java
                    )
                }
            }
        }
        // 解析结果为空时返回系统错误
        if (rsp == null) {
            // This is only reached when a 200 body parsed to null. It uses SystemError with the
            // message keyed -6.
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false,
                "",
                "",
                null
            )
            rsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type),
                Any::class.java
            )
        }

        // rsp is non-null here on every path that returns normally.
        return rsp;
    }

}
