/*
 * Sends a BaseReq to the API host and always hands back a BaseRsp<IntegralWallDTO>, turning most
 * failures into error-coded responses instead of exceptions. The request is serialized with the
 * shared Gson, passed through ApiClient's sign-or-encrypt step, reported to the body interceptor
 * and then executed. HTTP status, decode errors, timeouts and other throwables each map to a
 * BaseRspCode and a message looked up in ApiClient.codeToMsgMap by a negative local code.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.IntegralWallDTO
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

private suspend fun doubleOpenBoxPost(client: ApiClient, path: String, baseReq: BaseReq): BaseRsp<IntegralWallDTO>? {

    val url = ApiConfig.instance.apiHost + path
    val baseRsp: BaseRsp<IntegralWallDTO>?
    if(!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        // The error response is built as BaseRsp<Any> with null data, written to JSON and read
        // back with the IntegralWallDTO token to re-type it; a missing -1 message makes error("")
        // throw out of the function.
        baseRsp = Serializer.gson.fromJson<BaseRsp<IntegralWallDTO>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<IntegralWallDTO>>() {}.type)
    } else {
        var code = 0
        val requestBodyContent = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq>(){}.type)
        // The returned body string, or "" when null, is what both interceptors receive.
        val (request, httpBodyContent) = client.getSignOrEncrypt(requestBodyContent)
        ApiConfig.instance.requestBodyInterceptor.invoke(url, request, httpBodyContent ?: "")
        baseRsp = kotlin.runCatching {
            // execute() blocks; any throwable from it or from the mapping below ends in getOrElse.
            client.getCall(url, request).execute()
        }.mapCatching {
            code = it.code()
            // A null body makes !! throw, which mapCatching turns into the -8 system error path.
            var responseBody = it.body()?.string()!!
            // Non-200 HTTP statuses are turned into client-side error responses
            when (code) {
                // Status 502 is reported with the NotFound code and the message stored under -2.
                502 -> {
                    code = -2
                    Serializer.gson.fromJson<BaseRsp<IntegralWallDTO>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<IntegralWallDTO>>() {}.type)
                }
                404 -> {
                    code = -3
                    Serializer.gson.fromJson<BaseRsp<IntegralWallDTO>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<IntegralWallDTO>>() {}.type)
                }
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // With encryption on, the raw body is DES-decrypted first; decryption
                            // or JSON failures fall to the catch below.
                            responseBody = Utils.decryptDES(responseBody, "CHANGEME")
                        }
                        Serializer.gson.fromJson<BaseRsp<IntegralWallDTO>>(responseBody, object : TypeToken<BaseRsp<IntegralWallDTO>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Decode failures get code -4 and ResolveResponseContentError rather than
                        // a network error code.
                        code = -4
                        Serializer.gson.fromJson<BaseRsp<IntegralWallDTO>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<IntegralWallDTO>>() {}.type)
                    }
                }
                else -> {
                    // Any other status, such as 500 or 401, becomes -5 with NotFound.
                    code = -5
                    Serializer.gson.fromJson<BaseRsp<IntegralWallDTO>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<IntegralWallDTO>>() {}.type)
                }
            }
        }.getOrElse {
            // The interceptor gets only the failure's message wrapped in a new Exception, not the
            // original type or stack.
            ApiConfig.instance.requestErrorInterceptor.invoke(url, request, httpBodyContent ?: "", Exception(it.message))
            // Both timeout types map to Timeout (-7); everything else becomes SystemError (-8).
            if (it is TimeoutException || it is SocketTimeoutException) {
                code = -7
                Serializer.gson.fromJson<BaseRsp<IntegralWallDTO>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<IntegralWallDTO>>() {}.type)
            } else {
                code = -8
                Serializer.gson.fromJson<BaseRsp<IntegralWallDTO>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<IntegralWallDTO>>() {}.type)
            }
        } ?: Serializer.gson.fromJson<BaseRsp<IntegralWallDTO>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<IntegralWallDTO>>() {}.type)
    }
    return baseRsp
}
