/*
 * Sends one request through ApiClient and always returns a BaseRsp, turning every failure into a
 * locally built error response. The request is serialized with Gson, passed through
 * apiClient.getSignOrEncrypt, reported to ApiConfig's request-body interceptor, then executed
 * synchronously through getCall. The HTTP status picks between decoding the body and an error
 * code, while thrown exceptions go to the request-error interceptor and map to timeout or system
 * codes. Error responses are built as BaseRsp<Nothing>, written to JSON and read back as
 * BaseRsp<ReqRsp>, so they carry the caller's response type.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope

// Negative error codes are local keys into ApiClient.codeToMsgMap
suspend inline fun<reified ReqBody:Any,reified ReqRsp:Any>CoroutineScope.sendRequest(apiClient:ApiClient,path:String,baseReqest:BaseReq<*>):BaseRsp<*>{
    var baseReqest1:BaseRsp<ReqRsp>?=null
    val url=ApiConfig.instance.apiHost+path
    // The call is skipped only when the network check fails and the disk cache is off; with
    // DiskCacheInterceptor.enable set, the request is still attempted while offline.
    if(!ApiConfig.instance.checkNetWork()&&!DiskCacheInterceptor.enable){
        // The message comes from codeToMsgMap[-1]; if that entry is absent, error("") throws
        // IllegalStateException instead of returning a response.
        baseReqest1=Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Nothing>(BaseRspCode.NetWorkUnavailable.value,ApiClient.codeToMsgMap[-1] ?: error(""),false,"","",null),object:TypeToken<BaseRsp<Nothing>>(){}.type),object:TypeToken<BaseRsp<ReqRsp>>(){}.type)
    }else {
        val requestStr = Serializer.gson.toJson(baseReqest, object:TypeToken<BaseReq<Any>>(){}.type)
        // req.first is the body that is sent, and req.second may be null, in which case both
        // interceptors receive an empty string.
        val req = apiClient.getSignOrEncrypt(requestStr)
        ApiConfig.instance.requestBodyInterceptor(url, req.first, req.second ?: "")
        // runCatching wraps both execute and the body read, so a null body failing the !! lands in
        // the failure branch below and maps to code -8.
        val execResult = runCatching{apiClient.getCall(url,req.first).execute().let { it.code() to it.body()?.string()!! }}
        if(execResult.isSuccess){
            val response = execResult.getOrThrow()
            val code = response.first
            var resp = response.second
            // For example, status 404 gives local code -3 with NotFound, 502 gives -2, and any
            // other non-200 status, such as 500, gives -5.
            when (code) {
                200 -> {
                    try {
                        // Decryption happens before parsing, and either a decryption error or a
                        // JSON error is caught and becomes code -4 with
                        // ResolveResponseContentError.
                        if (ApiConfig.instance.isEncrypt)
                            resp = Utils.decryptDES(resp, "CHANGEME")
                        baseReqest1 = Serializer.gson.fromJson(resp, object: TypeToken<BaseRsp<ReqRsp>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val errCode = -4
                        baseReqest1 = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Nothing>(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[errCode] ?: error(""),false,"","",null),object:TypeToken<BaseRsp<Nothing>>(){}.type),object:TypeToken<BaseRsp<ReqRsp>>(){}.type)
                    }
                }
                404 -> {
                    val errCode = -3
                    baseReqest1 = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Nothing>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[errCode] ?: error(""),false,"","",null),object:TypeToken<BaseRsp<Nothing>>(){}.type),object:TypeToken<BaseRsp<ReqRsp>>(){}.type)
                }
                502 -> {
                    val errCode = -2
                    baseReqest1 = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Nothing>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[errCode] ?: error(""),false,"","",null),object:TypeToken<BaseRsp<Nothing>>(){}.type),object:TypeToken<BaseRsp<ReqRsp>>(){}.type)
                }
                else -> {
                    val errCode = -5
                    baseReqest1 = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Nothing>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[errCode] ?: error(""),false,"","",null),object:TypeToken<BaseRsp<Nothing>>(){}.type),object:TypeToken<BaseRsp<ReqRsp>>(){}.type)
                }
            }
        }
        // This is non-null only when runCatching failed; success and failure are exclusive, so it
        // never overwrites a status-based result.
        val requestError = execResult.exceptionOrNull()
        if(requestError!=null){
            ApiConfig.instance.requestErrorInterceptor(url, req.first, req.second ?: "",Exception(requestError.message))
            baseReqest1 = when(requestError){
                is  TimeoutException->{
                    val errCode = -7
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Nothing>(BaseRspCode.Timeout.value,ApiClient.codeToMsgMap[errCode] ?: error(""),false,"","",null),object:TypeToken<BaseRsp<Nothing>>(){}.type),object:TypeToken<BaseRsp<ReqRsp>>(){}.type)
                }
                is SocketTimeoutException ->{
                    val errCode = -7
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Nothing>(BaseRspCode.Timeout.value,ApiClient.codeToMsgMap[errCode] ?: error(""),false,"","",null),object:TypeToken<BaseRsp<Nothing>>(){}.type),object:TypeToken<BaseRsp<ReqRsp>>(){}.type)
                }
                else->{
                    val errCode = -8
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Nothing>(BaseRspCode.SystemError.value,ApiClient.codeToMsgMap[errCode] ?: error(""),false,"","",null),object:TypeToken<BaseRsp<Nothing>>(){}.type),object:TypeToken<BaseRsp<ReqRsp>>(){}.type)
                }
            }

        }
    }
    // baseReqest1 can still be null here if Gson returns null while parsing a 200 body; code -6
    // with SystemError covers that case.
    if(baseReqest1==null){
        val errCode = -6
        baseReqest1 = Serializer.gson.fromJson<BaseRsp<ReqRsp>>(Serializer.gson.toJson(BaseRsp<Nothing>(BaseRspCode.SystemError.value,ApiClient.codeToMsgMap[errCode] ?: error(""),false,"","",null),object:TypeToken<BaseRsp<Nothing>>(){}.type),object:TypeToken<BaseRsp<ReqRsp>>(){}.type)
    }

    return baseReqest1
}
