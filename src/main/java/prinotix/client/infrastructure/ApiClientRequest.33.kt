/*
 * Sends a signed or encrypted JSON request to the configured API host and turns each outcome into
 * a BaseRsp<T?>. The request is serialized, passed through getSignOrEncrypt and reported to
 * requestBodyInterceptor before the call is executed. The HTTP status, or any caught exception, is
 * then mapped to a negative local code, and that code picks the message from
 * ApiClient.codeToMsgMap. Each failure response is built here, then round-tripped through Gson
 * with the same TypeToken, so it has the same shape as a parsed server response.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * The reified T lets each TypeToken capture BaseRsp<T?> at runtime; without it, Gson would lose
 * the type of the data payload.
 */
suspend inline fun <reified T : Any> ApiClient.request(path: String, baseRequest: Any?): BaseRsp<T?>? {
    val url = ApiConfig.instance.apiHost + path
    // When offline, this returns a network-unavailable response with message key -1, but only if
    // the disk cache interceptor is off; with it on, the request goes ahead even offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        return Serializer.gson.fromJson<BaseRsp<T?>>(
            Serializer.gson.toJson(
                BaseRsp<T?>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                    false, "", "", null
                ),
                object : TypeToken<BaseRsp<T?>>() {}.type
            ),
            object : TypeToken<BaseRsp<T?>>() {}.type
        )
    }
    // This local code is used only as a key into codeToMsgMap; the lambdas below set it to the
    // HTTP status and then overwrite it with a negative code.
    var statusCode: Int = 0
    // The first element of the pair is the body actually sent; the second goes only to the
    // interceptors, as an empty string when null.
    val requestBodyContent = getSignOrEncrypt(Serializer.gson.toJson(baseRequest))
    ApiConfig.instance.requestBodyInterceptor(url, requestBodyContent.first, requestBodyContent.second ?: "")
    var rsp: BaseRsp<T?>? = runCatching {
        getCall(url, requestBodyContent.first).execute()
    }.mapCatching {
        statusCode = it.code
        // A null body makes the !! throw; mapCatching catches that, so the call ends in recover
        // with code -8.
        it.body?.string()!!.let {
            if (statusCode == 200) {
                try {
                    var responseString = it
                    if (ApiConfig.instance.isEncrypt) {
                        // Decryption has to happen before parsing; an encrypted body passed
                        // straight to Gson would fail to parse and end in the -4 branch.
                        responseString = Utils.decryptDES(it, "PLACEHOLDER_DES_KEY")
                    }
                    // Gson can return null here, for example for an empty body, and that null
                    // falls through to the -6 default at the end.
                    val rsp = Serializer.gson.fromJson<BaseRsp<T?>?>(
                        responseString,
                        object : TypeToken<BaseRsp<T?>>() {}.type
                    )
                    rsp
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any exception while decrypting or parsing a 200 response becomes a
                    // resolve-content error with message key -4.
                    statusCode = -4
                    Serializer.gson.fromJson<BaseRsp<T?>>(
                        Serializer.gson.toJson(
                            BaseRsp<T?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[statusCode] ?: throw IllegalStateException(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<T?>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<T?>>() {}.type
                    )
                }
            } else if (statusCode == 404) {
                // HTTP 404 maps to key -3, 502 maps to -2, and every other status that is not 200
                // maps to -5.
                statusCode = -3
                Serializer.gson.fromJson<BaseRsp<T?>>(
                    Serializer.gson.toJson(
                        BaseRsp<T?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[statusCode] ?: throw IllegalStateException(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<T?>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<T?>>() {}.type
                )
            } else if (statusCode == 502){
                statusCode = -2
                Serializer.gson.fromJson<BaseRsp<T?>>(
                    Serializer.gson.toJson(
                        BaseRsp<T?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[statusCode] ?: throw IllegalStateException(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<T?>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<T?>>() {}.type
                )
            } else {
                statusCode = -5
                Serializer.gson.fromJson<BaseRsp<T?>>(
                    Serializer.gson.toJson(
                        BaseRsp<T?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[statusCode] ?: throw IllegalStateException(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<T?>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<T?>>() {}.type
                )
            }
        }
    }.recover {
        // recover sees failures from execute and from the mapping above; the interceptor receives
        // only the message, wrapped in a new Exception.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url, requestBodyContent.first, requestBodyContent.second ?: "", Exception(it.message)
        )
        when (it) {
            is TimeoutException, is SocketTimeoutException -> {
                // Both timeout exception types share key -7; any other throwable uses key -8.
                statusCode = -7
                Serializer.gson.fromJson<BaseRsp<T?>>(
                    Serializer.gson.toJson(
                        BaseRsp<T?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[statusCode] ?: throw IllegalStateException(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<T?>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<T?>>() {}.type
                )
            }
            else -> {
                statusCode = -8
                Serializer.gson.fromJson<BaseRsp<T?>>(
                    Serializer.gson.toJson(
                        BaseRsp<T?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[statusCode] ?: throw IllegalStateException(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<T?>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<T?>>() {}.type
                )
            }
        }
    }.getOrNull()

    // This is reached only when parsing produced null; it supplies a system-error response with
    // key -6, so callers get a non-null result.
    rsp = rsp ?: Serializer.gson.fromJson<BaseRsp<T?>>(
        Serializer.gson.toJson(
            BaseRsp<T?>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                false, "", "", null
            ),
            object : TypeToken<BaseRsp<T?>>() {}.type
        ),
        object : TypeToken<BaseRsp<T?>>() {}.type
    )
    return rsp
}
