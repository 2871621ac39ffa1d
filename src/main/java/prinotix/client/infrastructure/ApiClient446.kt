/*
 * Sends one request for a path and turns the outcome into a response of type T. The request is
 * serialized with Gson, signed or encrypted by the client, and reported to the body interceptor
 * before the call runs. Every failure becomes the same T shape: the code builds an error BaseRsp
 * with a negative internal code and round-trips it through JSON.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

internal class ApiClient446<T> constructor(
    private val client: ApiClient,
    private val path: String,
    private val baseRequest: BaseReq<Any>?
) {
    suspend fun invoke(): T? {
        val url = ApiConfig.instance.apiHost + path
        // HTTP status of the call, replaced by the internal error code on failure
        var code = 0
        val response =
            if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
                errorRsp(BaseRspCode.NetWorkUnavailable, -1)
            } else {
                var body: String? = null
                val content = Serializer.gson.toJson(
                    baseRequest,
                    object : TypeToken<BaseReq<Any>>() {}.type
                )
                // request.first is what goes on the wire and to both interceptors. request.second
                // is an optional extra string that the interceptors receive as empty when it is
                // null.
                val request = client.getSignOrEncrypt(content)
                ApiConfig.instance.requestBodyInterceptor.invoke(
                    url,
                    request.first,
                    request.second ?: ""
                )
                runCatching {
                    client.getCall(url, request.first).execute()
                }.mapCatching {
                    code = it.code()
                    // A null body makes the !! throw inside mapCatching. That failure lands in
                    // getOrElse and is mapped to -8 instead of reaching a status branch.
                    body = it.body()?.string()!!
                    when (code) {
                        200 -> {
                            try {
                                // Decryption runs before parsing. With encryption on, a body that
                                // fails to decrypt also ends in the catch below and yields -4.
                                if (ApiConfig.instance.isEncrypt) {
                                    body = Utils.decryptDES(body!!, "YOUR_DES_KEY")
                                }
                                Serializer.gson.fromJson<T>(
                                    body,
                                    object : TypeToken<T>() {}.type
                                )
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                code = -4
                                errorRsp(BaseRspCode.ResolveResponseContentError, -4)
                            }
                        }
                        404 -> {
                            code = -3
                            errorRsp(BaseRspCode.NotFound, -3)
                        }
                        502 -> {
                            code = -2
                            errorRsp(BaseRspCode.NotFound, -2)
                        }
                        else -> {
                            code = -5
                            errorRsp(BaseRspCode.NotFound, -5)
                        }
                    }
                }.getOrElse {
                    // Any exception from executing the call or from the mapping step arrives here.
                    // The interceptor gets a new Exception that carries only the original message.
                    ApiConfig.instance.requestErrorInterceptor.invoke(
                        url,
                        request.first,
                        request.second ?: "",
                        Exception(it.message)
                    )
                    when (it) {
                        /// 超时限定
                        is TimeoutException, is SocketTimeoutException -> {
                            code = -7
                            errorRsp(BaseRspCode.Timeout, -7)
                        }
                        /// 其他异常
                        else -> {
                            code = -8
                            errorRsp(BaseRspCode.SystemError, -8)
                        }
                    }
                } ?: errorRsp(BaseRspCode.SystemError, -6)
            }
        return response
    }

    /** Builds an error response and converts it to the requested type through JSON. */
    private fun errorRsp(rspCode: BaseRspCode, msgKey: Int): T? {
        // An unknown msgKey throws here instead of producing a response.
        val msg = ApiClient.codeToMsgMap[msgKey] ?: error("")
        val rsp = BaseRsp<Any?>(rspCode.value, msg, false, "", "", null)
        val json = Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<*>>() {}.type)
        return Serializer.gson.fromJson<T>(json, object : TypeToken<T>() {}.type)
    }
}
