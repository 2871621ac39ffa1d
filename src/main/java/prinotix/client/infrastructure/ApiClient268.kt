/*
 * Sends a JSON request to the configured API host and always turns the outcome into a T, which
 * must be readable from a BaseRsp's JSON shape. A successful body is optionally decrypted, then
 * parsed into T. Other outcomes get a negative internal code, a message from codeToMsgMap and a
 * BaseRsp with false in its flag slot; that BaseRsp is converted to T through Gson. These outcomes
 * are being offline, HTTP errors, parse failures and exceptions. ApiConfig interceptors see the
 * outgoing body and any thrown failure.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * 请求接口
 * @param path 接口路径
 * @param baseReqest 接口入参
 * @return 解析后的响应数据
 */
suspend inline fun <reified T> ApiClient.request(path:String,baseReqest:Any):T? {

    // The path is appended as-is, so it must supply any separator the host string lacks.
    val url = ApiConfig.instance.apiHost + path
    // No request is made only when the network check fails and disk caching is off; with caching
    // enabled, the call is attempted even offline.
    var result:T?
    if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        //无网络
        result = Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap.get(-1)?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type),
            object : TypeToken<T>() {}.type
        )
    }else{
        // The branches below overwrite these: code becomes a negative internal value from -2 to -8
        // that keys codeToMsgMap.
        var code = 0
        var msg = ""
        var requestJson = Serializer.gson.toJson(baseReqest,
            object : TypeToken<BaseReq<Any>>() {}.type)
        // getSignOrEncrypt yields the body to send and an optional signature; a null signature is
        // passed on as an empty string.
        val (json,sign) = getSignOrEncrypt(requestJson)
        ApiConfig.instance.requestBodyInterceptor(url, json, sign ?: "")
        result = runCatching {
            getCall(url, json).execute()
        }.mapCatching {
            code = it.code
            // A missing body makes this throw inside mapCatching, so getOrElse reports it as -8
            // rather than as an HTTP result.
            val responseContent = it.body?.string()!!
            when (code) {
                200 -> {
                    //请求成功
                    try {
                        var content = responseContent
                        //解密
                        if (ApiConfig.instance.isEncrypt) {
                            content = Utils.decryptDES(content, "YOUR_DES_KEY")
                        }
                        //转换数据
                        Serializer.gson.fromJson<T>(content,
                            object : TypeToken<T>() {}.type
                        )
                    }catch (e:Exception) {
                        //转换异常
                        e.printStackTrace()
                        // Decryption or parse errors are caught here, not in getOrElse, so they
                        // become -4 with ResolveResponseContentError instead of -8.
                        code = -4
                        msg = ApiClient.codeToMsgMap.get(code)?: error("")
                        Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,
                            msg, false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
                    }

                }
                // Only 200, 502 and 404 get their own codes; any other status, e.g. 500, falls to
                // else and becomes -5.
                502 -> {
                    //网关错误
                    code = -2
                    msg = ApiClient.codeToMsgMap.get(code)?: error("")
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,
                        msg, false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
                }
                404 -> {
                    //页面不存在
                    code = -3
                    msg = ApiClient.codeToMsgMap.get(code)?: error("")
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,
                        msg, false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
                }
                else -> {
                    code = -5
                    msg = ApiClient.codeToMsgMap.get(code)?: error("")
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,
                        msg, false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
                }
            }

        }.getOrElse {e->
            ApiConfig.instance.requestErrorInterceptor(url, json, sign ?: "", Exception(e.message))
            // Either timeout type maps to -7 and BaseRspCode.Timeout; every other exception maps
            // to -8 and SystemError.
            code = when (e) {
                is TimeoutException,
                is SocketTimeoutException -> {
                    //连接超时
                    -7
                }
                else -> {
                    //其他错误
                    -8
                }
            }
            msg = ApiClient.codeToMsgMap.get(code)?: error("")
            Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>((if (code == -7) BaseRspCode.Timeout else BaseRspCode.SystemError).value,
                msg, false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)

        }
        // Gson can yield null, e.g. for a 200 with an empty body; this fallback then returns
        // SystemError with the -6 message instead of null.
        result ?: kotlin.run {
            result =  Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap.get(-6)?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
        }
    }
    return result
}
