/*
 * Posts a request to claim a browse-task reward and always hands back a BaseRsp<Object>, either
 * parsed from the server or synthesized for a failure. Synthesized responses are built as
 * BaseRsp<String>, serialized with Serializer.gson and parsed back as BaseRsp<Object>, so callers
 * get one uniform shape. A negative responseCode picks each failure's message from
 * ApiClient.codeToMsgMap. If that map lacks the code, an IllegalStateException escapes the
 * function. The request and error interceptors in ApiConfig see the url, the signed payload and
 * its second pair value around the call.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import okhttp3.ResponseBody
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * 获取浏览任务奖励
 * @param path 接口路径
 * @param baseReq 请求参数
 * @return [BaseRsp]<[Object]>
 */
suspend fun ApiClient.getBrowseStrategyPrizePost3(
    path: String,
    baseReq: Any?
) = run {

    // The path is appended as given, so it must carry its own leading slash if apiHost has none.
    val url = ApiConfig.instance.apiHost + path
    var responseBody: ResponseBody
    var result: Result<Response>
    var baseRsp: BaseRsp<*>? = null
    var responseCode: Int
    var networkError = BaseRspCode.NetWorkUnavailable
    // Offline requests are short-circuited only when the disk cache is off; with caching enabled
    // the call still goes out so the interceptor can answer from disk.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        responseCode = -1
        baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(
            networkError.value,
            "${ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException("")}",
            false, "", "", null
        ), object: TypeToken<BaseRsp<String>>(){}.type), object: TypeToken<BaseRsp<Object>>(){}.type)
    }else{
        // A null baseReq serializes to the JSON text null, which is then signed like any other
        // payload.
        val data = Serializer.gson.toJson(baseReq, object: TypeToken<Any>(){}.type)
        // The first pair value is what gets sent; the second may be null and is passed on as an
        // empty string.
        val pair = getSignOrEncrypt("$data")
        ApiConfig.instance.requestBodyInterceptor.invoke(url, pair.first, pair.second ?: "")
        var body = ""
        // The body is read inside runCatching, so a null body (NullPointerException) or a read
        // failure counts as a failed call and ends up in the -8 branch below.
        result = kotlin.runCatching { getCall(url, pair.first).execute().also { responseBody = it.body() ?: throw NullPointerException(); body = responseBody.string() } }
        if (result.isSuccess) {
            responseCode = result.getOrThrow().code()
            var responseBodyStr = body
            // Only 200 is parsed; 404, 502 and every other status are replaced by a synthesized
            // response whose message comes from -3, -2 or -5.
            baseRsp = when(responseCode){
                HttpURLConnection.HTTP_OK->{
                    try{
                        // 加密模式下先解密响应体
                        if (ApiConfig.instance.isEncrypt) responseBodyStr = Utils.decryptDES(body, "CHANGEME")
                        // Gson returns null for an empty body, which leaves baseRsp null and falls
                        // through to the -6 fallback at the end.
                        Serializer.gson.fromJson(responseBodyStr, object: TypeToken<BaseRsp<Object>>(){}.type)
                    }catch (e: Exception){
                        e.printStackTrace()
                        // Decryption and JSON errors both land here and are reported as
                        // ResolveResponseContentError.
                        responseCode = -4
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(
                            BaseRspCode.ResolveResponseContentError.value,
                            "${ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException("")}",
                            false, "", "", null
                        ), object: TypeToken<BaseRsp<String>>(){}.type), object: TypeToken<BaseRsp<Object>>(){}.type)
                    }
                }
                HttpURLConnection.HTTP_NOT_FOUND->{
                    responseCode = -3
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(
                        BaseRspCode.NotFound.value,
                        "${ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException("")}",
                        false, "", "", null
                    ), object: TypeToken<BaseRsp<String>>(){}.type), object: TypeToken<BaseRsp<Object>>(){}.type)
                }
                // The response code stays NotFound; only the message, looked up by -2, differs
                // from the 404 case.
                HttpURLConnection.HTTP_BAD_GATEWAY->{
                    responseCode = -2
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(
                        BaseRspCode.NotFound.value,
                        "${ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException("")}",
                        false, "", "", null
                    ), object: TypeToken<BaseRsp<String>>(){}.type), object: TypeToken<BaseRsp<Object>>(){}.type)
                }
                else->{
                    responseCode = -5
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(
                        BaseRspCode.NotFound.value,
                        "${ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException("")}",
                        false, "", "", null
                    ), object: TypeToken<BaseRsp<String>>(){}.type), object: TypeToken<BaseRsp<Object>>(){}.type)
                }
            }
        }
        // Runs only when the call failed, because a successful result has no exception.
        result.exceptionOrNull()?.let {
            // Only the message is kept, wrapped in a fresh Exception, so the interceptor gets
            // neither the original type nor its stack.
            ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, pair.second ?: "", Exception(it.message))
            baseRsp = when(it){
                is TimeoutException, is SocketTimeoutException->{
                    responseCode = -7
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(
                        BaseRspCode.Timeout.value,
                        "${ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException("")}",
                        false, "", "", null
                    ), object: TypeToken<BaseRsp<String>>(){}.type), object: TypeToken<BaseRsp<Object>>(){}.type)
                }
                else->{
                    responseCode = -8
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(
                        BaseRspCode.SystemError.value,
                        "${ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException("")}",
                        false, "", "", null
                    ), object: TypeToken<BaseRsp<String>>(){}.type), object: TypeToken<BaseRsp<Object>>(){}.type)
                }
            }
        }
    }
    // Catches any path that produced no response, such as an empty 200 body, and reports it as
    // SystemError with message -6.
    if (baseRsp == null) {
        baseRsp = (Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(
            BaseRspCode.SystemError.value,
            "${ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException("")}",
            false, "", "", null
        ), object : TypeToken<BaseRsp<String>>() {}.type), object: TypeToken<BaseRsp<Object>>(){}.type))
    }
    // The safe cast yields null instead of throwing, though every path above assigns a BaseRsp
    // before this point.
    return@run baseRsp as? BaseRsp<Object>
}
