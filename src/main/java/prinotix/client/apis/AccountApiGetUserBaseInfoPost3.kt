/*
 * Fetches user base info through a signed or encrypted POST and always hands back a
 * BaseRsp<UserBaseInfoRsp>-typed object, even when the request fails. The class stores the client,
 * path and request body, and invoke runs the whole flow in order: a network check, the
 * request-body hook, the HTTP call, then status and exception mapping. Every failure becomes a
 * BaseRsp built from a BaseRspCode and a message found in ApiClient.codeToMsgMap under a negative
 * local code. If a needed code has no message in that map, an IllegalStateException is thrown.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.UserBaseInfoRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

class AccountApiGetUserBaseInfoPost3(
    private val apiClient: ApiClient,
    private val path: String,
    private val baseRequest: Any?
) {

    fun invoke(): Any? {
        val url = ApiConfig.instance.apiHost + path
        // The early return happens only when the device is offline and the disk cache is disabled.
        // With the cache enabled, the call still goes ahead offline.
        if(!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable){
            //断网没缓存
            return Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<Any?>>() {}.type
                ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
            )
        }
        // The request is serialized, then passed to getSignOrEncrypt. The first value of the
        // result is what gets sent, and the second is only given to the interceptors, as an empty
        // string when null.
        val requestMethod = apiClient.getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object : TypeToken<Any?>() {}.type))
        ApiConfig.instance.requestBodyInterceptor.invoke(url, requestMethod.first, requestMethod.second ?: "")
        var responseCode = 0
        var responseBody = ""
        // runCatching catches failures from execute(). mapCatching also catches anything thrown
        // while mapping, including a missing codeToMsgMap entry or the null-body exception below,
        // and both then end in the -8 system-error branch.
        val result: Result<Any?> = runCatching {
            apiClient.getCall(url, requestMethod.first).execute()
        }.mapCatching { response ->
            responseCode = response.code()
            // A missing body throws here, so the result becomes a failure and not a null rsp.
            responseBody = response.body()?.string() ?: throw NullPointerException()
            // responseCode starts as the HTTP status and is then overwritten with a negative code.
            // That negative code picks the message, for example 404 becomes -3, which gives
            // codeToMsgMap[-3].
            when (responseCode) {
                200 -> {
                    var rsp: Any? = null
                    try {
                        // Decryption has to come before parsing, because with isEncrypt set the
                        // raw body is not JSON.
                        if(ApiConfig.instance.isEncrypt){
                            responseBody = Utils.decryptDES(responseBody, "YOUR_DES_KEY")
                        }
                        rsp = Serializer.gson.fromJson(responseBody, object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A decrypt or parse error is printed and turned into a
                        // ResolveResponseContentError envelope. It is not rethrown, so the request
                        // still counts as a success.
                        responseCode = -4
                        rsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<Any?>>() {}.type
                            ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
                        )
                    }
                    rsp
                }
                502 -> {
                    responseCode = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
                    )
                }
                404 -> {
                    responseCode = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
                    )
                }
                else -> {
                    responseCode = -5
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
                    )
                }
            }
        }
        // getOrNull is null either on failure or when a 200 body parses to null. For example, Gson
        // returns null for an empty string, and that case falls through to the check below.
        var resultData: Any? = result.getOrNull()
        result.exceptionOrNull()?.let {
            // The error hook gets a new Exception that carries only the message of the original
            // throwable, not its type or stack trace. It runs before the failure is mapped.
            ApiConfig.instance.requestErrorInterceptor.invoke(url, requestMethod.first, requestMethod.second ?: "", Exception(it.message))
            // Timeouts map to -7 with BaseRspCode.Timeout. Every other throwable maps to -8 with
            // SystemError.
            resultData = when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode = -7
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
                    )
                }
                else -> {
                    responseCode = -8
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
                    )
                }
            }
        }
        // This catches a successful call that produced no object and reports it as SystemError
        // using message -6, so invoke never returns null.
        if(resultData == null){
            resultData = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<Any?>>() {}.type
                ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
            )
        }
        return resultData
    }
}
