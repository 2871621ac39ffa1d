/*
 * Performs a synchronous request for today's sign-in info and turns network, HTTP, decryption and
 * parsing failures into a BaseRsp<TodaySignInDTO> rather than a thrown exception. The caller's
 * body is serialized to JSON and passed to client.getSignOrEncrypt, then to the request
 * interceptor, then sent through client.getCall. A local responseCode holds an internal negative
 * code for each failure path, and that code selects the message from ApiClient.codeToMsgMap.
 * Exceptions are kept in a Result so a later step can report them to the error interceptor and
 * build a Timeout or SystemError response.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.TodaySignInDTO
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import okhttp3.Response

/**
* 每日签到信息接口
* Get today sign in info
* @return BaseRsp<TodaySignInDTO>
*/
internal fun getTodaySignInInfoPost(client: ApiClient, path: String, body: Any ): BaseRsp<TodaySignInDTO>?  {
    // Typed as BaseRsp<*> so every branch can assign to it; it is cast back to the concrete type
    // on return.
    var baseRsp:BaseRsp<*>? = null
    val url = ApiConfig.instance.apiHost + path
    @Suppress("UNUSED_VARIABLE")
    var responseCode:Int = -1
    @Suppress("UNUSED_VARIABLE")
    var responseBody:String? = null
    // The request is skipped only when the network check fails and disk caching is disabled; with
    // caching enabled the call still goes ahead while offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable){
        responseCode = -1
        val errCode = BaseRspCode.NetWorkUnavailable
        // The fallback is built as a BaseRsp, written to JSON and read back with the concrete
        // TodaySignInDTO type; the same pattern is used below. The message is looked up under -1,
        // and a missing map entry makes error("") throw IllegalStateException.
        baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<TodaySignInDTO>(errCode.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
    }else{
        // This shadows the body parameter with its JSON string.
        val body = Serializer.gson.toJson(body, object : TypeToken<Any>() {}.type)
        // The first value of the pair configures the call; the second is the body string handed to
        // the interceptors, with "" used when it is null.
        var (requestConfig ,requestBody) = client.getSignOrEncrypt(body)
        ApiConfig.instance.requestBodyInterceptor.invoke(url, requestConfig , requestBody ?: "")
        //在这里，区分拦截，对于gson 的类型转换，应放置于拦截之后
        var response: Result<Response> = try {
            // Any Throwable from execute, timeouts included, is captured here instead of
            // propagating.
            Result.success(client.getCall(url, requestConfig).execute())
        } catch (e: Throwable) {
            Result.failure(e)
        }
        baseRsp = response.let { t ->
            if (t.isSuccess) {
                // isSuccess guarantees that a value is present.
                val resp = t.getOrNull()!!
                responseCode = resp.code()
                responseBody = try {
                    resp.body()?.string()
                } catch (e: Exception) {
                    // Replacing response with a failure sends body-read errors to the exception
                    // handling below, which sets baseRsp; returning null alone would end at -6.
                    response = Result.failure(e)
                    return@let null
                }
                return@let when(responseCode){
                    200 ->{
                        // 数据获取成功
                        try {
                            // When encryption is on, the whole body is DES-decrypted before
                            // parsing; a decrypt or parse exception falls into the -4 branch.
                            responseBody = if (ApiConfig.instance.isEncrypt) Utils.decryptDES(responseBody!!, "YOUR_DES_KEY") else responseBody
                            // Gson returns null for an empty body, which leaves baseRsp null so it
                            // becomes the -6 response below.
                            Serializer.gson.fromJson(responseBody, object : TypeToken<BaseRsp<TodaySignInDTO?>>() {}.type)
                        }catch (e:Exception){
                            e.printStackTrace()
                            responseCode = -4
                            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<TodaySignInDTO>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
                        }
                    }
                    // Each non-200 status maps to an internal code: 404 gives -3, 502 gives -2,
                    // and any other status, such as 500, gives -5. The body read above is not
                    // parsed.
                    404 ->{
                        // 请求地址不存在
                        responseCode = -3
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<TodaySignInDTO>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
                    }
                    502 ->{
                        // 请求异常-无效的响应。远程服务器接收到一个无效的响应。
                        responseCode = -2
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<TodaySignInDTO>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
                     }
                    else ->{
                        responseCode = -5
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<TodaySignInDTO>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
                    }
                }
            } else {
                // the failure is handled below
                null
            }
        }

        response.exceptionOrNull()?.also {
            // The interceptor receives a new Exception that carries only the original message.
            ApiConfig.instance.requestErrorInterceptor.invoke(url, requestConfig ,requestBody ?: "",   Exception(it.message) )
            if (it is TimeoutException || it is SocketTimeoutException) {
                responseCode = -7
                baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<TodaySignInDTO>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
            } else {
                responseCode = -8
                baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<TodaySignInDTO>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
            }
        }
        // Reached when no branch produced a response, for example a 200 status with an empty body.
        if (null == baseRsp){
            responseCode = -6
            baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<TodaySignInDTO>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
        }
    }
    // The cast is unchecked because baseRsp is declared with a star projection.
    @Suppress("UNCHECKED_CAST")
    return baseRsp as BaseRsp<TodaySignInDTO>?
}
