/*
 * Sends one request to the configured API host and turns its outcome into a BaseRsp<Any>, either
 * parsed from the response body or built locally. The request object is serialized to JSON and
 * passed to the client's getSignOrEncrypt, and the resulting pair drives both the call and the
 * interceptor hooks. Each failure path (offline, unexpected HTTP status, undecodable body, thrown
 * exception) replaces the HTTP status with a local negative code and uses it to look up the
 * message in ApiClient.codeToMsgMap.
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
import okhttp3.Response
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * The result is typed Any? but holds a BaseRsp<Any> on every path that reaches a return. The local
 * code is derived from the outcome: HTTP 200 parses the body, while 404, 502 and other statuses
 * map to -3, -2 and -5. Timeouts become -7, other exceptions -8, and a still-null response -6.
 */
fun checkMintegralCallBackPost3(client:ApiClient, path:String, baseRequest:Any?):Any?{
    // The path is appended with no separator, so it must carry its own leading slash if apiHost
    // lacks a trailing one.
    val url = ApiConfig.instance.apiHost+path
    // 若DiskCacheInterceptor未设置为启用 网络不通直接返回失败
    if(!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable){
        // Reached only when the network check fails and DiskCacheInterceptor is disabled; with the
        // cache enabled, the request is attempted even offline. The elvis with error("") throws
        // IllegalStateException if codeToMsgMap has no entry for the key; the same holds in every
        // branch below.
        val baseRsp: BaseRsp<Any> =BaseRsp(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap.get(-1) ?: error(""),
            false,"","",null
        )
        val typeToken:TypeToken<BaseRsp<Any>> = object : TypeToken<BaseRsp<Any>>() {}
        // Every locally built BaseRsp goes through Gson to JSON and back, so it comes out of the
        // same fromJson call as a server reply.
        val baseRspStr = Serializer.gson.toJson(baseRsp,typeToken.type)
        val result:Any? = Serializer.gson.fromJson(baseRspStr,object : TypeToken<BaseRsp<Any>>() {}.type)
        return result
    }
    // Starts as the HTTP status and is overwritten with a negative local code on any non-200 or
    // failure path.
    var responseCode:Int = 0
    var responseBody:String? = null
    var response: BaseRsp<Any>? = null//基础返回值
    var responseResult:Result<Response> ?= null//请求返回值 code body
    var  throwable :Throwable?= null
    val typeTokenJson0:TypeToken<Any> = object : TypeToken<Any>() {}
    val baseRequestStr = Serializer.gson.toJson(baseRequest,typeTokenJson0.type)
    // it.first is the body actually sent by getCall; it.second is only passed to the interceptors,
    // with null replaced by "".
    client.getSignOrEncrypt(baseRequestStr).let{
        ApiConfig.instance
            .requestBodyInterceptor.invoke(url,it.first,it.second?:"")
        // 真正的网络请求
        responseResult = kotlin.runCatching {
            // The body is read inside runCatching, so a failure while reading it is handled like a
            // failed call. OkHttp's string() consumes the body, so the text is kept in
            // responseBody for later parsing.
            client.getCall(url,it.first).execute().also { rsp -> responseBody = rsp.body()?.string()!! }
        }
        // A Result is either success or failure, so only one of this block and the exceptionOrNull
        // block below runs.
        if(responseResult!!.isSuccess){
            responseResult!!.getOrThrow().let{
                responseCode = it.code()
                // 成功返回 value是body
                when(responseCode) {
                    // 正常200
                    HttpURLConnection.HTTP_OK ->{
                        try {
                            var baseRspJson = responseBody!!
                            // With isEncrypt set, the body is DES-decrypted before parsing; a
                            // decryption error lands in the catch with code -4.
                            if(ApiConfig.instance.isEncrypt){
                                baseRspJson = Utils.decryptDES(responseBody!!,"YOUR_KEY")
                            }
                            val type = object : TypeToken<BaseRsp<Any>>() {}.type
                            // Gson returns null for an empty body, which leaves response null and
                            // leads to code -6 below.
                            response =  Serializer.gson.fromJson(baseRspJson,type)
                        }catch (e:Exception){
                            e.printStackTrace()
                            responseCode = -4
                            val baseRsp: BaseRsp<Any> =BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap.get(responseCode) ?: error(""),
                                false,"","",null
                            )
                            val typeToken:TypeToken<BaseRsp<Any>> = object : TypeToken<BaseRsp<Any>>() {}
                            val baseRspStr = Serializer.gson.toJson(baseRsp,typeToken.type)
                            response = Serializer.gson.fromJson(baseRspStr,object : TypeToken<BaseRsp<Any>>() {}.type)
                        }//异常
                    }
                    HttpURLConnection.HTTP_NOT_FOUND ->{
                        // 404 maps to local code -3 for the message lookup.
                        responseCode = -3
                        val baseRsp: BaseRsp<Any> =BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap.get(responseCode) ?: error(""),
                            false,"","",null
                        )
                        val typeToken:TypeToken<BaseRsp<Any>> = object : TypeToken<BaseRsp<Any>>() {}
                        val baseRspStr = Serializer.gson.toJson(baseRsp,typeToken.type)
                        response = Serializer.gson.fromJson(baseRspStr,object : TypeToken<BaseRsp<Any>>() {}.type)
                    }//404
                    HttpURLConnection.HTTP_BAD_GATEWAY ->{
                        // 502 maps to -2 for the message lookup while keeping the NotFound enum
                        // value.
                        responseCode=-2
                        val baseRsp: BaseRsp<Any> =BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap.get(responseCode) ?: error(""),
                            false,"","",null
                        )
                        val typeToken:TypeToken<BaseRsp<Any>> = object : TypeToken<BaseRsp<Any>>() {}
                        val baseRspStr = Serializer.gson.toJson(baseRsp,typeToken.type)
                        response = Serializer.gson.fromJson(baseRspStr,object : TypeToken<BaseRsp<Any>>() {}.type)
                    }//502
                    else -> {
                        // Any other status lands here, including 2xx codes other than 200, such as
                        // 201.
                        responseCode=-5
                        val baseRsp: BaseRsp<Any> =BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap.get(responseCode) ?: error(""),
                            false,"","",null
                        )
                        val typeToken:TypeToken<BaseRsp<Any>> = object : TypeToken<BaseRsp<Any>>() {}
                        val baseRspStr = Serializer.gson.toJson(baseRsp,typeToken.type)
                        response = Serializer.gson.fromJson(baseRspStr,object : TypeToken<BaseRsp<Any>>() {}.type)
                    }//其他 error code
                }
            }
        }
        responseResult!!.exceptionOrNull()?.let{ e -> //网络请求失败走这
            throwable = e
            // The interceptor receives a new Exception carrying only the original message, not its
            // type or stack trace.
            ApiConfig.instance
                .requestErrorInterceptor.invoke(url,it.first,it.second?:"",Exception(throwable!!.message))
            // Both java.util.concurrent and socket timeouts map to -7; any other throwable maps to
            // -8.
            when(throwable!!){
                // 超时
                is TimeoutException,is SocketTimeoutException -> {
                    responseCode = -7
                    val baseRsp: BaseRsp<Any> =BaseRsp(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap.get(responseCode) ?: error(""),
                        false,"","",null
                    )
                    val typeToken:TypeToken<BaseRsp<Any>> = object : TypeToken<BaseRsp<Any>>() {}
                    val baseRspStr = Serializer.gson.toJson(baseRsp,typeToken.type)
                    response = Serializer.gson.fromJson(baseRspStr,object : TypeToken<BaseRsp<Any>>() {}.type)
                }
                else -> {
                    // 网络请求异常
                    responseCode = -8//系统错误
                    val baseRsp: BaseRsp<Any> =BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap.get(responseCode) ?: error(""),
                        false,"","",null
                    )
                    val typeToken:TypeToken<BaseRsp<Any>> = object : TypeToken<BaseRsp<Any>>() {}
                    val baseRspStr = Serializer.gson.toJson(baseRsp,typeToken.type)
                    response = Serializer.gson.fromJson(baseRspStr,object : TypeToken<BaseRsp<Any>>() {}.type)

                }
            }
        }
        // Catches a success path that produced no object, e.g. a 200 whose body parsed to null.
        if(response == null){
            responseCode = -6
            val baseRsp: BaseRsp<Any> =BaseRsp(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap.get(responseCode) ?: error(""),
                false,"","",null
            )
            val typeToken:TypeToken<BaseRsp<Any>> = object : TypeToken<BaseRsp<Any>>() {}
            val baseRspStr = Serializer.gson.toJson(baseRsp,typeToken.type)
            response = Serializer.gson.fromJson(baseRspStr,object : TypeToken<BaseRsp<Any>>() {}.type)
        }
        // The only return after the request; it sits inside the let block, so nothing after the
        // let runs.
        return response
    }
}
