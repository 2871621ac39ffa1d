/*
 * Sends a POST to the configured host plus the given path and turns every outcome into a parsed
 * JSON value. The body is serialized, passed through getSignOrEncrypt, reported to
 * requestBodyInterceptor, then sent by getCall, and a 200 reply is optionally decrypted and
 * parsed. Other statuses, thrown exceptions and a null parse result are each replaced by a BaseRsp
 * built from a BaseRspCode and a message from codeToMsgMap. That BaseRsp is round-tripped through
 * Gson, so callers get the same generic shape as a real reply.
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

/**
 * 快捷消息：发送 POST 请求并解析返回结果
 *
 * @param path 接口路径
 * @param baseRequest 请求体
 * @return 解析后的返回结果，请求失败时为带对应错误码的 BaseRsp
 */
public suspend fun ApiClient.quickGetMessageInlinedPost3(path: String, baseRequest: Any?): Any? {
    // Host, network check, encryption flag and both interceptors are all read from this one config
    // object.
    var requestConfig = ApiConfig.instance
    val localVariableBody: kotlin.Any? = baseRequest
    val localVariableUrl = requestConfig.apiHost + path
    val checkNetWork = requestConfig.checkNetWork.invoke()
    // Returns early only when the network check fails and the disk cache is off; with the cache
    // enabled the request goes ahead even offline.
    if (!checkNetWork && !DiskCacheInterceptor.enable) {
        // Each fallback message is looked up in codeToMsgMap under a fixed negative key; if that
        // key is absent, error throws instead of returning a response.
        val response = BaseRsp<kotlin.Any>(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[-1] ?: error(""),
            false,
            "",
            "",
            null
        )
        // Serializing the BaseRsp and parsing it back as Any? hands the caller a plain Gson tree
        // (a map for the object) rather than a BaseRsp instance, the same kind of value a parsed
        // server reply produces.
        val jsonStr = Serializer.gson.toJson(response, object : TypeToken<BaseRsp<Any?>?>() {}.type)
        return Serializer.gson.fromJson(jsonStr, object : TypeToken<Any?>() {}.type)
    }

    // 状态码，出错时记为内部错误码
    var code = 0

    // 是否需要加密或者签名
    val bodyConvert =
        getSignOrEncrypt(
            Serializer.gson.toJson(localVariableBody, object : TypeToken<Any?>() {}.type)
        )
    // Runs before the request is made, with the converted body and the second value of the pair,
    // or an empty string when that value is null.
    requestConfig.requestBodyInterceptor.invoke(localVariableUrl, bodyConvert.first, bodyConvert.second ?: "")
    // runCatching covers only getCall and execute; an exception thrown inside the map block below
    // is rethrown by map and leaves this function rather than reaching getOrElse.
    val retResp =
        kotlin.runCatching {
            val call = getCall(localVariableUrl, bodyConvert.first)
            call.execute()
        }.map { localResp ->
            code = localResp.code()
            // 解析返回参数
            var respInfo = localResp.body()?.string()!!
            // Only a 200 is parsed; 502, 404 and every other status, other 2xx codes included, are
            // replaced with fixed error responses.
            when (code) {
                HttpURLConnection.HTTP_OK -> try {
                    if (requestConfig.isEncrypt) {
                        // Decryption happens only on a 200 and only when isEncrypt is set; a
                        // failure here or in parsing is caught below.
                        respInfo = Utils.decryptDES(respInfo, "YOUR_KEY")
                    }
                    Serializer.gson.fromJson<Any?>(respInfo, object : TypeToken<kotlin.Any?>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Decrypt or parse failures become the -4 message with the
                    // ResolveResponseContentError code.
                    code = -4
                    val response = BaseRsp<kotlin.Any>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-4] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    val jsonStr = Serializer.gson.toJson(
                        response,
                        object : TypeToken<BaseRsp<Any?>?>() {}.type
                    )
                    Serializer.gson.fromJson<Any?>(jsonStr, object : TypeToken<Any?>() {}.type)
                }

                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    // A 502 gets the -2 message but the NotFound code.
                    code = -2
                    val response = BaseRsp<kotlin.Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    val jsonStr = Serializer.gson.toJson(
                        response,
                        object : TypeToken<BaseRsp<Any?>?>() {}.type
                    )
                    Serializer.gson.fromJson<Any?>(jsonStr, object : TypeToken<Any?>() {}.type)
                }

                HttpURLConnection.HTTP_NOT_FOUND -> {
                    code = -3
                    val response = BaseRsp<kotlin.Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    val jsonStr = Serializer.gson.toJson(
                        response,
                        object : TypeToken<BaseRsp<Any?>?>() {}.type
                    )
                    Serializer.gson.fromJson<Any?>(jsonStr, object : TypeToken<Any?>() {}.type)
                }

                else -> {
                    // For example, a 500 or a 201 ends up here with message key -5 and the
                    // NotFound code.
                    code = -5
                    val response = BaseRsp<kotlin.Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-5] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    val jsonStr = Serializer.gson.toJson(
                        response,
                        object : TypeToken<BaseRsp<Any?>?>() {}.type
                    )
                    Serializer.gson.fromJson<Any?>(jsonStr, object : TypeToken<Any?>() {}.type)
                }
            }
        }
    // error
    val localVariableConfig = retResp.getOrElse { localVariableError ->
        requestConfig.requestErrorInterceptor.invoke(
            localVariableUrl,
            bodyConvert.first,
            bodyConvert.second ?: "",
            Exception(localVariableError.message)
        )
        // The error interceptor above receives a new Exception holding only the message, so the
        // original type and stack trace are not passed on. Either timeout type maps to key -7 with
        // the Timeout code; any other exception from getCall or execute maps to -8 with
        // SystemError.
        when (localVariableError is TimeoutException || localVariableError is SocketTimeoutException) {
            true -> {
                code = -7
                val response = BaseRsp<kotlin.Any>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val jsonStr = Serializer.gson.toJson(
                    response,
                    object : TypeToken<BaseRsp<Any?>?>() {}.type
                )
                Serializer.gson.fromJson<Any?>(jsonStr, object : TypeToken<Any?>() {}.type)
            }

            false -> {
                code = -8
                val response = BaseRsp<kotlin.Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val jsonStr = Serializer.gson.toJson(
                    response,
                    object : TypeToken<BaseRsp<Any?>?>() {}.type
                )
                Serializer.gson.fromJson<Any?>(jsonStr, object : TypeToken<Any?>() {}.type)
            }
        }
    }
    // Null here means a 200 body parsed to null, as Gson returns for an empty or literal null
    // body; it is replaced with the -6 message and the SystemError code.
    if (localVariableConfig == null) {
        val response = BaseRsp<kotlin.Any>(
            BaseRspCode.SystemError.value,
            ApiClient.codeToMsgMap[-6] ?: error(""),
            false,
            "",
            "",
            null
        )
        val jsonStr = Serializer.gson.toJson(
            response,
            object : TypeToken<BaseRsp<Any?>?>() {}.type
        )
        return Serializer.gson.fromJson(jsonStr, object : TypeToken<Any?>() {}.type)
    }
    // Otherwise the parsed server reply, or one of the fallback BaseRsp trees built above, is
    // returned unchanged.
    return localVariableConfig
}
