/*
 * Sends one API call and converts every outcome into a value of the caller's type T, so failures
 * come back as data instead of exceptions. The request object is serialized, passed to the client
 * for signing or encryption, reported to the request interceptor, then sent synchronously. A 200
 * body is optionally decrypted and parsed as T. Other HTTP statuses, thrown errors and a null
 * parse result are each replaced by a BaseRsp with its own code and message key. That BaseRsp is
 * turned into T by round-tripping it through Gson.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import kotlinx.coroutines.CoroutineScope
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * The function is inline with a reified T so that each TypeToken<T> below captures the caller's
 * real type, including generic arguments.
 */
suspend inline fun <reified T> CoroutineScope.executeRequest(
    client: ApiClient,
    path: String,
    baseReqest: Any?
): T? {
    // No separator is inserted, so path is appended to apiHost exactly as given.
    val url = "${ApiConfig.instance.apiHost}${path}"
    // The early return happens only when the network check fails and the disk cache is off. With
    // the cache enabled, the request goes ahead even when offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // A BaseRsp is written to JSON and read back as T, so T's fields must match BaseRsp's JSON
        // names to be filled. A missing -1 key makes error("") throw here, outside runCatching, so
        // that exception reaches the caller.
        return Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
            ), object :
                com.google.gson.reflect.TypeToken<T>() {}.type
        )

    }
    // With Gson, a null baseReqest serializes to the string "null".
    val json = baseReqest.let { Serializer.gson.toJson(baseReqest) }
    // The first element is the body handed to getCall. The second element is passed to both
    // interceptors, with null replaced by an empty string.
    var signAndEncryptRes = client.getSignOrEncrypt(json)
    ApiConfig.instance.requestBodyInterceptor(
        url,
        signAndEncryptRes.first,
        signAndEncryptRes.second ?: ""
    )

    // Any throwable from building or executing the call, or from the mapCatching block, ends in
    // getOrElse. If the result is still null, the trailing elvis builds a SystemError with key -6.
    // For example, a 200 response with an empty body makes Gson return null, which leads to -6.
    return runCatching {
        val call = client.getCall(url, signAndEncryptRes.first)
        call.execute()
    }.mapCatching { response ->
        val code = response.code()
        // A null body throws here and ends in the getOrElse SystemError branch, keyed -8.
        val responseContent = response.body()?.string()!!
        (when (code) {
            HttpURLConnection.HTTP_OK -> {
                try {
                    var responseBody = responseContent
                    if (ApiConfig.instance.isEncrypt) {
                        // Decryption runs only when isEncrypt is set, so plain and encrypted
                        // responses share the same parse step.
                        responseBody = Utils.decryptDES(responseContent, "DES_KEY_PLACEHOLDER")
                    }
                    Serializer.gson.fromJson<T>(
                        responseBody, object :
                            com.google.gson.reflect.TypeToken<T>() {}.type
                    )
                } catch (ex: Exception) {
                    // Decrypt or parse failures are handled inside the try. They become
                    // ResolveResponseContentError (key -4) and never reach getOrElse.
                    ex.printStackTrace()
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
                        ), object :
                            com.google.gson.reflect.TypeToken<T>() {}.type
                    )
                }
            }
            // Each non-200 status chooses only the message key: 404 uses -3, 502 uses -2, and
            // others use -5.
            HttpURLConnection.HTTP_NOT_FOUND -> {
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
                    ), object :
                        com.google.gson.reflect.TypeToken<T>() {}.type
                )
            }
            HttpURLConnection.HTTP_BAD_GATEWAY -> {
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
                    ), object :
                        com.google.gson.reflect.TypeToken<T>() {}.type
                )
            }
            else -> {
                // For example, a 500 or 401 status lands here with message key -5.
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-5] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
                    ), object :
                        com.google.gson.reflect.TypeToken<T>() {}.type
                )
            }
        })
    }.getOrElse {
        // Only the message is forwarded, wrapped in a new Exception, so the interceptor never sees
        // the original exception type or stack trace.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            signAndEncryptRes.first,
            signAndEncryptRes.second ?: "",
            Exception(it.message)
        )
        // Socket and general timeouts map to Timeout with key -7. Every other throwable maps to
        // SystemError with key -8.
        when (it) {
            is SocketTimeoutException, is TimeoutException -> {
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : com.google.gson.reflect.TypeToken<T>() {}.type
                )
            }
            else -> {
                // A missing -8 key makes error("") throw inside getOrElse, and that exception
                // propagates to the caller.
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : com.google.gson.reflect.TypeToken<T>() {}.type
                )
            }
        }
    }
        ?: Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
            ), object : com.google.gson.reflect.TypeToken<T>() {}.type
        )
}
