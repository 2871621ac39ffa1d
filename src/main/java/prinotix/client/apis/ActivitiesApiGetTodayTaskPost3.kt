/*
 * Posts a serialized request to apiHost plus the given path and turns each handled outcome into a
 * TodayTaskRsp instead of throwing. The request JSON goes through getSignOrEncrypt and the request
 * interceptor before the call runs, and a 200 body is optionally DES-decrypted and then parsed.
 * Non-200 statuses, call failures and the offline case each set a negative local code that picks a
 * message from ApiClient.codeToMsgMap. A BaseRsp built from that message is turned into a
 * TodayTaskRsp by a JSON round-trip.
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
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * 获取今日任务列表
 * @param baseRequest 参数
 * @return TodayTaskRsp
 */
suspend fun ApiClient.getTodayTaskPost3(path:String, baseRequest: BaseRequest): TodayTaskRsp {
    val url = ApiConfig.instance.apiHost + path

    // The request goes ahead when the network check passes or the disk cache is enabled, so with
    // caching on a request is tried even while offline; otherwise the offline response uses
    // message key -1.
    val result = if(ApiConfig.instance.checkNetWork()|| DiskCacheInterceptor.enable){
        var responseCode = 0
        var responseBody = ""
        val baseRequestJson = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseRequest>() {}.type)

        // r.first is the body that is posted and passed to both interceptors; r.second may be null
        // and is passed on as an empty string.
        val r = getSignOrEncrypt(baseRequestJson)

        ApiConfig.instance.requestBodyInterceptor.invoke(url, r.first, r.second ?: "")

        runCatching {
            // runCatching covers only the call itself; exceptions thrown later inside map are
            // rethrown by map rather than reaching getOrElse.
            getCall(url,r.first).execute()
        }.map {
            responseCode = it.code()
            responseBody = it.body()?.string() ?: throw NullPointerException()
            when (responseCode) {
                200 -> {
                    try {
                        if(ApiConfig.instance.isEncrypt){
                            // Decryption happens inside the same try as parsing, so a body that
                            // fails to decrypt falls into the -4 branch just like malformed JSON.
                            responseBody = Utils.decryptDES(responseBody,"<DESKEY>")
                        }
                        Serializer.gson.fromJson<TodayTaskRsp>(responseBody,object : TypeToken<TodayTaskRsp>() {}.type)
                    } catch (e: Exception) {
                        responseCode = -4
                        e.printStackTrace()
                        // The failure is built as a BaseRsp, serialized and read back as
                        // TodayTaskRsp, which carries over only fields whose JSON names match; a
                        // missing map entry for the code throws IllegalStateException.
                        Serializer.gson.fromJson<TodayTaskRsp>(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""), false, "","", null
                        ),object : TypeToken<BaseRsp<Any>>() {}.type),object : TypeToken<TodayTaskRsp>() {}.type)
                    }
                }
                502 -> {
                    // A 502 maps to message key -2, a 404 to -3, and any other status, for example
                    // 500, to -5.
                    responseCode = -2
                    Serializer.gson.fromJson<TodayTaskRsp>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""), false, "","", null
                    ),object : TypeToken<BaseRsp<Any>>() {}.type),object : TypeToken<TodayTaskRsp>() {}.type)
                }
                404 -> {
                    responseCode = -3
                    Serializer.gson.fromJson<TodayTaskRsp>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""), false, "","", null
                    ),object : TypeToken<BaseRsp<Any>>() {}.type),object : TypeToken<TodayTaskRsp>() {}.type)
                }
                else -> {
                    responseCode = -5
                    Serializer.gson.fromJson<TodayTaskRsp>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""), false, "","", null
                    ),object : TypeToken<BaseRsp<Any>>() {}.type),object : TypeToken<TodayTaskRsp>() {}.type)
                }

            }

        }.getOrElse { err->
            ApiConfig.instance.requestErrorInterceptor.invoke(url,r.first, r.second ?: "",Exception(err.message))
            // The error interceptor receives only the failure's message wrapped in a new
            // Exception, and it runs before the failure is classified.
            when (err) {
                is TimeoutException, is SocketTimeoutException -> {
                    // Both java.util.concurrent and socket timeouts map to key -7; every other
                    // failure maps to -8.
                    responseCode = -7
                    Serializer.gson.fromJson<TodayTaskRsp>(Serializer.gson.toJson(BaseRsp(BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""), false, "","", null
                    ),object : TypeToken<BaseRsp<Any>>() {}.type),object : TypeToken<TodayTaskRsp>() {}.type)

                }
                else -> {
                    responseCode = -8
                    Serializer.gson.fromJson<TodayTaskRsp>(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""), false, "","", null
                    ),object : TypeToken<BaseRsp<Any>>() {}.type),object : TypeToken<TodayTaskRsp>() {}.type)
                }
            }
        }

    }else{
        //没有网络
        Serializer.gson.fromJson<TodayTaskRsp>(Serializer.gson.toJson(BaseRsp(BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""), false, "","", null
        ),object : TypeToken<BaseRsp<Any>>() {}.type),object : TypeToken<TodayTaskRsp>() {}.type)

    }

    // Gson returns null for an empty JSON string, so a 200 response with an empty body parses to
    // null and is replaced here by a SystemError response using key -6.
    return result ?: Serializer.gson.fromJson<TodayTaskRsp>(Serializer.gson.toJson(BaseRsp(
        BaseRspCode.SystemError.value,
        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(
            ""
        ), false, "","", null
    ),object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<TodayTaskRsp>() {}.type)

}
