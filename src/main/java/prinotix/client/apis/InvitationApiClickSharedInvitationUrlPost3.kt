/*
 * Sends a shared-invitation click request to the API host and turns every outcome into a
 * BaseRsp<Object> instead of throwing. The request is serialized with Gson and passed through
 * getSignOrEncrypt. The result is reported to the request body interceptor and then executed
 * through getCall. A 200 reply may be DES-decrypted and is then parsed. Other HTTP statuses,
 * exceptions and missing connectivity each produce a locally built failure response, whose message
 * is read from ApiClient.codeToMsgMap under a fixed negative key.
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
import prinotix.client.models.SharedInvitationUrlClickReq

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * baseRequest may be null, in which case Gson serializes it as JSON null before it is signed or
 * encrypted.
 */
fun InvitationApi.ClickSharedInvitationUrlPost3(path: String, baseRequest: BaseReq<SharedInvitationUrlClickReq>?): BaseRsp<Object>? {
    val url = ApiConfig.instance.apiHost+path
    // The call is attempted when the network check passes or disk caching is enabled; otherwise
    // the else branch returns a NetWorkUnavailable response keyed -1 without ever calling getCall.
    return if (ApiConfig.instance.checkNetWork()||DiskCacheInterceptor.enable){
        var responseCode = 0
        var responseBody:String = ""
        // The first element of the pair is the body sent by getCall, and the second may be null,
        // which is replaced by an empty string for the interceptors.
        val encryptResult = getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<SharedInvitationUrlClickReq>>() {}.type))
        ApiConfig.instance.requestBodyInterceptor(url,encryptResult.first,encryptResult.second?:"")
        // the call and reading its response are guarded; failures are mapped to timeout or system error responses
        return runCatching {
            // If the chain yields null, for example when Gson parses an empty 200 body to null,
            // the trailing elvis returns a SystemError response keyed -6.
            getCall(url,encryptResult.first).execute()
        }.mapCatching { response ->
            responseCode = response.code()
            responseBody = response.body()?.string()!!
            when (responseCode) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt){
                            // A 200 body that fails decryption or JSON parsing falls into the
                            // catch and becomes a ResolveResponseContentError response keyed -4.
                            val decryptResult = Utils.decryptDES(responseBody,"DES_KEY_PLACEHOLDER")
                            responseBody = decryptResult
                        }
                        Serializer.gson.fromJson<BaseRsp<Object>>(responseBody, object : TypeToken<BaseRsp<Object>>() {}.type)
                    }catch (ex:Exception){
                        ex.printStackTrace()
                        responseCode = -4
                        // The fallback is built as BaseRsp<Any>, serialized and re-parsed, so it
                        // has the same BaseRsp<Object> shape as a parsed server reply.
                        Serializer.gson.fromJson<BaseRsp<Object>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[-4] ?: error(""),false,"","",null),object : TypeToken<BaseRsp<Any>>() {}.type)
                            ,object : TypeToken<BaseRsp<Object>>() {}.type)
                    }
                }
                // Non-200 statuses map as follows: 502 uses key -2, 404 uses key -3 and any other
                // status uses key -5, and all three carry the NotFound code value.
                502 -> {
                    responseCode = -2
                    Serializer.gson.fromJson<BaseRsp<Object>>(Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[-2] ?: error(""),false,"","",null),object : TypeToken<BaseRsp<Any>>() {}.type),object : TypeToken<BaseRsp<Object>>() {}.type)
                }
                404 -> {
                    responseCode = -3
                    Serializer.gson.fromJson<BaseRsp<Object>>(Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[-3] ?: error(""),false,"","",null),object : TypeToken<BaseRsp<Any>>() {}.type),object : TypeToken<BaseRsp<Object>>() {}.type)
                }
                else -> {
                    responseCode = -5
                    Serializer.gson.fromJson<BaseRsp<Object>>(Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[-5] ?: error(""),false,"","",null),object : TypeToken<BaseRsp<Any>>() {}.type),object : TypeToken<BaseRsp<Object>>() {}.type)
                }
            }
        }.getOrElse { ex ->
            ApiConfig.instance.requestErrorInterceptor(url,encryptResult.first,encryptResult.second?:"",Exception(ex.message))
            // mapCatching also captures failures raised while reading the body, so those reach
            // this point as well. The error interceptor is notified first. Then timeouts become
            // Timeout with key -7, and everything else becomes SystemError with key -8.
            when (ex) {
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode = -7
                    Serializer.gson.fromJson<BaseRsp<Object>>(Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.Timeout.value,ApiClient.codeToMsgMap[-7] ?: error(""),false,"","",null),object : TypeToken<BaseRsp<Any>>() {}.type),object : TypeToken<BaseRsp<Object>>() {}.type)
                }
                else -> {
                    responseCode = -8
                    Serializer.gson.fromJson<BaseRsp<Object>>(Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.SystemError.value,ApiClient.codeToMsgMap[-8] ?: error(""),false,"","",null),object : TypeToken<BaseRsp<Any>>() {}.type),object : TypeToken<BaseRsp<Object>>() {}.type)
                }
            }
        } ?: Serializer.gson.fromJson<BaseRsp<Object>>(Serializer.gson.toJson(
            BaseRsp<Any>(BaseRspCode.SystemError.value,ApiClient.codeToMsgMap[-6] ?: error(""),false,"","",null),object : TypeToken<BaseRsp<Any>>() {}.type),object : TypeToken<BaseRsp<Object>>() {}.type)
    }else{
        return Serializer.gson.fromJson<BaseRsp<Object>>(Serializer.gson.toJson(
            BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value,ApiClient.codeToMsgMap[-1] ?: error(""),false,"","",null),object : TypeToken<BaseRsp<Any>>() {}.type),object : TypeToken<BaseRsp<Object>>() {}.type)
    }
}
