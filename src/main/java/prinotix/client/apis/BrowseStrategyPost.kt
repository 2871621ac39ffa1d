/*
 * Sends one signed or encrypted POST to the configured API host and always gives back a
 * BaseRsp<BrowseStrategyVo?>, whether the call succeeds or fails. When there is no network and the
 * disk cache is off, no request is sent and a failure response is returned. Otherwise the request
 * JSON is signed or encrypted, shown to the body interceptor, and run inside runCatching. On HTTP
 * 200 the body is parsed, and decrypted first if encryption is on. Other statuses, parse errors
 * and exceptions are mapped to failure responses whose result text comes from
 * ApiClient.codeToMsgMap under a negative local code.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRequest
import prinotix.client.models.BaseRsp
import prinotix.client.models.BrowseStrategyDTO
import prinotix.client.models.BrowseStrategyVo
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * baseRequest is serialized as BaseRequest<BrowseStrategyDTO>, so it should have that shape. A
 * missing key in codeToMsgMap makes error("") throw IllegalStateException instead of returning a
 * response.
 */
suspend fun CoroutineScope.browseStrategyPost(client: ApiClient,path: String,baseRequest: Any?) : BaseRsp<BrowseStrategyVo?>{
    val url = ApiConfig.instance.apiHost + path
    var baseRsp: BaseRsp<BrowseStrategyVo?>? = null
    var responseCode: Int
    var responseBody = ""
    // If the disk cache is enabled, the request is still attempted while offline.
    if(!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        baseRsp = BaseRsp(
            code = BaseRspCode.NetWorkUnavailable.value,
            result = ApiClient.codeToMsgMap[-1] ?: error(""),
            success = false,
            message = "",
            timestamp = "",
            data = null
        )

        // Serializing and parsing again with the explicit generic type gives an object built the
        // same way as a parsed server response.
        baseRsp = Serializer.gson.fromJson(
            Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type),
            object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type)
    } else {
        // Serialization uses the declared generic type, not the runtime class of baseRequest.
        val jsonBody = Serializer.gson.toJson(baseRequest, object: TypeToken<BaseRequest<BrowseStrategyDTO>>(){}.type)
        // Any signing or encryption happens inside getSignOrEncrypt. encryptedBody may be null,
        // and every use of it below falls back to "".
        val (request, encryptedBody) = client.getSignOrEncrypt(jsonBody)

        // Called before the request is executed, so the interceptor sees every attempt, including
        // ones that later fail.
        ApiConfig.instance.requestBodyInterceptor(url, request, encryptedBody ?: "")

        // The body is read inside the same runCatching, so a read failure or missing body also
        // ends up in the failure branch below.
        val response = runCatching {
            client.getCall(url, request).execute().also {
                val resp = it.body()?.string()
                if(resp != null){
                    responseBody = resp
                }else{
                    // A null body becomes a failure that is not a timeout, so it leads to local
                    // code -8 and SystemError.
                    throw NullPointerException()
                }
            }
        }
        if (response.isSuccess) {
            responseCode = response.getOrThrow().code()

            // For example, a 404 sets responseCode to -3 and returns code NotFound with
            // codeToMsgMap[-3] as result.
            baseRsp = when (responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        if(ApiConfig.instance.isEncrypt){
                            // Decryption must come before parsing, because the server sends the
                            // JSON encrypted when isEncrypt is set.
                            responseBody = Utils.decryptDES(responseBody,"changeme")
                        }
                        // With Gson, an empty body parses to null, which the fallback after this
                        // when handles.
                        Serializer.gson.fromJson(responseBody,object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // Both bad JSON and a failed decryption end here as code -4,
                        // ResolveResponseContentError.
                        responseCode = -4
                        val rsp = BaseRsp(
                            code = BaseRspCode.ResolveResponseContentError.value,
                            result = ApiClient.codeToMsgMap[-4] ?: error(""),
                            success = false,
                            message = "",
                            timestamp = "",
                            data = null
                        )
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type),
                            object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type)
                    }
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode = -3
                    val rsp = BaseRsp(
                        code = BaseRspCode.NotFound.value,
                        result = ApiClient.codeToMsgMap[-3] ?: error(""),
                        success = false,
                        message = "",
                        timestamp = "",
                        data = null
                    )
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type),
                        object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type)
                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    // A 502 maps to local code -2.
                    responseCode = -2
                    val rsp = BaseRsp(
                        code = BaseRspCode.NotFound.value,
                        result = ApiClient.codeToMsgMap[-2] ?: error(""),
                        success = false,
                        message = "",
                        timestamp = "",
                        data = null
                    )
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type),
                        object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type)
                }
                else -> {
                    // Any status other than 200, 404 and 502, such as 500, maps to local code -5.
                    responseCode = -5
                    val rsp = BaseRsp(
                        code = BaseRspCode.NotFound.value,
                        result = ApiClient.codeToMsgMap[-5] ?: error(""),
                        success = false,
                        message = "",
                        timestamp = "",
                        data = null
                    )
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type),
                        object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type)
                }
            }
        }else{
            // The non-null assertion holds because this branch runs only when runCatching failed.
            val ex = response.exceptionOrNull()!!
            // The interceptor gets a new Exception that carries only the original message, not its
            // type or stack trace.
            ApiConfig.instance.requestErrorInterceptor(url, request, encryptedBody ?: "", Exception(ex.message))
            // Only these two timeout types give code -7 and Timeout. Every other exception gives
            // -8 and SystemError.
            if (ex is TimeoutException || ex is SocketTimeoutException) {
                responseCode = -7
                val rsp = BaseRsp(
                    code = BaseRspCode.Timeout.value,
                    result = ApiClient.codeToMsgMap[-7] ?: error(""),
                    success = false,
                    message = "",
                    timestamp = "",
                    data = null
                )
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type),
                    object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type)
            }else{
                responseCode = -8
                val rsp = BaseRsp(
                    code = BaseRspCode.SystemError.value,
                    result = ApiClient.codeToMsgMap[-8] ?: error(""),
                    success = false,
                    message = "",
                    timestamp = "",
                    data = null
                )
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type),
                    object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type)
            }
        }

        // Nothing could be parsed: fall back to a generic system error
        if (baseRsp == null) {
            // This uses codeToMsgMap[-6], a message used only here.
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        code = BaseRspCode.SystemError.value,
                        result = ApiClient.codeToMsgMap[-6] ?: error(""),
                        success = false,
                        message = "",
                        timestamp = "",
                        data = null,
                    ), object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type),
                object : TypeToken<BaseRsp<BrowseStrategyVo?>>(){}.type)
        }
    }
    // Every path above assigns baseRsp, and the fallback replaces a null parse result, so the
    // assertion does not fail.
    return baseRsp!!
}
