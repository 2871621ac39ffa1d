/*
 * Sends one request to the configured API host on the IO dispatcher and returns either the parsed
 * response body or a BaseRsp error converted by onConvertToTargetTypeModel. The request is
 * serialized, passed through client.getSignOrEncrypt, reported to the body interceptor, then
 * executed synchronously. The HTTP status or the thrown exception picks the error code, and the
 * message is looked up in ApiClient.codeToMsgMap.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendRequest(private val client: ApiClient, private val path: String, private val baseRequest: Any?) {
    suspend operator fun invoke(scope: CoroutineScope): Any? = withContext(Dispatchers.IO) {
        val url = ApiConfig.instance.apiHost + path
        var finalRsp: Any? = null

        // Going offline only short-circuits when the disk cache is off. With
        // DiskCacheInterceptor.enable set, the request is still attempted. The offline message
        // uses key -1.
        if(!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable){
            finalRsp = BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null).onConvertToTargetTypeModel()
        }else{
            // Negative status codes are the message keys in ApiClient.codeToMsgMap
            var statusCode = 0
            var rsp = ""

            // The type token makes Gson serialize baseRequest against BaseReq<Any>, whatever its
            // runtime type.
            val reqStr = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)
            // The first element is the body that is sent. The second is only passed to the
            // interceptors, with an empty string substituted when it is null.
            var enParams = client.getSignOrEncrypt(reqStr)
            ApiConfig.instance.requestBodyInterceptor.invoke(url, enParams.first, enParams.second?:"")
            runCatching {
                client.getCall(url, enParams.first).execute()
            }.onSuccess { response->
                statusCode = response.code()
                rsp = response.body()?.string()!!
                // Status codes map to message keys: 200 is parsed, 404 becomes -3, 502 becomes -2,
                // and any other status, such as 500, becomes -5.
                finalRsp = when(statusCode){
                    200 -> {
                        try{
                            // When isEncrypt is set, the body is DES-decrypted before parsing. Any
                            // exception from decrypting or parsing becomes a -4 response.
                            rsp = if(ApiConfig.instance.isEncrypt) Utils.decryptDES(rsp, "DES_KEY_PLACEHOLDER") else rsp
                            // With TypeToken<Any>, Gson builds a generic tree of maps, lists and
                            // primitives rather than a model class.
                            Serializer.gson.fromJson(rsp, object : TypeToken<Any>() {}.type)
                        }catch(exp: Exception){
                            exp.printStackTrace()
                            statusCode = -4
                            BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[statusCode] ?: error(""), false, "", "", null).onConvertToTargetTypeModel()
                        }
                    }
                    404 -> {
                        statusCode = -3
                        BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[statusCode] ?: error(""), false, "", "", null).onConvertToTargetTypeModel()
                    }
                    502 -> {
                        statusCode = -2
                        BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[statusCode] ?: error(""), false, "", "", null).onConvertToTargetTypeModel()
                    }
                    else -> {
                        statusCode = -5
                        BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[statusCode] ?: error(""), false, "", "", null).onConvertToTargetTypeModel()
                    }
                }
            }.onFailure{ ex ->
                ApiConfig.instance.requestErrorInterceptor.invoke(url, enParams.first, enParams.second?:"", Exception(ex.message))
                // A TimeoutException or SocketTimeoutException becomes -7, and any other failure
                // becomes -8. The error interceptor receives only the original message, wrapped in
                // a new Exception.
                finalRsp = when(ex){
                    is TimeoutException, is SocketTimeoutException -> {
                        statusCode = -7
                        BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[statusCode] ?: error(""), false, "", "", null).onConvertToTargetTypeModel()
                    }
                    else -> {
                        statusCode = -8
                        BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[statusCode] ?: error(""), false, "", "", null).onConvertToTargetTypeModel()
                    }
                }
            }
            // For example, a 200 body of "null" makes Gson return null, so the caller receives the
            // -6 error instead.
            if(finalRsp == null){
                finalRsp = BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null).onConvertToTargetTypeModel()
            }
        }
        finalRsp
    }
}
