/*
 * Posts a request for detail data and returns a BaseRsp typed for DetailRsp whether the call
 * succeeds or fails. The request is serialized and passed through getSignOrEncrypt, reported to
 * ApiConfig's request interceptor, then sent with getCall. The HTTP status, decryption and
 * parsing, or a thrown exception decide which result is built. Every failure becomes a BaseRsp
 * whose message comes from ApiClient.codeToMsgMap under a negative code, so callers read one shape
 * for success and error alike.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRequest
import prinotix.client.models.BaseRsp
import prinotix.client.models.DetailRsp
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

fun ApiClient.feelBackDetailPost(path: String, baseRequest: Any?): Any? {
    val url = ApiConfig.instance.apiHost + path
    var baseRsp: Any? = null
    // The call is skipped only when the network check fails and DiskCacheInterceptor is disabled;
    // with the cache enabled the request is still attempted even offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Every error path looks up its text this way, and a missing entry throws
        // IllegalStateException instead of returning, so codeToMsgMap must hold -1 through -8.
        val message = ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException("")
        val baseRspError = BaseRsp<Any?>(BaseRspCode.NetWorkUnavailable.value, message, false, "", "", null)
        // The error is built as BaseRsp<Any?>, written to JSON and read back as
        // BaseRsp<DetailRsp?>, so it has the same declared type as a parsed success; its data is
        // null, so the round trip loses nothing.
        val jsonRsp = Serializer.gson.toJson(baseRspError, object : TypeToken<BaseRsp<Any?>>() {}.type)
        baseRsp = Serializer.gson.fromJson(jsonRsp, object : TypeToken<BaseRsp<DetailRsp?>>() {}.type)
    } else {
        var responseBody: String? = null
        var responseCode = 0
        val baseRequestJson = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseRequest<Any?>>() {}.type)
        // first is the body that is actually sent; second is only forwarded to the interceptors,
        // with an empty string when it is null.
        val requestSign = getSignOrEncrypt(baseRequestJson)
        // This runs before the call, so the interceptor sees every request that is attempted,
        // including ones that later fail.
        ApiConfig.instance.requestBodyInterceptor(url,
            requestSign.first, requestSign.second ?: "")
        // runCatching turns any exception from building or executing the call, timeouts included,
        // into a failed Result that is handled below. The body is read to a string inside it, so
        // read errors are caught too.
        val response = kotlin.runCatching {
            getCall(url, requestSign.first).execute().let { it.code() to it.body()?.string() }
        }
        if (response.isSuccess) {
            responseCode = response.getOrThrow().first
            responseBody = response.getOrThrow().second!!
            // Only a 200 is parsed. A 502, a 404 and every other status become fixed error
            // responses, and their bodies are never read into data.
            when (responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    // 数据解密
                    try {
                        var body = responseBody
                        // Decryption applies only when the client is configured for encryption;
                        // otherwise the raw text is parsed as JSON.
                        if (ApiConfig.instance.isEncrypt&& body!= null)
                            body= Utils.decryptDES(
                                body,
                                "DES_KEY_PLACEHOLDER"
                            )
                        // Gson returns null for an empty body, which leaves baseRsp null and lets
                        // the check at the end supply the -6 response.
                        baseRsp = Serializer.gson.fromJson(body, object : TypeToken<BaseRsp<DetailRsp?>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode = -4
                        val messageDataError = ApiClient.codeToMsgMap[responseCode]?: throw IllegalStateException("")
                        val baseRspDataError = BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, messageDataError, false, "", "", null)
                        val jsonBaseRsp = Serializer.gson.toJson(baseRspDataError, object : TypeToken<BaseRsp<Any?>>() {}.type)
                        baseRsp = Serializer.gson.fromJson(jsonBaseRsp, object : TypeToken<BaseRsp<DetailRsp?>>() {}.type)
                    }
                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    responseCode = -2
                    val message = ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException("")
                    // A 502 is reported with BaseRspCode.NotFound, the same value used for 404 and
                    // other statuses; only the message, taken from -2, differs.
                    val baseRspBadGateway = BaseRsp<Any?>(BaseRspCode.NotFound.value, message, false, "", "", null)
                    val baseRspBadGatewayJson = Serializer.gson.toJson(baseRspBadGateway, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    baseRsp = Serializer.gson.fromJson(baseRspBadGatewayJson, object : TypeToken<BaseRsp<DetailRsp?>>() {}.type)
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    responseCode = -3
                    val messageNotFound = ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException("")
                    val baseRspNotFound = BaseRsp<Any?>(BaseRspCode.NotFound.value, messageNotFound, false, "", "", null)
                    val baseRspNotFoundJson = Serializer.gson.toJson(baseRspNotFound, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    baseRsp = Serializer.gson.fromJson(baseRspNotFoundJson, object : TypeToken<BaseRsp<DetailRsp?>>() {}.type)
                }
                else -> {
                    // For example, a 500 lands here and gets the -5 message.
                    responseCode = -5
                    val messageOtherError =
                        ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException("")
                    val baseRspOtherError =
                        BaseRsp<Any?>(BaseRspCode.NotFound.value, messageOtherError, false, "", "", null)
                    val baseRspOtherErrorJson = Serializer.gson.toJson(baseRspOtherError, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    baseRsp = Serializer.gson.fromJson(baseRspOtherErrorJson, object : TypeToken<BaseRsp<DetailRsp?>>() {}.type)
                }
            }
        }
        // This is set only when runCatching failed, in which case the when above was skipped.
        val throwable = response.exceptionOrNull()
        if (throwable != null) {
            // The error interceptor gets a new Exception that carries only the message, not the
            // original type or stack trace.
            ApiConfig.instance.requestErrorInterceptor(url,
                requestSign.first, requestSign.second ?: "", Exception(throwable.message))
            // Timeouts map to -7 with BaseRspCode.Timeout; any other exception, such as a refused
            // connection, maps to -8 with SystemError.
            if (throwable is TimeoutException || throwable is SocketTimeoutException) {
                responseCode = -7
                val timeOutErrorMessage = ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException("")
                val baseRspTimeOutError =
                    BaseRsp<Any?>(BaseRspCode.Timeout.value, timeOutErrorMessage, false, "", "", null)
                val baseRspTimeOutErrorJson = Serializer.gson.toJson(baseRspTimeOutError, object : TypeToken<BaseRsp<Any?>>() {}.type)
                baseRsp = Serializer.gson.fromJson(baseRspTimeOutErrorJson, object : TypeToken<BaseRsp<DetailRsp?>>() {}.type)
            } else {
                responseCode = -8
                val systemErrorMessage =
                    ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException("")
                val baseRspSystemError =
                    BaseRsp<Any?>(BaseRspCode.SystemError.value, systemErrorMessage, false, "", "", null)
                val baseRspTimeOutSystemErrorJson = Serializer.gson.toJson(baseRspSystemError, object : TypeToken<BaseRsp<Any?>>() {}.type)
                baseRsp = Serializer.gson.fromJson(baseRspTimeOutSystemErrorJson, object : TypeToken<BaseRsp<DetailRsp?>>() {}.type)
            }
        }
        // This covers the remaining case where a 200 response parsed to null, reporting it as
        // SystemError with the -6 message, so this branch never returns null.
        if (baseRsp == null) {
            val systemErrorMessage =
                ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException("")
            val baseRspNoBody =
                BaseRsp<Any?>(BaseRspCode.SystemError.value, systemErrorMessage, false, "", "", null)
            val baseRspNoBodyJson = Serializer.gson.toJson(baseRspNoBody, object : TypeToken<BaseRsp<Any?>>() {}.type)
            baseRsp = Serializer.gson.fromJson(baseRspNoBodyJson, object : TypeToken<BaseRsp<DetailRsp?>>() {}.type)
        }
    }
    return baseRsp
}
