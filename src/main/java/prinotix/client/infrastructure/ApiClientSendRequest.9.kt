/*
 * Sends a typed request to the configured API host and turns network, HTTP and parsing failures
 * into a BaseRsp error instead of throwing them. The request is serialized with Gson and passed
 * through getSignOrEncrypt, then reported to the body interceptor. It is then executed inside
 * runCatching. The HTTP status decides between parsing the body and building a fixed error
 * response. An exception from the call is reported to the error interceptor and mapped to a
 * timeout or a system error.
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
 * Reified type parameters let each TypeToken capture the concrete req and rsp types at the call
 * site.
 */
suspend inline fun <reified req, reified rsp> ApiClient.sendRequest(path: String, baseReqest: BaseReq<req>): BaseRsp<rsp> {
    val rspUrl = ApiConfig.instance.apiHost + path
    // The offline short-circuit applies only when the disk cache is disabled, so with the cache
    // enabled the request still goes out.
    if (ApiConfig.instance.checkNetWork.invoke().not() && DiskCacheInterceptor.enable.not()) {
        return BaseRsp(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null)
    }

    var baseRsp: BaseRsp<rsp>? = null
    var code = 0

    var requestJson = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<req>>() {}.type)
    // The first element is the body that is sent; the second goes only to the interceptors, as an
    // empty string when null.
    val requestJsonPair = getSignOrEncrypt(requestJson)

    ApiConfig.instance.requestBodyInterceptor.invoke(rspUrl, requestJsonPair.first, requestJsonPair.second ?: "")
    val result: Result<BaseRsp<rsp>?> = runCatching {
        getCall(rspUrl, requestJsonPair.first).execute()
    }.map { response ->
        code = response.code
        // The map block runs outside runCatching, so an exception thrown here reaches the caller
        // instead of becoming a failed Result.
        var json: String? = response.body!!.string()
        // The HTTP status is rewritten into a negative internal code that keys codeToMsgMap, so a
        // 404 becomes -3.
        when (code) {
            200 -> {
                try {
                    if (ApiConfig.instance.isEncrypt) {
                        json = Utils.decryptDES(json, "DES_KEY_PLACEHOLDER")
                    }
                    Serializer.gson.fromJson<BaseRsp<rsp>?>(json!!, object : TypeToken<BaseRsp<rsp?>?>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Both decryption and Gson parsing failures end up here.
                    code = -4
                    BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
                }
            }
            404 -> {
                code = -3
                BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
            }
            502 -> {
                code = -2
                BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
            }
            else -> {
                code = -5
                BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
            }
        }
    }
    // This is null when execute threw, and also when the body parses to null.
    baseRsp = result.getOrNull()

    result.exceptionOrNull()?.let {
        ApiConfig.instance.requestErrorInterceptor.invoke(rspUrl, requestJsonPair.first, requestJsonPair.second ?: "", Exception(it.message))
        baseRsp = when (it) {
            is TimeoutException, is SocketTimeoutException -> { // 请求超时
                code = -7
                BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
            }
            else -> {
                // Any exception that is not a timeout falls through to this branch.
                code = -8
                BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
            }
        }
    }

    // 结果为 null 时返回系统错误
    return baseRsp ?: BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
}
