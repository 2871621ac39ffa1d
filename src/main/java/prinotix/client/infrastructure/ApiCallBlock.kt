/*
 * Runs one API call against the configured host and returns either the server's decoded JSON or a
 * synthesized BaseRsp error, both in Gson's untyped form. ApiClient signs or encrypts the request
 * body, then OkHttp executes it. Several failures each map to a negative key whose message comes
 * from ApiClient.codeToMsgMap: HTTP status, decryption and parse errors, exceptions from execute,
 * and null results. Interceptors on ApiConfig see the request before it is sent and see any error
 * thrown by execute.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Each instance holds one call: baseRequest is serialized as BaseReq<Any>, and path is appended to
 * ApiConfig's apiHost.
 */
internal class ApiCallBlock(
    private val client: ApiClient,
    private val path: String,
    private val baseRequest: Any?
) {
    suspend operator fun invoke(): Any? {
        val url = ApiConfig.instance?.apiHost + path //url 为产生的所有网络请求构建出来的最终请求地址
        var result: Any? = null
        // Only a confirmed offline state with disk caching off skips the request; a null
        // ApiConfig.instance makes the comparison false, so the request is still attempted.
        if (ApiConfig.instance?.checkNetWork() == false && !DiskCacheInterceptor.enable) {
            //网络状态错误 并且 不进行离线使用
            val statusMsg = ApiClient.codeToMsgMap[-1]
                ?: throw IllegalStateException("")
            // Serializing the BaseRsp and reading it back as Any turns it into Gson's map form,
            // the same shape a parsed server reply has.
            result = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, statusMsg, false, "","", null),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ),
                object : TypeToken<Any>() {}.type
            )

        } else {   //网络状态正常 或 进行离线使用
            // Starts as the HTTP code and is then replaced by the negative key of the branch
            // taken, matching the codeToMsgMap key used there.
            var statusCode = 0
            var responseContent = ""
            //进行签名或加密
            val encodeInput = client.getSignOrEncrypt(Serializer.gson.toJson(baseRequest,object : TypeToken<BaseReq<Any>>() {}.type))  //获取签名
                // The first element of the pair is the body actually sent; a null second element
                // reaches interceptors as an empty string.
                ApiConfig.instance?.requestBodyInterceptor?.invoke(url, encodeInput.first, encodeInput.second ?: "")
            // 对okhttp 进行的请求
            val requestResult = runCatching { client.getCall(url, encodeInput.first).execute() }
            if (requestResult.isSuccess) {
                //请求没有抛出异常
                val response = requestResult.getOrThrow()//获取http 相对应结果
                statusCode = response.code()
                response.body()?.string().run {
                    // A missing body throws out of invoke, because this runs outside runCatching.
                    responseContent = this ?: throw NullPointerException()
                }
                // Only 200 is parsed; a 500, for example, falls to else and yields key -5 with
                // BaseRspCode.NotFound, as 404 yields key -3 and 502 yields key -2.
                result = when (statusCode) {
                    200 -> {
                        try {
                            val responseData = if (ApiConfig.instance?.isEncrypt == true) {
                                // A null decryption result fails the !! assertion, which the catch
                                // below turns into key -4.
                                Utils.decryptDES(responseContent,"DES_KEY_PLACEHOLDER")!!
                            } else {
                                responseContent
                            }
                            // An empty body or the literal null parses to null, which the final
                            // null check turns into key -6.
                            Serializer.gson.fromJson(responseData, object : TypeToken<Any?>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            statusCode = -4
                            Serializer.gson.fromJson(Serializer.gson.toJson(
                                BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: throw java.lang.IllegalStateException(""), false, "","", null),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<Any>() {}.type)
                        }
                    }
                    404 -> {
                        statusCode = -3
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: throw java.lang.IllegalStateException(""), false, "","", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<Any>() {}.type)
                    }
                    502 -> {
                        statusCode = -2
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                                BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: throw java.lang.IllegalStateException(""), false, "","", null),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<Any>() {}.type
                        )
                    }
                    else -> {
                        statusCode = -5
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: throw java.lang.IllegalStateException(""), false, "","", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<Any>() {}.type)
                    }
                }
            } else {
                // On failure the Result object itself is stored, so the next step can detect it by
                // type.
                result = requestResult
            }
            //判断请求是否成功
            (result as? Result<*>)?.exceptionOrNull()?.let {
                // Only the Result stored above matches the cast; parsed maps and synthesized
                // responses skip this block. The interceptor receives a new Exception that carries
                // only the message.
                ApiConfig.instance?.requestErrorInterceptor?.invoke(url, encodeInput.first, encodeInput.second ?: "", Exception(it.message))
                // SocketTimeoutException is an IOException, not a TimeoutException, so both are
                // checked to map timeouts to key -7.
                result = if (it is TimeoutException || it is SocketTimeoutException) {
                    statusCode = -7
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: throw java.lang.IllegalStateException(""), false, "","", null),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<Any>() {}.type)
                } else {
                    statusCode = -8
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: throw java.lang.IllegalStateException(""), false, "","", null),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<Any>() {}.type)
                }
            }

            // Also covers a 200 whose content parsed to null.
            if (result == null) { //为确认状态
                result = Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any>(BaseRspCode.SystemError.value,ApiClient.codeToMsgMap[-6] ?: throw java.lang.IllegalStateException(""), false, "","", null),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                ), object : TypeToken<Any>() {}.type)
            }
        }
        // Each codeToMsgMap lookup above throws IllegalStateException when its key is absent, so
        // every key a path reaches needs a configured message for invoke to return.
        return result
    }
}
