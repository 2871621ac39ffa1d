/*
 * Runs one signed request for the user-center banner and turns each handled outcome into a BaseRsp
 * object. invoke first checks connectivity. It then signs or encrypts the serialized baseRequest
 * through apiClient, reports the body to requestBodyInterceptor and executes the call. The HTTP
 * status or call failure is mapped to a local code from -1 to -8, with its message taken from
 * ApiClient.codeToMsgMap. Every locally built response goes through a Gson round trip, so callers
 * get the same deserialized BaseRsp shape a server reply produces. Shared settings come from the
 * ApiConfig singleton and DiskCacheInterceptor.enable.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import java.net.HttpURLConnection
import java.util.concurrent.TimeoutException

/**
 * path is appended directly to ApiConfig.instance.apiHost, so it must carry any separator itself;
 * baseRequest may be null and is serialized by Gson as it stands.
 */
class BannerApiGetUserCenterBannerPost3(val apiClient: ApiClient, val path: String, val baseRequest: Any?){
    /**
     * Returns a BaseRsp typed as Any?; handled failures come back as a BaseRsp with a local code
     * and message, while a missing codeToMsgMap entry or a null response body throws instead.
     */
    operator fun invoke(): Any? {
        var urlPath = ApiConfig.instance.apiHost + path
        var responseInfo: Any? = null
        // The offline shortcut applies only when the network check fails and the disk cache is
        // disabled; with the cache enabled the request is still attempted without network.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            responseInfo = BaseRsp<String>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""), false, "", "", null)
            // Serializing and reparsing yields a BaseRsp built by Gson rather than the locally
            // constructed instance, matching what the success path returns.
            var json = Serializer.gson.toJson(responseInfo, BannerApiGetUserCenterBannerType3_1().type)
            var baseRsp = Serializer.gson.fromJson<BaseRsp<*>>(json, BannerApiGetUserCenterBannerType3_2().type)
            return baseRsp
        }
        else {
            var responseCodeInner = -1
            var responseBodyInner = ""
            // The result is a pair: first is the body handed to getCall, and second goes to both
            // interceptors with null replaced by an empty string.
            var signedMsgInfo = apiClient.getSignOrEncrypt(
                Serializer.gson.toJson(
                    baseRequest,
                    BannerApiGetUserCenterBannerType3_3().type
                )
            )
            // The body interceptor runs once per invoke, before the call executes, even if the
            // call later fails.
            ApiConfig.instance.requestBodyInterceptor.invoke(
                urlPath,
                signedMsgInfo.first,
                signedMsgInfo.second ?: ""
            )
            // runCatching captures any exception from building or executing the call, so network
            // failures reach the error branch below instead of escaping.
            val callResult = kotlin.runCatching {
                return@runCatching apiClient.getCall(urlPath, signedMsgInfo.first).execute()
            }
            if (callResult.isSuccess) {
                responseCodeInner = callResult.getOrThrow().code()
                // A null body throws NullPointerException here, outside runCatching, so it
                // propagates to the caller rather than becoming a local error code.
                responseBodyInner = callResult.getOrThrow().body()?.string() ?: throw NullPointerException()
                when (responseCodeInner) {
                    HttpURLConnection.HTTP_OK -> {
                        try {
                            // When encryption is on, the body is DES-decrypted before parsing; a
                            // decryption failure lands in the same catch as a parse failure.
                            if (ApiConfig.instance.isEncrypt) {
                                responseBodyInner = Utils.decryptDES(responseBodyInner, "DES_KEY_PLACEHOLDER")
                            }
                            // An empty body makes Gson return null rather than throw, leaving
                            // responseInfo null so the fallback below produces the -6 response.
                            responseInfo = Serializer.gson.fromJson<BaseRsp<*>>(responseBodyInner, BannerApiGetUserCenterBannerType3_8().type)
                        }
                        catch (exDeserialize: Exception) {
                            exDeserialize.printStackTrace()
                            // Any exception while decrypting or parsing a 200 reply becomes local
                            // code -4 under BaseRspCode.ResolveResponseContentError.
                            responseCodeInner = -4
                            responseInfo = BaseRsp<String>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""), false, "", "", null)
                            val json = Serializer.gson.toJson(responseInfo, BannerApiGetUserCenterBannerType3_9().type)
                            responseInfo = Serializer.gson.fromJson<BaseRsp<*>>(json, BannerApiGetUserCenterBannerType3_10().type)
                        }
                    }
                    // 502 takes message -2 but uses BaseRspCode.NotFound as its code value.
                    HttpURLConnection.HTTP_BAD_GATEWAY -> {
                        responseCodeInner = -2
                        responseInfo = BaseRsp<String>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""), false, "", "", null)
                        val json = Serializer.gson.toJson(responseInfo, BannerApiGetUserCenterBannerType3_4().type)
                        responseInfo = Serializer.gson.fromJson<BaseRsp<*>>(json, BannerApiGetUserCenterBannerType3_5().type)
                    }
                    // 404 takes message -3, also under BaseRspCode.NotFound.
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        responseCodeInner = -3
                        responseInfo = BaseRsp<String>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""), false, "", "", null)
                        val json = Serializer.gson.toJson(responseInfo, BannerApiGetUserCenterBannerType3_6().type)
                        responseInfo = Serializer.gson.fromJson<BaseRsp<*>>(json, BannerApiGetUserCenterBannerType3_7().type)
                    }
                    else -> {
                        // Every other status, for example 500 or 301, takes message -5 under
                        // BaseRspCode.NotFound.
                        responseCodeInner = -5
                        responseInfo = BaseRsp<String>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""), false, "", "", null)
                        val json = Serializer.gson.toJson(responseInfo, BannerApiGetUserCenterBannerType3_11().type)
                        responseInfo = Serializer.gson.fromJson<BaseRsp<*>>(json, BannerApiGetUserCenterBannerType3_12().type)
                    }
                }
            }
            // Only a failed call reaches this branch; a completed call with any status has already
            // been mapped above.
            var error = callResult.exceptionOrNull()
            if (error != null) {
                // The error interceptor receives a new Exception carrying only the message, so the
                // original type and stack trace are not passed on.
                ApiConfig.instance.requestErrorInterceptor.invoke(
                    urlPath,
                    signedMsgInfo.first,
                    signedMsgInfo.second ?: "",
                    Exception(error.message)
                )
                // Both timeout exception types map to local code -7 with BaseRspCode.Timeout; any
                // other failure, such as an unknown host, gets -8 under BaseRspCode.SystemError.
                if (error is TimeoutException || error is java.net.SocketTimeoutException) {
                    responseCodeInner = -7
                    responseInfo = BaseRsp<String>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""), false, "", "", null)
                    val json = Serializer.gson.toJson(responseInfo, BannerApiGetUserCenterBannerType3_13().type)
                    responseInfo = Serializer.gson.fromJson<BaseRsp<*>>(json, BannerApiGetUserCenterBannerType3_14().type)
                }
                else {
                    responseCodeInner = -8
                    responseInfo = BaseRsp<String>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""), false, "", "", null)
                    val json = Serializer.gson.toJson(responseInfo, BannerApiGetUserCenterBannerType3_15().type)
                    responseInfo = Serializer.gson.fromJson<BaseRsp<*>>(json, BannerApiGetUserCenterBannerType3_16().type)
                }
            }
            // This is null only when a 200 body parsed to null, since every other branch assigns a
            // value; it becomes message -6 under BaseRspCode.SystemError.
            if (responseInfo == null) {
                responseInfo = BaseRsp<String>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false, "", "", null)
                val json = Serializer.gson.toJson(responseInfo, BannerApiGetUserCenterBannerType3_17().type)
                responseInfo = Serializer.gson.fromJson<BaseRsp<*>>(json, BannerApiGetUserCenterBannerType3_18().type)
            }
            return responseInfo
        }
    }
}
