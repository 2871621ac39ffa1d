/*
 * Sends one API request and always turns the outcome into the caller's type T: either the server's
 * parsed body or a BaseRsp error built on the spot. Each error path pairs a BaseRspCode value with
 * a message looked up in ApiClient.codeToMsgMap by a negative key. It writes that BaseRsp to JSON
 * and parses it back as T, so T must have BaseRsp's shape. Before the blocking call, the request
 * body is written as BaseReq, passed through getSignOrEncrypt and reported to
 * requestBodyInterceptor; failures go to requestErrorInterceptor before they are mapped.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import okhttp3.Response

/**
 * Being inline with a reified T lets each TypeToken<T> below capture the real type at every call
 * site; an anonymous TypeToken subclass cannot name a non-reified T.
 */
private suspend inline fun <reified T> ApiClient.sendRequest(path: String, baseRequest: Any?): T? {
    val url = ApiConfig.instance.apiHost + path
    // The offline shortcut is taken only when the network check fails and
    // DiskCacheInterceptor.enable is false; with the disk cache enabled, the request proceeds even
    // when offline.
    val res: T? = if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode: BaseRspCode = BaseRspCode.NetWorkUnavailable
        val baseRsp: BaseRsp<*> = BaseRsp<Any>(
            rspCode.value,
            ApiClient.codeToMsgMap[-1]
                ?: throw IllegalStateException(
                    ""
                ),
            false,
            "",
            "",
            null
        )
        // The JSON round trip converts the BaseRsp<Any> into T without a cast; Gson skips JSON
        // fields that T does not declare.
        val rspStr: String = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
        val rsp: T? = Serializer.gson.fromJson(rspStr, object : TypeToken<T>() {}.type)
        rsp
    } else {
        // Holds the HTTP status at first, then is overwritten with the negative codeToMsgMap key
        // of whichever error path runs.
        var errorCode = 0
        val requestStr: String = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)
        // safe.first is the body actually sent; safe.second is only passed to the interceptors, as
        // "" when null.
        val safe: Pair<String, String?> = getSignOrEncrypt(requestStr)
        ApiConfig.instance.requestBodyInterceptor.invoke(url, safe.first, safe.second ?: "")
        // Network exceptions, timeouts included, are captured here instead of thrown, so the
        // timeout check further down can inspect them.
        val tmpRes: Result<Response> = runCatching {
            val response: Response = getCall(url, safe.first).execute()
            response
        }
        // The inner runCatching produces Result<Result<T?>>; getOrElse flattens it, so an
        // exception thrown while reading and a mapped status code both end up as one Result<T?>.
        val rsp: Result<T?> = if (tmpRes.isSuccess) runCatching {
            val response: Response = tmpRes.getOrNull() as Response
            val rspStr: String
            errorCode = response.code()
            // A missing body throws here; the enclosing runCatching turns that into a failure,
            // which is later mapped to -8 SystemError.
            rspStr = response.body()?.string() ?: throw NullPointerException()
            // Example: status 404 sets errorCode to -3 with NotFound, while 500 falls to else and
            // sets -5.
            when (errorCode) {
                200 -> {
                    // A decryption or parse error here becomes a successful Result holding the -4
                    // ResolveResponseContentError envelope, so requestErrorInterceptor is not
                    // called for it.
                    try {
                        val json: String =
                            if (ApiConfig.instance.isEncrypt) Utils.decryptDES(rspStr, "changeme") else rspStr
                        // Gson returns null for an empty body; that null passes through as success
                        // and is caught by the null check near the end.
                        val result: T? = Serializer.gson.fromJson(json, object : TypeToken<T>() {}.type)
                        Result.success(result)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        errorCode = -4
                        val rspCode1: BaseRspCode = BaseRspCode.ResolveResponseContentError
                        val baseRsp: BaseRsp<*> = BaseRsp<Any>(
                            rspCode1.value,
                            ApiClient.codeToMsgMap[-4]
                                ?: throw IllegalStateException(
                                    ""
                                ),
                            false,
                            "",
                            "",
                            null
                        )
                        val rspStr1: String =
                            Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                        val rsp1: T? = Serializer.gson.fromJson(rspStr1, object : TypeToken<T>() {}.type)
                        Result.success(rsp1)
                    }
                }
                404 -> {
                    errorCode = -3
                    val rspCode: BaseRspCode = BaseRspCode.NotFound
                    val baseRsp1: BaseRsp<*> = BaseRsp<Any>(
                        rspCode.value,
                        ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    )
                    val rspStr1: String =
                        Serializer.gson.toJson(baseRsp1, object : TypeToken<BaseRsp<*>>() {}.type)
                    val rsp1: T? = Serializer.gson.fromJson(rspStr1, object : TypeToken<T>() {}.type)
                    Result.success(rsp1)
                }
                502 -> {
                    errorCode = -2
                    val rspCode1: BaseRspCode = BaseRspCode.NotFound
                    val baseRsp: BaseRsp<*> = BaseRsp<Any>(
                        rspCode1.value,
                        ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    )
                    val rspStr1: String =
                        Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                    val rsp1: T? = Serializer.gson.fromJson(rspStr1, object : TypeToken<T>() {}.type)
                    Result.success(value = rsp1)
                }
                else -> {
                    errorCode = -5
                    val rspCode1: BaseRspCode = BaseRspCode.NotFound
                    val baseRsp: BaseRsp<*> = BaseRsp<Any>(
                        rspCode1.value,
                        ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    )
                    val rspStr1: String =
                        Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                    val rsp1: T? = Serializer.gson.fromJson(rspStr1, object : TypeToken<T>() {}.type)
                    Result.success(value = rsp1)
                }
            }
        }.getOrElse { Result.failure(it) } else Result.failure(tmpRes.exceptionOrNull()!!)
        val tmpException: Throwable? = rsp.exceptionOrNull()
        val tmpRsp: T? = if (tmpException != null) {
            // The interceptor receives a new Exception that carries only the message, so the
            // original exception type and stack trace are not passed on.
            ApiConfig.instance.requestErrorInterceptor.invoke(
                url,
                safe.first,
                safe.second ?: "",
                Exception(tmpException.message)
            )
            // Only TimeoutException or SocketTimeoutException map to -7 Timeout; every other
            // failure, such as a connection error or a missing body, maps to -8 SystemError.
            val rsp1: T? = if ((tmpException is TimeoutException) || (tmpException is SocketTimeoutException)) {
                errorCode = -7
                val rspCode2 = BaseRspCode.Timeout
                val baseRsp2 = BaseRsp<Any>(rspCode2.value, ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""), false, "", "", null)
                val rspStr2 = Serializer.gson.toJson(baseRsp2, object : TypeToken<BaseRsp<*>>() {}.type)
                val rsp2: T? = Serializer.gson.fromJson(rspStr2, object : TypeToken<T>() {}.type)
                rsp2
            } else {
                errorCode = -8
                val rspCode2 = BaseRspCode.SystemError
                val baseRsp2 = BaseRsp<Any>(rspCode2.value, ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""), false, "", "", null)
                val rspStr2 = Serializer.gson.toJson(baseRsp2, object : TypeToken<BaseRsp<*>>() {}.type)
                val rsp2: T? = Serializer.gson.fromJson(rspStr2, object : TypeToken<T>() {}.type)
                rsp2
            }
            rsp1
        } else rsp.getOrNull()

        // A null result is reported as a system error
        if (tmpRsp == null) {
            val rspCode2 = BaseRspCode.SystemError
            val baseRsp2 = BaseRsp<Any>(rspCode2.value, ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false, "", "", null)
            val rspStr2 = Serializer.gson.toJson(baseRsp2, object : TypeToken<BaseRsp<*>>() {}.type)
            val rsp2: T? = Serializer.gson.fromJson(rspStr2, object : TypeToken<T>() {}.type)
            rsp2
        } else tmpRsp

    }
    // res is null only if this last conversion to T itself yields null.
    return res
}
