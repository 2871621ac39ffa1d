/*
 * Sends a signed JSON request synchronously and always returns a T, turning lack of network, HTTP
 * errors, parse failures and exceptions into a failed BaseRsp. Each such result is serialised with
 * Gson and parsed back as T, so T must be readable from BaseRsp JSON. Error texts come from
 * ApiClient.codeToMsgMap by integer key.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend inline fun <reified T> ApiClient.sendRequest(path: String, baseRequest: Any?): T {
    val url = ApiConfig.instance.apiHost + path
    // With DiskCacheInterceptor.enable set, the call is attempted even when the network check
    // fails.
    if (ApiConfig.instance.checkNetWork.invoke() || DiskCacheInterceptor.enable) {
        val requestBody = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)
        // sign.first is the body that is sent. A null sign.second reaches the interceptors as an
        // empty string.
        val sign = getSignOrEncrypt(requestBody)

        ApiConfig.instance.requestBodyInterceptor(
            url,
            sign.first,
            if (sign.second == null) "" else sign.second!!
        )
        return runCatching {
            //还是同步调用
            getCall(url, sign.first).execute()
        }.mapCatching {
            // A null body throws here, and mapCatching turns that into a failure, so the call ends
            // in getOrElse as SystemError with key -8.
            var result = it.body()?.string()!!
            when (it.code()) {
                200 -> try {
                    if (ApiConfig.instance.isEncrypt)
                        result = Utils.decryptDES(result, "YOUR_KEY")
                    // The TypeToken comes from the reified T, so T's generic arguments survive. A
                    // decrypt or parse exception yields key -4.
                    Serializer.gson.fromJson<T>(result, object : TypeToken<T>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    exceptionToResponseBaseRsp<T>(BaseRspCode.ResolveResponseContentError, -4)
                }
                502 -> exceptionToResponseBaseRsp<T>(BaseRspCode.NotFound, -2)
                404 -> exceptionToResponseBaseRsp<T>(BaseRspCode.NotFound, -3)
                else -> exceptionToResponseBaseRsp<T>(BaseRspCode.NotFound, -5)
            }
        }.getOrElse { e ->
            ApiConfig.instance.requestErrorInterceptor(
                url,
                sign.first,
                if (sign.second == null) "" else sign.second!!,
                Exception(e.message)
            )
            // Both timeout types give Timeout with key -7. Any other failure from execute() gives
            // SystemError with key -8.
            when (e) {
                is TimeoutException ->
                    exceptionToResponseBaseRsp<T>(BaseRspCode.Timeout, -7)
                is SocketTimeoutException ->
                    exceptionToResponseBaseRsp<T>(BaseRspCode.Timeout, -7)
                else ->
                    exceptionToResponseBaseRsp<T>(BaseRspCode.SystemError, -8)
            }
        } ?: exceptionToResponseBaseRsp<T>(BaseRspCode.SystemError, -6)
    }
    // 没网络，直接返回错误码
    else {
        // Builds the same failed shape as exceptionToResponseBaseRsp, using NetWorkUnavailable and
        // key -1.
        val response = BaseRsp<Any?>(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
            false,
            "",
            "",
            null
        )
        val responseJson = Serializer.gson.toJson(response, object : TypeToken<BaseRsp<Any?>>() {}.type)
        return Serializer.gson.fromJson(responseJson, object : TypeToken<T>() {}.type)
    }
}

/**
 * 异常码转响应对象（经JSON转换）
 * @param code 响应码
 * @param msgCode 错误信息在 codeToMsgMap 中的键
 */
inline fun <reified T> ApiClient.exceptionToResponseBaseRsp(code: BaseRspCode, msgCode: Int): T {
    // A key missing from codeToMsgMap throws instead of returning.
    val response = BaseRsp<Any?>(
        code.value,
        ApiClient.codeToMsgMap[msgCode] ?: throw IllegalStateException(""),
        false,
        "",
        "",
        null
    )
    val responseJson = Serializer.gson.toJson(response, object : TypeToken<BaseRsp<Any?>>() {}.type)
    return Serializer.gson.fromJson(responseJson, object : TypeToken<T>() {}.type)
}
