/*
 * Performs one API call and turns every outcome it handles into a Gson-parsed generic value, so
 * callers read server replies and local failures the same way. Control runs from a network check,
 * through serializing the request as BaseReq<Any>, signing or encrypting it via the client and
 * notifying the body interceptor, to a blocking execute, optional DES decryption and parsing. Each
 * failure branch builds a BaseRsp from a BaseRspCode and a message looked up in
 * ApiClient.codeToMsgMap under a negative local code.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * 基础请求方法
 * @param client 发起请求的客户端
 * @param path 请求路径
 * @param baseReqest 请求参数
 * @return 响应
 */
suspend internal fun CoroutineScope.request(client: ApiClient, path: String, baseReqest: Any?): Any? {
    // Holds the raw reply text and is replaced by its decrypted form when encryption is on.
    var responseBody: String
    var statusCode = 0
    val url = "${ApiConfig.instance.apiHost}$path"
    val baseRsp: Any?
    if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        val code = BaseRspCode.NetWorkUnavailable
        // Messages are keyed by negative local codes, -1 here; a missing entry makes error throw
        // IllegalStateException instead of returning a response.
        val message = ApiClient.codeToMsgMap.get(-1)
            ?: error("")
        val rsp = BaseRsp<Any>(code.value, message, false, "", "", null)
        val type = object : TypeToken<BaseRsp<Any>>() {}.type
        val json = Serializer.gson.toJson(rsp, type)
        val customType = object : TypeToken<Any>() {}.type
        // Round-tripping through JSON into Any gives the locally built BaseRsp the same map-based
        // shape as a parsed server reply.
        baseRsp = Serializer.gson.fromJson(json, customType)
    } else {
        val type = object : TypeToken<BaseReq<Any>>() {}.type
        val json = Serializer.gson.toJson(baseReqest, type)
        // pair.first is the body passed to getCall; a null pair.second is handed to the
        // interceptors as an empty string.
        val pair = client.getSignOrEncrypt(json)
        ApiConfig.instance.requestBodyInterceptor(url, pair.first, pair.second ?: "")
        val result: Any? = kotlin.runCatching {
            // execute blocks the current thread; anything it throws, timeouts included, is routed
            // to onFailure.
            client.getCall(url, pair.first).execute()
        }.fold(
            onSuccess = { response ->
                statusCode = response.code()
                responseBody = response.body()?.string()!!
                if (response.code() == 200) {
                    try {
                        // On a 200 with encryption enabled, the body is DES-decrypted first; a
                        // decryption error falls into the catch below just like bad JSON.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody = Utils.decryptDES(responseBody, "CHANGEME")
                        }
                        val type = object : TypeToken<Any>() {}.type
                        Serializer.gson.fromJson(responseBody, type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Decryption or JSON errors map to local code -4 with
                        // ResolveResponseContentError.
                        statusCode = -4
                        val code = BaseRspCode.ResolveResponseContentError
                        val message = ApiClient.codeToMsgMap.get(-4)
                            ?: error("")
                        val rsp = BaseRsp<Any>(code.value, message, false, "", "", null)
                        val type = object : TypeToken<BaseRsp<Any>>() {}.type
                        val json = Serializer.gson.toJson(rsp, type)
                        val customType = object : TypeToken<Any>() {}.type
                        Serializer.gson.fromJson(json, customType)
                    }
                } else {
                    // Non-200 statuses: 502 maps to -2, 404 to -3 and any other, e.g. 500, to -5;
                    // all three carry BaseRspCode.NotFound and differ only in message.
                    when (statusCode) {
                        502 -> {
                            statusCode = -2
                            val code = BaseRspCode.NotFound
                            val message = ApiClient.codeToMsgMap.get(-2)
                                ?: error("")
                            val rsp = BaseRsp<Any>(code.value, message, false, "", "", null)
                            val type = object : TypeToken<BaseRsp<Any>>() {}.type
                            val json = Serializer.gson.toJson(rsp, type)
                            val customType = object : TypeToken<Any>() {}.type
                            Serializer.gson.fromJson(json, customType)
                        }
                        404 -> {
                            statusCode = -3
                            val code = BaseRspCode.NotFound
                            val message = ApiClient.codeToMsgMap.get(-3)
                                ?: error("")
                            val rsp = BaseRsp<Any>(code.value, message, false, "", "", null)
                            val type = object : TypeToken<BaseRsp<Any>>() {}.type
                            val json = Serializer.gson.toJson(rsp, type)
                            val customType = object : TypeToken<Any>() {}.type
                            Serializer.gson.fromJson(json, customType)
                        }
                        else -> {
                            statusCode = -5
                            val code = BaseRspCode.NotFound
                            val message = ApiClient.codeToMsgMap.get(-5)
                                ?: error("")
                            val rsp = BaseRsp<Any>(code.value, message, false, "", "", null)
                            val type = object : TypeToken<BaseRsp<Any>>() {}.type
                            val json = Serializer.gson.toJson(rsp, type)
                            val customType = object : TypeToken<Any>() {}.type
                            Serializer.gson.fromJson(json, customType)
                        }
                    }
                }
            },
            onFailure = {
                ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", Exception(it.message))
                if (it is TimeoutException || it is SocketTimeoutException) {
                    // The error interceptor has already been notified; both kinds of timeout
                    // exception map to -7 with BaseRspCode.Timeout.
                    statusCode = -7
                    val code = BaseRspCode.Timeout
                    val message = ApiClient.codeToMsgMap.get(-7)
                        ?: error("")
                    val rsp = BaseRsp<Any>(code.value, message, false, "", "", null)
                    val type = object : TypeToken<BaseRsp<Any>>() {}.type
                    val json = Serializer.gson.toJson(rsp, type)
                    val customType = object : TypeToken<Any>() {}.type
                    Serializer.gson.fromJson(json, customType)
                } else {
                    // Any other thrown error maps to -8 with SystemError.
                    statusCode = -8
                    val code = BaseRspCode.SystemError
                    val message = ApiClient.codeToMsgMap.get(-8)
                        ?: error("")
                    val rsp = BaseRsp<Any>(code.value, message, false, "", "", null)
                    val type = object : TypeToken<BaseRsp<Any>>() {}.type
                    val json = Serializer.gson.toJson(rsp, type)
                    val customType = object : TypeToken<Any>() {}.type
                    Serializer.gson.fromJson(json, customType)
                }
            }
        )
        // A null result comes from a 200 body that Gson parses to null, such as the text null or
        // an empty body, and maps to -6 with SystemError.
        baseRsp = if (result == null) {
            val code = BaseRspCode.SystemError
            val message = ApiClient.codeToMsgMap.get(-6)
                ?: error("")
            val rsp = BaseRsp<Any>(code.value, message, false, "", "", null)
            val type = object : TypeToken<BaseRsp<Any>>() {}.type
            val json = Serializer.gson.toJson(rsp, type)
            val customType = object : TypeToken<Any>() {}.type
            Serializer.gson.fromJson(json, customType)
        } else {
            result
        }
    }
    return baseRsp
}
