/*
 * Posts a request body to the configured API host and always hands back a BaseRsp-shaped object,
 * either parsed from the server or built locally for a failure. The flow is: a network check, then
 * serialising and signing or encrypting the body, the request interceptor, a synchronous call, and
 * per-status handling. Failures go through runCatching, mapCatching and recover, so each outcome
 * becomes an error code plus a message from ApiClient.codeToMsgMap. Locally built responses go
 * through a Gson round trip so they have the same generic shape as parsed server replies.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

fun ApiClient.ActivityWithdrawalApiPrejudgePost(path: String, baseReqest: Any): Any?  {
        // The path is appended with no separator, so either apiHost or path must supply the slash.
        val hostpath = "${ApiConfig.instance.apiHost}$path"

        // The early return happens only when the network is down and DiskCacheInterceptor.enable
        // is false; with the cache enabled the call still goes through the client while offline.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // This sits outside runCatching, so a missing map entry makes error("") throw straight
            // to the caller.
            var response = BaseRsp(BaseRspCode.NetWorkUnavailable.value,  ApiClient.codeToMsgMap[-1] ?: error(""),  false,  "",  "",  null)
            val json = Serializer.gson.toJson(response, object : TypeToken<BaseRsp<Any?>>() {}.type)
            return Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<Any?>>() {}.type)
        } else {
        val baseReq = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>>() {}.type)
        // getSignOrEncrypt returns the wire body and an optional uid; both interceptors receive ""
        // when uid is null.
        val (request, uid) = getSignOrEncrypt(baseReq)

        ApiConfig.instance.requestBodyInterceptor(hostpath, request, uid ?: "")

        return runCatching {
            // execute() blocks the calling thread, and its exceptions, including timeouts, are
            // caught and routed to recover.
            getCall(hostpath, request).execute()
        }.mapCatching { response ->
                val code = response.code()
            // A null body throws here; mapCatching turns that into a failure, which recover
            // reports as a system error.
            val responseBody = response.body()!!.string()
            // Only 200 is parsed. 404, 502 and every other status get fixed codes and messages
            // with no data, and the body is discarded.
            when (code) {
                    200 -> {
                        try {

                            // When isEncrypt is set, the body is DES-decrypted with
                            // Utils.decryptDES before parsing; otherwise the raw text is parsed.
                            if (ApiConfig.instance.isEncrypt) {
                                var responseData = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                                Serializer.gson.fromJson<Any>(responseData, object : TypeToken<BaseRsp<Any?>>() {}.type)
                            }
                            else
                               Serializer.gson.fromJson<Any>(responseBody, object : TypeToken<BaseRsp<Any?>>() {}.type)
                        } catch (e: Exception) {
                            // Decryption and parse errors are handled here and never reach
                            // recover, so they skip requestErrorInterceptor.
                            e.printStackTrace()
                            var response = BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""),  false,  "",  "",  null)
                            val json = Serializer.gson.toJson(response, object : TypeToken<BaseRsp<*>>() {}.type)
                            Serializer.gson.fromJson<Any>(json, object : TypeToken<BaseRsp<Any?>>() {}.type)
                        }
                    }
                    404 -> {
                        var response = BaseRsp(BaseRspCode.NotFound.value,  ApiClient.codeToMsgMap[-3] ?: error(""),  false,  "",  "",  null)
                        val json = Serializer.gson.toJson(response, object : TypeToken<BaseRsp<*>>() {}.type)
                        Serializer.gson.fromJson<Any>(json, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    }
                    502 -> {
                        var response = BaseRsp(BaseRspCode.NotFound.value,  ApiClient.codeToMsgMap[-2] ?: error(""),  false,  "",  "",  null)
                        val json = Serializer.gson.toJson(response, object : TypeToken<BaseRsp<*>>() {}.type)
                        Serializer.gson.fromJson<Any>(json, object :  TypeToken<BaseRsp<Any?>>() {}.type)
                    }
                    else -> {
                        var response = BaseRsp(BaseRspCode.NotFound.value,  ApiClient.codeToMsgMap[-5] ?: error(""),  false,  "",  "",  null)
                        val json = Serializer.gson.toJson(response, object : TypeToken<BaseRsp<Any?>>() {}.type)
                        Serializer.gson.fromJson<Any>(json, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    }
                }
        }.recover {
                // The interceptor gets a new Exception carrying only the message, while the
                // timeout check below still uses the original throwable.
                ApiConfig.instance.requestErrorInterceptor(hostpath, request, uid ?: "", Exception(it.message))
                // Both the java.util.concurrent and java.net timeout types map to the Timeout
                // code; any other throwable maps to SystemError.
                if (it is TimeoutException || it is SocketTimeoutException) {
                    var response = BaseRsp(BaseRspCode.Timeout.value,  ApiClient.codeToMsgMap[-7] ?: error(""),  false,  "",  "",  null)
                    val json = Serializer.gson.toJson(response, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    return@recover Serializer.gson.fromJson<Any>(json, object : TypeToken<BaseRsp<Any?>>() {}.type)
                } else {
                    var response = BaseRsp(BaseRspCode.SystemError.value,  ApiClient.codeToMsgMap[-8] ?: error(""),  false,  "",  "",  null)
                    val json = Serializer.gson.toJson(response, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    return@recover Serializer.gson.fromJson<Any>(json, object : TypeToken<BaseRsp<Any?>>() {}.type)
                }
            }.getOrNull() ?: run {
                // Parsed response was null
                var response = BaseRsp(BaseRspCode.SystemError.value,  ApiClient.codeToMsgMap[-6] ?: error(""),  false,  "",  "",  null)
                // After recover the result is a success unless recover itself threw, so this
                // fallback runs only for a null value, for example when Gson parses an empty 200
                // body to null.
                val json = Serializer.gson.toJson(response, object : TypeToken<BaseRsp<Any?>>() {}.type)
                Serializer.gson.fromJson<Any>(json, object : TypeToken<BaseRsp<Any?>>() {}.type)
            }
    }

}
