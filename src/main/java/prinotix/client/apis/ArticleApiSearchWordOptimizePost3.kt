/*
 * Runs an API request and turns every outcome into the caller's type T. It serializes the request,
 * signs or encrypts it, executes the call and maps the HTTP status to a parsed body or an error
 * code. Network, HTTP and parse failures become a BaseRsp with an error message, which is re-read
 * through Gson as T. The helpers are inline and reified so that TypeToken keeps T's full generic
 * type.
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
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope

/**
 * 以 POST 方式请求 [path] 并解析响应
 *
 * 网络不可用、HTTP 错误码、解析失败或请求异常时，返回带对应错误码的 BaseRsp
 */
suspend inline fun <reified T, reified R> CoroutineScope.articleApiSearchWordOptimizePost3(
    client: ApiClient,
    path: String,
    baseReqest: R,
): T? {
    val localVariableUrl = ApiConfig.instance.apiHost + path

    with(client) {
        // When there is no network, the request is still tried if DiskCacheInterceptor is enabled;
        // otherwise -1 is returned before any interceptor runs.
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
            return BaseRspCode.NetWorkUnavailable.toBaseRsp<T>(-1)
        }

        // The first value is the body that is sent; the second goes only to the interceptors, with
        // null replaced by an empty string.
        val signOrEncrypt = getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<R>() {}.type))
        ApiConfig.instance.requestBodyInterceptor(localVariableUrl, signOrEncrypt.first, signOrEncrypt.second ?: "")
        return runCatching {
                getCall(localVariableUrl, signOrEncrypt.first).execute()
            }.map { localVarResponse ->
                val localVarResponseBody = localVarResponse.body()?.string()!!
                // 404 gives -3, 502 gives -2 and any other non-200 status gives -5; all three use
                // NotFound's value, and the number picks the message.
                when (localVarResponse.code()) {
                    200 -> send200Code<T>(localVarResponseBody)
                    404 -> BaseRspCode.NotFound.toBaseRsp<T>(-3)
                    502 -> BaseRspCode.NotFound.toBaseRsp<T>(-2)
                    else -> BaseRspCode.NotFound.toBaseRsp<T>(-5)
                }
            }.getOrElse {
                ApiConfig.instance.requestErrorInterceptor(localVariableUrl, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(it.message))
                // Timeouts give -7, and every other caught failure gives -8.
                if (it is TimeoutException || it is SocketTimeoutException)
                    BaseRspCode.Timeout.toBaseRsp<T>(-7)
                else
                    BaseRspCode.SystemError.toBaseRsp<T>(-8)
            } ?: BaseRspCode.SystemError.toBaseRsp<T>(-6)
    }
}

/**
 * 用错误码对应的提示信息构造 BaseRsp，并转换为目标类型
 */
inline fun <reified T> BaseRspCode.toBaseRsp(code: Int): T? {
    val mMsg = ApiClient.codeToMsgMap[code]
    // Throws IllegalStateException if the code is missing from codeToMsgMap.
    checkNotNull(mMsg) { "" }
    val baseRsp = BaseRsp<Any?>(this.value, mMsg, false, "", "", null)
    val result = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type)
    // The JSON round trip lets any T whose fields match BaseRsp receive the error.
    return Serializer.gson.fromJson(result, object : TypeToken<T>() {}.type)
}

/**
 * 解析 200 响应体，开启加密时先解密；解析失败返回 ResolveResponseContentError
 */
inline fun <reified T> send200Code(localVarResponseBody: String): T? {
    var responseBody = localVarResponseBody
    return try {
        if (ApiConfig.instance.isEncrypt) {
            responseBody = Utils.decryptDES(responseBody, "<DESKEY>")
        }
        Serializer.gson.fromJson(responseBody, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        e.printStackTrace()
        // A failure in either decryption or parsing gives -4.
        BaseRspCode.ResolveResponseContentError.toBaseRsp<T>(-4)
    }
}
