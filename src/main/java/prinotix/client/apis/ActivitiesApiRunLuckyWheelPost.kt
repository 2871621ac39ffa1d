/*
 * Sends the lucky-wheel request to the configured host and always turns the outcome into a
 * BaseRsp<RunLuckyWheelRsp> rather than throwing for network or HTTP errors. The request is
 * serialized, passed through getSignOrEncrypt, reported to the request interceptor and then
 * executed. Every local error response is built, serialized and parsed back through the same Gson
 * type as a server reply. Each error message is looked up in ApiClient.codeToMsgMap by a negative
 * key from -1 to -8.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.RunLuckyWheelReq
import prinotix.client.models.RunLuckyWheelRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import okhttp3.Response

internal suspend fun ApiClient.postRunLuckyWheel (path: String, baseReqest: Any? ) : BaseRsp<RunLuckyWheelRsp> {
    val url = ApiConfig.instance.apiHost + path
    // Offline without disk cache: answer with a local error response
    if(!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable){
        // If codeToMsgMap has no entry for the key, the elvis throws IllegalStateException instead
        // of returning a response. This holds for every error branch below.
        val json = Serializer.gson.toJson(BaseRsp<RunLuckyWheelRsp>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
        return Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
    }
    // The request is serialized with the RunLuckyWheelReq type, whatever the runtime type of
    // baseReqest is.
    val json = Serializer.gson.toJson(baseReqest, object : TypeToken<RunLuckyWheelReq>(){}.type)
    // p.first becomes the request body. p.second is optional and is only passed on to the
    // interceptors, with "" used when it is null.
    val p = getSignOrEncrypt(json)
    ApiConfig.instance.requestBodyInterceptor(url, p.first, p.second ?: "")
    // runCatching only captures exceptions thrown by execute(). A server that answers with any
    // status still counts as a success here.
    val response = kotlin.runCatching {
        getCall(url, p.first).execute()
    }
    // Exceptions thrown inside map are not caught. Only a failure from execute() reaches onFailure
    // and getOrElse.
    return response.map<BaseRsp<RunLuckyWheelRsp>?, Response> {
        val content = it.body()?.string()!!
        when(it.code()) {
            200 -> {
                val body: BaseRsp<RunLuckyWheelRsp>? = try {
                    // When isEncrypt is set, the body is DES-decrypted before parsing. Gson
                    // returns null for empty content, and that null falls through to the last
                    // branch.
                    Serializer.gson.fromJson(if(ApiConfig.instance.isEncrypt) Utils.decryptDES(content, "DES_KEY_PLACEHOLDER") else content, object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
                }catch(e: Exception){
                    e.printStackTrace()
                    // Decryption and parse exceptions both end up here and become a
                    // ResolveResponseContentError response.
                    val json = Serializer.gson.toJson(BaseRsp<RunLuckyWheelRsp>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
                    Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
                }
                body
            }
            404 -> {
                val json = Serializer.gson.toJson(BaseRsp<RunLuckyWheelRsp>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
                Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
            }
            502 -> {
                val json = Serializer.gson.toJson(BaseRsp<RunLuckyWheelRsp>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
                Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
            }
            else -> {
                val json = Serializer.gson.toJson(BaseRsp<RunLuckyWheelRsp>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
                Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
            }
        }
    }.onFailure {
        // The error interceptor receives a new Exception that keeps only the message of the
        // original throwable.
        ApiConfig.instance.requestErrorInterceptor(url, p.first, p.second ?: "", java.lang.Exception(it.message))
    }.getOrElse {
        // Both timeout exception types map to Timeout with key -7. Any other failure maps to
        // SystemError with key -8.
        if(it is TimeoutException || it is SocketTimeoutException){
            val json = Serializer.gson.toJson(BaseRsp<RunLuckyWheelRsp>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
            Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
        }else{
            val json = Serializer.gson.toJson(BaseRsp<RunLuckyWheelRsp>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
            Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
        }
    } ?: kotlin.run {
        // Reached only when the mapped value is null, for example a 200 with an empty body.
        val json = Serializer.gson.toJson(BaseRsp<RunLuckyWheelRsp>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false, "", "", null), object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
        Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
    }
}
