/*
 * Sends one request to the configured API host and returns either the server's decoded reply or a
 * BaseRsp error built locally, both typed as T. The request is encoded by getSignOrEncrypt, passed
 * to the body interceptor, then run synchronously through getCall. A 200 body is decrypted when
 * ApiConfig asks for it and parsed by Gson. Every other outcome (no network, a different HTTP
 * status, a parse failure, a timeout or another exception) produces a BaseRsp whose message comes
 * from ApiClient.codeToMsgMap under a negative key.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

private suspend inline fun <reified T> ApiClient.request(path: String, req: Any?): Any? {
    val url = "${ApiConfig.instance.apiHost}$path"
    var act: Any? = null
    // The request goes ahead when the network check passes or when DiskCacheInterceptor.enable is
    // set. Otherwise the else branch returns the -1 message without contacting the server.
    if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        // Last status of the request: HTTP code, or the negative key of the error message
        var statusCode = 0

        // 组装请求体
        val signOrEncrypt = getSignOrEncrypt(Serializer.gson.toJson(req, object : TypeToken<BaseReq<Any>>() {}.type))

        // 执行请求
        ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
        var content = ""
        // execute() blocks the caller. Reading the body inside runCatching means a missing body
        // becomes a NullPointerException, which goes down the exception path below instead of the
        // status switch.
        val response = runCatching { getCall(url, signOrEncrypt.first).execute().also { content = it.body()?.string() ?: throw NullPointerException() } }

        if (response.isSuccess) {
            val httpRequest = response.getOrThrow()
            statusCode = httpRequest.code()
            when (statusCode) {
                200 -> {
                    try {
                        val realContent =
                            if (!ApiConfig.instance.isEncrypt) {
                                content
                            } else {
                                // When encryption is on, the whole body is DES-decrypted before
                                // Gson parses it.
                                Utils.decryptDES(content, "CHANGEME")
                            }
                        // Because T is reified, TypeToken captures the caller's full generic type,
                        // for example BaseRsp<User>, so Gson can fill the nested fields.
                        act = Serializer.gson.fromJson(realContent, object : TypeToken<T>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        statusCode = -4
                        val errBaseRspCode = BaseRspCode.ResolveResponseContentError
                        // Decryption or parsing failures use key -4. The error BaseRsp is
                        // serialized and then parsed back as T, so callers receive their own type
                        // rather than BaseRsp<Any>.
                        act = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(errBaseRspCode.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
                    }
                }
                // A 404 maps to key -3, a 502 to -2 and any other status to -5. The body of these
                // responses is never parsed.
                404 -> {
                    statusCode = -3
                    val errBaseRspCode = BaseRspCode.NotFound
                    act = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(errBaseRspCode.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
                }
                502 -> {
                    statusCode = -2
                    val errBaseRspCode = BaseRspCode.NotFound
                    act = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(errBaseRspCode.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
                }
                else -> {
                    statusCode = -5
                    val errBaseRspCode = BaseRspCode.NotFound
                    act = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(errBaseRspCode.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
                }
            }
        }

        // 异常失败处理
        response.exceptionOrNull()?.also {
            // The error interceptor is told about every thrown failure, timeouts included, before
            // the fallback reply is built.
            ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(it.message))
            // Both timeout exception types map to key -7. Any other exception, such as the
            // missing-body NullPointerException, maps to -8.
            if (it is TimeoutException || it is SocketTimeoutException) {
                statusCode = -7
                val baseRspCode = BaseRspCode.Timeout
                act = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(baseRspCode.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
            } else {
                statusCode = -8
                val baseRspCode = BaseRspCode.SystemError
                act = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(baseRspCode.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
            }
        }

        // This is reached when Gson returns null, as it does for an empty 200 body, so the caller
        // still gets a BaseRsp carrying key -6.
        if (act == null) {
            act = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
        }
    } else {
        val baseRspCode = BaseRspCode.NetWorkUnavailable
        act = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(baseRspCode.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
    }

    return act
}
