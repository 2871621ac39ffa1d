/*
 * Posts a user-account-info request to the configured API host and turns network, HTTP-status and
 * parsing failures into local BaseRsp<UserAccountInfoRsp> error responses instead of exceptions.
 * Control runs in this order: a network and cache check that can skip the call, then signing or
 * encrypting the serialized request, then a blocking execute inside runCatching. HTTP statuses are
 * mapped in mapCatching and exceptions are mapped in getOrElse. Each local error takes its message
 * from ApiClient.codeToMsgMap under a negative key. The two ApiConfig interceptors see the
 * outgoing body before the call and again on failure.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetUserAccountInfoRequest
import prinotix.client.models.UserAccountInfoRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

// Local error responses are built as a plain BaseRsp and converted to the typed response through a JSON round trip.
suspend fun ApiClient.getUserAccountInfoPost3(path: String, getUserAccountInfoRequest: GetUserAccountInfoRequest): BaseRsp<UserAccountInfoRsp>? {
    // The path is appended to apiHost as is, so any separator must already be in one of them.
    val url = ApiConfig.instance.apiHost + path
    // Starts as the HTTP status and is overwritten with the negative codeToMsgMap key of whichever
    // local error is built; for example, 404 becomes -3.
    var responseCode = 0
    var responseBody: String? = null
    var baseRsp: BaseRsp<UserAccountInfoRsp>?
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // When offline with the disk cache off, no request is sent and the response carries
        // NetWorkUnavailable with message key -1; a missing key makes error("") throw out of this
        // function.
        baseRsp = Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type)
    } else {
        // getSignOrEncrypt returns a pair: first is the body actually sent, and second is an
        // optional extra that interceptors receive as an empty string when null.
        val requestBody = getSignOrEncrypt(Serializer.gson.toJson(getUserAccountInfoRequest, object : TypeToken<GetUserAccountInfoRequest>() {}.type))
        // This runs before the call, so the interceptor sees every outgoing body even when the
        // call later fails.
        ApiConfig.instance.requestBodyInterceptor.invoke(url, requestBody.first, requestBody.second ?: "")
        baseRsp = runCatching {
            // execute() blocks the current thread, and any exception it throws skips mapCatching
            // and lands in getOrElse.
            this.getCall(url, requestBody.first).execute()
        }.mapCatching { response ->
            responseCode = response.code()
            // The body is read once as a string; a null body throws here, and mapCatching passes
            // that on to getOrElse, which yields the -8 system error.
            responseBody = response.body()?.string()!!
            when (responseCode) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // The body is decrypted only when ApiConfig has encryption on, and a
                            // decryption failure is caught below like a parse failure.
                            responseBody = Utils.decryptDES(responseBody!!, "<DES_KEY>")
                        }
                        // Gson returns null for an empty body, which leaves baseRsp null for the
                        // fallback at the end.
                        Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(responseBody, object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode = -4
                        Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type)
                    }
                }
                404 -> {
                    responseCode = -3
                    Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type)
                }
                // 502 and all other unmapped statuses reuse the NotFound code; only the message
                // key (-2 here, -5 below) tells them apart.
                502 -> {
                    responseCode = -2
                    Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type)
                }
                else -> {
                    responseCode = -5
                    Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type)
                }
            }
        }.getOrElse { e ->
            ApiConfig.instance.requestErrorInterceptor.invoke(url, requestBody.first, requestBody.second ?: "", Exception(e.message))
            // The interceptor above gets a new Exception holding only the message, so the original
            // type and stack are not passed on; both timeout types map to -7, and anything else
            // maps to -8 SystemError.
            when (e) {
                is TimeoutException,
                is SocketTimeoutException -> {
                    responseCode = -7
                    Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type)
                }
                else -> {
                    responseCode = -8
                    Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type)
                }
            }
        }
        // This covers a null parse result from the 200 branch and reports SystemError with message
        // key -6.
        if (baseRsp == null) {
            baseRsp = Serializer.gson.fromJson<BaseRsp<UserAccountInfoRsp>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<UserAccountInfoRsp>>() {}.type)
        }
    }
    return baseRsp
}
