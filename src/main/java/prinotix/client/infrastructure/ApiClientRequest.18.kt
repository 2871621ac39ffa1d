/*
 * Sends a signed or encrypted JSON request to the configured host and always hands back a value of
 * the caller's type T. Network loss, HTTP errors, parse failures and exceptions come back as
 * error-shaped responses instead of being thrown. The request body is serialized, passed to
 * getSignOrEncrypt, reported to the body interceptor, executed through getCall, and the response
 * is then decoded or replaced. Every error case builds a BaseRsp with a code and a message from
 * ApiClient.codeToMsgMap, serializes it as BaseRsp<T>, and parses that JSON back as T. This works
 * only when T's fields line up with BaseRsp's.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Inline and reified so each TypeToken<T> captures the concrete response type at the call site;
 * the result is nullable because Gson can yield null.
 */
suspend inline fun <reified T : Any?> ApiClient.sendRequest(path: String, baseRequest: Any?): T? {
    val url = ApiConfig.instance.apiHost + path

    /**
     * 判断网络
     * */
    if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        // This check is skipped whenever DiskCacheInterceptor.enable is true, so the request still
        // goes ahead offline. error("") throws IllegalStateException if the map has no key -1, and
        // it does so outside runCatching, so it reaches the caller.
        val msg = ApiClient.codeToMsgMap[-1] ?: error("")
        val baseRsp = BaseRsp<Any?>(
            BaseRspCode.NetWorkUnavailable.value,
            msg,
            false,
            "",
            "",
            null,
        )
        // The JSON round trip converts the BaseRsp into T, carrying NetWorkUnavailable and the -1
        // message into whatever matching fields T declares.
        return Serializer.gson.fromJson(
            Serializer.gson.toJson(
                baseRsp,
                object : TypeToken<BaseRsp<T>>() {}.type
            ),
            object : TypeToken<T>() {}.type
        )
    }

    // The argument is serialized with the BaseReq<Any> type, so its shape is read through that
    // type.
    val json = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)
    // first is the body that getCall sends; second may be null and is passed as "" only to the
    // interceptors.
    val signOrEncrypt = getSignOrEncrypt(json)

    ApiConfig.instance.requestBodyInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "")

    // Holds the codeToMsgMap key of the branch taken: -2 for 502, -3 for 404, -4 for an unreadable
    // 200 body, -5 for other statuses, -7 for timeouts and -8 for other failures.
    var retCode = 0
    return kotlin.runCatching {
        getCall(url, signOrEncrypt.first).execute()
    }.mapCatching { rsp ->
        retCode = rsp.code
        // A null body throws NullPointerException here; mapCatching captures it, so it ends in the
        // recover branch with code -8.
        val body = rsp.body?.string()!!
        when (rsp.code) {
            200 -> try {
                // When isEncrypt is set, the body is decrypted with Utils.decryptDES before Gson
                // parses it as T.
                Serializer.gson.fromJson<T>(if (ApiConfig.instance.isEncrypt) Utils.decryptDES(body, "CHANGEME") else body, object : TypeToken<T>() {}.type)
            } catch (throwable: Exception) {
                throwable.printStackTrace()
                // A decrypt or parse failure becomes ResolveResponseContentError with the -4
                // message instead of propagating.
                retCode = -4
                val msg = ApiClient.codeToMsgMap[-4] ?: error("")
                val baseRsp = BaseRsp<Any?>(
                    BaseRspCode.ResolveResponseContentError.value,
                    msg,
                    false,
                    "",
                    "",
                    null,
                )
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        baseRsp,
                        object : TypeToken<BaseRsp<T>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
            502 -> {
                retCode = -2
                val msg = ApiClient.codeToMsgMap[-2] ?: error("")
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            msg,
                            false,
                            "",
                            "",
                            null,
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
            404 -> {
                retCode = -3
                val msg = ApiClient.codeToMsgMap[-3] ?: error("")
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            msg,
                            false,
                            "",
                            "",
                            null,
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
            else -> {
                // 其他错误
                retCode = -5
                val msg = ApiClient.codeToMsgMap[-5] ?: error("")
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            msg,
                            false,
                            "",
                            "",
                            null,
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
        }
    }.onFailure { throwable ->
        ApiConfig.instance.requestErrorInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(throwable.message))
    }.recover { throwable ->
        when (throwable) {
            is TimeoutException, is SocketTimeoutException -> {
                // The failure reaches this point only after onFailure has reported it to
                // requestErrorInterceptor, wrapped as a new Exception that keeps only its message.
                // Both timeout types map to Timeout; anything else maps to SystemError.
                retCode = -7
                val msg = ApiClient.codeToMsgMap[-7] ?: error("")
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            msg,
                            false,
                            "",
                            "",
                            null,
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
            else -> {
                retCode = -8
                val msg = ApiClient.codeToMsgMap[-8] ?: error("")
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            msg,
                            false,
                            "",
                            "",
                            null,
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    ),
                    object : TypeToken<T>() {}.type
                )
            }
        }
    }.getOrNull() ?: run {
        // Reached when the chain's value is null, for instance when Gson turns an empty 200 body
        // into null; the -6 message is used with SystemError.
        val msg = ApiClient.codeToMsgMap[-6] ?: error("")
        Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    msg,
                    false,
                    "",
                    "",
                    null,
                ),
                object : TypeToken<BaseRsp<T>>() {}.type
            ),
            object : TypeToken<T>() {}.type
        )
    }
}
