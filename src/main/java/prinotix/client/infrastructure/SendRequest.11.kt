/*
 * Sends a request to the configured API host on the IO dispatcher and always returns an RSP,
 * either parsed from the server body or built from a synthetic BaseRsp. Each failure (no network
 * with disk cache off, an unparsable body, a non-200 status or a thrown exception) builds a
 * BaseRsp with a code and a codeToMsgMap message, then round-trips it through Gson into RSP. The
 * steps run in order: sign or encrypt the body, call the body interceptor, execute, then map the
 * status; the error interceptor runs only on exceptions.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * RSP must be reified so that each TypeToken<RSP> keeps the real target type for Gson.
 */
suspend inline fun <reified RSP> ApiClient.sendRequest(path: String, baseReqest: BaseReq<Any>): RSP = withContext(Dispatchers.IO) {
    val apiUrl = "${ApiConfig.instance.apiHost}$path"
    // The offline result comes back only when the network check fails and the disk cache is off;
    // with the cache on, the call is still attempted.
    val requestInfo: RSP = if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        Serializer.gson.fromJson<RSP>(
            Serializer.gson.toJson(
                BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null),
                object : TypeToken<BaseRsp<Any>>() {}.type
            ),
            object : TypeToken<RSP>() {}.type
        )
    } else {
        // These vars are reassigned inside the lambdas below to mirror each outcome as a negative
        // code.
        var responseCode = 0
        var responseBody: String? = null
        // The first part of the pair is the body actually sent; the second goes only to the
        // interceptors, as an empty string when it is null.
        val tempRequestBody = getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>>() {}.type))
        //请求之前的body拦截器
        ApiConfig.instance.requestBodyInterceptor(apiUrl, tempRequestBody.first, tempRequestBody.second ?: "")
        runCatching {
            // execute() blocks, which is why the whole function runs inside
            // withContext(Dispatchers.IO).
            getCall(apiUrl, tempRequestBody.first).execute()
        }.mapCatching { response ->
            responseCode = response.code
            // A null body throws here, so mapCatching hands it to getOrElse, which yields the -8
            // SystemError result.
            responseBody = response.body?.string() ?: throw NullPointerException()
            when (responseCode) {
                //请求成功
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // The body is decrypted before parsing, so a wrong key or mode
                            // surfaces as the -4 parse-error result below.
                            responseBody = Utils.decryptDES(responseBody!!, "KEY_HERE")
                        }
                        Serializer.gson.fromJson<RSP>(responseBody, object : TypeToken<RSP>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decryption or Gson failure is caught locally and stays inside the
                        // success path, so the error interceptor is not called.
                        responseCode = -4
                        Serializer.gson.fromJson<RSP>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<RSP>() {}.type
                        )
                    }
                }
                //未找到请求
                404 -> {
                    responseCode = -3
                    Serializer.gson.fromJson<RSP>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<RSP>() {}.type
                    )
                }
                //服务器错误
                502 -> {
                    responseCode = -2
                    Serializer.gson.fromJson<RSP>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<RSP>() {}.type
                    )
                }
                //其他错误
                else -> {
                    responseCode = -5
                    Serializer.gson.fromJson<RSP>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<RSP>() {}.type
                    )
                }
            }
        }.getOrElse { e ->
            //请求异常时的拦截器
            ApiConfig.instance.requestErrorInterceptor(apiUrl, tempRequestBody.first, tempRequestBody.second ?: "", Exception(e.message))
            // Only timeouts get a distinct result; every other exception, including one thrown
            // while mapping the response, becomes -8.
            if (e is TimeoutException || e is SocketTimeoutException) {
                responseCode = -7
                Serializer.gson.fromJson<RSP>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<RSP>() {}.type
                )
            } else {
                responseCode = -8
                Serializer.gson.fromJson<RSP>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<RSP>() {}.type
                )
            }
        } ?: Serializer.gson.fromJson<RSP>(
            //结果为空
            Serializer.gson.toJson(
                BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
                object : TypeToken<BaseRsp<Any>>() {}.type
            ),
            object : TypeToken<RSP>() {}.type
        )
    }
    // If Gson yields null, for example for an empty body, the elvis above substitutes a
    // SystemError result with the -6 message.
    requestInfo
}
