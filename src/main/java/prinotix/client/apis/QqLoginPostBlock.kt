/*
 * Sends one login request and always hands back a BaseRsp<UserBaseInfoRsp>-shaped value, either
 * parsed from the server body or built locally to describe a failure. When the device is offline
 * and the disk cache is disabled, it skips the network and returns a network-unavailable response.
 * Otherwise it signs or encrypts the JSON request, reports it to the body interceptor, and runs
 * the call synchronously. It then maps the HTTP status or thrown exception to a BaseRspCode and a
 * message from ApiClient.codeToMsgMap. Every locally built response goes through Gson toJson and
 * fromJson with the same TypeToken, so it comes out of Gson just like a parsed server body.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.UserBaseInfoRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.coroutineScope
import okhttp3.Response

/**
 * The client supplies signing and the call; path is appended to the API host; baseRequest is
 * serialized to JSON, and Gson turns a null request into the text "null".
 */
class QqLoginPostBlock(private val client: ApiClient,private val path: String,private val baseRequest:Any?){
    /**
     * Because of the operator, callers run an instance like a function. The result is typed Any?,
     * so callers must cast it to BaseRsp<UserBaseInfoRsp>.
     */
    internal suspend operator fun invoke()= coroutineScope {
        var response: Any? = null
        // No separator is added here, so apiHost and path must between them supply the slash.
        val url = ApiConfig.instance.apiHost + path
        // Both checks must hold. With the disk cache enabled, the request still goes ahead while
        // offline. A missing entry for -1 in codeToMsgMap makes error("") throw
        // IllegalStateException instead of returning.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            response = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                            BaseRsp<UserBaseInfoRsp>(
                                    BaseRspCode.NetWorkUnavailable.value
                                    , ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type),
                    object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type)
        } else {
            var resCode = 0
            var resBody = ""
            // first is the payload that is actually sent. second may be null and is passed to the
            // interceptors as "" in that case.
            val requestContent = client.getSignOrEncrypt(Serializer.gson.toJson(baseRequest))
            // Called before the call runs, so the interceptor sees every request that reaches the
            // network, including ones that fail later.
            ApiConfig.instance.requestBodyInterceptor(url, requestContent.first, requestContent.second ?: "")
            //请求并且获取返回内容
            val result = kotlin.runCatching { client.getCall(url, requestContent.first).execute() }.map<Response, Any?> {
                resCode = it.code()
                // string() reads and uses up the body, so resBody is the only copy that later
                // steps can work from.
                resBody = it.body()?.string()!!
                // Only 200 is parsed from the server. Any status other than 404, 200 and 502 falls
                // to the else branch. For example, a 500 gets the message stored under -5.
                when (resCode) {
                    404 -> {
                        resCode = -3
                        Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                        BaseRsp<UserBaseInfoRsp>(BaseRspCode.NotFound.value
                                                , ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)
                                        , object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type)
                                , object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type)
                    }
                    200 -> {
                        try {
                            // Decryption happens before parsing, so a body that fails to decrypt
                            // lands in the same catch block as malformed JSON.
                            if (ApiConfig.instance.isEncrypt) {
                                resBody = Utils.decryptDES(resBody, "DES_KEY_PLACEHOLDER")
                            }
                            Serializer.gson.fromJson(resBody, object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any decrypt or parse exception becomes ResolveResponseContentError
                            // with the -4 message, even though the HTTP status was 200.
                            resCode = -4
                            Serializer.gson.fromJson(
                                    Serializer.gson.toJson(BaseRsp<UserBaseInfoRsp>
                                    (BaseRspCode.ResolveResponseContentError.value
                                            , ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null)
                                            , object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type)
                                    , object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type)
                        }
                    }
                    502 -> {
                        resCode = -2
                        Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                        BaseRsp<UserBaseInfoRsp>(
                                                BaseRspCode.NotFound.value
                                                , ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null
                                        ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
                                ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
                        )
                    }
                    else -> {
                        resCode = -5
                        Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                        BaseRsp<UserBaseInfoRsp>(
                                                BaseRspCode.NotFound.value
                                                , ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null
                                        ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
                                ), object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type
                        )
                    }
                }
            }
            // getOrNull gives null when execute() threw. That failure is handled by the block
            // below.
            response = result.getOrNull()

            if (result.exceptionOrNull() != null) {
                result.exceptionOrNull()?.let {
                    // The interceptor receives a new Exception that carries only the original
                    // message, not its type or stack trace.
                    ApiConfig.instance.requestErrorInterceptor(url, requestContent.first, requestContent.second ?: "", Exception(it.message))
                    // Only TimeoutException and SocketTimeoutException count as a timeout (-7).
                    // Any other failure, such as an IOException, becomes SystemError with the -8
                    // message.
                    val isTimeOut = it is TimeoutException || it is SocketTimeoutException
                    response = if (isTimeOut) {
                        resCode = -7
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                                BaseRsp<UserBaseInfoRsp>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null)
                                , object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type)
                                , object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type)
                    } else {
                        resCode = -8
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                                BaseRsp<UserBaseInfoRsp>(BaseRspCode.SystemError.value
                                        , ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null)
                                , object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type)
                                , object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type)
                    }
                }
            }
            // This covers a mapped result that is still null. For example, a 200 reply with an
            // empty body and encryption off makes Gson's fromJson return null, so the caller gets
            // SystemError with the -6 message.
            if (response == null) {
                response = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<UserBaseInfoRsp>(
                        BaseRspCode.SystemError.value
                        ,ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
                        , object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type)
                        , object : TypeToken<BaseRsp<UserBaseInfoRsp>>() {}.type)
            }
        }
        // The value of the coroutineScope block, and so of invoke, is whichever response was set
        // last.
        response
    }
}
