/*
 * Sends a request to the configured API host and turns the outcome into a BaseRsp of the caller's
 * payload type on every path that does not throw. If neither the network nor the disk cache is
 * available, it returns a network-unavailable response without making a call. Otherwise it
 * serializes and signs or encrypts the request, runs the call, and maps HTTP status, parse
 * failures and exceptions onto BaseRsp codes. Those codes take their messages from codeToMsgMap,
 * and a missing key throws IllegalStateException.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient.Companion.codeToMsgMap
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Because the function is inline with reified D and T, type<BaseRsp<T>>() builds the full generic
 * type at each call site, which Gson needs to fill the payload.
 */
internal suspend inline fun <reified D,reified T> ApiClient.apiRequest(path:String,baseReqest:D?): BaseRsp<T>? {
    var baseRsp:BaseRsp<T>?= null
    // The path is appended as is, so it must carry whatever separator the host lacks.
    val url="${ApiConfig.instance.apiHost}${path}"
    //如果网络不可用,并且缓存也不可用
    if(!ApiConfig.instance.checkNetWork() && ! DiskCacheInterceptor.enable)
    {
        //网络不可用
        baseRsp = BaseRsp(
            BaseRspCode.NetWorkUnavailable.value,
            codeToMsgMap[-1]
                ?: throw IllegalStateException(""),
            false,
            "",
            "",
            null
        )
        //这里的baseRsp并不会为null,因此不用处理了
        baseRsp = Serializer.gson.fromJson<BaseRsp<T>>(Serializer.gson.toJson(baseRsp,type<BaseRsp<T>>()),type<BaseRsp<T>>())
        return baseRsp
    }else{
        // The first element of the pair is the body that is actually sent, and the second element
        // is only passed to interceptors, as an empty string when it is null.
        val signOrEncrypt = getSignOrEncrypt(Serializer.gson.toJson(baseReqest,type<BaseReq<Any>>()))
        ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
        val result = runCatching {
            val call = getCall(url, signOrEncrypt.first)
            // A null body is turned into an exception so that runCatching records it as a failure,
            // which ends up as the system-error response below.
            call.execute().let { it.code() to (it.body()?.string() ?: throw  NullPointerException()) }
        }
        val baseRspResultOrException = if (result.isSuccess) {
            val response = result.getOrThrow()
            //http cde
            val httpCode = response.first
            //http body
            val httpBody = response.second

             // Only status 200 reads the body; 404, 502 and any other status each pick their own
             // message key.
             when (httpCode) {
                200 -> {
                    //decrypt the body if needed, then parse it
                    try {
                        val originBodyStr=if(ApiConfig.instance.isEncrypt)
                        {
                            // When isEncrypt is set, the body is decrypted before parsing; a
                            // decryption error is caught the same way as a parse error.
                            Utils.decryptDES(httpBody,"CHANGEME")
                        }else{
                            httpBody
                        }
                        baseRsp = Serializer.gson.fromJson(originBodyStr,type<BaseRsp<T>>())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Errors from decryption or Gson become a content-error response with the
                        // message under key -4.
                        baseRsp = BaseRsp(BaseRspCode.ResolveResponseContentError.value,codeToMsgMap[-4]?:throw IllegalStateException(""),false,"","",null)
                        // Round-tripping through Gson with the reified type gives the locally
                        // built response the type BaseRsp<T>.
                        baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp,type<BaseRsp<T>>()),type<BaseRsp<T>>())
                    }
                }
                404 -> {
                    //404,the api may not existed,you can contact with backend to check it
                    baseRsp = BaseRsp(BaseRspCode.NotFound.value,codeToMsgMap[-3]?:throw IllegalStateException(""),false,"","",null)
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp,type<BaseRsp<T>>()),type<BaseRsp<T>>())
                }
                502 ->{
                    baseRsp = BaseRsp(BaseRspCode.NotFound.value,codeToMsgMap[-2]?:throw IllegalStateException(""),false,"","",null)
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp,type<BaseRsp<T>>()),type<BaseRsp<T>>())
                }
                else -> {
                    baseRsp = BaseRsp(BaseRspCode.NotFound.value,codeToMsgMap[-5]?:throw IllegalStateException(""),false,"","",null)
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp,type<BaseRsp<T>>()),type<BaseRsp<T>>())
                }
            }
            // baseRsp can still be null here, for example when Gson returns null for an empty
            // body; that case is handled further down.
            Result.success(baseRsp)
        } else {
            result
            //exception occurred
        }

        val  error= baseRspResultOrException.exceptionOrNull()
        if(error!=null){
            // The interceptor gets a new Exception carrying only the message, while the timeout
            // check below still tests the original error's type.
            val exception=Exception(error.message)
            ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "",exception)
            // Both the java.util.concurrent and the socket timeout types map to the Timeout code;
            // every other exception maps to SystemError.
            if(error is TimeoutException || error is SocketTimeoutException){
                baseRsp= BaseRsp(BaseRspCode.Timeout.value,codeToMsgMap[-7]?:throw IllegalStateException(""),false,"","",null)
                baseRsp=Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp,type<BaseRsp<T>>()),type<BaseRsp<T>>())
            }else{
                baseRsp= BaseRsp(BaseRspCode.SystemError.value,codeToMsgMap[-8]?:throw IllegalStateException(""),false,"","",null)
                baseRsp=Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp,type<BaseRsp<T>>()),type<BaseRsp<T>>())
            }
        }
        // This catches a 200 response whose body parsed to null.
        if(baseRsp==null){
            //如果返回的结果为空,说明发生错误
            baseRsp= BaseRsp(BaseRspCode.SystemError.value,codeToMsgMap[-6]?:throw IllegalStateException(""),false,"","",null)
            baseRsp=Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp,type<BaseRsp<T>>()),type<BaseRsp<T>>())
        }
        return baseRsp
    }
}
