/*
 * Sends a JSON request to the configured API host and returns the reply, or a failure built in its
 * place, as the caller's type T. The BaseReq is serialized with Gson, run through
 * getSignOrEncrypt, reported to requestBodyInterceptor and executed synchronously through getCall.
 * A 200 body may be DES-decrypted and is then parsed into T. Other statuses, timeouts and call
 * failures become a failed BaseRsp that is re-read as T, with its message taken from
 * ApiClient.codeToMsgMap.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

private suspend inline fun <reified T> ApiClient.apiClient122(path: String, baseReqest: BaseReq<Any>): T {

    val url = ApiConfig.instance.apiHost + path
    // Returns NetWorkUnavailable without sending anything only when the network check fails and
    // the disk cache is off; with the cache enabled, the request is still attempted offline.
    val resultX = if(!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable){
        // `?: error` throws IllegalStateException when codeToMsgMap lacks the key, so each key
        // used here must be present.
        gsonErrorRsp<T>(BaseRspCode.NetWorkUnavailable, ApiClient.codeToMsgMap.get(-1) ?: error(""))
    }else {
        var responseCode = 0
        var responseBody: Any? = null

        val requestBody = getSignOrEncrypt(gsonToJson(baseReqest))
        ApiConfig.instance.requestBodyInterceptor(url, requestBody.first, requestBody.second ?: "")

        // getOrElse receives only exceptions from execute(); exceptions thrown in the status
        // handling inside map are not caught by runCatching.
        kotlin.runCatching {
            getCall(url, requestBody.first).execute()
        }.map { result ->
            responseCode = result.code()
            responseBody = result.body()?.string()!!

            // Each status maps to a local code that keys codeToMsgMap: 502 becomes -2, 404 becomes
            // -3 and any other non-200 status becomes -5, so a 500 reply returns the -5 message.
            when (responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody = Utils.decryptDES(responseBody as String, "DES_KEY_PLACEHOLDER")
                        }
                        gsonToObj<T>(responseBody as String)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode = -4
                        gsonErrorRsp<T>(BaseRspCode.ResolveResponseContentError, ApiClient.codeToMsgMap.get(-4) ?: error(""))
                    }
                }

                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode = -2
                    gsonErrorRsp<T>(BaseRspCode.NotFound, ApiClient.codeToMsgMap.get(-2) ?: error(""))
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode = -3
                    gsonErrorRsp<T>(BaseRspCode.NotFound, ApiClient.codeToMsgMap.get(-3) ?: error(""))
                }
                else -> {
                    responseCode = -5
                    gsonErrorRsp<T>(BaseRspCode.NotFound, ApiClient.codeToMsgMap.get(-5) ?: error(""))
                }
            }
        }.getOrElse { e ->
            ApiConfig.instance.requestErrorInterceptor(url, requestBody.first, requestBody.second ?: "", Exception(e.message))
            // Both kinds of timeout become Timeout with code -7, and any other failure becomes
            // SystemError with -8; the error interceptor is notified first in both cases.
            val rsp = if (e is TimeoutException || e is SocketTimeoutException) {
                //超时异常
                responseCode = -7
                gsonErrorRsp<T>(BaseRspCode.Timeout, ApiClient.codeToMsgMap.get(-7) ?: error(""))
            } else {
                responseCode = -8
                gsonErrorRsp<T>(BaseRspCode.SystemError, ApiClient.codeToMsgMap.get(-8) ?: error(""))
            }
            rsp
        } ?: gsonErrorRsp<T>(BaseRspCode.SystemError, ApiClient.codeToMsgMap.get(-6) ?: error(""))
    }


    return resultX
}

private inline fun <reified T> gsonToJson(baseReq: T): String {
    // The anonymous TypeToken subclass captures the reified T, keeping generic arguments such as
    // BaseRsp<Foo> that erasure would lose.
    val jsonType = object : TypeToken<T>() {}.type
    return Serializer.gson.toJson(baseReq, jsonType)
}

private inline fun <reified T> gsonToObj(json: String): T =
    Serializer.gson.fromJson<T>(json, object : TypeToken<T>() {}.type)

// Builds a failed response and converts it to the requested type through its JSON form.
private inline fun <reified T> gsonErrorRsp(code: BaseRspCode, msg: String): T =
    gsonToObj<T>(gsonToJson(BaseRsp<T?>(code.value, msg, false, "", "", null)))
