/*
 * Sends a signed or encrypted request body to the API host and decodes the reply with Gson. Being
 * offline, non-200 statuses and exceptions from the call become synthetic replies built by
 * baseRspFormJson, each with its own negative code.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import news.client.enums.BaseRspCode
import news.client.infrastructure.cache.DiskCacheInterceptor

suspend fun ApiClient.sendRequest(path: String, baseRequest: Any?): Any? {
    val url = ApiConfig.instance.apiHost + path
    // With no network and the disk cache disabled, it returns NetWorkUnavailable with code -1
    // without contacting the server. With the cache enabled, the request goes ahead even offline.
    return if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        Serializer.gson.fromJson<Any?>(baseRspFormJson(BaseRspCode.NetWorkUnavailable, -1), object : TypeToken<Any?>() {}.type)
    } else {
        var code = 0
        var responseBody: String? = null
        // The first value is sent as the body. The second, which defaults to empty, only reaches
        // the interceptors.
        val signOrEncrypt = getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object : TypeToken<Any?>() {}.type))
        ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
        // If the chain yields null, as when Gson reads a 200 body that is empty, the fallback
        // returns SystemError with code -6.
        runCatching {
            getCall(url, signOrEncrypt.first).execute()
        }.mapCatching { response ->
            code = response.code()
            // A null body fails this check, and mapCatching routes that failure to the -8 branch.
            responseBody = response.body()?.string()!!
            code.let {
                // 404 maps to -3, 502 maps to -2, and any other non-200 status maps to -5.
                when (it) {
                    HttpURLConnection.HTTP_OK -> {
                        Serializer.gson.fromJson<Any?>(responseBody, object : TypeToken<Any?>() {}.type)
                    }
                    HttpURLConnection.HTTP_NOT_FOUND -> { //404
                        code = -3
                        Serializer.gson.fromJson<Any?>(baseRspFormJson(BaseRspCode.NotFound, -3), object : TypeToken<Any?>() {}.type)
                    }
                    HttpURLConnection.HTTP_BAD_GATEWAY -> { //502
                        code = -2
                        Serializer.gson.fromJson<Any?>(baseRspFormJson(BaseRspCode.NotFound, -2), object : TypeToken<Any?>() {}.type)
                    }
                    else -> {
                        code = -5
                        Serializer.gson.fromJson<Any?>(baseRspFormJson(BaseRspCode.NotFound, -5), object : TypeToken<Any?>() {}.type)
                    }
                }
            }
        }.getOrElse { exception ->
            ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second
                ?: "", Exception(exception.message))
            // A timeout gives Timeout with code -7. Any other exception, including a Gson parse
            // error, gives SystemError with code -8.
            when (exception) {
                is TimeoutException,
                is SocketTimeoutException -> {
                    code = -7
                    Serializer.gson.fromJson<Any?>(baseRspFormJson(BaseRspCode.Timeout, -7), object : TypeToken<Any?>() {}.type)
                }
                else -> {
                    code = -8
                    Serializer.gson.fromJson<Any?>(baseRspFormJson(BaseRspCode.SystemError, -8), object : TypeToken<Any?>() {}.type)
                }
            }
        } ?: Serializer.gson.fromJson<Any?>(baseRspFormJson(BaseRspCode.SystemError, -6), object : TypeToken<Any?>() {}.type)
    }
}
