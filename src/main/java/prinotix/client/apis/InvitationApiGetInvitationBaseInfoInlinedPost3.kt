/*
 * Performs one blocking POST for invitation base info and turns the outcome into a
 * BaseRsp<InvitationRespondDTO>. When the network check reports offline and the disk cache is off,
 * it returns a NetWorkUnavailable response without contacting the server. Otherwise ApiClient
 * signs or encrypts the body, the request-body interceptor sees it, and the call runs. The HTTP
 * status, or the exception thrown, is then mapped to a negative local code whose message comes
 * from ApiClient.codeToMsgMap. A null result at the end is replaced by a SystemError response.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.InvitationRequestDTO
import prinotix.client.models.InvitationRespondDTO
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import okhttp3.Response

/**
 * Blocks the calling coroutine through execute(). The URL is the configured apiHost followed by
 * path, and Gson writes a null baseReqest as the JSON literal null.
 */
suspend fun CoroutineScope.invitationApiGetInvitationBaseInfoInlinedPost3(apiClient: ApiClient, path: String, baseReqest: InvitationRequestDTO?): BaseRsp<InvitationRespondDTO>? {
    // Full request URL. The same string goes to getCall and to both the request and error
    // interceptors.
    val NO_CACHE = ApiConfig.instance.apiHost + path


    // Holds the outcome of whichever branch runs. Every branch wraps its value in Result.success,
    // so a null here means Gson returned null, for example on an empty body.
    var result1: Result<BaseRsp<InvitationRespondDTO>?>? = null
        // Short-circuits only when the network check fails and disk caching is disabled. With the
        // cache enabled, the request is still attempted while offline.
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
            // Fallback responses are built by serializing a BaseRsp and parsing it back with the
            // typed token to get a BaseRsp<InvitationRespondDTO>. If codeToMsgMap has no entry for
            // the key (here -1), the ?: error("") throws IllegalStateException.
            result1 =
                Result.success(Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                    code = BaseRspCode.NetWorkUnavailable.value,
                    reason = ApiClient.codeToMsgMap[-1] ?: error(""),
                    success = false,
                    front_msg = "",
                    ref_id = ""), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()))
        } else {
            var response : Response? = null
            var responseCode: Int = 0
            var responseBody: String? = null
            //请求数据体签名或加密
            val rawBodyContent = apiClient.getSignOrEncrypt(Serializer.gson.toJson(baseReqest , object : TypeToken<InvitationRequestDTO?>() {}.getType() ))
            // Runs before the request executes, so the interceptor sees every attempted call,
            // including ones that later fail.
            ApiConfig.instance.requestBodyInterceptor.invoke(
                NO_CACHE,
                rawBodyContent.first,
                if (rawBodyContent.second != null) rawBodyContent.second!! else "")

            // runCatching wraps only creating and executing the call. Exceptions raised after this
            // line, while reading or parsing, are not caught by it.
            val result = runCatching { apiClient.getCall(NO_CACHE, rawBodyContent.first).execute() }
            if (result.isSuccess) {
                response = result.getOrThrow()
                responseCode = response.code()
                val responseBodyString = response.body()?.string()
                // A missing body throws here, outside runCatching, so the exception propagates to
                // the caller instead of becoming a coded response.
                responseBody = responseBodyString ?: throw NullPointerException()
                // Maps the status to a response. 200 is parsed, 502 gives local code -2, 404 gives
                // -3, and any other status gives -5. For example, a 500 falls to else and takes
                // its reason from codeToMsgMap[-5].
                result1 = when(responseCode){
                    HttpURLConnection.HTTP_OK -> {
                        // The inner assignment and the trailing result1 make the try value the
                        // branch value. A decrypt or parse failure is printed and becomes a
                        // ResolveResponseContentError response with code -4.
                        result1 = try {
                            // With encryption enabled, the body is DES-decrypted before parsing,
                            // matching the request side prepared by getSignOrEncrypt.
                            if (ApiConfig.instance.isEncrypt){
                                responseBody = Utils.decryptDES(responseBody!!, "CHANGEME")
                            }
                            // For an empty body Gson returns null, and the final check replaces
                            // that null.
                            Result.success(Serializer.gson.fromJson(responseBody, object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            responseCode = -4
                            Result.success(Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                                code = BaseRspCode.ResolveResponseContentError.value,
                                reason = ApiClient.codeToMsgMap[-4] ?: error(""),
                                success = false,
                                front_msg = "",
                                ref_id = ""), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()))
                        }
                        result1
                    }
                    HttpURLConnection.HTTP_BAD_GATEWAY -> {
                        responseCode = -2
                        Result.success(Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                            code = BaseRspCode.NotFound.value,
                            reason = ApiClient.codeToMsgMap[-2] ?: error(""),
                            success = false,
                            front_msg = "",
                            ref_id = ""), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()))
                    }
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        responseCode = -3
                        Result.success(Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                            code = BaseRspCode.NotFound.value,
                            reason = ApiClient.codeToMsgMap[-3] ?: error(""),
                            success = false,
                            front_msg = "",
                            ref_id = ""), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()))
                    }
                    else -> {
                        responseCode = -5
                        Result.success(Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                            code = BaseRspCode.NotFound.value,
                            reason = ApiClient.codeToMsgMap[-5] ?: error(""),
                            success = false,
                            front_msg = "",
                            ref_id = ""), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()))
                    }
                }
            }
            // Runs only when creating or executing the call threw. The error interceptor gets the
            // same URL and body values as the request interceptor, plus a new Exception that
            // carries only the original message.
            if (result.exceptionOrNull() != null) {
                val error = result.exceptionOrNull()
                ApiConfig.instance.requestErrorInterceptor.invoke(
                    NO_CACHE,
                    rawBodyContent.first,
                    if (rawBodyContent.second != null) rawBodyContent.second!! else "",
                    Exception(error?.message))
                // Either timeout type maps to Timeout with code -7. Any other throwable maps to
                // SystemError with code -8.
                result1 = when(error){
                    is TimeoutException, is SocketTimeoutException ->{
                        responseCode = -7
                        Result.success(Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                            code = BaseRspCode.Timeout.value,
                            reason = ApiClient.codeToMsgMap[-7] ?: error(""),
                            success = false,
                            front_msg = "",
                            ref_id = ""), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()))
                    }
                    else ->{
                        responseCode = -8
                        Result.success(Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                            code = BaseRspCode.SystemError.value,
                            reason = ApiClient.codeToMsgMap[-8] ?: error(""),
                            success = false,
                            front_msg = "",
                            ref_id = ""), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()))
                    }
                }
            }
            // Replaces a null parse result with a SystemError response whose reason is
            // codeToMsgMap[-6].
            if (result1?.getOrNull() == null){
                result1 = Result.success(Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(
                    code = BaseRspCode.SystemError.value,
                    reason = ApiClient.codeToMsgMap[-6] ?: error(""),
                    success = false,
                    front_msg = "",
                    ref_id = ""), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()), object : TypeToken<BaseRsp<InvitationRespondDTO>>() {}.getType()))
            }

        }
        //处理响应结果
        return result1?.getOrNull()
    }
