/*
 * Sends a BaseReq to the configured host plus path and returns either the server's BaseRsp or an
 * error BaseRsp built locally. When the network check fails and the disk cache is off, no request
 * is made and a network-unavailable response is built. Otherwise the request is serialized with
 * Gson, signed or encrypted by getSignOrEncrypt, passed to ApiConfig's request interceptor,
 * executed, then decrypted when ApiConfig.isEncrypt is set and parsed. Each failure path sets a
 * negative responseCode that selects its message from ApiClient.codeToMsgMap, and a missing entry
 * there throws IllegalStateException.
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
 * Do a HTTP request to the remote endpoint.
 *
 * @returns the parsed response, or an error response whose message is taken from codeToMsgMap.
 */
@Throws(Exception::class)
suspend fun ApiClient.apiRequest(path: String, baseReqest: BaseReq<Any>?): BaseRsp<Any?> {
    var responseBody = ""

    // The path is appended as is, so it must carry its own leading slash if apiHost lacks a
    // trailing one.
    val url = ApiConfig.instance.apiHost + path

    var responseData: BaseRsp<Any?>? = null

    // Negative codes are the keys of the error messages in codeToMsgMap.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // The built response is written to JSON and read back, so it goes through the same Gson
        // parsing as a server reply.
        responseData = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(
                msg = ApiClient.codeToMsgMap[-1]
                        ?: throw IllegalStateException(""),
                code = BaseRspCode.NetWorkUnavailable.value
        )), object : TypeToken<BaseRsp<Any?>>(){}.type)
    } else {
        // Starts as the HTTP status and is then replaced by a negative key into codeToMsgMap, for
        // example a 404 becomes -3.
        var responseCode = 200
        val baseReqJson = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>?>() {}.type)
        val (encryptedBase64Str, signature) = getSignOrEncrypt(baseReqJson)
        // A null signature is passed to the interceptors as an empty string.
        ApiConfig.instance.requestBodyInterceptor.invoke(url, encryptedBase64Str, signature ?: "")

        runCatching {
            // Only the blocking execute is guarded; onSuccess runs after runCatching has returned,
            // so a null body or a missing map entry throws out of apiRequest instead of reaching
            // onFailure.
            getCall(url, encryptedBase64Str).execute()
        }.onSuccess { response ->
            responseCode = response.code()
            responseBody = response.body()?.string() ?: throw NullPointerException()
            when (responseCode) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // A failed decryption falls into the catch below, just as malformed
                            // JSON does.
                            responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                        }
                        // Gson returns null for an empty body, which leaves responseData null for
                        // the fallback further down.
                        responseData = Serializer.gson.fromJson<BaseRsp<Any?>>(responseBody, object : TypeToken<BaseRsp<Any?>>(){}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // -4 marks a 200 reply whose body could not be decrypted or parsed.
                        responseCode = -4
                        responseData = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(
                                msg = ApiClient.codeToMsgMap[responseCode]
                                        ?: throw IllegalStateException(""),
                                code = BaseRspCode.ResolveResponseContentError.value
                        )), object : TypeToken<BaseRsp<Any?>>(){}.type)
                    }
                }
                // Status 502 maps to -2 and 404 to -3, each with its own message, while both carry
                // BaseRspCode.NotFound.
                502 -> {
                    responseCode = -2
                    responseData = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(
                            msg = ApiClient.codeToMsgMap[responseCode]
                                    ?: throw IllegalStateException(""),
                            code = BaseRspCode.NotFound.value
                    )), object : TypeToken<BaseRsp<Any?>>(){}.type)
                }
                404 -> {
                    responseCode = -3
                    responseData = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(
                            msg = ApiClient.codeToMsgMap[responseCode]
                                    ?: throw IllegalStateException(""),
                            code = BaseRspCode.NotFound.value
                    )), object : TypeToken<BaseRsp<Any?>>(){}.type)
                }
                else -> {
                    // Any other status, including other 2xx codes, maps to -5.
                    responseCode = -5
                    responseData = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(
                            msg = ApiClient.codeToMsgMap[responseCode]
                                    ?: throw IllegalStateException(""),
                            code = BaseRspCode.NotFound.value
                    )), object : TypeToken<BaseRsp<Any?>>(){}.type)
                }
            }
        }.onFailure { err ->
            ApiConfig.instance.requestErrorInterceptor.invoke(url, encryptedBase64Str, signature?: "", Exception(err.message))
            // Both timeout exception types map to -7 and every other failure maps to -8; the error
            // interceptor has already been called with the original message.
            when (err) {
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode = -7
                    responseData = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(
                            msg = ApiClient.codeToMsgMap[responseCode]
                                    ?: throw IllegalStateException(""),
                            code = BaseRspCode.Timeout.value
                    )), object : TypeToken<BaseRsp<Any?>>(){}.type)
                }
                else -> {
                    responseCode = -8
                    responseData = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(
                            msg = ApiClient.codeToMsgMap[responseCode]
                                    ?: throw IllegalStateException(""),
                            code = BaseRspCode.SystemError.value
                    )), object : TypeToken<BaseRsp<Any?>>(){}.type)
                }
            }
        }

        // Covers a 200 reply that parsed to null, which takes message -6.
        if (responseData == null) {
            responseData = Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(BaseRsp(
                    msg = ApiClient.codeToMsgMap[-6]
                            ?: throw IllegalStateException(""),
                    code = BaseRspCode.SystemError.value
            )), object : TypeToken<BaseRsp<Any?>>(){}.type)
        }
    }

    // A cast is used because responseData is captured and assigned in lambdas, which rules out a
    // smart cast; every branch above has set it by this point.
    return responseData as BaseRsp<Any?>
}
