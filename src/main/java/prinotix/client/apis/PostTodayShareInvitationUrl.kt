/*
 * Sends one request built from a serialized R and turns the outcome into a T, mapping network,
 * HTTP status, parse and timeout failures to error responses instead of throwing for them. The
 * request object is serialized with Gson, passed through getSignOrEncrypt, reported to the
 * request-body interceptor and then executed synchronously through getCall. Each failure branch
 * fills a BaseRsp with a BaseRspCode and a message looked up in ApiClient.codeToMsgMap by a
 * negative local code, then converts it through JSON into T. The network check runs before any
 * serialization, so an offline call with the disk cache off does no request work.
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
 * Both type parameters are reified so that the TypeToken objects below capture the caller's actual
 * T and R, which is why the function has to be inline.
 */
suspend inline fun <reified T, reified R> ApiClient.postTodayShareInvitationUrl(path: String, baseReqest: R) : T {
    val url = ApiConfig.instance.apiHost + path
    // Returns early only when the network check fails and DiskCacheInterceptor is disabled; with
    // the cache enabled, the call goes ahead even while offline.
    if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        // The negative code only selects the message; if codeToMsgMap has no entry for it, error
        // throws an IllegalStateException.
        val errorCode = -1
        val errorJson = Serializer.gson.toJson(
            BaseRsp<Any?>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[errorCode] ?: error(""),
                false, "", "", null
            ),
        object : TypeToken<BaseRsp<*>>() {}.type)
        // Converting BaseRsp into T through JSON works when T uses BaseRsp's JSON field names, for
        // example when T is BaseRsp<SignInRsp>.
        return Serializer.gson.fromJson(errorJson, object : TypeToken<T>() {}.type)

    }
    var responseCode = 0
    var responseBody: String? = null
    val requestContent = Serializer.gson.toJson(baseReqest, object : TypeToken<R>() {}.type)
    // The first value of the pair is the body that is sent; the second value only goes to the
    // interceptors, with null replaced by an empty string.
    val signOrEncrypJson = getSignOrEncrypt(requestContent)
    ApiConfig.instance.requestBodyInterceptor.invoke(url, signOrEncrypJson.first, signOrEncrypJson.second ?: "")
    // Only exceptions thrown by execute reach getOrElse, because map does not catch exceptions
    // raised inside its own block.
    val baseRsp: T? = runCatching {
        getCall(url, signOrEncrypJson.first).execute()
    }.map { response ->
        responseCode = response.code()
        // The body stream is read once here, and this string is reused by the decrypt and parse
        // steps below.
        responseBody = response.body()?.string()!!
        when (responseCode) {
            200 -> {
                try {
                    // With encryption on, the body is DES-decrypted before parsing, and the
                    // decrypted text replaces responseBody.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody = Utils.decryptDES(responseBody!!, "<des-key>")
                    }
                    // A null parse result is not handled here; it is handled by the fallback after
                    // getOrElse.
                    Serializer.gson.fromJson<T>(
                        responseBody,
                    object : TypeToken<T>() {}.type)
                } catch (ex: Exception) {
                    // On a 200, a decrypt or parse failure is reported as local code -4 with
                    // ResolveResponseContentError.
                    ex.printStackTrace()
                    val errorCode = -4
                    responseCode = errorCode
                    val errorJson = Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[errorCode] ?: error(""),
                            false, "", "", null
                        ),
                    object : TypeToken<BaseRsp<*>>() {}.type)
                    Serializer.gson.fromJson<T>(errorJson, object : TypeToken<T>() {}.type)
                }
            }
            // HTTP 404 maps to local code -3.
            404 -> {
                val errorCode = -3
                responseCode = errorCode
                val errorJson = Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[errorCode] ?: error(""),
                        false, "", "", null
                    ),
                object : TypeToken<BaseRsp<*>>() {}.type)
                Serializer.gson.fromJson<T>(errorJson, object : TypeToken<T>() {}.type)
            }
            // HTTP 502 maps to local code -2 and uses the same NotFound response code as 404.
            502 -> {
                val errorCode = -2
                responseCode = errorCode
                val errorJson = Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[errorCode] ?: error(""),
                        false, "", "", null
                    ),
                object : TypeToken<BaseRsp<*>>() {}.type)
                Serializer.gson.fromJson<T>(errorJson, object : TypeToken<T>() {}.type)
            }
            else -> {
                // Every other status, including success codes other than 200 such as 201, maps to
                // -5.
                val errorCode = -5
                responseCode = errorCode
                val errorJson = Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[errorCode] ?: error(""),
                        false, "", "", null
                    ),
                object : TypeToken<BaseRsp<*>>() {}.type)
                Serializer.gson.fromJson<T>(errorJson, object : TypeToken<T>() {}.type)
            }
        }
    }.getOrElse { ex ->
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url, signOrEncrypJson.first, signOrEncrypJson.second ?: "", Exception(ex.message))
        // Before this check runs, the request-error interceptor receives a new Exception that
        // carries only the message, not the original cause. Timeouts become -7 with
        // BaseRspCode.Timeout.
        if (ex is TimeoutException || ex is SocketTimeoutException) {
            val errorCode = -7
            responseCode = errorCode
            val errorJson = Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[errorCode] ?: error(""),
                    false, "", "", null
                ),
            object : TypeToken<BaseRsp<*>>() {}.type)
            Serializer.gson.fromJson<T>(errorJson, object : TypeToken<T>() {}.type)

        } else {
            // Any other exception from execute becomes -8 with SystemError.
            val errorCode = -8
            responseCode = errorCode
            val errorJson = Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[errorCode] ?: error(""),
                    false, "", "", null
                ),
            object : TypeToken<BaseRsp<*>>() {}.type)
            Serializer.gson.fromJson<T>(errorJson, object : TypeToken<T>() {}.type)
        }
    }
    // A response that parsed to null is reported as a system error
    return baseRsp ?: run {
        // Code -6 also uses SystemError, but it selects its own message from codeToMsgMap.
        val errorCode = -6
        val errorJson = Serializer.gson.toJson(
            BaseRsp<Any?>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[errorCode] ?: error(""),
                false, "", "", null
            ),
        object : TypeToken<BaseRsp<*>>() {}.type)
        Serializer.gson.fromJson<T>(errorJson, object : TypeToken<T>() {}.type)
    }
}
