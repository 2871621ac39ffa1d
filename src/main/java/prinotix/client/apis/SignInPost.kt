/*
 * Sends one sign-in request and turns every network or HTTP outcome into a BaseRsp<SignInRsp>
 * instead of throwing. Control runs through an offline check, request signing or encryption, a
 * blocking call, and a mapping from HTTP status or exception type to a local error code. Each
 * code's message comes from ApiClient.codeToMsgMap. Hooks in ApiConfig.instance see the body
 * before sending and the error on failure.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInReq
import prinotix.client.models.SignInRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
*用户签到打卡
*
*/
internal suspend fun ApiClient.signInPost(path: String, signInReq: SignInReq): BaseRsp<SignInRsp>{
    val url = ApiConfig.instance.apiHost + path
    // The offline reply is returned only when the network check fails and DiskCacheInterceptor is
    // off; with the disk cache enabled, the request is still attempted while offline.
    return if(!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable){//检查网络可用
        // Each locally built reply is serialized and parsed back with the same TypeToken, so
        // callers get a Gson-produced object like a server reply; a missing codeToMsgMap key makes
        // error() throw IllegalStateException.
        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<SignInRsp>(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[-1] ?: error(""),
            false, "", "", null
        ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
    }else {
        var baseRsp: BaseRsp<SignInRsp>? = null
        // getSignOrEncrypt returns a pair: first is the body sent by getCall, second is an
        // optional string given to both interceptors, replaced by "" when null.
        val body = getSignOrEncrypt(Serializer.gson.toJson(signInReq, object : TypeToken<SignInReq>() {}.type))
        ApiConfig.instance.requestBodyInterceptor.invoke(url, body.first, body.second ?: "")//请求拦截器回调
        // Any throwable from building or executing the blocking call is caught here and routed to
        // onFailure.
        runCatching { // 网络请求
            getCall(url, body.first).execute()
        }
            .onSuccess {
                val responseCode = it.code()
                val responseBody = it.body()!!.string()
                baseRsp = when (responseCode) {
                    // Only exactly 200 is parsed; another 2xx such as 201 falls to the else branch
                    // and gets message -5.
                    200 -> {
                        try {
                            // Decryption and parsing share one try, so bad cipher text and
                            // malformed JSON both become ResolveResponseContentError with message
                            // -4.
                            val string = if(ApiConfig.instance.isEncrypt) Utils.decryptDES(responseBody,"CHANGEME") else responseBody
                            Serializer.gson.fromJson(string, object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
                        } catch (t: Exception) {
                            t.printStackTrace()
                            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<SignInRsp>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
                        }
                    }
                    404 -> {
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<SignInRsp>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: error(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
                    }
                    502 -> {
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<SignInRsp>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
                    }
                    else -> {
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<SignInRsp>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-5] ?: error(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
                    }
                }
            }
            .onFailure {
                //请求失败
                ApiConfig.instance.requestErrorInterceptor.invoke(url, body.first, body.second ?: "", Exception(it.message))//请求错误拦截器回调
                baseRsp = it.run {
                    // Only TimeoutException and SocketTimeoutException map to Timeout with message
                    // -7; any other throwable maps to SystemError with message -8.
                    if (this is TimeoutException || this is SocketTimeoutException) {//超时
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<SignInRsp>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
                    } else Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<SignInRsp>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
                }
            }
        // baseRsp stays null when a 200 body is empty, since Gson returns null for empty input;
        // that case becomes SystemError with message -6.
        if (baseRsp == null)
            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<SignInRsp>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false, "", "", null
            ), object : TypeToken<BaseRsp<SignInRsp>>() {}.type), object : TypeToken<BaseRsp<SignInRsp>>() {}.type)
        else baseRsp!!
    }
}
