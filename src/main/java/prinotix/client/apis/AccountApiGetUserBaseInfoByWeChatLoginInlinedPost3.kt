/*
 * Posts a BaseReqest as JSON to the configured host plus requestPath and turns the outcome into a
 * BaseRsp<LoginRsp>. The body goes through apiClient.getSignOrEncrypt, then the request body
 * interceptor, then a blocking execute. The HTTP code picks a branch, and a 200 body may be
 * DES-decrypted before Gson parses it. Handled failures become built responses whose message comes
 * from ApiClient.codeToMsgMap, keyed by a negative statusCode. Each built response is written with
 * a BaseRsp<*> token and read back with the BaseRsp<LoginRsp> token.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReqest
import prinotix.client.models.BaseRsp
import prinotix.client.models.LoginRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend fun accountApiGetUserBaseInfoByWeChatLoginInlinedPost3(
    apiClient: ApiClient,
    requestPath: String,
    baseReqest: BaseReqest
): BaseRsp<LoginRsp> {
    // These two are changed from inside the lambdas below. statusCode is also the codeToMsgMap key
    // for each built response, so every code used needs an entry there; a missing one makes
    // error("") throw IllegalStateException.
    var responseContent: String
    var statusCode: Int
    val requestUrl = ApiConfig.instance.apiHost + requestPath
    val gson = Serializer.gson
    // The request is tried when checkNetWork returns true or disk caching is enabled; otherwise
    // the -1 branch runs and nothing is sent.
    return if (ApiConfig.instance.checkNetWork.invoke() || DiskCacheInterceptor.enable) {
        statusCode = 0
        responseContent = ""
        // The first value of the returned pair is the body that is sent. The nullable second value
        // is passed on as an empty string when null.
        val signOrEncrypt = apiClient.getSignOrEncrypt(gson.toJson(baseReqest, object :
            TypeToken<BaseReqest>() {}.type))
        ApiConfig.instance.requestBodyInterceptor.invoke(
            requestUrl,
            signOrEncrypt.first,
            signOrEncrypt.second ?: ""
        )
        // Only execute() is inside runCatching. Result.map does not catch, so an exception thrown
        // inside map (body()!!, or error("") on a missing message) goes to the caller.
        runCatching {
            apiClient.getCall(
                requestUrl,
                signOrEncrypt.first
            ).execute()
        }.map { response ->
            statusCode = response.code()
            // The body is read once into a string, and a null body throws NullPointerException.
            responseContent = response.body()!!.string()
            apiClient.let { apiClient ->
                when (response.code()) {
                    200 -> {
                        try {
                            // When isEncrypt is set, the body is decrypted before parsing; an
                            // exception from decryptDES or fromJson lands in the catch below,
                            // which returns ResolveResponseContentError with the -4 message.
                            if (ApiConfig.instance.isEncrypt) {
                                responseContent = Utils.decryptDES(responseContent, "CHANGEME")
                            }
                            gson.fromJson<BaseRsp<LoginRsp>?>(responseContent, object :
                                TypeToken<BaseRsp<LoginRsp>>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            statusCode = -4
                            gson.fromJson<BaseRsp<LoginRsp>?>(gson.toJson(BaseRsp<LoginRsp>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[statusCode] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type), object :
                                TypeToken<BaseRsp<LoginRsp>>() {}.type)
                        }
                    }
                    // The 404, 502 and fallback branches all use BaseRspCode.NotFound and differ
                    // only in the statusCode (-3, -2, -5) that picks the message; a 500, for
                    // example, takes the else branch and gets the -5 message.
                    404 -> {
                        statusCode = -3
                        gson.fromJson<BaseRsp<LoginRsp>?>(gson.toJson(BaseRsp<LoginRsp>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[statusCode] ?: error(""),
                            false,
                            "", "",
                            null
                        ), object : TypeToken<BaseRsp<*>>() {}.type), object :
                            TypeToken<BaseRsp<LoginRsp>>() {}.type)
                    }
                    502 -> {
                        statusCode = -2
                        gson.fromJson<BaseRsp<LoginRsp>?>(gson.toJson(BaseRsp<LoginRsp>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[statusCode] ?: error(""),
                            false,
                            "", "",
                            null
                        ), object : TypeToken<BaseRsp<*>>() {}.type), object :
                            TypeToken<BaseRsp<LoginRsp>>() {}.type)
                    }
                    else -> {
                        statusCode = -5
                        gson.fromJson<BaseRsp<LoginRsp>?>(gson.toJson(BaseRsp<LoginRsp>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[statusCode] ?: error(""),
                            false,
                            "", "",
                            null
                        ), object : TypeToken<BaseRsp<*>>() {}.type), object :
                            TypeToken<BaseRsp<LoginRsp>>() {}.type)
                    }
                }
            }
        }.getOrElse {
            // A failure of the call itself is first reported here, wrapped in a new Exception that
            // carries only the original message.
            ApiConfig.instance.requestErrorInterceptor.invoke(
                requestUrl,
                signOrEncrypt.first,
                signOrEncrypt.second ?: "",
                Exception(it.message)
            )
            // Both timeout types map to Timeout with -7, and any other throwable maps to
            // SystemError with -8.
            when (it) {
                is TimeoutException,
                is SocketTimeoutException -> {
                    statusCode = -7
                    gson.fromJson<BaseRsp<LoginRsp>?>(gson.toJson(BaseRsp<LoginRsp>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[statusCode] ?: error(""),
                        false,
                        "", "",
                        null
                    ), object : TypeToken<BaseRsp<*>>() {}.type), object :
                        TypeToken<BaseRsp<LoginRsp>>() {}.type)
                }
                else -> {
                    statusCode = -8
                    gson.fromJson<BaseRsp<LoginRsp>?>(gson.toJson(BaseRsp<LoginRsp>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[statusCode] ?: error(""),
                        false,
                        "", "",
                        null
                    ), object : TypeToken<BaseRsp<*>>() {}.type), object :
                        TypeToken<BaseRsp<LoginRsp>>() {}.type)
                }
            }
        } ?: run {
            statusCode = -6  // parsed response was null
            // Reached when the chain above yields null, for example Gson returning null for an
            // empty 200 body.
            gson.fromJson(gson.toJson(BaseRsp<LoginRsp>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[statusCode] ?: error(""),
                false,
                "", "",
                null
            ), object : TypeToken<BaseRsp<*>>() {}.type), object :
                TypeToken<BaseRsp<LoginRsp>>() {}.type)
        }

    } else {
        // A NetWorkUnavailable response with the -1 message.
        statusCode = -1
        gson.fromJson(gson.toJson(BaseRsp<LoginRsp>(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[statusCode] ?: error(""),
            false,
            "", "",
            null
        ), object : TypeToken<BaseRsp<*>>() {}.type), object :
            TypeToken<BaseRsp<LoginRsp>>() {}.type)
    }
}
