/*
 * Sends a JSON request to the configured API host plus the given path and returns an object shaped
 * like BaseRsp. The ApiClient signs or encrypts the serialized request, the request interceptor
 * sees it, and then the call runs. The HTTP outcome becomes either the parsed body or a synthetic
 * BaseRsp carrying a BaseRspCode value. Failures of the call itself pass through the error
 * interceptor and become timeout or system-error responses.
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

suspend fun reportShareTaskPost(
    apiClient: ApiClient,
    path: String,
    baseRequest: Any?
): Any? {
        val url = ApiConfig.instance.apiHost + path
        // Before each synthetic response, responseCode is set to a negative local code, because
        // that code is the key into ApiClient.codeToMsgMap for the message text.
        var responseCode:Int = 0
        var responseBody:String = ""
        var baseRsp:Any?

        if(!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            responseCode = -1
            // A BaseRsp<String> is round-tripped through Gson as BaseRsp<*>, so synthetic results
            // match the shape of parsed bodies. If the map has no message for the code, error("")
            // throws.
            baseRsp = Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp<String>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null),
                object : TypeToken<BaseRsp<*>>() {}.type),
                object : TypeToken<BaseRsp<*>>() {}.type)
            return baseRsp
        }

        val requestJson = Serializer.gson.toJson(baseRequest,object :TypeToken<Any>() {}.type)
        // The first value is the payload that getCall sends; the second may be null, in which case
        // the interceptors get "".
        val signOrEncrypt = apiClient.getSignOrEncrypt(requestJson)
        ApiConfig.instance.requestBodyInterceptor.apply { this(
            url,signOrEncrypt.first,signOrEncrypt.second?:"")
        }

        // Only exceptions thrown while executing the call are captured here, since map runs
        // outside that capture.
        val resultResponse =runCatching {
            apiClient.getCall(url,signOrEncrypt.first).execute()
        }.map {
            it.run {
                responseCode= code()
                responseBody = body()?.string()!!
                when(responseCode) {
                    // With encryption on, a 200 body is DES-decrypted before parsing; a decrypt or
                    // parse exception yields local code -4 with ResolveResponseContentError.
                    200 -> {
                        try {
                            if(ApiConfig.instance.isEncrypt) {
                                responseBody = Utils.decryptDES(responseBody,"DES_KEY_PLACEHOLDER")
                            }
                            Serializer.gson.fromJson<Any?>(responseBody,object :TypeToken<BaseRsp<*>>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            responseCode = -4
                            Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp<String>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null),
                                object : TypeToken<BaseRsp<*>>() {}.type),
                                object : TypeToken<BaseRsp<*>>() {}.type)
                        }
                    }
                    // Status 404 maps to -3, 502 to -2 and any other status to -5, and none of
                    // these reads the body as BaseRsp.
                    404 -> {
                        responseCode = -3
                        Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp<String>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<BaseRsp<*>>() {}.type)
                    }
                    502 -> {
                        responseCode = -2
                        Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp<String>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<BaseRsp<*>>() {}.type)
                    }
                    else -> {
                        responseCode = -5
                        Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp<String>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<BaseRsp<*>>() {}.type)
                    }
                }
            }
        }
        baseRsp = resultResponse.getOrNull()
        // The interceptor receives a new Exception that keeps only the original message.
        resultResponse.exceptionOrNull()?.let {
            ApiConfig.instance.requestErrorInterceptor.apply { this(
                url,signOrEncrypt.first,signOrEncrypt.second?:"",Exception(it.message))
            }
            // Either timeout type maps to -7 with Timeout; any other exception maps to -8 with
            // SystemError.
            if(it is TimeoutException || it is SocketTimeoutException) {
                responseCode = -7
                baseRsp = Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp<String>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null),
                    object : TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<*>>() {}.type)
            } else {
                responseCode = -8
                baseRsp = Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp<String>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null),
                    object : TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<*>>() {}.type)
            }
        }
        // A null result, such as a 200 body that Gson parses to null, falls back to code -6 with
        // SystemError.
        return baseRsp?:Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp<String>(
            BaseRspCode.SystemError.value,
            ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
            object : TypeToken<BaseRsp<*>>() {}.type),
            object : TypeToken<BaseRsp<*>>() {}.type)
}
