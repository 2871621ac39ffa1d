/*
 * Runs one API call on the IO dispatcher and turns transport failures and non-200 statuses into
 * response objects instead of exceptions. The request is serialized with Gson, signed or encrypted
 * by getSignOrEncrypt, reported to the request body interceptor, and then executed synchronously.
 * The HTTP status or the thrown exception selects a local BaseRsp, built from a BaseRspCode and a
 * message from ApiClient.codeToMsgMap. Each local BaseRsp is converted through Gson so callers get
 * the same parsed shape as a real server reply.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend fun ApiClient.sendRequest(path: String, baseRequest: Any?): Any {
    return withContext(Dispatchers.IO) runBlocking@{
        val url = ApiConfig.instance.apiHost + path
        var result: Any? = null
        // Locally generated errors take their message from the negative keys of codeToMsgMap
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            result = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null
            )
            // Serializing with one type token and parsing with another turns the typed BaseRsp
            // into the generic form that real replies are parsed into.
            return@runBlocking Serializer.gson.fromJson(Serializer.gson.toJson(result, ApiClient266Type1().type), ApiClient266Type2().type)
        }

        val jsonData: String = Serializer.gson.toJson(baseRequest, ApiClient266Type3().type)
        // Only pair.first reaches getCall. The second value, with null replaced by an empty
        // string, goes only to the two interceptors.
        val pair: Pair<String, String?> = getSignOrEncrypt(jsonData)
        val body = pair.second ?: ""
        ApiConfig.instance.requestBodyInterceptor(url, pair.first, body)
        // runCatching captures any exception from building or executing the call, so network
        // errors reach onFailure instead of propagating. Exactly one of the two callbacks below
        // applies.
        val response = runCatching { getCall(url, pair.first).execute() }
        response.onSuccess {
            val code = it.code
            val responseBody = it.body?.string()!!
            when (code) {
                200 -> {
                    try{
                        // Decryption happens only when ApiConfig reports encryption. Any exception
                        // while decrypting or parsing falls into the catch and becomes
                        // ResolveResponseContentError with message key -4.
                        val jsonStr: String = if (ApiConfig.instance.isEncrypt){
                            Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                        }else{
                            responseBody
                        }
                        result = Serializer.gson.fromJson(jsonStr, ApiClient266Type8().type)
                    }
                    catch(e: Exception){
                        e.printStackTrace()
                        result = BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4]
                                ?: error(""),
                            false,
                            "", "", null
                        )
                        result = Serializer.gson.fromJson(
                            Serializer.gson.toJson(result, ApiClient266Type9().type),
                            ApiClient266Type10().type
                        )
                    }
                }
                // Non-200 statuses all use the NotFound code and differ only in message key: 502
                // uses -2, 404 uses -3, and anything else uses -5. For example, a 500 produces key
                // -5.
                502 -> {
                    result = BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null
                    )
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(result, ApiClient266Type4().type),
                        ApiClient266Type5().type
                    )
                }
                404 -> {
                    result = BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null
                    )
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(result, ApiClient266Type6().type),
                        ApiClient266Type7().type
                    )
                }
                else -> {
                    result = BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null
                    )
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(result, ApiClient266Type11().type),
                        ApiClient266Type12().type
                    )
                }
            }
        }
        response.onFailure {
            // The error interceptor receives a new Exception carrying only the original message,
            // so the original exception type and stack are not passed on.
            ApiConfig.instance.requestErrorInterceptor(url, pair.first, body, java.lang.Exception(it.message))
            // Both TimeoutException and SocketTimeoutException map to Timeout with key -7. Every
            // other failure becomes SystemError with key -8.
            when (it) {
                is TimeoutException -> {
                    result = BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null
                    )
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(result, ApiClient266Type13().type),
                        ApiClient266Type14().type
                    )
                }
                is SocketTimeoutException -> {
                    result = BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null
                    )
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(result, ApiClient266Type13().type),
                        ApiClient266Type14().type
                    )
                }
                else -> {
                    result = BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null
                    )
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(result, ApiClient266Type15().type),
                        ApiClient266Type16().type
                    )
                }
            }
        }
        // result is still null only when a 200 body parses to null. Gson returns null for an empty
        // string, so an empty body ends up as SystemError with key -6.
        if (result == null) {
            result = BaseRsp<Any>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null
            )
            return@runBlocking Serializer.gson.fromJson(
                Serializer.gson.toJson(result, ApiClient266Type17().type),
                ApiClient266Type18().type
            )
        }
        // Every earlier path has assigned a non-null value by this point, so the assertion cannot
        // fail here.
        return@runBlocking result!!
    }
}
