/*
 * Sends one signed or encrypted request for a ReceiveNewbieTaskRewardModel and always hands the
 * caller a BaseRsp instead of throwing for network or HTTP failures. The request object is
 * serialized with the shared Gson, passed to client.getSignOrEncrypt, reported to the request-body
 * interceptor, then executed through client.getCall. The outcome is mapped by status code or
 * exception type to a BaseRsp whose code comes from BaseRspCode and whose message comes from
 * ApiClient.codeToMsgMap under a negative key. Callers must have ApiConfig.instance configured
 * first, because the host, encryption flag and interceptors are all read from it.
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
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Blocking execute() is used inside a suspend function, so callers choose the dispatcher. A null
 * baseReqest is serialized as is rather than rejected.
 */
suspend fun activitiesApiReceiveNewbieTaskRewardPost3(
    client: ApiClient,
    path: String,
    baseReqest: BaseRequest?
): BaseRsp<ReceiveNewbieTaskRewardModel>? {
    // apiHost and path are joined with no separator, so one of them must supply the slash.
    val url = ApiConfig.instance.apiHost + path
    //检查操作网络状态
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Each error response is built as BaseRsp<Any>, written to JSON and read back as the typed
        // BaseRsp, which gives a correctly typed instance with null data. If codeToMsgMap lacks
        // the key, error("") throws IllegalStateException out of this function.
        return Serializer.gson.fromJson<BaseRsp<ReceiveNewbieTaskRewardModel>?>(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<*>>() {}.type
            ), object :
                TypeToken<BaseRsp<ReceiveNewbieTaskRewardModel>>() {}.type
        )
    }
    // Both vars are mutated inside the lambdas below; responseCode ends holding either the HTTP
    // status or the negative code of the branch taken.
    var responseCode = 0
    var responseBody: String? = null
    //序列化请求数据并进行几密或签名
    val radiomizeStr = Serializer.gson.toJson(
        baseReqest,
        object : TypeToken<BaseRequest>() {}.type
    )
    // first is what gets sent and second is extra data passed only to the interceptors, defaulting
    // to an empty string when null.
    val signOrEncrypt = client.getSignOrEncrypt(radiomizeStr)
    ApiConfig.instance.requestBodyInterceptor.invoke(
        url,
        signOrEncrypt.first,
        signOrEncrypt.second ?: ""
    )
    // runCatching turns any exception from execute(), including timeouts, into the getOrElse
    // branch; mapCatching does the same for anything thrown while reading or parsing.
    val baseRsp: BaseRsp<ReceiveNewbieTaskRewardModel>? = runCatching {
        client.getCall(url, signOrEncrypt.first).execute()
    }.mapCatching { response ->
        responseCode = response.code()
        // A null body makes !! throw here, which mapCatching converts into a failure handled as a
        // system error with key -8.
        responseBody = response.body()?.string()!!
        // For example, status 404 selects key -3 and BaseRspCode.NotFound, while status 500 falls
        // to the else branch with key -5.
        when (responseCode) {
            HttpURLConnection.HTTP_OK -> {
                try {
                    //判断是否返回内容加密,是则解密
                    if (ApiConfig.instance.isEncrypt) {
                        // Only bodies of 200 responses are decrypted, and only when the global
                        // isEncrypt flag is on; a null result from decryptDES throws and lands in
                        // the catch below.
                        responseBody = Utils.decryptDES(responseBody!!, "CHANGEME")!!
                    }
                    //转换为数据模型对象
                    Serializer.gson.fromJson<BaseRsp<ReceiveNewbieTaskRewardModel>?>(
                        responseBody, object :
                            TypeToken<BaseRsp<ReceiveNewbieTaskRewardModel>>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Decryption or JSON errors on a 200 response become key -4 with
                    // ResolveResponseContentError instead of failing the call.
                    responseCode = -4
                    Serializer.gson.fromJson<BaseRsp<ReceiveNewbieTaskRewardModel>?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object :
                            TypeToken<BaseRsp<ReceiveNewbieTaskRewardModel>>() {}.type
                    )
                }
            }
            // A 404 gets its own message key -3.
            HttpURLConnection.HTTP_NOT_FOUND -> {
                responseCode = -3
                Serializer.gson.fromJson<BaseRsp<ReceiveNewbieTaskRewardModel>?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object :
                        TypeToken<BaseRsp<ReceiveNewbieTaskRewardModel>>() {}.type
                )
            }
            // A 502 uses message key -2 while reusing the NotFound code.
            HttpURLConnection.HTTP_BAD_GATEWAY -> {
                responseCode = -2
                Serializer.gson.fromJson<BaseRsp<ReceiveNewbieTaskRewardModel>?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object :
                        TypeToken<BaseRsp<ReceiveNewbieTaskRewardModel>>() {}.type
                )
            }
            else -> {
                // Any other status, including other 2xx codes, is reported under key -5.
                responseCode = -5
                Serializer.gson.fromJson<BaseRsp<ReceiveNewbieTaskRewardModel>?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-5] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object :
                        TypeToken<BaseRsp<ReceiveNewbieTaskRewardModel>>() {}.type
                )
            }
        }
    }.getOrElse { e ->
        //请求失败时通知错误拦截器,并按超时或系统错误生成响应
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            signOrEncrypt.first,
            signOrEncrypt.second ?: "",
            Exception(e.message)
        )
        // Both the java.util.concurrent and socket timeout types map to key -7 with
        // BaseRspCode.Timeout; every other exception maps to key -8 with SystemError. The error
        // interceptor has already been called with a new Exception that carries only the message.
        if (e !is TimeoutException && e !is SocketTimeoutException) {
            responseCode = -8
            Serializer.gson.fromJson<BaseRsp<ReceiveNewbieTaskRewardModel>?>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object :
                    TypeToken<BaseRsp<ReceiveNewbieTaskRewardModel>>() {}.type
            )
        } else {
            responseCode = -7
            Serializer.gson.fromJson<BaseRsp<ReceiveNewbieTaskRewardModel>?>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object :
                    TypeToken<BaseRsp<ReceiveNewbieTaskRewardModel>>() {}.type
            )
        }
    }
    //解析结果为空时返回系统错误
    return baseRsp ?: Serializer.gson.fromJson<BaseRsp<ReceiveNewbieTaskRewardModel>?>(
        Serializer.gson.toJson(
            BaseRsp<Any>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false,
                "",
                "",
                null
            ), object : TypeToken<BaseRsp<*>>() {}.type
        ), object :
            TypeToken<BaseRsp<ReceiveNewbieTaskRewardModel>>() {}.type
    )
}
