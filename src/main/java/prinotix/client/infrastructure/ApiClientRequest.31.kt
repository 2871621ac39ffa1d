/*
 * Sends one request to the configured API host and turns each outcome into a value deserialized as
 * the caller's type T. With no network and the disk cache interceptor off, it skips the call and
 * builds a network-unavailable BaseRsp. Otherwise the request is serialized as BaseReq, signed or
 * encrypted by getSignOrEncrypt, shown to the request body interceptor, then executed through
 * getCall. HTTP statuses, thrown exceptions and null results each map to a local code that picks a
 * message from codeToMsgMap, and that fallback BaseRsp is round-tripped through Gson into T.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Reified T lets the TypeToken objects below capture the caller's response type at runtime; the
 * result comes back as Any?, so callers cast it.
 */
suspend inline fun <reified T> ApiClient.request(path: String, baseReqest: Any): Any? {
    val url = ApiConfig.instance.apiHost + path

    // Placeholder only; both branches reassign result before it is read.
    var result: Result<Any?> = kotlin.Result.failure(Exception())

    // 当前没有网络，且未开启缓存拦截器
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val baseRsp = BaseRsp(BaseRspCode.NetWorkUnavailable.value,ApiClient.codeToMsgMap[-1] ?: error(""),false,"","",null)
        // Serializing the BaseRsp to JSON and parsing it back as T converts it into the caller's
        // response type, with its last field null.
        result =  kotlin.Result.success(Serializer.gson.fromJson<Any>(Serializer.gson.toJson(baseRsp,object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<T>() {}.type))
    } else {
        var code = 0                        // http状态码
        var bodyData: String? = null        // 服务端返回的加密数据

        // 对请求参数进行签名或加密
        val reqStr = Serializer.gson.toJson(baseReqest,object : TypeToken<BaseReq<Any>>() {}.type)
        // Yields the body to send plus an optional signature; a null signature becomes an empty
        // string.
        val reqPair = getSignOrEncrypt(reqStr)
        val signOrEncrypt = reqPair.first
        val sign = reqPair.second ?: ""
        // 请求参数拦截器(只对加密签名后的参数回调)
        ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt, sign)

        // 构建请求
        result = kotlin.runCatching {
            // runCatching turns an exception thrown while executing into a failed Result, handled
            // after the status switch.
            getCall(url,signOrEncrypt).execute()
        }
        // 处理请求数据
        if (result.isSuccess){
            val rsp = result.getOrThrow()
            rsp as Response
            code = rsp.code()
            // string() consumes the body, so it is read only here.
            bodyData = rsp.body()?.string()!!
            when(code){
                200 -> {  //请求成功
                    try {
                        //1.解密
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption runs only when ApiConfig enables encryption, and it must
                            // precede parsing because the JSON is inside the cipher text.
                            bodyData = Utils.decryptDES(bodyData, "des-key-placeholder")
                        }
                        //2.解析内容
                        result = kotlin.Result.success(Serializer.gson.fromJson<Any>(bodyData,object : TypeToken<T>() {}.type))
                    } catch (e: Exception) { //解析body数据报的错
                        e.printStackTrace()
                        // A decryption or parsing failure maps to local code -4 with a
                        // response-content error.
                        code = -4
                        val baseRsp = BaseRsp(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[code] ?: error(""),false,"","",null)
                        result =  kotlin.Result.success(Serializer.gson.fromJson<Any>(Serializer.gson.toJson(baseRsp,object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<T>() {}.type))
                    }
                }
                404 -> {   //资源未发现
                    // Local codes such as -3 are only keys into codeToMsgMap; the BaseRspCode
                    // value is what goes into the response.
                    code = -3   // -3 资源未找到
                    val baseRsp = BaseRsp(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[code] ?: error(""),false,"","",null)
                    result =  kotlin.Result.success(Serializer.gson.fromJson<Any>(Serializer.gson.toJson(baseRsp,object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<T>() {}.type))
                }
                502 -> {  //网关、服务宕机等
                    code =  -2  // -2 服务端宕机
                    val baseRsp = BaseRsp(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[code] ?: error(""),false,"","",null)
                    result =  kotlin.Result.success(Serializer.gson.fromJson<Any>(Serializer.gson.toJson(baseRsp,object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<T>() {}.type))
                }
                else -> {
                    // Any other status, for example 500 or 401, lands here as -5.
                    code =  -5  //请求失败
                    val baseRsp = BaseRsp(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[code] ?: error(""),false,"","",null)
                    result =  kotlin.Result.success(Serializer.gson.fromJson<Any>(Serializer.gson.toJson(baseRsp,object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<T>() {}.type))
                }
            }
        }
        // 结果回调
        result.exceptionOrNull()?.let{
            // 请求错误拦截器
            ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt, sign , Exception(it.message))

            // result fails here only when executing the call threw, because each status branch
            // above stores a success; the error interceptor gets a new Exception carrying just the
            // message, and the two timeout types map to -7 while anything else becomes -8.
            when(it){
                is TimeoutException,is SocketTimeoutException -> {  //请求超时异常
                    code = -7  //-7
                    val baseRsp = BaseRsp(BaseRspCode.Timeout.value,ApiClient.codeToMsgMap[code] ?: error(""),false,"","",null)
                    result =  kotlin.Result.success(Serializer.gson.fromJson<Any>(Serializer.gson.toJson(baseRsp,object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<T>() {}.type))
                }
                else -> {
                    code =  -8    //-8
                    val baseRsp = BaseRsp(BaseRspCode.SystemError.value,ApiClient.codeToMsgMap[code] ?: error(""),false,"","",null)
                    result =  kotlin.Result.success(Serializer.gson.fromJson<Any>(Serializer.gson.toJson(baseRsp,object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<T>() {}.type))
                }
            }
        }
        // 数据保护     反序列化过程如果系统内部错误，产生的数据为null或者其他空数据，通过这里进行容灾处理。
        result.getOrNull() ?: run {
            // A success holding null, for example Gson returning null for an empty body, is
            // replaced by a system-error response using message key -6.
            val baseRsp = BaseRsp(BaseRspCode.SystemError.value,ApiClient.codeToMsgMap[-6] ?: error(""),false,"","",null)
            result =  kotlin.Result.success(Serializer.gson.fromJson<Any>(Serializer.gson.toJson(baseRsp,object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<T>() {}.type))
        }
    }
    // No failure can remain at this point, because both the offline branch and the network branch
    // end by storing a success.
    return result.getOrNull()
}
