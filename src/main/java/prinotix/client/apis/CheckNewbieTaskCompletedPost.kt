/*
 * Sends a blocking POST for a task-completion check and returns a
 * BaseRsp<CheckUserCompletedTaskRsp>, turning most failures into a built error response. When the
 * network is down and disk caching is off, no call is made. Otherwise the request is serialized,
 * signed or encrypted by the client, reported to the request-body interceptor and executed. The
 * HTTP status then picks either the decoded body or an error response whose message comes from
 * ApiClient.codeToMsgMap. Thrown call failures are also reported to the error interceptor.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserCompletedTaskRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope

// codeToMsgMap is keyed by the client's own negative error codes (-1 .. -8)
internal suspend fun CoroutineScope.checkNewbieTaskCompletedPost(client: ApiClient, urlPath: String, request: Any): BaseRsp<CheckUserCompletedTaskRsp>? {
    var baseRsp: BaseRsp<CheckUserCompletedTaskRsp>? = null
    val url = StringBuilder(ApiConfig.instance.apiHost).append(urlPath).toString()
    // The call is skipped only when both conditions hold; with DiskCacheInterceptor.enable true
    // the request still goes ahead while offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Each error response is built by serializing a BaseRsp and parsing it back with the typed
        // token, which gives a BaseRsp<CheckUserCompletedTaskRsp> with a null payload; if the map
        // has no entry for the code, error("") throws.
        baseRsp =
            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckUserCompletedTaskRsp>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<CheckUserCompletedTaskRsp>?>(){}.type)
    } else {
        var responseCode = 0
        var responseBody: String? = ""
        // The lambda is declared before the local request val, so inside it request still refers
        // to the function parameter, not to the signed result.
        val toRequestJson = {
            val body = Serializer.gson.toJson(request, object: TypeToken<Any>(){}.type)
            client.getSignOrEncrypt(body)
        }
        val request = toRequestJson()
        // A null second element reaches the interceptor as an empty string.
        ApiConfig.instance.requestBodyInterceptor.invoke(url, request.first, request.second ?: "")
        runCatching {
            // Only execute() is guarded by runCatching; anything thrown later inside onSuccess
            // leaves the function uncaught.
            client.getCall(url, request.first).execute()
        }.onSuccess {
            responseCode = it.code()
            // A missing body throws NullPointerException here, and onFailure does not handle it.
            responseBody = it.body()?.string() ?: throw java.lang.NullPointerException()
            baseRsp =
                when (responseCode) {
                    200 -> {
                        try {
                            if (ApiConfig.instance.isEncrypt) {
                                // When isEncrypt is set, the body is DES-decrypted before parsing.
                                responseBody = Utils.decryptDES(responseBody!!, "YOUR_KEY")
                            }
                            Serializer.gson.fromJson(responseBody!!, object: TypeToken<BaseRsp<CheckUserCompletedTaskRsp>>(){}.type)
                        } catch (e: Exception) {
                            // Any decrypt or parse exception on a 200 becomes a -4 response with
                            // ResolveResponseContentError.
                            e.printStackTrace()
                            responseCode = -4
                            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckUserCompletedTaskRsp>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<CheckUserCompletedTaskRsp>?>(){}.type)
                        }
                    }
                    404 -> {
                        // 404 maps to -3, 502 to -2 and any other status to -5, all under
                        // BaseRspCode.NotFound with that code's map message; for example, a 500
                        // gives the -5 message.
                        responseCode = -3
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckUserCompletedTaskRsp>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<CheckUserCompletedTaskRsp>?>(){}.type)
                    }
                    502 -> {
                        responseCode = -2
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckUserCompletedTaskRsp>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<CheckUserCompletedTaskRsp>?>(){}.type)
                    }
                    else -> {
                        responseCode = -5
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckUserCompletedTaskRsp>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<CheckUserCompletedTaskRsp>?>(){}.type)
                    }
                }
        }.onFailure {
            // The interceptor receives a new Exception that carries only the original message.
            ApiConfig.instance.requestErrorInterceptor.invoke(url, request.first, request.second ?: "", Exception(it.message))
            when (it) {
                is SocketTimeoutException, is TimeoutException -> {
                    // Both timeout types map to -7 with Timeout; any other throwable maps to -8
                    // with SystemError.
                    responseCode = -7
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckUserCompletedTaskRsp>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<CheckUserCompletedTaskRsp>?>(){}.type)
                }
                else -> {
                    responseCode = -8
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckUserCompletedTaskRsp>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<CheckUserCompletedTaskRsp>?>(){}.type)
                }
            }
        }
        if (baseRsp == null) {
            // Gson's fromJson returns null for an empty 200 body, so this fallback returns the -6
            // message under SystemError instead of null.
            baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<CheckUserCompletedTaskRsp>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<CheckUserCompletedTaskRsp>?>(){}.type)
        }
    }
    return baseRsp
}
