/*
 * Sends one request and always hands back a value of the caller's type T, never an error status.
 * It builds the URL from the ApiConfig.instance host, turns the request into JSON, lets the
 * ApiClient sign or encrypt it, reports it to the request-body hook, then runs the call and maps
 * the HTTP status to a result. Every failure path builds a BaseRsp error envelope, writes it to
 * JSON and reads it back as T. Its messages come from ApiClient.codeToMsgMap, keyed by the
 * negative codes -1 to -8.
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
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import okhttp3.Response

// Negative codes are client-side error codes whose messages live in ApiClient.codeToMsgMap.
private suspend inline fun <reified T> postClickCountCall(
    client: ApiClient,
    path: String,
    baseRequest: Any
): T {
    // The host and path are joined with no separator, so host "h" and path "/x" give "h/x". The
    // path must carry its own leading slash.
    val url = ApiConfig.instance.apiHost + path
    // When DiskCacheInterceptor.enable is set, the request is still tried even if the network
    // check fails.
    if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        var code = 0
        val body = Serializer.gson.toJson(
            baseRequest,
            object : TypeToken<Any>() {}.type
        )
        // The first value of the pair is what getCall sends. The second may be null and is swapped
        // for an empty string before it reaches either hook.
        val signOrEncrypt = client.getSignOrEncrypt(body)
        ApiConfig.instance.requestBodyInterceptor.invoke(
            url,
            signOrEncrypt.first,
            signOrEncrypt.second ?: ""
        )
        // do the actual request
        val result = runCatching {
            // execute() blocks the calling thread even though this function suspends. Any
            // exception it throws becomes a failed Result and is handled by getOrElse below.
            client.getCall(url, signOrEncrypt.first).execute()
        }.map { response: Response ->
            code = response.code()
            // Result.map does not catch exceptions thrown inside its block. So a null body (a
            // NullPointerException from !!) or a failure while reading the body reaches the
            // caller, not the error envelopes.
            var responseBody = response.body()?.string()!!
            // Each status branch also sets code, which is never read after this point.
            when (code) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        // Decryption and parsing share one try block. If either one fails, the
                        // caller gets the -4 envelope.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody = Utils.decryptDES(responseBody, "CHANGEME")
                        }
                        // Because T is reified, TypeToken<T> captures its full generic type. This
                        // lets Gson fill nested fields such as the data of a BaseRsp.
                        Serializer.gson.fromJson<T>(responseBody, object : TypeToken<T>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        code = -4
                        // The error envelope takes a round trip: it is written as BaseRsp<Any> and
                        // read back as T. T must accept those field names, or the fields come back
                        // unset.
                        Serializer
                            .gson
                            .fromJson<T>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        checkNotNull(ApiClient.codeToMsgMap[-4]) { "" },
                                        false,
                                        "",
                                        "",
                                        null
                                    ),
                                    object : TypeToken<BaseRsp<Any>>() {}.type
                                ),
                                object : TypeToken<T>() {}.type
                            )
                    }
                }
                // A 404 status maps to client code -3. Its body has been read but is not used.
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    code = -3
                    Serializer
                        .gson
                        .fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    checkNotNull(ApiClient.codeToMsgMap[-3]) { "" },
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<T>() {}.type
                        )
                }
                // A 502 status maps to client code -2.
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    code = -2
                    Serializer
                        .gson
                        .fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    checkNotNull(ApiClient.codeToMsgMap[-2]) { "" },
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<T>() {}.type
                        )
                }
                else -> {
                    // Any other status, including other 2xx codes such as 201 or 204, falls here
                    // and becomes client code -5.
                    code = -5
                    Serializer
                        .gson
                        .fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    checkNotNull(ApiClient.codeToMsgMap[-5]) { "" },
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<T>() {}.type
                        )
                }
            }
        }.getOrElse { e ->
            ApiConfig.instance.requestErrorInterceptor.invoke(
                url,
                signOrEncrypt.first,
                signOrEncrypt.second ?: "",
                Exception(e.message)
            )
            // Only timeout exceptions get the Timeout envelope with code -7. The error hook has
            // already been told about every failure, whatever its kind.
            if (e is TimeoutException || e is SocketTimeoutException) {
                code = -7
                Serializer
                    .gson
                    .fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.Timeout.value,
                                checkNotNull(ApiClient.codeToMsgMap[-7]) { "" },
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<T>() {}.type
                    )
            } else {
                // Every other exception from execute(), such as a connection failure, becomes
                // client code -8.
                code = -8
                Serializer
                    .gson
                    .fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.SystemError.value,
                                checkNotNull(ApiClient.codeToMsgMap[-8]) { "" },
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<T>() {}.type
                    )
            }
        }
        // Gson returns null for a body that is the literal JSON null. So a 200 response whose body
        // is null gives the -6 SystemError envelope.
        return result ?: Serializer
            .gson
            .fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        checkNotNull(ApiClient.codeToMsgMap[-6]) { "" },
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                object : TypeToken<T>() {}.type
            )
    } else {
        // With no network and the disk cache off, no request is made and neither hook is called.
        // The caller gets the -1 NetWorkUnavailable envelope.
        return Serializer
            .gson
            .fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NetWorkUnavailable.value,
                        checkNotNull(ApiClient.codeToMsgMap[-1]) { "" },
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                object : TypeToken<T>() {}.type
            )
    }
}
