/*
 * Runs one API call on the IO dispatcher and turns its outcome into a BaseRsp. It serializes the
 * request to JSON, lets the client sign or encrypt it, and reports it to the request interceptor.
 * It then executes the call synchronously. HTTP error statuses, timeouts, other transport failures
 * and the offline case each map to a negative local code. That code goes to client.outputErrorRsp,
 * whose JSON output is parsed back into a BaseRsp.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * 接口请求抽象
 *
 * @property client [ApiClient]
 * @property path 请求接口路径
 * @property baseRequest [BaseReq]
 */
class ApiClientRequest(
    private val client: ApiClient,
    private val path: String,
    private val baseRequest: BaseReq<*>
) {

    /**
     * 执行请求操作
     * @return [BaseRsp]
     */
    suspend operator fun invoke(): BaseRsp<*>? = withContext(Dispatchers.IO) {
        // Host and path are joined by plain concatenation with no separator added.
        val uri = ApiConfig.instance.apiHost + path
        var baseRsp: BaseRsp<*>? = null
        // The call is attempted when the network check passes or the disk cache is enabled;
        // otherwise the else branch answers with code -1.
        if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
            var code: Int = 0
            // req2.first is the body that is sent; req2.second is a nullable string that both
            // interceptors receive as empty text when null.
            val req2 = client.getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<*>>() {}.type))
            ApiConfig.instance.requestBodyInterceptor.invoke(uri, req2.first, req2.second ?: "")
            // Exceptions from building or executing the call land in onFailure instead of escaping
            // the coroutine.
            runCatching {
                client.getCall(uri, req2.first).execute()
            }.apply {
                onSuccess {
                    //http status code
                    code = it.code()
                    var responseBody = it.body()!!.string()
                    // For example, 200 is parsed, 502 gives -2, 404 gives -3, and a 500 reply
                    // falls to else, giving -5 with BaseRspCode.NotFound.
                    baseRsp = when (code) {
                        HttpURLConnection.HTTP_OK -> {
                            try {
                                // 加密模式下先解密响应内容
                                if (ApiConfig.instance.isEncrypt) {
                                    responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                                }
                                Serializer.gson.fromJson(responseBody, object : TypeToken<BaseRsp<*>>() {}.type)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // A decryption or JSON parse failure on a 200 reply becomes a
                                // ResolveResponseContentError response with code -4.
                                code = -4
                                Serializer.gson.fromJson(client.outputErrorRsp(BaseRspCode.ResolveResponseContentError, code), object : TypeToken<BaseRsp<*>>() {}.type)
                            }
                        }
                        HttpURLConnection.HTTP_BAD_GATEWAY -> {
                            code = -2
                            Serializer.gson.fromJson(client.outputErrorRsp(BaseRspCode.NotFound, code), object : TypeToken<BaseRsp<*>>() {}.type)
                        }
                        HttpURLConnection.HTTP_NOT_FOUND -> {
                            code = -3
                            Serializer.gson.fromJson(client.outputErrorRsp(BaseRspCode.NotFound, code), object : TypeToken<BaseRsp<*>>() {}.type)
                        }
                        else -> {
                            code = -5
                            Serializer.gson.fromJson(client.outputErrorRsp(BaseRspCode.NotFound, code), object : TypeToken<BaseRsp<*>>() {}.type)
                        }
                    }
                }
                onFailure { throwable ->
                    ApiConfig.instance.requestErrorInterceptor.invoke(uri, req2.first, req2.second ?: "", Exception(throwable.message))
                    // Either timeout type gives -7 with Timeout; any other failure gives -8 with
                    // SystemError.
                    if (throwable is TimeoutException || throwable is SocketTimeoutException) {
                        code = -7
                        baseRsp = Serializer.gson.fromJson(client.outputErrorRsp(BaseRspCode.Timeout, code), object : TypeToken<BaseRsp<*>>() {}.type)
                    } else {
                        code = -8
                        baseRsp = Serializer.gson.fromJson(client.outputErrorRsp(BaseRspCode.SystemError, code), object : TypeToken<BaseRsp<*>>() {}.type)
                    }
                }
            }
            // Gson yields null for an empty body, so an empty 200 reply ends here as SystemError
            // with code -6.
            if (baseRsp == null) {
                baseRsp = Serializer.gson.fromJson(client.outputErrorRsp(BaseRspCode.SystemError, -6), object : TypeToken<BaseRsp<*>>() {}.type)
            }
        } else {
            baseRsp = Serializer.gson.fromJson(client.outputErrorRsp(BaseRspCode.NetWorkUnavailable, -1), object : TypeToken<BaseRsp<*>>() {}.type)
        }
        baseRsp
    }

}
