/*
 * Sends a serialized BaseReq to ApiConfig's host plus the given path on the IO dispatcher and
 * always returns a BaseRsp. The body comes from getSignOrEncrypt, and the interceptors are told of
 * it before sending and of any thrown failure. HTTP status, thrown errors and unparsable or null
 * bodies each map to a BaseRspCode plus a message looked up in ApiClient.codeToMsgMap by a local
 * negative code.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend inline fun <reified T, reified R> ApiClient.request(path: String, baseReqest: BaseReq<T>?): BaseRsp<R>? = withContext(Dispatchers.IO) {
    var requestUrl = ApiConfig.instance.apiHost + path
    // The request still runs offline when the disk cache interceptor is enabled; otherwise
    // NetWorkUnavailable with message -1 is returned without any I/O.
    if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        var code = 0
        // The TypeToken keeps the reified T so Gson serializes the generic payload; only the first
        // part of the pair is passed to getCall.
        val signOrEncrypt = getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<T>>() {}.type))
        ApiConfig.instance.requestBodyInterceptor(requestUrl, signOrEncrypt.first, signOrEncrypt.second ?: "")
        var result = runCatching {
            getCall(requestUrl, signOrEncrypt.first).execute()
        }.mapCatching {
            code = it.code()
            // A null body throws here, and mapCatching routes that to the -8 SystemError branch.
            var responseContents = it.body()!!.string()
            when (code) {
                200 -> {
                    // 数据解密
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            responseContents = Utils.decryptDES(responseContents, "CHANGEME")
                        }
                        // Gson returns null for an empty body, which the check after this chain
                        // turns into message -6.
                        Serializer.gson.fromJson<BaseRsp<R>>(responseContents, object : TypeToken<BaseRsp<R>>() {}.type)
                    } catch (error: Exception) {
                        error.printStackTrace()
                        code = -4
                        BaseRsp<R>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
                    }
                }
                // 502, 404 and other statuses all use NotFound; only the message key (-2, -3, -5)
                // tells them apart.
                502 -> {
                    code = -2
                    BaseRsp<R>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
                }
                404 -> {
                    code = -3
                    BaseRsp<R>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
                }
                else -> {
                    code = -5
                    BaseRsp<R>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
                }
            }
        }.getOrElse {
            // Reached for network exceptions and for anything thrown in mapCatching, including
            // error("") when a message is missing.
            ApiConfig.instance.requestErrorInterceptor(requestUrl, signOrEncrypt.first, signOrEncrypt.second ?: "", java.lang.Exception(it.message))
            if (it is TimeoutException || it is SocketTimeoutException) {
                code = -7
                BaseRsp<R>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null)
            } else {
                code = -8
                BaseRsp<R>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null)
            }
        }
        // 响应为空时兜底
        if (result == null) {
            result = BaseRsp<R>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
        }
        result
    } else {
        BaseRsp<R>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null)
    }
}
