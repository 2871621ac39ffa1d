package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the call on the IO dispatcher and always returns a BaseRsp. Network, HTTP and parsing
 * failures become error responses whose message is looked up in ApiClient.codeToMsgMap by a local
 * negative statusCode, and that code is never returned. The reified R lets each TypeToken capture
 * the caller's response type.
 */
internal suspend inline fun <reified R : Any> ApiClient.sendRequest(path: String, baseRequest: BaseReq<*>?): BaseRsp<R?> = withContext(Dispatchers.IO) {
    // Plain concatenation with no separator, so apiHost "h/" and path "x" give "h/x".
    val url = ApiConfig.instance.apiHost + path

    // 初始化返回值
    var baseRsp: BaseRsp<R?>? = null
    // 初始化状态码
    var statusCode: Int? = null

    // The request still runs while offline if DiskCacheInterceptor is enabled. Otherwise control
    // goes straight to the -1 branch.
    if (ApiConfig.instance.checkNetWork.invoke() || DiskCacheInterceptor.enable) {
        val data = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any?>>() {}.type)
        // contentJson may be null, which is why every interceptor call passes it as "" instead.
        val (newUrl, contentJson) = getSignOrEncrypt(data)
        ApiConfig.instance.requestBodyInterceptor.invoke(url, newUrl, contentJson ?: "")

        // Only execute() is guarded here, so the success handling below runs outside runCatching.
        val responseResult = kotlin.runCatching {
            getCall(url, newUrl).execute()
        }
        responseResult.onSuccess { response ->
            statusCode = response.code()
            val responseBody = response.body()?.string()!!
            // Status 404, 502 and all other non-200 codes share BaseRspCode.NotFound as the
            // response code. They differ only in the local code used for the message (-3, -2, -5).
            baseRsp = when (statusCode) {
                200 -> {
                    try {
                        // When isEncrypt is set, the body is DES-decrypted before Gson parses it.
                        val responseBodyReal: String = if (ApiConfig.instance.isEncrypt) Utils.decryptDES(responseBody, "PLACEHOLDER_DES_KEY") else responseBody
                        Serializer.gson.fromJson(responseBodyReal, object : TypeToken<BaseRsp<R?>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decryption or parsing exception turns a 200 reply into -4 with
                        // ResolveResponseContentError.
                        statusCode = -4
                        val gson = Serializer.gson
                        // The error response is built as BaseRsp<Any?> with null data, then
                        // serialized and parsed back as BaseRsp<R?> to get the caller's type.
                        // checkNotNull throws if codeToMsgMap has no entry for the code, so the
                        // map needs entries for -1 through -8.
                        val json = gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, checkNotNull(ApiClient.codeToMsgMap[statusCode!!]) { "" }, false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type)
                        gson.fromJson(json, object : TypeToken<BaseRsp<R?>>() {}.type)
                    }
                }
                502 -> {
                    statusCode = -2
                    val gson = Serializer.gson
                    val json = gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, checkNotNull(ApiClient.codeToMsgMap[statusCode!!]) { "" }, false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type)
                    gson.fromJson(json, object : TypeToken<BaseRsp<R?>>() {}.type)
                }
                404 -> {
                    statusCode = -3
                    val gson = Serializer.gson
                    val json = gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, checkNotNull(ApiClient.codeToMsgMap[statusCode!!]) { "" }, false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type)
                    gson.fromJson(json, object : TypeToken<BaseRsp<R?>>() {}.type)
                }
                else -> {
                    statusCode = -5
                    val gson = Serializer.gson
                    val json = gson.toJson(BaseRsp<Any?>(BaseRspCode.NotFound.value, checkNotNull(ApiClient.codeToMsgMap[statusCode!!]) { "" }, false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type)
                    gson.fromJson(json, object : TypeToken<BaseRsp<R?>>() {}.type)
                }
            }
        }
        // The failure is reported with only its message, wrapped in a new Exception.
        responseResult.onFailure {
            ApiConfig.instance.requestErrorInterceptor.invoke(url, newUrl, contentJson ?: "", Exception(it.message))
            // Both TimeoutException and SocketTimeoutException map to -7 (Timeout). Every other
            // throwable maps to -8 (SystemError).
            baseRsp = when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    statusCode = -7
                    val gson = Serializer.gson
                    val json = gson.toJson(BaseRsp<Any?>(BaseRspCode.Timeout.value, checkNotNull(ApiClient.codeToMsgMap[statusCode!!]) { "" }, false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type)
                    gson.fromJson(json, object : TypeToken<BaseRsp<R?>>() {}.type)
                }
                else -> {
                    statusCode = -8
                    val gson = Serializer.gson
                    val json = gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, checkNotNull(ApiClient.codeToMsgMap[statusCode!!]) { "" }, false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type)
                    gson.fromJson(json, object : TypeToken<BaseRsp<R?>>() {}.type)
                }
            }
        }
    } else {
        // No network and no disk cache means nothing is sent.
        statusCode = -1
        val gson = Serializer.gson
        val json = gson.toJson(BaseRsp<Any?>(BaseRspCode.NetWorkUnavailable.value, checkNotNull(ApiClient.codeToMsgMap[statusCode!!]) { "" }, false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type)
        baseRsp = gson.fromJson(json, object : TypeToken<BaseRsp<R?>>() {}.type)
    }
    // This catches a 200 body that Gson parsed to null, for example an empty body, and reports it
    // as -6.
    if (baseRsp == null) {
        statusCode = -6
        val gson = Serializer.gson
        val json = gson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, checkNotNull(ApiClient.codeToMsgMap[statusCode!!]) { "" }, false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type)
        baseRsp = gson.fromJson(json, object : TypeToken<BaseRsp<R?>>() {}.type)
    }

    // The non-null assertion holds because the block above fills any null response.
    baseRsp!!
}
