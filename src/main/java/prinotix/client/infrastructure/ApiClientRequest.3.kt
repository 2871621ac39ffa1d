/*
 * Sends an API request and always turns the outcome into a BaseRsp rather than throwing for
 * network or HTTP failures. The request body is serialized, signed or encrypted, and passed to the
 * request interceptor before the call runs. The HTTP status, or the caught exception, then picks a
 * response code and a message from ApiClient.codeToMsgMap. A null result at the end is replaced
 * with a generic system error.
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
 * 发送请求
 */
suspend fun ApiClient.requestApi(path: String, baseReqest: Any?): Any? {
    val url = ApiConfig.instance.apiHost + path

    var  code : Int
    var body: String? = null

    // The request is skipped only when the network check fails and disk caching is off; with
    // caching on, it still goes out while offline.
    return if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        // 网络不可用且未启用缓存时，直接返回网络不可用
        val rsp: BaseRsp<Any?> =
            BaseRsp(
                BaseRspCode.NetWorkUnavailable.value,
                checkNotNull(ApiClient.codeToMsgMap[Integer.valueOf(-1)]) { "" },
                data = null
            )

        val rspType =  object : TypeToken<BaseRsp<Any?>>(){}.type
        val json: String = Serializer.gson.toJson(rsp,rspType)

        Serializer.gson.fromJson(json, rspType)

    } else {
        /**
         * 加签或者加密
         */

        val type =  object : TypeToken<BaseReq<Any?>>(){}.type


        // The pair's first value is the body that is actually sent; the second is only passed to
        // the interceptors, defaulting to an empty string when null.
        val signOrEncrypt = getSignOrEncrypt(Serializer.gson.toJson(baseReqest, type))
        ApiConfig.instance.requestBodyInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "")

        var netError: Throwable? = null

        // runCatching catches any Throwable from the blocking execute call, including the
        // exception thrown when the response body is null, and reports it as netError.
        val netResult = runCatching {
            getCall(url, signOrEncrypt.first).execute().also { body = it.body()?.string()!! }
        }.onFailure {
            netError = it
        }


        var rsp: Any? = null

        if (netResult.isSuccess) {
            val netRsp = netResult.getOrThrow()
            code = netRsp.code()

            // Each HTTP status maps to a message key: 200 parses the body, 404 uses -3, 502 uses
            // -2, and anything else uses -5; a 500, for example, takes the else branch.
            when (code) {
                200 -> {
                    try {
                        // Decryption runs inside the try, so a failure to decrypt is reported the
                        // same way as a parse failure, with message key -4.
                        if (ApiConfig.instance.isEncrypt) {
                            body = Utils.decryptDES(body!!,"YOUR_KEY")
                        }
                        val rspType = object : TypeToken<BaseRsp<Any?>>(){}.type
                        // Gson returns null for an empty body, which leaves rsp null and leads to
                        // the fallback below.
                        rsp = Serializer.gson.fromJson<BaseRsp<Any?>>(body,rspType )
                    }catch (e:Exception){
                        e.printStackTrace()
                        //请求成功但解析失败
                        code = -4
                        var baseRsp: BaseRsp<Any?> =
                            BaseRsp(BaseRspCode.ResolveResponseContentError.value,checkNotNull(ApiClient.codeToMsgMap[-4]) { "" },data = null)
                        val type =  object : TypeToken<BaseRsp<Any?>>(){}.type
                        val json: String = Serializer.gson.toJson(baseRsp, type)
                        rsp=  Serializer.gson.fromJson<BaseRsp<Any?>>(json, object : TypeToken<BaseRsp<Any?>>(){}.type)
                    }
                }

                404 -> {
                    // 服务器 404 错误
                    code = -3
                    var baseRsp: BaseRsp<Any?> =
                        BaseRsp(BaseRspCode.NotFound.value,checkNotNull(ApiClient.codeToMsgMap[-3]) { "" },data = null)
                    val type =  object : TypeToken<BaseRsp<Any?>>(){}.type
                    val json: String = Serializer.gson.toJson(baseRsp, type)
                    rsp=  Serializer.gson.fromJson<BaseRsp<Any?>>(json, object : TypeToken<BaseRsp<Any?>>(){}.type)

                }

                502 -> { // 服务器 502 错误
                    code = -2
                    var baseRsp: BaseRsp<Any?> =
                        BaseRsp(BaseRspCode.NotFound.value,checkNotNull(ApiClient.codeToMsgMap[-2]) { "" },data = null)
                    val type =  object : TypeToken<BaseRsp<Any?>>(){}.type
                    val json: String = Serializer.gson.toJson(baseRsp, type)
                    rsp=  Serializer.gson.fromJson<BaseRsp<Any?>>(json, object : TypeToken<BaseRsp<Any?>>(){}.type)

                }

                else -> {
                    code = -5
                    var baseRsp: BaseRsp<Any?> =
                        BaseRsp(BaseRspCode.NotFound.value,checkNotNull(ApiClient.codeToMsgMap[-5]) { "" },data = null)
                    val type =  object : TypeToken<BaseRsp<Any?>>(){}.type
                    val json: String = Serializer.gson.toJson(baseRsp, type)
                    rsp=  Serializer.gson.fromJson<BaseRsp<Any?>>(json, object : TypeToken<BaseRsp<Any?>>(){}.type)
                }
            }
        }


        // netError is set only when the call threw, so this block and the status mapping above
        // never both run.
        if (netError != null) {

            // The interceptor receives a new Exception that carries only the original message, not
            // its type or stack trace.
            ApiConfig.instance.requestErrorInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "",
                Exception(netError!!.message)
            )


            // Both the java.util.concurrent and java.net timeout types map to Timeout with key -7;
            // every other throwable maps to SystemError with key -8.
            if (netError is TimeoutException || netError is SocketTimeoutException) {
                //超时
                // 客户端超时
                code = -7
                var baseRsp: BaseRsp<Any?> =
                    BaseRsp(BaseRspCode.Timeout.value, checkNotNull(ApiClient.codeToMsgMap[Integer.valueOf(-7)]) { "" }, data = null)
                val type = object : TypeToken<BaseRsp<Any?>>() {}.type
                val json: String = Serializer.gson.toJson(baseRsp, type)
                rsp = Serializer.gson.fromJson<BaseRsp<Any?>>(json, object : TypeToken<BaseRsp<Any?>>() {}.type)
            } else {
                //其他异常
                code = -8
                var baseRsp: BaseRsp<Any?> =
                    BaseRsp(BaseRspCode.SystemError.value, checkNotNull(ApiClient.codeToMsgMap[Integer.valueOf(-8)]) { "" }, data = null)
                val type = object : TypeToken<BaseRsp<Any?>>() {}.type
                val json: String = Serializer.gson.toJson(baseRsp, type)
                rsp = Serializer.gson.fromJson<BaseRsp<Any?>>(json, object : TypeToken<BaseRsp<Any?>>() {}.type)
            }
        }


        // This covers a 200 response whose body deserialized to null; it reports SystemError with
        // message key -6.
        if (rsp==null) {
                // 没有得到响应结果
                var baseRsp: BaseRsp<Any?> =
                    BaseRsp(BaseRspCode.SystemError.value, checkNotNull(ApiClient.codeToMsgMap[Integer.valueOf(-6)]) { "" }, data = null)
                val type = object : TypeToken<BaseRsp<Any?>>() {}.type
                val json: String = Serializer.gson.toJson(baseRsp, type)
                rsp = Serializer.gson.fromJson<BaseRsp<Any?>>(json, object : TypeToken<BaseRsp<Any?>>() {}.type)
        }

        return rsp
    }
}
