/*
 * Sends a request on the IO dispatcher and turns each outcome into a value of type T. The request
 * object is serialised and passed through getSignOrEncrypt. The result goes to ApiConfig's body
 * interceptor and is then executed via getCall. A 200 body is parsed into T. Other statuses,
 * exceptions and a null result become error BaseRsp objects that are serialised and re-parsed as
 * T.
 */
package news.client.infrastructure

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient.Companion.codeToMsgMap
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseRsp
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Reified T lets the error BaseRsp objects be round-tripped through JSON into whatever type the
 * caller asked for.
 */
suspend inline fun <reified T> ApiClient.sendRequest(path:String,baseReqest: Any):T = withContext(Dispatchers.IO) {
    val newPath = ApiConfig.instance.run { apiHost+path}
    // When offline with the disk cache disabled, no call is made and the -1 message is used;
    // error("") throws if the map lacks that key.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        BaseRsp<Any?>(BaseRspCode.NetWorkUnavailable.value,codeToMsgMap[-1]?:error(""), false, "", "", null).toJson().fromJson<T>()
    } else {
        var code = 0
        val requestJson = baseReqest.toJson()
        // The first value is the body sent and given to both interceptors; a null second value is
        // passed as an empty string.
        val signOrEncrypt = requestJson.getSignOrEncrypt()
        ApiConfig.instance.requestBodyInterceptor(newPath,signOrEncrypt.first,signOrEncrypt.second?:"")

        runCatching {
            getCall(newPath,signOrEncrypt.first).execute()
        }.mapCatching { response ->
            code = response.code()
            // A null body makes !! throw, which lands in getOrElse and yields the -8 system-error
            // response.
            val body = response.body()?.string()!!
            // For example, status 404 picks the -3 message, 502 picks -2, and any other non-200
            // status picks -5.
            when (code) {
                200 -> {
                    body.fromJson<T>()
                }
                404 -> {
                    code = -3
                    BaseRsp<Any?>(BaseRspCode.NotFound.value,codeToMsgMap[-3]?:error(""), false, "", "", null).toJson().fromJson<T>()
                }
                502 -> {
                    code = -2
                    BaseRsp<Any?>(BaseRspCode.NotFound.value,codeToMsgMap[-2]?:error(""), false, "", "", null).toJson().fromJson<T>()
                }
                else -> {
                    code = -5
                    BaseRsp<Any?>(BaseRspCode.NotFound.value,codeToMsgMap[-5]?:error(""), false, "", "", null).toJson().fromJson<T>()
                }
            }
        }.getOrElse {
            // Runs for any failure in execute or in the mapping step, such as a body that fails to
            // parse, before the error response is built.
            ApiConfig.instance.requestErrorInterceptor(newPath,signOrEncrypt.first,signOrEncrypt.second ?: "",Exception(it.message))
            when(it) {
                is TimeoutException,is  SocketTimeoutException -> {
                    code = -7
                    BaseRsp<Any?>(BaseRspCode.Timeout.value,codeToMsgMap[-7]?:error(""), false, "", "", null).toJson().fromJson<T>()
                }
                else -> {
                    code = -8
                    BaseRsp<Any?>(BaseRspCode.SystemError.value,codeToMsgMap[-8]?:error(""), false, "", "", null).toJson().fromJson<T>()
                }
            }
        } ?: BaseRsp<Any?>(BaseRspCode.SystemError.value,codeToMsgMap[-6]?:error(""), false, "", "", null).toJson().fromJson<T>()

    }
}
