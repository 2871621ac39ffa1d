/*
 * Sends the request held in baseRequest to the configured API host plus path, and returns either
 * the parsed response body or a made-up error response. The request is serialized, passed through
 * client.getSignOrEncrypt, reported to the request interceptor, and then executed. The HTTP status
 * and any exception thrown are mapped to BaseRsp errors, whose messages come from
 * ApiClient.codeToMsgMap. Successes and errors alike are parsed by Gson as Any, so callers get the
 * same untyped tree shape either way.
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
 * Each instance holds one call: the shared client, the path appended to apiHost, and the nullable
 * request serialized as the body.
 */
class ApiClient389(
        private val client: ApiClient,
        private val path: String,
        private val baseRequest: BaseReq<Any>?) {

    suspend fun invoke(): Any? {
        val url = ApiConfig.instance.apiHost + path
        var any: Any? = null
        // The offline branch is taken only when the network check fails and the disk cache is
        // disabled; with the cache enabled the request is still attempted.
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
            // The error is built as a BaseRsp, serialized with the BaseRsp type and parsed back as
            // Any, giving the same generic Gson map a real body would give. If the map has no
            // message for the code, error("") throws.
            any = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap.get(-1) ?: error(""),
                    false, "", "",
                    null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
        } else {
            var responseCode: Int = 0
            var responseContent: String = ""
            // The pair's first element is the body sent over the wire; the second goes only to the
            // interceptors, with null replaced by an empty string.
            val requestBody = client.getSignOrEncrypt(Serializer.gson.toJson(
                    baseRequest, object : TypeToken<BaseReq<Any>>() {}.type))
            ApiConfig.instance.requestBodyInterceptor.invoke(url, requestBody.first, requestBody.second
                    ?: "")
            // Only execute() runs inside runCatching. Exceptions from onSuccess, such as reading
            // the body, or from the map transform are not captured and propagate out of invoke.
            val result: Result<Any?> = runCatching {
                client.getCall(url, requestBody.first).execute()
            }.onSuccess {
                responseCode = it.code()
                // string() consumes the body once, so the text is kept in responseContent for
                // decoding below.
                responseContent = it.body()?.string()!!
            }.map {
                when (responseCode) {
                    200 -> {
                        try {
                            // When encryption is on, the body is decrypted with DES before
                            // parsing. Any decryption or parse failure is caught and becomes a
                            // ResolveResponseContentError response with the -4 message.
                            if (ApiConfig.instance.isEncrypt) {
                                responseContent = Utils.decryptDES(responseContent, "YOUR_KEY")
                            }
                            // An empty body parses to null, which the null check at the end turns
                            // into a SystemError response with the -6 message.
                            Serializer.gson.fromJson(responseContent, object : TypeToken<Any>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            responseCode = -4
                            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap.get(-4) ?: error(""),
                                    false, "", "",
                                    null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
                        }
                    }
                    // Status 502, status 404 and any other non-200 status each pick a different
                    // message key (-2, -3, -5), but all three use the NotFound code.
                    502 -> {
                        responseCode = -2
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap.get(-2) ?: error(""),
                                false, "", "",
                                null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
                    }
                    404 -> {
                        responseCode = -3
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap.get(-3) ?: error(""),
                                false, "", "",
                                null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
                    }
                    else -> {
                        responseCode = -5
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap.get(-5) ?: error(""),
                                false, "", "",
                                null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
                    }
                }
            }
            any = result.getOrNull()

            // A failed execute() is reported to the error interceptor with only its message copied
            // into a new Exception. It is then mapped: TimeoutException or SocketTimeoutException
            // give a Timeout response with message -7, anything else a SystemError with message
            // -8.
            result.exceptionOrNull()?.let { exception ->
                ApiConfig.instance.requestErrorInterceptor.invoke(url, requestBody.first, requestBody.second
                        ?: "", Exception(exception.message))
                any = when (exception) {
                    is TimeoutException, is SocketTimeoutException -> {
                        responseCode = -7
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap.get(-7) ?: error(""),
                                false, "", "",
                                null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
                    }
                    else -> {
                        responseCode = -8
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap.get(-8) ?: error(""),
                                false, "", "",
                                null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
                    }
                }
            }
            // Example: a 200 reply with an empty body yields null from fromJson, so this fallback
            // returns SystemError with the -6 message instead of null.
            if (any == null) {
                any = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap.get(-6) ?: error(""),
                        false, "", "",
                        null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<Any>() {}.type)
            }
        }
        return any
    }
}
