/*
 * Posts a request to the configured API host plus the given path and turns the outcome into a
 * BaseRsp object instead of throwing for network or HTTP errors. The request is serialized with
 * Gson, passed through the client's signing or encryption step and reported to the request body
 * interceptor. It is then executed synchronously through the client's call. A 200 body is
 * optionally DES-decrypted and parsed. A 404, a 502, any other status, a timeout or any other call
 * failure instead becomes a locally built failure response, whose message comes from
 * ApiClient.codeToMsgMap under a negative code.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * 远程请求函数
 * */
suspend fun BandingPhoneNumberPost(client : ApiClient ,urlPath: String,  baseReq: Any?): BaseRsp<*>? {
    // Stays null until a branch assigns it; the check near the end covers any branch that leaves
    // it null.
    var baseRsp: BaseRsp<*>? = null
    // Plain string concatenation: no separator is inserted between host and path.
    var url = ApiConfig.instance.apiHost + urlPath
    //只有在无网络且没有开启磁盘缓存策略的时候，才直接返回失败
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Offline with the disk cache disabled, no request is made and a NetWorkUnavailable
        // response carrying the message stored under -1 is returned; if that map entry is missing,
        // an IllegalStateException is thrown instead.
        val baseRspJsonStr = Serializer.gson.toJson(BaseRsp<Any>(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[-1]?:throw IllegalStateException(""),
            false,
            "",
            "",
            null), object : TypeToken<BaseRsp<*>>() {}.type)
        // The locally built response is written to JSON and read back, so the returned object is
        // the one Gson parses as BaseRsp<Any>.
        baseRsp = Serializer.gson.fromJson(baseRspJsonStr, object: TypeToken<BaseRsp<Any>>() {}.type)
    }else{
        var responseCode = -1
        var responseBody = ""
        var reqJsonStr = ""
        // The request is always serialized with the BaseReq<Any> type, whatever the runtime type
        // of baseReq is.
        reqJsonStr = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>() {}.type)
        //根据加密要求对字符串签名或加密
        val postParam=client.getSignOrEncrypt(reqJsonStr)
        //请求体拦截器
        ApiConfig.instance.requestBodyInterceptor(url, postParam.first, if(postParam.second!=null) postParam.second!! else "")

        //请求任务
        val result = runCatching { client.getCall(url, postParam.first).execute() }
        // Only execute() runs inside runCatching, so an exception raised in these handlers, such
        // as a null body or a missing message entry, propagates out of the function.
        result.onSuccess {
            //成功也可能是404
            responseCode = it.code()
            responseBody = it.body()?.string()!!
            // Only status 200 is parsed as a server response; for example 404 maps to -3, 502 to
            // -2, and anything else, such as 500, to -5.
            if(responseCode==200){
                try {
                    // With encryption on, the body is decrypted before parsing; an error in either
                    // step is handled by the catch below.
                    baseRsp = if(ApiConfig.instance.isEncrypt){
                        //如果解码的时候出了问题，将错误返回
                        responseBody = Utils.decryptDES(responseBody, "CHANGEME")
                        //解码成功，无论是baserep中的code为0还是非0，都该转化为实体
                        Serializer.gson.fromJson<BaseRsp<*>>("$responseBody", object: TypeToken<BaseRsp<Any>>() {}.type)
                    }else{
                        Serializer.gson.fromJson<BaseRsp<*>>("$responseBody", object: TypeToken<BaseRsp<Any>>() {}.type)
                    }
                } catch (e: Exception) {
                    // Any decryption or JSON failure yields ResolveResponseContentError with the
                    // message stored under -4.
                    e.printStackTrace()
                    responseCode = -4
                    val baseRspJsonStr = Serializer.gson.toJson(BaseRsp<Any>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-4]?:throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null), object : TypeToken<BaseRsp<*>>() {}.type)
                    baseRsp = Serializer.gson.fromJson(baseRspJsonStr, object: TypeToken<BaseRsp<Any>>() {}.type)
                }
            }else if (responseCode==404){
                // The status is replaced by the local code used to look up the message.
                responseCode = -3
                val baseRspJsonStr = Serializer.gson.toJson(BaseRsp<Any>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-3]?:throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null), object : TypeToken<BaseRsp<*>>() {}.type)
                baseRsp = Serializer.gson.fromJson(baseRspJsonStr, object: TypeToken<BaseRsp<Any>>() {}.type)
            }else if(responseCode==502){
                responseCode = -2
                val baseRspJsonStr = Serializer.gson.toJson(BaseRsp<Any>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-2]?:throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null), object : TypeToken<BaseRsp<*>>() {}.type)
                baseRsp = Serializer.gson.fromJson(baseRspJsonStr, object: TypeToken<BaseRsp<Any>>() {}.type)
            } else{
                //其他状态码
                responseCode = -5
                val baseRspJsonStr = Serializer.gson.toJson(BaseRsp<Any>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-5]?:throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null), object : TypeToken<BaseRsp<*>>() {}.type)
                baseRsp = Serializer.gson.fromJson(baseRspJsonStr, object: TypeToken<BaseRsp<Any>>() {}.type)
            }
        }
        result.onFailure {
            // The error interceptor hears about every call failure before it is classified; a null
            // second element of the signed pair is passed as an empty string.
            ApiConfig.instance.requestErrorInterceptor(url,postParam.first, if(postParam.second!=null) postParam.second!! else "",Exception(it.message))
            // Both kinds of timeout map to Timeout with message -7; any other failure, for example
            // a refused connection, maps to SystemError with message -8.
            if (it is TimeoutException || it is SocketTimeoutException) {
                responseCode = -7
                val baseRspJsonStr = Serializer.gson.toJson(BaseRsp<Any>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7]?:throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null), object : TypeToken<BaseRsp<*>>() {}.type)
                baseRsp = Serializer.gson.fromJson(baseRspJsonStr, object: TypeToken<BaseRsp<Any>>() {}.type)
            }else{
                responseCode = -8
                val baseRspJsonStr = Serializer.gson.toJson(BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8]?:throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null), object : TypeToken<BaseRsp<*>>() {}.type)
                baseRsp = Serializer.gson.fromJson(baseRspJsonStr, object : TypeToken<BaseRsp<Any>>() {}.type)
            }
        }
        // For example, an empty 200 body makes Gson return null without throwing, so this fills in
        // a SystemError response with the message stored under -6.
        if (baseRsp == null) {
            val baseRspJsonStr = Serializer.gson.toJson(BaseRsp<Any>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6]?:throw IllegalStateException(""),
                false,
                "",
                "",
                null), object : TypeToken<BaseRsp<*>>() {}.type)
            baseRsp = Serializer.gson.fromJson(baseRspJsonStr, object : TypeToken<BaseRsp<Any>>() {}.type)
        }
    }

    // Non-null whenever the function returns normally.
    return baseRsp

}
