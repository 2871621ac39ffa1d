/*
 * Runs one API call off the main thread and returns a BaseRsp for each HTTP outcome and each
 * failure thrown inside the call block. The URL is the configured host plus path. If the network
 * check fails and disk caching is off, a network-unavailable response is returned at once.
 * Otherwise the request is serialized, signed or encrypted by the client, shown to the body
 * interceptor and executed synchronously. A 200 body is parsed as the result. Other statuses and
 * thrown errors become failure responses whose messages come from ApiClient.codeToMsgMap, and
 * thrown errors are also reported to the error interceptor.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import news.client.enums.BaseRspCode
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseReq
import news.client.models.BaseRsp

/**
 * 接口调用类
 */
class ApiClient79<T>(private val client: ApiClient, private val path: String, private val baseRequest: T?) {

    /**
     * The blocking execute() call runs under Dispatchers.IO, so callers can invoke an instance
     * like a function from any coroutine.
     */
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        val url = "${ApiConfig.instance.apiHost}$path"
        // If the device is offline but DiskCacheInterceptor.enable is true, control falls through
        // and the call is still attempted.
        if (!ApiConfig.instance.checkNetWork.invoke()) {
            // The BaseRsp is built, serialized and parsed back, so it goes through the same Gson
            // path as a server body. error("") throws IllegalStateException if codeToMsgMap has no
            // -1 entry; this lookup is outside runCatching, so the exception reaches the caller.
            if (!DiskCacheInterceptor.enable) return@withContext Serializer.gson.fromJson<BaseRsp<Any>>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                object : TypeToken<BaseRsp<Any>>() {}.type
            )
        }
        var code = 0
        var rspStr: String? = null
        val baseReq = baseRequest
        // The request is always serialized with the BaseReq<Any> token, whatever T is.
        val request = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>() {}.type)
        // getSignOrEncrypt supplies the call headers and a body that may be null; a null body is
        // reported to both interceptors as an empty string.
        val (headers, body) = client.getSignOrEncrypt(request)
        ApiConfig.instance.requestBodyInterceptor.invoke(url, headers, body ?: "")
        // Failures from building or executing the call, and exceptions thrown inside the
        // mapCatching block, land in getOrElse.
        kotlin.runCatching {
            // execute() blocks until a response arrives or the call fails.
            client.getCall(url, headers).execute()
        }.mapCatching { elm ->
            code = elm.code()
            // A missing body throws here and lands in getOrElse.
            rspStr = elm.body()!!.string()
            // For every non-200 status, code is overwritten with the negative value that also keys
            // the message in codeToMsgMap.
            when (code) {
                200 -> Serializer.gson.fromJson<BaseRsp<Any>>(
                    rspStr,
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
                // Example: a 404 yields a NotFound response carrying codeToMsgMap[-3]. A missing
                // entry throws inside mapCatching, so it lands in getOrElse as a system error.
                404 -> {
                    code = -3
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                // A 502 reuses the NotFound code value but takes its message from key -2.
                502 -> {
                    code = -2
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                else -> {
                    // Any other status, such as 500 or 301, takes its message from key -5.
                    code = -5
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            }
        }.getOrElse { throwable ->
            ApiConfig.instance.requestErrorInterceptor.invoke(url, headers, body ?: "", Exception(throwable.message))
            // The interceptor receives a new Exception that carries only the message, so the
            // original type and stack trace are not passed on.
            when (throwable) {
                is TimeoutException, is SocketTimeoutException -> {
                    // Both java.util.concurrent and socket timeouts map to key -7 with the Timeout
                    // code.
                    code = -7
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
                else -> {
                    // Every other failure maps to key -8 with SystemError. This includes a null
                    // body, unparsable JSON and a failed message lookup inside mapCatching.
                    code = -8
                    // If the chosen branch's fromJson returns null, the trailing ?: returns a
                    // SystemError response with message key -6 instead.
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            }
        } ?: Serializer.gson.fromJson<BaseRsp<Any>>(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false, "", "", null
                ),
                object : TypeToken<BaseRsp<Any>>() {}.type
            ),
            object : TypeToken<BaseRsp<Any>>() {}.type
        )
    }
}
