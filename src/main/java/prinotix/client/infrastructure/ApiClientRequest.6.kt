/*
 * Sends an API request and always turns its outcome into a value of the caller's response type.
 * The request is serialized, passed through getSignOrEncrypt and the request interceptor, then
 * executed, and the HTTP status decides whether the body is parsed or a fallback is built. Each
 * fallback is a BaseRsp with a BaseRspCode and a message from ApiClient.codeToMsgMap, written to
 * JSON and read back as Rsp, so callers see errors as ordinary responses. Thrown exceptions reach
 * the error interceptor first and are then mapped to a timeout or system error.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.coroutineScope
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Rsp is reified, which needs the inline modifier, so each TypeToken<Rsp> below captures the
 * caller's real response type for Gson. The call executes synchronously inside coroutineScope.
 */
suspend inline fun <Req, reified Rsp> ApiClient.request(path: String, baseReqest: Req?): Rsp = coroutineScope {
    val realUrl = ApiConfig.instance.apiHost + path
    val result: Result<Rsp>

    // Either a working network or an enabled DiskCacheInterceptor lets the request go out; only
    // when both are false is the network-unavailable response returned.
    if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {

        // The request is serialized with the BaseReq<Any> type whatever Req is.
        val requestData = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>>(){}.type)

        /**
         * 获取签名或加密内容
         */
        val signResult = getSignOrEncrypt(requestData)

        /**
         * 请求拦截
         */
        ApiConfig.instance.requestBodyInterceptor(realUrl, signResult.first, signResult.second ?: "")

        val err = runCatching {
            // A null body makes the non-null assertion throw inside runCatching, so it ends in the
            // failure path and is reported as a system error with key -8.
            getCall(realUrl, signResult.first).execute().let { it to it.body()?.string()!! }
        }

        /**
         * 正常返回
         */
        if (err.isSuccess) {
            // The pair holds the response, for its status code, and the body text read in the line
            // above.
            val (response, body) = err.getOrThrow()
            val code = response.code()
            var responseBodyStr = body

            result = when(code){
                //成功
                200 -> {
                    try {
                        //是否解密
                        if(ApiConfig.instance.isEncrypt){
                            // Decryption runs only when the config flag is set, and before
                            // parsing, because Gson needs the plain JSON text.
                            responseBodyStr = Utils.decryptDES(responseBodyStr, "DES_KEY_PLACEHOLDER")
                        }
                        Result.success(Serializer.gson.fromJson<Rsp>(responseBodyStr, object : TypeToken<Rsp>(){}.type))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Both a decryption error and a parse error land here and become a
                        // ResolveResponseContentError response.
                        val rsp = Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""),
                                false, "", "", null),
                            object : TypeToken<BaseRsp<*>>(){}.type
                        )
                        // The BaseRsp JSON is parsed as Rsp, so Rsp must accept BaseRsp's fields
                        // for these fallbacks to carry their code and message.
                        Result.success(Serializer.gson.fromJson<Rsp>(rsp, object : TypeToken<Rsp>(){}.type))
                    }
                }
                404 -> {
                    val rsp = Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: error(""),
                            false, "", "", null),
                            object : TypeToken<BaseRsp<*>>(){}.type
                    )
                    Result.success(Serializer.gson.fromJson<Rsp>(rsp, object : TypeToken<Rsp>(){}.type))
                }
                // 502 reuses the NotFound code, and only the message key -2 tells it apart from
                // 404's -3.
                502 -> {
                    val rsp = Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""),
                            false, "", "", null),
                            object : TypeToken<BaseRsp<*>>(){}.type
                    )
                    Result.success(Serializer.gson.fromJson<Rsp>(rsp, object : TypeToken<Rsp>(){}.type))
                }
                else -> {
                    // Every other status, including other 2xx codes, maps to message key -5.
                    val rsp = Serializer.gson.toJson( BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-5] ?: error(""),
                        false, "", "", null),
                        object : TypeToken<BaseRsp<*>>(){}.type
                    )
                    Result.success(Serializer.gson.fromJson<Rsp>(rsp, object : TypeToken<Rsp>(){}.type))
                }
            }
        } else {
            // The captured exception is passed on to the fold below, where it is classified.
            result = Result.failure(err.exceptionOrNull()!!)
        }

        /**
         * 异常返回
         */
        var response = result.fold(
            onSuccess = {
                it
            },
            onFailure = {
                /**
                 * 异常拦截
                 */
                ApiConfig.instance.requestErrorInterceptor(realUrl, signResult.first, signResult.second ?: "", Exception(it.message))

                when(it){
                    is SocketTimeoutException,
                    is TimeoutException ->{
                        // The error interceptor has already received a new Exception holding only
                        // the message. Both timeout types map to Timeout with key -7.
                        val rsp = Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""),
                                false, "", "", null),
                                object : TypeToken<BaseRsp<*>>(){}.type
                        )
                        Serializer.gson.fromJson<Rsp>(rsp, object : TypeToken<Rsp>(){}.type)
                    }

                    else ->{
                        val rsp = Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: error(""),
                                false, "", "", null),
                                object : TypeToken<BaseRsp<*>>(){}.type
                        )
                        Serializer.gson.fromJson<Rsp>(rsp, object : TypeToken<Rsp>(){}.type)
                    }
                }
            }
        )

        // Gson can return null for an empty body, and in that case this SystemError response with
        // key -6 is returned instead. This expression is the value of the block.
        response ?: kotlin.run {
            val rsp = Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false, "", "", null),
                    object : TypeToken<BaseRsp<*>>(){}.type
            )
            Serializer.gson.fromJson<Rsp>(rsp, object : TypeToken<Rsp>(){}.type)
        }

    } else {
        //网络不可用
        val rsp = Serializer.gson.toJson(BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""),
                false, "", "", null),
            object : TypeToken<BaseRsp<*>>(){}.type
        )
        // Nothing is sent on this path, so neither interceptor is called.
        Serializer.gson.fromJson<Rsp>(rsp, object : TypeToken<Rsp>(){}.type)
    }
}
