/*
 * Sends a request body as JSON to a path on the configured API host and always returns a value of
 * the caller's type T, never a raw HTTP response. If the network check fails and disk caching is
 * off, no call is made and a network-unavailable BaseRsp is returned instead. Otherwise the body
 * is signed or encrypted, the call runs, and a 200 body is decoded into T, after decryption when
 * encryption is on. Other statuses and thrown errors become BaseRsp error values. Each error
 * BaseRsp is written to JSON and read back as T, so T must accept that BaseRsp shape, and
 * ApiConfig's request and error interceptors see every call.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Being inline with a reified T lets each TypeToken<T> keep the real response type of the call
 * site; without reification Gson would see only an erased type.
 */
internal suspend inline fun <reified T> ApiClient.postMorProfitTaskList(path: String, baseRequest: Any?): T 
{
    // Plain concatenation, so either apiHost or path must supply the separator between them.
    val url = ApiConfig.instance.apiHost + path
    // Both conditions must hold to skip the call: with DiskCacheInterceptor.enable set, the
    // request is still attempted while offline.
    val result: T = if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // error("") throws IllegalStateException if codeToMsgMap has no message for the key, so
        // the map must hold every key this function reads, -1 through -8.
        Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false, "", "", null
                ),
                object : com.google.gson.reflect.TypeToken<BaseRsp<*>>(){}.type
            ),
            object : com.google.gson.reflect.TypeToken<T>(){}.type
        )
    } else {
        // Written inside the lambdas below: first the HTTP status, then replaced by a negative
        // local code on every error branch.
        var responseCode = 0
        var responseBody: String? = null
        //call
        val (response, body) = getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object:
                com.google.gson.reflect.TypeToken<Any?>(){}.type))
        // Runs before the call with the URL, the prepared request and its body; a null body is
        // passed as an empty string.
        ApiConfig.instance.requestBodyInterceptor(url,response,body ?:"")
        // runCatching captures any exception from building or executing the call, so connection
        // failures and timeouts reach getOrElse instead of propagating.
        val call = runCatching {
            getCall(url, response).execute()
        }
        // succeed
        val rsp: T = call.mapCatching { respo ->
            responseCode = respo.code()
            // Reading the body as a string consumes it; a null body makes !! throw, which is then
            // handled as a system error.
            responseBody = respo.body()?.string()!!
            when (responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        // Decryption runs before parsing, so a decryption failure is caught by the
                        // same handler as a parse failure.
                        if (ApiConfig.instance.isEncrypt) responseBody = Utils.decryptDES(responseBody!!, "DES_KEY_PLACEHOLDER")
                        Serializer.gson.fromJson<T>(
                            responseBody,
                            object : com.google.gson.reflect.TypeToken<T>(){}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Example: a 200 response whose body cannot be parsed as T gives
                        // ResolveResponseContentError with the message for -4.
                        responseCode = -4
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false, "", "", null
                                ),
                                object : com.google.gson.reflect.TypeToken<BaseRsp<*>>(){}.type
                            ),
                            object : com.google.gson.reflect.TypeToken<T>(){}.type
                        )
                    }
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode = -3
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false, "", "", null
                            ),
                            object : com.google.gson.reflect.TypeToken<BaseRsp<*>>(){}.type
                        ),
                        object : com.google.gson.reflect.TypeToken<T>(){}.type
                    )
                }
                // A 502 response uses the message for -2.
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode = -2
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false, "", "", null
                            ),
                            object : com.google.gson.reflect.TypeToken<BaseRsp<*>>(){}.type
                        ),
                        object : com.google.gson.reflect.TypeToken<T>(){}.type
                    )
                }
                else -> {
                    // Any other status, such as 500 or 401, uses the message for -5.
                    responseCode = -5
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false, "", "", null
                            ),
                            object : com.google.gson.reflect.TypeToken<BaseRsp<*>>(){}.type
                        ),
                        object : com.google.gson.reflect.TypeToken<T>(){}.type
                    )
                }
            }
        }.getOrElse {
            //error
            ApiConfig.instance.requestErrorInterceptor(url,response,body ?: "",Exception(it.message))
            // Example: a SocketTimeoutException from execute() gives Timeout with the message for
            // -7, and any other failure, including one thrown in the success branch, gives
            // SystemError with the message for -8.
            when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode = -7
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""),
                                false, "", "", null
                            ),
                            object : com.google.gson.reflect.TypeToken<BaseRsp<*>>(){}.type
                        ),
                        object : com.google.gson.reflect.TypeToken<T>(){}.type
                    )
                }
                else -> {
                    responseCode = -8
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: error(""),
                                false, "", "", null
                            ),
                            object : com.google.gson.reflect.TypeToken<BaseRsp<*>>(){}.type
                        ),
                        object : com.google.gson.reflect.TypeToken<T>(){}.type
                    )
                }
            }
        }
        // an empty result is reported as a system error
        rsp ?: Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false, "", "", null
                ),
                object : com.google.gson.reflect.TypeToken<BaseRsp<*>>(){}.type
            ),
            object : com.google.gson.reflect.TypeToken<T>(){}.type
        )
    }
    return result
}
