/*
 * Sends a POST-style request to the configured API host plus the given path and returns a
 * response-shaped object, converting transport and HTTP failures into an error response instead of
 * throwing them. The request is serialized, passed through getSignOrEncrypt, reported to
 * requestBodyInterceptor, then executed synchronously. A 200 body is optionally DES-decrypted and
 * parsed. Every other outcome becomes a BaseRsp with a negative local code whose message comes
 * from ApiClient.codeToMsgMap. Caught exceptions are also reported to requestErrorInterceptor.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * The return type is Any?, so callers cast it to the concrete response type. Each Type class
 * supplies the reflective type Gson uses for one conversion.
 */
fun ApiClient.checkUserWithdrawInfoPost3(path:String, baseReqest: Any?): Any? {
    val url = ApiConfig.instance.apiHost + path
    var rspInstance: Any? = null
    // The offline error is only synthesized when the network check fails and disk caching is off.
    // With caching on, the request still goes ahead so a cached answer can be served.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // This branch sits outside runCatching, so if codeToMsgMap has no entry for -1, error("")
        // throws IllegalStateException straight to the caller.
        val baseRsp = BaseRsp(
            code = BaseRspCode.NetWorkUnavailable.value,
            msg = ApiClient.codeToMsgMap[-1] ?: error(""),
            success = false,
            requestId = "",
            parentRequestId = "",
            data = null
        )
        // The BaseRsp is round-tripped through JSON so the result has the same shape as a parsed
        // server response.
        val gson = Serializer.gson.toJson(baseRsp, CheckUserWithdrawInfoPost3Type1().type)
        rspInstance = Serializer.gson.fromJson<Any>(gson, CheckUserWithdrawInfoPost3Type2().type)
    } else {
        var baseRequest = baseReqest
        // Starts at 200, then takes the real status, then a negative local code. That code is used
        // only as the key for the message lookup.
        var responseCode = 200
        // The pair's first element is the body actually sent. The second is an optional string
        // that interceptors receive, or an empty string when it is null.
        val processedRequest = getSignOrEncrypt(Serializer.gson.toJson(baseRequest, CheckUserWithdrawInfoPost3Type3().type))
        ApiConfig.instance.requestBodyInterceptor.invoke(url, processedRequest.first, processedRequest.second?:"")
        // Any exception from building or executing the call, such as a timeout, is captured here
        // and routed to getOrElse.
        rspInstance = kotlin.runCatching {
            val call = getCall(url, processedRequest.first)
            call.execute()
        }.mapCatching { response ->
            val responseBody = response.body()!!
            responseCode = response.code()
            val source = responseBody.string()
            when (responseCode) {
                200 -> {
                    try {
                        var finalString = source
                        if ( ApiConfig.instance.isEncrypt){
                            // Decryption runs only when isEncrypt is set. A decryption or JSON
                            // failure lands in the catch below.
                            finalString = Utils.decryptDES(finalString, "YOUR_KEY")
                        }
                        Serializer.gson.fromJson<Any>(finalString, CheckUserWithdrawInfoPost3Type8().type)
                    } catch (error: Exception) {
                        error.printStackTrace()
                        // -4 marks unreadable content. If its message lookup itself fails, that
                        // exception escapes the catch and is captured by mapCatching, giving -8
                        // instead.
                        responseCode = -4
                        val baseRsp = BaseRsp(
                            code = BaseRspCode.ResolveResponseContentError.value,
                            msg = ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            success = false,
                            requestId = "",
                            parentRequestId = "",
                            data = null
                        )
                        val gson = Serializer.gson.toJson(baseRsp, CheckUserWithdrawInfoPost3Type9().type)
                        Serializer.gson.fromJson<Any>(gson, CheckUserWithdrawInfoPost3Type10().type)
                    }

                }
                404 ->{
                    // Status mapping: 404 becomes -3, 502 becomes -2, and anything else falls to
                    // -5. For example, a 500 yields -5.
                    responseCode = -3
                    val baseRsp = BaseRsp(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[responseCode] ?: error(""),
                        success = false,
                        requestId = "",
                        parentRequestId = "",
                        data = null
                    )
                    val gson = Serializer.gson.toJson(baseRsp, CheckUserWithdrawInfoPost3Type6().type)
                    Serializer.gson.fromJson<Any>(gson, CheckUserWithdrawInfoPost3Type7().type)
                }
                502 ->{
                    responseCode = -2
                    val baseRsp = BaseRsp(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[responseCode] ?: error(""),
                        success = false,
                        requestId = "",
                        parentRequestId = "",
                        data = null
                    )
                    val gson = Serializer.gson.toJson(baseRsp, CheckUserWithdrawInfoPost3Type4().type)
                    Serializer.gson.fromJson<Any>(gson, CheckUserWithdrawInfoPost3Type5().type)
                }
                else ->{
                    responseCode = -5
                    val baseRsp = BaseRsp(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[responseCode] ?: error(""),
                        success = false,
                        requestId = "",
                        parentRequestId = "",
                        data = null
                    )
                    val gson = Serializer.gson.toJson(baseRsp, CheckUserWithdrawInfoPost3Type11().type)
                    Serializer.gson.fromJson<Any>(gson, CheckUserWithdrawInfoPost3Type12().type)
                }
            }
        }.getOrElse { it ->
            ApiConfig.instance.requestErrorInterceptor.invoke(url, processedRequest.first, processedRequest.second?:"", Exception(it.message))
            // Both the java.util.concurrent and socket timeout types map to -7 with the Timeout
            // code.
            if (it is TimeoutException || it is SocketTimeoutException){
                responseCode = -7
                val baseRsp = BaseRsp(
                    code = BaseRspCode.Timeout.value,
                    msg = ApiClient.codeToMsgMap[responseCode] ?: error(""),
                    success = false,
                    requestId = "",
                    parentRequestId = "",
                    data = null
                )
                val gson = Serializer.gson.toJson(baseRsp, CheckUserWithdrawInfoPost3Type13().type)
                Serializer.gson.fromJson<Any>(gson, CheckUserWithdrawInfoPost3Type14().type)
            }else{
                // Every other captured exception, including a missing body or a failed message
                // lookup, maps to -8.
                responseCode = -8
                val baseRsp = BaseRsp(
                    code = BaseRspCode.SystemError.value,
                    msg = ApiClient.codeToMsgMap[responseCode] ?: error(""),
                    success = false,
                    requestId = "",
                    parentRequestId = "",
                    data = null
                )
                val gson = Serializer.gson.toJson(baseRsp, CheckUserWithdrawInfoPost3Type15().type)
                Serializer.gson.fromJson<Any>(gson, CheckUserWithdrawInfoPost3Type16().type)
            }
        }
        // Gson returns null for empty input, so a 200 with an empty body reaches this point. It is
        // then turned into a SystemError using message key -6.
        if(rspInstance == null){
            val baseRsp = BaseRsp(
                code = BaseRspCode.SystemError.value,
                msg = ApiClient.codeToMsgMap[-6] ?: error(""),
                success = false,
                requestId = "",
                parentRequestId = "",
                data = null
            )
            val gson = Serializer.gson.toJson(baseRsp, CheckUserWithdrawInfoPost3Type17().type)
            rspInstance = Serializer.gson.fromJson<Any>(gson, CheckUserWithdrawInfoPost3Type18().type)
        }
    }
    return rspInstance
}
