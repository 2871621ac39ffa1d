/*
 * Sends a BaseReq to the configured API host on the IO dispatcher and always hands back a value of
 * the caller's type T. The request is serialized with Gson, passed through getSignOrEncrypt,
 * reported to requestBodyInterceptor and then run synchronously through getCall. HTTP status codes
 * and thrown exceptions are each turned into a synthetic BaseRsp, with its message taken from
 * ApiClient.codeToMsgMap by a negative local code. That BaseRsp is serialized and re-parsed as T,
 * so T must be readable from BaseRsp-shaped JSON.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Being inline with a reified T lets each object : TypeToken<T>() capture the caller's concrete
 * type, so Gson builds that class. With an erased T it would not know the target type.
 */
internal suspend inline fun <reified T> ApiClient.request(
    path: String,
    baseReqest: BaseReq<Any>?,
): T = withContext(Dispatchers.IO) {
    // The path is appended unchanged, so a path of /user/info yields apiHost followed directly by
    // /user/info with no separator added.
    val url = ApiConfig.instance.apiHost + path
    val invokeResult: T
    // The call is attempted when the network check passes or when disk caching is enabled.
    // Otherwise only the -1 NetWorkUnavailable response below is built, and no call is made.
    if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        var responseCode = 0
        var responseBody: String
        invokeResult =
            (Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>>() {}.type)).let {
                // The pair's first value is the body handed to getCall. The second is optional and
                // is passed to both interceptors as an empty string when null.
                getSignOrEncrypt(it)
            }.let { signOrEncrypt ->
                ApiConfig.instance.requestBodyInterceptor(
                    url,
                    signOrEncrypt.first,
                    signOrEncrypt.second ?: ""
                )
                val result = runCatching {
                    // execute() blocks until the response arrives, which is why the whole function
                    // runs under Dispatchers.IO. Any exception thrown here is captured by
                    // runCatching.
                    getCall(url, signOrEncrypt.first).execute()
                }.mapCatching { response ->
                    /**在此拦截通用response的body*/
                    responseCode = response.code()
                    // A missing body makes !! throw, and mapCatching captures that throw, so it
                    // ends in the -8 branch rather than escaping.
                    responseBody = response.body()?.string()!!
                    // Only 200 is parsed as real content. 404 maps to -3, 502 maps to -2 and every
                    // other status maps to -5, and each of these codes selects its message from
                    // codeToMsgMap.
                    when (responseCode) {
                        200 -> {
                            try {
                                // Decryption must happen before parsing, because with isEncrypt
                                // set the raw body is not the JSON that T expects.
                                if (ApiConfig.instance.isEncrypt) {
                                    responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                                }
                                Serializer.gson.fromJson<T>(
                                    responseBody,
                                    object : TypeToken<T>() {}.type
                                )
                            } catch (exception: Exception) {
                                // Any decryption or parse failure for a 200 response becomes the
                                // -4 ResolveResponseContentError response instead of propagating.
                                exception.printStackTrace()
                                responseCode = -4
                                Serializer.gson.fromJson<T>(
                                    Serializer.gson.toJson(
                                        BaseRsp<Any>(
                                            BaseRspCode.ResolveResponseContentError.value,
                                            ApiClient.codeToMsgMap[-4]
                                                ?: throw IllegalStateException(""),
                                            false, "", "", null
                                        ),
                                        object : TypeToken<BaseRsp<*>>() {}.type
                                    ),
                                    object : TypeToken<T>() {}.type
                                )
                            }
                        }
                        404 -> {
                            responseCode = -3
                            Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.NotFound.value,
                                        ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                                        false, "", "", null
                                    ),
                                    object : TypeToken<BaseRsp<*>>() {}.type
                                ),
                                object : TypeToken<T>() {}.type
                            )
                        }
                        502 -> {
                            responseCode = -2
                            Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.NotFound.value,
                                        ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                                        false, "", "", null
                                    ),
                                    object : TypeToken<BaseRsp<*>>() {}.type
                                ),
                                object : TypeToken<T>() {}.type
                            )
                        }
                        else -> {
                            responseCode = -5
                            Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.NotFound.value,
                                        ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                                        false, "", "", null
                                    ),
                                    object : TypeToken<BaseRsp<*>>() {}.type
                                ),
                                object : TypeToken<T>() {}.type
                            )
                        }
                    }
                }
                // This lambda runs only when execute or the mapping above threw. The error
                // interceptor receives a new Exception that carries just the original message.
                result.getOrElse {
                    /**全局异常拦截器*/
                    ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "",
                        Exception(it.message))
                    // TimeoutException and SocketTimeoutException map to -7 Timeout, and anything
                    // else maps to -8 SystemError. For example, a read timeout on a slow server
                    // yields a BaseRsp with the Timeout code and the -7 message.
                    when (it) {
                        is TimeoutException, is SocketTimeoutException -> {
                            responseCode = -7
                            Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.Timeout.value,
                                        ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                                        false, "", "", null
                                    ),
                                    object : TypeToken<BaseRsp<*>>() {}.type
                                ),
                                object : TypeToken<T>() {}.type
                            )
                        }
                        else -> {
                            responseCode = -8
                            Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.SystemError.value,
                                        ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                                        false, "", "", null
                                    ),
                                    object : TypeToken<BaseRsp<*>>() {}.type
                                ),
                                object : TypeToken<T>() {}.type
                            )
                        }
                    }
                } ?: Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
    } else {
        // Building this response needs no request or URL call, and a missing -1 message raises
        // IllegalStateException to the caller.
        invokeResult =
            Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1]
                    ?: throw IllegalStateException(""),
                false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type)
                , object : TypeToken<T>() {}.type)
    }

    // This value becomes the result of withContext and is returned on the caller's original
    // dispatcher.
    invokeResult
}
