/*
 * Sends a system withdraw info request and turns each outcome into a
 * BaseRsp<GetSystemWithdrawInfoRsp>, returned as Any? so callers must cast it. The request is
 * serialized, passed through client.getSignOrEncrypt, reported to requestBodyInterceptor and
 * executed. A 200 body is decrypted when ApiConfig.instance.isEncrypt is set, then parsed with
 * Gson. Every other outcome builds a failure response whose message comes from
 * ApiClient.codeToMsgMap under a negative key from -1 to -8.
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
import prinotix.client.models.GetSystemWithdrawInfoRsp

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend fun postSystemWithdrawInfo(client: ApiClient, path: String, baseReqest: Any?): Any? {
    val apiHost = ApiConfig.instance.apiHost
    val url = "$apiHost$path"
    val isValidNetwork = ApiConfig.instance.checkNetWork()

    // The request still goes out with no network when DiskCacheInterceptor.enable is set. Only
    // when both are false does the -1 branch answer without any call.
    return if (isValidNetwork || DiskCacheInterceptor.enable) {
        var code = 0
        val json = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any?>>() {}.type)
        // The first element is the body given to getCall and both interceptors. The nullable
        // second element is passed to the interceptors as "" when null.
        val pair = client.getSignOrEncrypt(json)

        // Runs before the call executes, so it fires even for requests that later fail.
        ApiConfig.instance.requestBodyInterceptor.invoke(url, pair.first, pair.second ?: "")
        kotlin.runCatching {
            // Exceptions from building or executing the call are captured by runCatching and
            // handled in getOrElse.
            val call = client.getCall(url ,pair.first)
            call.execute()
        }.mapCatching { response ->
            code = response.code()
            // The body is read before the status is checked. A null body therefore throws even on
            // a 404, which ends in the -8 branch rather than -3.
            val body = response.body()?.string() ?: throw NullPointerException()
            // Error responses are built locally and round-tripped through Gson to get the typed response
            when (code) {
                200 -> {
                    try {
                        // Only a 200 body is ever decrypted or parsed.
                        val content: String = if (ApiConfig.instance.isEncrypt) {
                            Utils.decryptDES(body, "changeme")
                        } else body
                        Serializer.gson.fromJson<BaseRsp<GetSystemWithdrawInfoRsp>>(content, object : TypeToken<BaseRsp<GetSystemWithdrawInfoRsp>>() {}.type)
                    } catch (e: Exception) {
                        // A decrypt or Gson failure is reported as ResolveResponseContentError
                        // with message key -4. If codeToMsgMap has no -4 entry, error("") throws,
                        // and mapCatching sends that to the -8 branch.
                        e.printStackTrace()
                        code = -4
                        val rs = BaseRsp<GetSystemWithdrawInfoRsp>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null)
                        val res = Serializer.gson.toJson(rs, object : TypeToken<BaseRsp<Nothing>>() {}.type)
                        Serializer.gson.fromJson<BaseRsp<GetSystemWithdrawInfoRsp>>(res, object : TypeToken<BaseRsp<GetSystemWithdrawInfoRsp>>() {}.type)
                    }
                }
                404 -> {
                    code = -3
                    val rs = BaseRsp<GetSystemWithdrawInfoRsp>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)
                    val res = Serializer.gson.toJson(rs, object : TypeToken<BaseRsp<Nothing>>() {}.type)
                    Serializer.gson.fromJson<BaseRsp<GetSystemWithdrawInfoRsp>>(res, object : TypeToken<BaseRsp<GetSystemWithdrawInfoRsp>>() {}.type)
                }
                502 -> {
                    code = -2
                    // 502 reuses the NotFound code value, so only message key -2 tells it apart
                    // from a 404.
                    val rs = BaseRsp<GetSystemWithdrawInfoRsp>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null)
                    val res = Serializer.gson.toJson(rs, object : TypeToken<BaseRsp<Nothing>>() {}.type)
                    Serializer.gson.fromJson<BaseRsp<GetSystemWithdrawInfoRsp>>(res, object : TypeToken<BaseRsp<GetSystemWithdrawInfoRsp>>() {}.type)
                }
                else -> {
                    code = -5
                    // Any other status, for example 500 or 401, is also given the NotFound value,
                    // with message key -5.
                    val rs = BaseRsp<GetSystemWithdrawInfoRsp>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null)
                    val res = Serializer.gson.toJson(rs, object : TypeToken<BaseRsp<Nothing>>() {}.type)
                    Serializer.gson.fromJson<BaseRsp<GetSystemWithdrawInfoRsp>>(res, object : TypeToken<BaseRsp<GetSystemWithdrawInfoRsp>>() {}.type)
                }
            }
        }.getOrElse {
            // The interceptor receives a new Exception carrying only the original message, not its
            // type or stack trace.
            ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, pair.second ?: "", Exception(it.message))
            if (it is TimeoutException || it is SocketTimeoutException) {
                code = -7
                val rs = BaseRsp<GetSystemWithdrawInfoRsp>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null)
                val res = Serializer.gson.toJson(rs, object : TypeToken<BaseRsp<Nothing>>() {}.type)
                Serializer.gson.fromJson<BaseRsp<GetSystemWithdrawInfoRsp>>(res, object : TypeToken<BaseRsp<GetSystemWithdrawInfoRsp>>() {}.type)
            } else {
                // Every other failure lands here, such as the NullPointerException from a null
                // body.
                code = -8
                val rs = BaseRsp<GetSystemWithdrawInfoRsp>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null)
                val res = Serializer.gson.toJson(rs, object : TypeToken<BaseRsp<Nothing>>() {}.type)
                Serializer.gson.fromJson<BaseRsp<GetSystemWithdrawInfoRsp>>(res, object : TypeToken<BaseRsp<GetSystemWithdrawInfoRsp>>() {}.type)
            }
        } ?: run {
            // Response parsed to nothing
            val rs = BaseRsp<GetSystemWithdrawInfoRsp>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
            val res = Serializer.gson.toJson(rs, object : TypeToken<BaseRsp<Nothing>>() {}.type)
            Serializer.gson.fromJson<BaseRsp<GetSystemWithdrawInfoRsp>>(res, object : TypeToken<BaseRsp<GetSystemWithdrawInfoRsp>>() {}.type)
        }
    } else {
        val rs = BaseRsp<GetSystemWithdrawInfoRsp>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null)
        val res = Serializer.gson.toJson(rs, object : TypeToken<BaseRsp<Nothing>>() {}.type)
        Serializer.gson.fromJson<BaseRsp<GetSystemWithdrawInfoRsp>>(res, object : TypeToken<BaseRsp<GetSystemWithdrawInfoRsp>>() {}.type)
    }
}
