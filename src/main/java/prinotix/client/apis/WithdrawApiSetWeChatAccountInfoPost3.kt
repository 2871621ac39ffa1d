/*
 * Sends a request built from baseReqest to apiHost plus path and turns every outcome into a
 * BaseRsp, so failures come back as response objects rather than exceptions. The body from
 * getSignOrEncrypt goes to requestBodyInterceptor and is executed through getCall. The HTTP status
 * then chooses between parsing the body and a built error from codeToMsg. Thrown errors reach
 * requestErrorInterceptor and map to timeout or system error keys.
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

//按错误码构造失败响应，msgKey 为 codeToMsgMap 中消息的键
private fun codeToMsg(code: BaseRspCode, msgKey: Int): BaseRsp<Any>? {
    // Throws IllegalStateException when msgKey is absent, so every negative key used below must
    // exist in codeToMsgMap.
    val msg = ApiClient.codeToMsgMap[msgKey] ?: error("")
    // The built response is serialized and parsed back, so Gson creates it the same way as a
    // parsed server body.
    val json = Serializer.gson.toJson(BaseRsp<Any>(code.value, msg, false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type)
    return Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<Any>>(){}.type)
}

suspend fun ApiClient.setWeChatAccountInfoPost3(path: String, baseReqest: Any?): BaseRsp<Any>? {
    val url = ApiConfig.instance.apiHost + path

    // With DiskCacheInterceptor.enable true the request still runs without network; otherwise key
    // -1 returns and no request is built.
    return if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        var responseCode = 0

        // first is the body sent by getCall; a null second reaches the interceptors as an empty
        // string.
        val signOrEncrypt = getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<Any?>(){}.type))
        ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")

        //1.执行
        val httpResult = kotlin.runCatching {
            getCall(url, signOrEncrypt.first).execute()
        }

        //2.处理响应
        val rspResult = httpResult.mapCatching { httpRsp ->
            responseCode = httpRsp.code()
            // A missing body makes !! throw inside mapCatching, which step 3 turns into key -8.
            var content = httpRsp.body()?.string()!!
            when (responseCode) {
                200 -> {//成功
                    try {
                        // A failed decrypt or unparsable JSON lands in the catch below and yields
                        // key -4.
                        if (ApiConfig.instance.isEncrypt) {
                            content = Utils.decryptDES(content, "DES_KEY_PLACEHOLDER")
                        }
                        Serializer.gson.fromJson<BaseRsp<Any>>(content, object : TypeToken<BaseRsp<Any>>(){}.type)
                    }
                    catch (e:Exception)
                    {
                        e.printStackTrace()
                        responseCode = -4
                        codeToMsg(BaseRspCode.ResolveResponseContentError, -4)
                    }

                }
                404 -> {//资源未找到
                    responseCode = -3
                    codeToMsg(BaseRspCode.NotFound, -3)
                }
                502 -> {//网关错误
                    responseCode = -2
                    codeToMsg(BaseRspCode.NotFound, -2)
                }
                else -> {
                    responseCode = -5
                    codeToMsg(BaseRspCode.NotFound, -5)
                }
            }
        }

        //3.异常处理
        val exception = rspResult.exceptionOrNull()
        var result = if (exception != null) {
            // The interceptor receives a new Exception carrying only the message, not the original
            // type or stack trace.
            ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(exception.message))
            // For example, a SocketTimeoutException from execute gives key -7; any other exception
            // gives -8.
            when (exception) {
                is TimeoutException,
                is SocketTimeoutException-> {
                    responseCode = -7
                    codeToMsg(BaseRspCode.Timeout, -7)
                }
                else -> {
                    responseCode = -8
                    codeToMsg(BaseRspCode.SystemError, -8)
                }
            }
        } else {
            rspResult.getOrNull()
        }
        //4.结果为空时返回系统错误
        if (result == null) {
            result = codeToMsg(BaseRspCode.SystemError, -6)
        }
        result
    }
    else
    {
        codeToMsg(BaseRspCode.NetWorkUnavailable, -1)
    }

}
