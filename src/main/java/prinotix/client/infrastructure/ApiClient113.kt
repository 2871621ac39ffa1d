/*
 * Sends a request to the configured API host and turns every outcome into a value of the caller's
 * type T. Failures such as no network, a bad HTTP status, an unreadable body, a timeout or another
 * exception become a BaseRsp with an error code and a message from ApiClient.codeToMsgMap. That
 * BaseRsp is serialized to JSON and parsed again as T, so T must be able to read BaseRsp's JSON
 * shape. ApiConfig's interceptors see the signed payload before sending, and see any thrown
 * failure.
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
 * Reified T lets each inline call site build a TypeToken for its concrete response type; errCode
 * holds the local code of whichever branch is taken.
 */
suspend inline fun <reified T> ApiClient.request113(path: String, baseRequest: Any?): T {

    val url = ApiConfig.instance.apiHost + path
    // No request is made only when the network check reports offline and the disk cache is
    // disabled; with the cache enabled, the call still runs while offline.
    var ret = if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(BaseRsp(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type),
            object : TypeToken<T>() {}.type
        )

    } else {
        var errCode = 0
        // getSignOrEncrypt returns a pair: the first part is passed to getCall, and the second,
        // possibly null, reaches the interceptor as an empty string when null.
        val requestStr = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)
        val sign = getSignOrEncrypt(requestStr)
        ApiConfig.instance.requestBodyInterceptor
            .invoke(url, sign.first, sign.second ?: "")
        runCatching {
            getCall(url, sign.first).execute()
        }.mapCatching { response ->
            val resultString = response.body()?.string()!!
            var body = resultString
            // The HTTP status is first stored in errCode, then each branch replaces it with a
            // local code, e.g. 404 becomes -3 and 502 becomes -2.
            when (response.code().also { errCode = it }) {
                200 -> try {
                    if (ApiConfig.instance.isEncrypt) {
                        body = Utils.decryptDES(body, "CHANGEME")
                    }
                    Serializer.gson.fromJson<T>(body, object : TypeToken<T>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    errCode = -4
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[errCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type)
                }
                404 -> {
                    errCode = -3
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[errCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type)
                }
                502 -> {
                    errCode = -2
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[errCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type)
                }
                else -> {
                    errCode = -5
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[errCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type)
                }
            }
        }.getOrElse { throwable ->
            ApiConfig.instance.requestErrorInterceptor
                .invoke(url, sign.first, sign.second ?: "", Exception(throwable.message))
            // Timeouts map to -7 and every other exception maps to -8.
            when (throwable) {
                is TimeoutException, is SocketTimeoutException -> {
                    errCode = -7
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[errCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type)
                }
                else -> {
                    errCode = -8
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[errCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type)
                }
            }
        } ?: Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type),
            object : TypeToken<T>() {}.type
        )
    }
    return ret
}
