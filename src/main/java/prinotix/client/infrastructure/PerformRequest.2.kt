/*
 * Sends a BaseReq to the configured host on the IO dispatcher and returns the reply as T, either
 * parsed from the server's body or built as a BaseRsp error. The request is serialized, passed
 * through getSignOrEncrypt and reported to requestBodyInterceptor before it is executed; the HTTP
 * status or thrown exception then picks the result. Errors are built by writing a BaseRsp to JSON
 * and reading it back as T, so T must share BaseRsp's JSON field names for the code and message to
 * appear. A local negative code selects the message from ApiClient.codeToMsgMap, while a
 * BaseRspCode value fills the code field.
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
 * 请求接口并将响应解析为 [T]
 * 网络不可用、请求失败或解析失败时返回带对应错误码的响应
 */
suspend inline fun <reified T : Any> ApiClient.performRequest(path: String, baseRequest: BaseReq<Any>): T? = withContext(Dispatchers.IO) {
    // The two strings are joined with nothing added between them, so path must supply whatever
    // joins it to apiHost.
    val url = ApiConfig.instance.apiHost + path
    var requestResult: T? = null

    // When DiskCacheInterceptor.enable is set, the request is attempted even if checkNetWork
    // reports no network.
    if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        // getSignOrEncrypt returns a pair: first is the body that is sent, and second is used here
        // only for the interceptors, with "" passed when it is null.
        val requestBody = getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type))
        var responseBody: String? = null
        var responseCode = 0
        // Runs before the call, so the hook also sees requests that later fail.
        ApiConfig.instance.requestBodyInterceptor(url, requestBody.first, requestBody.second ?: "")

        // Only exceptions from getCall or execute reach getOrElse, because map does not catch.
        // Anything thrown while handling the response, such as the IllegalStateException for a
        // missing message, propagates to the caller.
        requestResult = runCatching { getCall(url, requestBody.first).execute() }.map { rsp ->
            responseCode = rsp.code()
            responseBody = rsp.body()?.string()!!
            // 200 is parsed; 404 maps to -3, 502 to -2 and any other status to -5. Bodies with a
            // non-200 status are read but never parsed.
            when (rsp.code()) {
                200 -> {
                    try {
                        // Decryption comes before parsing, so with isEncrypt set a body that fails
                        // to decrypt falls into the -4 branch below.
                        if (ApiConfig.instance.isEncrypt) {
                            // 使用DES进行解密
                            responseBody = Utils.decryptDES(responseBody as String, "YOUR_DES_KEY")
                        }
                        // The function is inline with reified T, so the anonymous TypeToken
                        // captures the caller's full type, such as List<Foo>, generics included.
                        Serializer.gson.fromJson<T>(responseBody as String, object : TypeToken<T>() {}.type)
                    } catch (e: Exception) {
                        // Any decryption or Gson failure ends here, and the server's 200 is
                        // replaced by code -4 with BaseRspCode.ResolveResponseContentError.
                        e.printStackTrace()
                        responseCode = -4
                        // This is a round trip: BaseRsp is written with the BaseRsp<*> type and
                        // then read as T. Fields that T lacks are dropped.
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<T>() {}.type
                        )
                    }
                }
                404 -> {
                    responseCode = -3
                    // Every key used in this function, -1 through -8, must exist in codeToMsgMap;
                    // a missing key throws IllegalStateException instead of returning a response.
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<T>() {}.type
                    )
                }
                // 502 also stores BaseRspCode.NotFound in the code field; only the message, looked
                // up under -2, differs from the 404 case.
                502 -> {
                    responseCode = -2
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<T>() {}.type
                    )
                }
                else -> {
                    // Any other status, for example 500 or 401, reports BaseRspCode.NotFound with
                    // the message stored under -5.
                    responseCode = -5
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<T>() {}.type
                    )
                }
            }
        }.getOrElse {
            // The hook gets a new Exception that carries only the original message, so the
            // original exception type and stack trace are not passed on.
            ApiConfig.instance.requestErrorInterceptor(url, requestBody.first, requestBody.second ?: "", Exception(it.message))
            // TimeoutException and SocketTimeoutException map to -7 with BaseRspCode.Timeout;
            // every other failure maps to -8 with SystemError.
            when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode = -7
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[responseCode]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<T>() {}.type
                    )
                }
                else -> {
                    responseCode = -8
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[responseCode]
                                    ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<T>() {}.type
                    )
                }
            }
        }

        // Gson can return null, for instance for an empty 200 body, so this branch fills in a
        // SystemError response using the message for -6.
        if (requestResult == null) {
            requestResult = Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6]
                            ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<T>() {}.type
            )
        }
    } else {
        // With no network and no disk cache, neither the request nor the interceptors run, and the
        // result carries BaseRspCode.NetWorkUnavailable with the message under -1.
        requestResult = Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1]
                        ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<*>>() {}.type
            ), object : TypeToken<T>() {}.type
        )
    }
    // This is the value of withContext, so the caller gets it back on its own dispatcher once the
    // IO work finishes.
    requestResult
}
