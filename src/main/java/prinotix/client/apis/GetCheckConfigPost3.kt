/*
 * Sends one signed or encrypted POST for a check-config request and turns network, HTTP and parse
 * failures into a BaseRsp<CheckConfig> that carries a local error code instead of data. The
 * request object is serialized with Serializer.gson and passed through getSignOrEncrypt. It is
 * reported to ApiConfig's interceptors and then executed synchronously on the calling coroutine.
 * Each error response is built by serializing a BaseRsp and reading it back with the CheckConfig
 * type token, so error and success paths return the same declared type.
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

/**
 * path is appended to ApiConfig's apiHost; baseRequest may be any object Gson can serialize,
 * including null.
 */
internal suspend fun ApiClient.getCheckConfigPost3(path: String, baseRequest: Any?): BaseRsp<CheckConfig>? {

    // Stays null after the request only when a 200 body deserializes to null, and the final check
    // replaces that with a -6 response.
    var result: BaseRsp<CheckConfig>? = null

    // The full URL is used for the call and is also the key handed to every interceptor.
    val signPath = ApiConfig.instance.apiHost+path

    // The offline short-circuit applies only while disk caching is off; with
    // DiskCacheInterceptor.enable true the request is still sent without network.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Writes a BaseRsp to JSON through the wildcard token and reads it back as
        // BaseRsp<CheckConfig?>, a pattern repeated for every error below; a code missing from
        // codeToMsgMap makes error("") throw IllegalStateException.
        result = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckConfig>(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[-1] ?: error(""),
            false, "", "", null), object : TypeToken<BaseRsp<*>?>() {}.type
        ), object : TypeToken<BaseRsp<CheckConfig?>?>() {}.type)
    }else {
        // Local codes: -2 gateway, -3 route missing, -4 parse failure, -5 other HTTP status, -7
        // timeout, -8 other exception; they serve only as keys into codeToMsgMap.
        var responseCode = 0
        val body: String
        var responseBody = ""

        // TypeToken<Any?> makes Gson serialize by the runtime class of baseRequest, and a null
        // request becomes the JSON literal null.
        val requestContent = Serializer.gson.toJson(baseRequest, object : TypeToken<Any?>() {}.type)
        // first is the body actually sent; second is extra data given to the interceptors, with an
        // empty string standing in when it is null.
        val requestPair = getSignOrEncrypt(requestContent)
        body = requestPair.first
        // Runs before the call, so the interceptor sees the exact body that will be sent.
        ApiConfig.instance.requestBodyInterceptor(signPath, body,requestPair.second?:"")
        // runCatching covers only building and executing the call; code inside onSuccess runs
        // outside that catch.
        runCatching { getCall(signPath, body).execute() }
            .onSuccess { response ->
                responseCode = response.code()
                // Reading the body as a string consumes the stream, so it can be read only once.
                responseBody = response.body()?.string()!!
                // Only 200 is parsed as data; for example 201 or 500 falls to the else branch and
                // gets the -5 message.
                when(responseCode){
                    200 ->  {
                        try {
                            if(ApiConfig.instance.isEncrypt){
                                // When isEncrypt is on, the whole response text is DES-decrypted
                                // before parsing, and a decryption error lands in the catch as -4.
                                responseBody = Utils.decryptDES(responseBody, "YOUR_DES_KEY")
                            }
                            // An empty body makes Gson return null here, which leads to the -6
                            // fallback after the request.
                            result = Serializer.gson.fromJson(responseBody, object : TypeToken<BaseRsp<CheckConfig?>?>() {}.type)
                        }catch (e : Exception){
                            e.printStackTrace()
                            // Any exception from decryption or parsing becomes a
                            // ResolveResponseContentError response with the -4 message.
                            responseCode = -4//-4 解析返回内容错误
                            result = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckConfig>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode] ?: error(""),
                                false, "", "", null), object : TypeToken<BaseRsp<*>?>() {}.type
                            ), object : TypeToken<BaseRsp<CheckConfig?>?>() {}.type)
                        }
                    }
                    404 -> {
                        // A 404 yields the NotFound code with the -3 message.
                        responseCode = -3 //-3 路由不存在
                        result = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckConfig>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            false, "", "", null), object : TypeToken<BaseRsp<*>?>() {}.type
                        ), object : TypeToken<BaseRsp<CheckConfig?>?>() {}.type)
                    }
                    502 -> {
                        responseCode = -2 //-2 网关错误
                        result = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckConfig>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            false, "", "", null), object : TypeToken<BaseRsp<*>?>() {}.type
                        ), object : TypeToken<BaseRsp<CheckConfig?>?>() {}.type)
                    }
                    else -> {
                        responseCode = -5
                        result = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckConfig>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            false, "", "", null), object : TypeToken<BaseRsp<*>?>() {}.type
                        ), object : TypeToken<BaseRsp<CheckConfig?>?>() {}.type)
                    }
                }
            }
            .onFailure { throwable: Throwable ->
                ApiConfig.instance.requestErrorInterceptor(signPath,body,requestPair.second?:"",Exception(throwable.message))

                // Before this check the error interceptor receives the same URL, body and extra
                // data, with only the throwable's message wrapped in a new Exception; both
                // java.util.concurrent and socket timeouts then map to -7 with the Timeout code.
                if(throwable is TimeoutException || throwable is SocketTimeoutException){
                    responseCode = -7//系统错误 -7 超时
                    result = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckConfig>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode] ?: error(""),
                        false, "", "", null), object : TypeToken<BaseRsp<*>?>() {}.type
                    ), object : TypeToken<BaseRsp<CheckConfig?>?>() {}.type)
                }
                //其他错误
                else {
                    // Any other failure, such as a connection or I/O error from execute, maps to
                    // -8 with SystemError.
                    responseCode = -8//系统错误 -8 其他系统错误
                    result = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckConfig>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[responseCode] ?: error(""),
                        false, "", "", null), object : TypeToken<BaseRsp<*>?>() {}.type
                    ), object : TypeToken<BaseRsp<CheckConfig?>?>() {}.type)
                }
            }

        // Reached when a 200 body parsed to null; it returns a SystemError response with the -6
        // message.
        if(result == null){
            //系统错误 -6 其他系统错误
            result = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckConfig>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false, "", "", null), object : TypeToken<BaseRsp<*>?>() {}.type
            ), object : TypeToken<BaseRsp<CheckConfig?>?>() {}.type)
        }

    }

    return result
}
