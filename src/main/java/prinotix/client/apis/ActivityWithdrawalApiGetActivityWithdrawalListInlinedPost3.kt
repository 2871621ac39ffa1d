/*
 * Sends one signed or encrypted request for the activity withdrawal list and returns a BaseRsp
 * holding a list of ActivityWithdrawalListRsp; HTTP statuses and transport failures become
 * responses instead of exceptions. The request is serialized, run through client.getSignOrEncrypt,
 * reported to ApiConfig's body interceptor, then executed synchronously through client.getCall. A
 * 200 body may be decrypted before it is parsed. Every other outcome becomes a locally built
 * BaseRsp whose message comes from ApiClient.codeToMsgMap, keyed by a negative local code that
 * each branch stores in responseCode first.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.ActivityWithdrawalListRsp
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Returns Any?, so callers must cast; in the network branch a null parse result is replaced by the
 * -6 response.
 */
suspend fun getActivityWithdrawalListInlinedPost3(client: ApiClient, path: String, baseReq: Any): Any? {
    val url = ApiConfig.instance.apiHost + path
    var responseCode = 0
    var responseBody: String? = null
    // An enabled DiskCacheInterceptor lets the call proceed even when checkNetWork() is false.
    return if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        val reqStr = Serializer.gson.toJson(baseReq, ActivityWithdrawalApiGetActivityWithdrawalListInlinedPost3Type3().type)
        // The first value is the body that is sent; the second only goes to the interceptors, with
        // null replaced by an empty string.
        val signFiledPair = client.getSignOrEncrypt(reqStr)
        ApiConfig.instance.requestBodyInterceptor(url, signFiledPair.first, signFiledPair.second ?: "")
        // With runCatching and mapCatching, any exception from execute, from reading the body, or
        // from a missing codeToMsgMap entry in the status branches ends in getOrElse below.
        val result = runCatching {
            client.getCall(url, signFiledPair.first).execute()
        }.mapCatching {
            responseCode = it.code()
            // A response with no body makes !! throw, which takes the failure path and ends as the
            // -8 response.
            responseBody = it.body()?.string()!!
            // Non-200 statuses are turned into local error responses
            when (responseCode) {
                200 -> try {
                    responseBody?.apply {
                        if (ApiConfig.instance.isEncrypt) {
                            // Inside apply, this is still the raw body, so the decrypted text
                            // replaces responseBody before parsing.
                            responseBody = Utils.decryptDES(this, "DES_KEY_PLACEHOLDER")
                        }
                    }
                    // An empty body makes Gson return null, which falls through to the -6 fallback
                    // after getOrElse.
                    Serializer.gson.fromJson<BaseRsp<List<ActivityWithdrawalListRsp>>>(responseBody, ActivityWithdrawalApiGetActivityWithdrawalListInlinedPost3Type8().type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Decryption or parse failures, such as malformed JSON, end here with local
                    // code -4.
                    responseCode = -4
                    // Error responses are built as BaseRsp<Any?> and round-tripped through JSON
                    // into the typed BaseRsp, with null data and the flag false.
                    Serializer.gson.fromJson<BaseRsp<List<ActivityWithdrawalListRsp>>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""), false, "", "", null), ActivityWithdrawalApiGetActivityWithdrawalListInlinedPost3Type9().type), object : TypeToken<BaseRsp<List<ActivityWithdrawalListRsp>>?>() {}.type)
                }
                502 -> {
                    responseCode = -2
                    Serializer.gson.fromJson<BaseRsp<List<ActivityWithdrawalListRsp>>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""), false, "", "", null), ActivityWithdrawalApiGetActivityWithdrawalListInlinedPost3Type4().type), ActivityWithdrawalApiGetActivityWithdrawalListInlinedPost3Type5().type)
                }
                404 -> {
                    responseCode = -3
                    // For a 404, responseCode becomes -3, the message is codeToMsgMap[-3], and the
                    // result carries BaseRspCode.NotFound with null data.
                    Serializer.gson.fromJson<BaseRsp<List<ActivityWithdrawalListRsp>>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""), false, "", "", null), ActivityWithdrawalApiGetActivityWithdrawalListInlinedPost3Type6().type), ActivityWithdrawalApiGetActivityWithdrawalListInlinedPost3Type7().type)
                }
                else -> {
                    responseCode = -5
                    Serializer.gson.fromJson<BaseRsp<List<ActivityWithdrawalListRsp>>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<ActivityWithdrawalListRsp>>?>() {}.type)
                }
            }
        }
        result.getOrElse {
            // Only the original throwable's message is passed on; its type and stack trace are
            // not.
            ApiConfig.instance.requestErrorInterceptor(url, signFiledPair.first, signFiledPair.second ?: "", Exception(it.message))
            // Unlike in mapCatching, a missing codeToMsgMap entry here throws
            // IllegalStateException out to the caller.
            when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    // Both java.util.concurrent and socket timeouts map to -7 with
                    // BaseRspCode.Timeout.
                    responseCode = -7
                    Serializer.gson.fromJson<BaseRsp<List<ActivityWithdrawalListRsp>>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<ActivityWithdrawalListRsp>>?>() {}.type)
                }
                else -> {
                    // Any other failure, including a missing message inside the status branches,
                    // maps to -8 with SystemError.
                    responseCode = -8
                    Serializer.gson.fromJson<BaseRsp<List<ActivityWithdrawalListRsp>>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), ActivityWithdrawalApiGetActivityWithdrawalListInlinedPost3Type16().type)
                }
            }
        } ?: Serializer.gson.fromJson<BaseRsp<List<ActivityWithdrawalListRsp>>>(
            Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ),
                ActivityWithdrawalApiGetActivityWithdrawalListInlinedPost3Type17().type
            ),
            ActivityWithdrawalApiGetActivityWithdrawalListInlinedPost3Type18().type
        )
    } else {
        // No network and no disk cache: answer with a local error response
        Serializer.gson.fromJson<BaseRsp<List<ActivityWithdrawalListRsp>>>(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), ActivityWithdrawalApiGetActivityWithdrawalListInlinedPost3Type2().type)
    }
}
