/*
 * Sends one request synchronously and returns a value of the caller's type R. The request JSON is
 * built from T and passed through getSignOrEncrypt, reported to the request interceptor, then
 * executed. Each HTTP status or exception it recognizes becomes a synthetic BaseRsp whose message
 * is looked up in ApiClient.codeToMsgMap under a negative local code.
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
 * getMessage
 */
suspend inline fun <reified T, reified R> ApiClient.getMessagePost3(path: String, baseRequest: T): R? {
    // Stays null only if Gson parses to null; that case is handled after the request block.
    var baseRsp: R? = null
    // No separator is inserted between host and path.
    val url = ApiConfig.instance.apiHost + path
    // A request is still attempted without network when DiskCacheInterceptor.enable is set;
    // otherwise the else branch returns a NetWorkUnavailable response keyed -1.
    if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        var responseCode = 0
        var responseBody = ""
        // T is reified, so the anonymous TypeToken keeps T's full generic type for Gson.
        val baseReqJson = Serializer.gson.toJson(baseRequest, object : TypeToken<T>() {}.type)
        val signOrEncrypt = getSignOrEncrypt(baseReqJson)
        // The interceptor gets the first element, which is also the body sent to getCall, and the
        // second element, or an empty string when it is null.
        ApiConfig.instance.requestBodyInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "")

        // runCatching only guards execute(). An exception thrown inside map, such as the
        // NullPointerException for a missing body or an IllegalStateException for an absent
        // message, is not caught by getOrElse and escapes to the caller.
        baseRsp = kotlin.runCatching {
            getCall(url, signOrEncrypt.first).execute()
        }.map { response ->
            responseCode = response.code()
            responseBody = response.body()?.string() ?: throw NullPointerException()
            // Each non-200 status becomes a BaseRsp<Any> that is serialized and re-parsed as R.
            // For example, a 404 sets responseCode to -3, so the message is codeToMsgMap[-3] and
            // the code is NotFound.
            when (responseCode) {
                200 -> {
                    try {
                        // Decryption runs before parsing, so an exception from it falls into the
                        // same catch as a Gson parse error.
                        if (ApiConfig.instance.isEncrypt)
                            responseBody = Utils.decryptDES(responseBody, "CHANGEME")
                        Serializer.gson.fromJson<R>(responseBody, object : TypeToken<R>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decryption or parse failure becomes -4 with
                        // ResolveResponseContentError.
                        responseCode = -4
                        Serializer.gson.fromJson<R>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[responseCode]
                                    ?: throw IllegalStateException(""),false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<R>() {}.type
                        )
                    }
                }
                404 -> {
                    responseCode = -3
                    Serializer.gson.fromJson<R>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[responseCode]
                                ?: throw IllegalStateException(""),false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<R>() {}.type
                    )
                }
                502 -> {
                    responseCode = -2
                    Serializer.gson.fromJson<R>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[responseCode]
                                ?: throw IllegalStateException(""),false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<R>() {}.type
                    )
                }
                else -> {
                    // Every status other than 200, 404 and 502 maps to -5.
                    responseCode = -5
                    Serializer.gson.fromJson<R>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[responseCode]
                                ?: throw IllegalStateException(""),false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<R>() {}.type
                    )
                }
            }
        }.getOrElse {
            // Every failure of execute() is reported here first, wrapped in a new Exception that
            // carries only the message.
            ApiConfig.instance.requestErrorInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(it.message))
            // Timeouts map to -7 with Timeout; all other exceptions map to -8 with SystemError.
            when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode = -7
                    Serializer.gson.fromJson<R>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.Timeout.value,ApiClient.codeToMsgMap[responseCode]
                                ?: throw IllegalStateException(""),false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<R>() {}.type
                    )
                }
                else -> {
                    responseCode = -8
                    Serializer.gson.fromJson<R>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.SystemError.value,ApiClient.codeToMsgMap[responseCode]
                                ?: throw IllegalStateException(""),false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<R>() {}.type
                    )
                }
            }
        }
        // Gson returns null for an empty or literal null body, so a 200 response with no content
        // ends up here as -6.
        if (baseRsp == null) {
            baseRsp=Serializer.gson.fromJson<R>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(BaseRspCode.SystemError.value,ApiClient.codeToMsgMap[-6]
                        ?: throw IllegalStateException(""),false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<R>() {}.type
            )
        }
    } else {
        // With neither network nor disk cache, nothing is sent and the -1 message is used.
        baseRsp =  Serializer.gson.fromJson<R>(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1]
                        ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ),  object : TypeToken<BaseRsp<*>>() {}.type
            ),  object : TypeToken<R>() {}.type
        )
    }
    return baseRsp
}
