/*
 * Sends a SetWeChatAccountInfoRequest to apiHost plus the given path and turns each handled
 * outcome into a BaseRsp<SetWeChatAccountInfoRsp>. The steps run in order: offline check, request
 * serialization, signing or encryption by the client, the request interceptor, a synchronous
 * execute, then a branch on the HTTP status. Failures become synthetic replies whose msg comes
 * from ApiClient.codeToMsgMap, keyed by a negative local code from -1 to -8, so that map must hold
 * every one of those keys. Each synthetic reply is built as BaseRsp<Any>, written to JSON and read
 * back under the typed token, so it has the same Gson-built shape as a parsed reply.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.SetWeChatAccountInfoRequest
import prinotix.client.models.SetWeChatAccountInfoRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Returns Any?, so callers cast it to BaseRsp<SetWeChatAccountInfoRsp>. url is joined straight
 * onto apiHost, so any slash between them must already be in one of the two.
 */
suspend fun SetWeChatAccountInfoPost(client: ApiClient,
                                                          url: String,
                                                          baseRequest: Any?): Any? {
    val requestUrl = ApiConfig.instance.apiHost+url
    var result: Any? = null
    // Returns early only when the network check fails and the disk cache is off. With
    // DiskCacheInterceptor.enable set, the request is attempted even when offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // If codeToMsgMap has no entry for -1, error("") throws IllegalStateException instead of
        // returning a reply.
        result = BaseRsp<Any>(
                code = BaseRspCode.NetWorkUnavailable.value,
                msg = ApiClient.codeToMsgMap[-1] ?: error(""),
                isCacheData = false,
                requestId = "",
                reqTime = "",
                body = null
        )
        result = Serializer.gson.fromJson(Serializer.gson.toJson(result, object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type)
    }else{
        // Negative code that only selects the msg for synthetic replies; it is never returned or
        // passed to an interceptor.
        var responseCode = 0
        // Serialized against SetWeChatAccountInfoRequest, so baseRequest should match that model.
        val requestContent = Serializer.gson.toJson(baseRequest, object : TypeToken<SetWeChatAccountInfoRequest>() {}.type)
        // pair.first is the payload that is sent and reported to both interceptors; a null
        // pair.second is passed on as an empty string.
        val pair = client.getSignOrEncrypt(requestContent)
        // Runs before the call so the interceptor sees the outgoing payload; its return value is
        // ignored.
        ApiConfig.instance.requestBodyInterceptor(requestUrl,pair.first,pair.second ?: "")
        // Only the call itself is guarded; failures while reading the response propagate
        result = runCatching {
            client.getCall(requestUrl, pair.first).execute()
        }.map { response ->
            responseCode = response.code()
            // A null body fails the !! here and does not become a synthetic reply.
            var responseBody: String = response.body()?.string()!!
            // Maps the status: 200 is parsed, 502 gives -2, 404 gives -3 and anything else gives
            // -5. For example, a 500 lands in else with code NotFound and msg codeToMsgMap[-5].
            when (response.code()) {
                200 -> {
                    try {
                        // Decrypts before parsing only when isEncrypt is set; a failed decrypt
                        // reaches the same catch as a failed parse.
                        if (ApiConfig.instance.isEncrypt) {
                             responseBody = Utils.decryptDES(responseBody,"CHANGEME")
                        }
                        Serializer.gson.fromJson<BaseRsp<SetWeChatAccountInfoRsp>>(responseBody, object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type)

                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        // -4 marks a 200 reply that could not be decrypted or parsed, reported as
                        // ResolveResponseContentError.
                        responseCode = -4
                        Serializer.gson.fromJson<BaseRsp<SetWeChatAccountInfoRsp>>(Serializer.gson.toJson(BaseRsp<SetWeChatAccountInfoRsp>(
                                code = BaseRspCode.ResolveResponseContentError.value,
                                msg = ApiClient.codeToMsgMap[responseCode] ?: error(""),
                                isCacheData = false,
                                requestId = "",
                                reqTime = "",
                                body = null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type)
                    }
                }
                502 -> {
                    responseCode = -2
                    Serializer.gson.fromJson<BaseRsp<SetWeChatAccountInfoRsp>>(Serializer.gson.toJson(BaseRsp<SetWeChatAccountInfoRsp>(
                            code = BaseRspCode.NotFound.value,
                            msg = ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            isCacheData = false,
                            requestId = "",
                            reqTime = "",
                            body = null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type)
                }
                404 -> {
                    responseCode = -3
                    Serializer.gson.fromJson<BaseRsp<SetWeChatAccountInfoRsp>>(Serializer.gson.toJson(BaseRsp<SetWeChatAccountInfoRsp>(
                            code = BaseRspCode.NotFound.value,
                            msg = ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            isCacheData = false,
                            requestId = "",
                            reqTime = "",
                            body = null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type)
                }
                else -> {
                    responseCode = -5
                    Serializer.gson.fromJson<BaseRsp<SetWeChatAccountInfoRsp>>(Serializer.gson.toJson(BaseRsp<SetWeChatAccountInfoRsp>(
                            code = BaseRspCode.NotFound.value,
                            msg = ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            isCacheData = false,
                            requestId = "",
                            reqTime = "",
                            body = null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type)
                }
            }
        }.getOrElse { e ->
            ApiConfig.instance.requestErrorInterceptor(requestUrl,pair.first,pair.second?: "",Exception(e.message))
            // Only failures from getCall or execute arrive here, after requestErrorInterceptor has
            // received a new Exception that holds just the message. Both timeout types give -7
            // with Timeout; anything else gives -8 with SystemError.
            when (e) {
                is TimeoutException,
                is SocketTimeoutException -> {
                    responseCode = -7
                    Serializer.gson.fromJson<BaseRsp<SetWeChatAccountInfoRsp>>(Serializer.gson.toJson(BaseRsp<SetWeChatAccountInfoRsp>(
                            code = BaseRspCode.Timeout.value, msg = ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            isCacheData = false,
                            requestId = "",
                            reqTime = "",
                            body = null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type)
                }
                else -> {
                    responseCode = -8
                    Serializer.gson.fromJson<BaseRsp<SetWeChatAccountInfoRsp>>(Serializer.gson.toJson(BaseRsp<SetWeChatAccountInfoRsp>(
                            code = BaseRspCode.SystemError.value, msg = ApiClient.codeToMsgMap[responseCode]
                            ?: error(""),
                            isCacheData = false,
                            requestId = "",
                            reqTime = "",
                            body = null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type)
                }
            }
        }
        // Handles a null from the branches above, such as an empty 200 body parsed without
        // encryption, by giving SystemError with msg codeToMsgMap[-6].
        if(result == null){
            result =  Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<SetWeChatAccountInfoRsp>(
                    code = BaseRspCode.SystemError.value, msg = ApiClient.codeToMsgMap[-6]
                    ?: error(""),
                    isCacheData = false,
                    requestId = "",
                    reqTime = "",
                    body = null
            ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<SetWeChatAccountInfoRsp>>() {}.type)
        }
    }
    // Every path that returns normally leaves result non-null, though the declared type is Any?.
    return result
}
