/*
 * Sends the JSON form of baseRequest to the API host plus path synchronously and returns a BaseRsp
 * parsed by Gson, either from the server body or built locally for an error. When the network
 * check fails and the disk cache is off, no request is made. Otherwise the body is signed or
 * encrypted, shown to the request body interceptor and executed, and the HTTP status chooses
 * between parsing and an error code. Exceptions from executing the call go to the request error
 * interceptor. Each error uses a negative code as its key into ApiClient.codeToMsgMap.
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
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

internal fun ApiClient.appGlobalSettingPost3(path: String, baseRequest: kotlin.Any?): kotlin.Any? {
    // Builds an error response and round-trips it through Gson into the response type
    fun errorRsp(code: BaseRspCode, msgCode: Int): kotlin.Any? {
        // Throws IllegalStateException when codeToMsgMap lacks msgCode, so the map must hold every
        // code used here, -1 through -8.
        val baseRsp: BaseRsp<kotlin.Any> = BaseRsp(code.value, ApiClient.codeToMsgMap[msgCode] ?: error(""), false, "", "", null)
        val json: String = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
        return Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<kotlin.Any>>() {}.type)
    }

    // Plain concatenation adds no separator between host and path.
    val url = ApiConfig.instance.apiHost + path
    // With the disk cache enabled, the request goes ahead even when offline.
    val result: kotlin.Any? = if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val baseRsp: BaseRsp<kotlin.Any> = BaseRsp(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null)
        val json: String = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
        Serializer.gson.fromJson(json, object: TypeToken<BaseRsp<kotlin.Any>>() {}.type) as kotlin.Any?
    }
    else {
        var responseCode: Int = 0
        // first is the body that is sent; second is only passed to the interceptors, as an empty
        // string when null.
        val signOrEncrypt: Pair<String, String?> = getSignOrEncrypt(Serializer.gson.toJson(baseRequest))
        ApiConfig.instance.requestBodyInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
        var baseRsp: kotlin.Any? = runCatching {
            getCall(url, signOrEncrypt.first).execute()
        }.map { response: Response ->
            responseCode = response.code()
            val responseBody = response.body()?.string() ?: throw NullPointerException()
            var result = responseBody
            // Example: a 500 status falls to else, giving code -5 with BaseRspCode.NotFound.
            when (responseCode) {
                200 -> {
                    try {
                        if(ApiConfig.instance.isEncrypt) {
                            result=Utils.decryptDES(responseBody, "CHANGEME")
                        }
                        Serializer.gson.fromJson<kotlin.Any?>(result, object : TypeToken<BaseRsp<kotlin.Any>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode = -4
                        errorRsp(BaseRspCode.ResolveResponseContentError, responseCode)
                    }
                }
                404 -> {
                    responseCode = -3
                    errorRsp(BaseRspCode.NotFound, responseCode)
                }
                502 -> {
                    responseCode = -2
                    errorRsp(BaseRspCode.NotFound, responseCode)
                }
                else ->{
                    responseCode = -5
                    errorRsp(BaseRspCode.NotFound, responseCode)
                }
            }
        }.getOrElse { e ->
            ApiConfig.instance.requestErrorInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(e.message))
            // Timeouts give -7, and every other failure of the call gives -8.
            if (e !is TimeoutException && e !is SocketTimeoutException) {
                responseCode = -8
                errorRsp(BaseRspCode.SystemError, responseCode)
            } else {
                responseCode = -7
                errorRsp(BaseRspCode.Timeout, responseCode)
            }
        }
        // Gson yields null for a body such as "null", which becomes code -6.
        if (baseRsp == null) {
            baseRsp = errorRsp(BaseRspCode.SystemError, -6)
        }
        baseRsp
    }

    return result
}
