/*
 * Sends one API request and turns every outcome into an untyped Gson tree of maps, lists and
 * primitives. The full URL is built from ApiConfig's host plus the path. The request wrapper is
 * serialized and passed through the client's sign-or-encrypt step, then executed. Errors become a
 * BaseRsp with a code and a message that is serialized and parsed back, so callers get the same
 * shape as a server reply. The locals code and msg hold the current branch's message key and text.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

class SendRequestCoroutine(
    private val client: ApiClient,
    private val path: String,
    private val baseRequest: Any?
) {

    /**
     * Returns the parsed body on a 200 reply, or a synthesized error reply; the final null check
     * covers the success path yielding nothing.
     */
    suspend fun run(): Any? {
        val absUrl: String = ApiConfig.instance.apiHost + path

        var result: Any? = null
        var code = 0
        var msg = ""

        // Fails fast only when the network check reports offline and the disk cache is disabled;
        // with DiskCacheInterceptor.enable true, the request is still sent.
        if(!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable){
            code = BaseRspCode.NetWorkUnavailable.value
            // Uses message key -1 while the code comes from BaseRspCode.NetWorkUnavailable; a
            // missing map entry throws IllegalStateException, as in every branch below.
            msg = ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException("")
            val baseRsp = BaseRsp(code, msg, false, "", "", null)
            val baseRspType = object : TypeToken<BaseRsp<*>>() {}.type
            // Serializing and reparsing gives the error the same untyped tree shape as a parsed
            // server body.
            val str = Serializer.gson.toJson(baseRsp, baseRspType)
            val rawType = object : TypeToken<Any>() {}.type
            result = Serializer.gson.fromJson(str, rawType)
        }else{
            val baseRequestType = object : TypeToken<BaseReq<Any>>() {}.type
            val json:String = Serializer.gson.toJson(baseRequest, baseRequestType)
            // The pair's first value is the body that gets sent and passed to interceptors; its
            // second value is optional and is replaced by an empty string when null.
            val requestBody = client.getSignOrEncrypt(json)
            ApiConfig.instance.requestBodyInterceptor.invoke(absUrl, requestBody.first, requestBody.second ?: "")
            // runCatching only routes exceptions from execute() to onFailure; anything thrown
            // inside onSuccess propagates out of run.
            runCatching {
                client.getCall(absUrl, requestBody.first).execute()
            }.onSuccess {
                val resp = it
                code = resp.code()
                val rspData:String = resp.body()?.string() ?: throw NullPointerException()
                // code is the HTTP status here, and the non-200 branches overwrite it with a
                // negative message key.
                when (code) {
                    HttpURLConnection.HTTP_OK -> {
                        try {
                            //判断是否加密
                            val dataStr = if(ApiConfig.instance.isEncrypt) Utils.decryptDES(rspData, "CHANGEME") else rspData
                            val rawType = object : TypeToken<Any>() {}.type
                            result = Serializer.gson.fromJson(dataStr, rawType)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            code = -4
                            msg = ApiClient.codeToMsgMap[code] ?: throw IllegalStateException("")
                            val baseRsp = BaseRsp(BaseRspCode.ResolveResponseContentError.value, msg, false, "", "", null)
                            val baseRspType = object : TypeToken<BaseRsp<*>>() {}.type
                            val str = Serializer.gson.toJson(baseRsp, baseRspType)
                            val rawType = object : TypeToken<Any>() {}.type
                            result = Serializer.gson.fromJson<Any>(str, rawType)
                        }
                    }
                    HttpURLConnection.HTTP_NOT_FOUND,
                    HttpURLConnection.HTTP_BAD_GATEWAY -> {
                        // Example: a 404 gives key -3 and a 502 gives key -2; both build the reply
                        // with BaseRspCode.NotFound.
                        code = if (code == HttpURLConnection.HTTP_NOT_FOUND) -3
                        else -2
                        msg = ApiClient.codeToMsgMap[code] ?: throw IllegalStateException("")
                        val baseRsp = BaseRsp(BaseRspCode.NotFound.value, msg, false, "", "", null)
                        val baseRspType = object : TypeToken<BaseRsp<*>>() {}.type
                        val str = Serializer.gson.toJson(baseRsp, baseRspType)
                        val rawType = object : TypeToken<Any>() {}.type
                        result = Serializer.gson.fromJson<Any>(str, rawType)
                    }
                    else -> {
                        // Every other status, such as 500 or 401, uses key -5.
                        code = -5
                        msg = ApiClient.codeToMsgMap[code] ?: throw IllegalStateException("")
                        val baseRsp = BaseRsp(BaseRspCode.NotFound.value, msg, false, "", "", null)
                        val baseRspType = object : TypeToken<BaseRsp<*>>() {}.type
                        val str = Serializer.gson.toJson(baseRsp, baseRspType)
                        val rawType = object : TypeToken<Any>() {}.type
                        result = Serializer.gson.fromJson<Any>(str, rawType)
                    }
                }
            }.onFailure {
                val error = it

                // 请求报错, 交给interceptor处理
                ApiConfig.instance.requestErrorInterceptor.invoke( absUrl, requestBody.first, requestBody.second ?: "", Exception(it.message))

                // TimeoutException and SocketTimeoutException map to key -7 with
                // BaseRspCode.Timeout; every other failure maps to key -8 with SystemError.
                result =
                    if (error is TimeoutException || error is SocketTimeoutException) {
                        code = -7
                        msg = ApiClient.codeToMsgMap[code] ?: throw IllegalStateException("")
                        val baseRsp = BaseRsp(BaseRspCode.Timeout.value, msg, false, "", "", null)
                        val baseRspType = object : TypeToken<BaseRsp<*>>() {}.type
                        val str = Serializer.gson.toJson(baseRsp, baseRspType)
                        val rawType = object : TypeToken<Any>() {}.type
                        Serializer.gson.fromJson<Any>(str, rawType)
                    } else {
                        code = -8
                        msg = ApiClient.codeToMsgMap[code] ?: throw IllegalStateException("")
                        val baseRsp = BaseRsp(BaseRspCode.SystemError.value, msg, false, "", "", null)
                        val baseRspType = object : TypeToken<BaseRsp<*>>() {}.type
                        val str = Serializer.gson.toJson(baseRsp, baseRspType)
                        val rawType = object : TypeToken<Any>() {}.type
                        Serializer.gson.fromJson<Any>(str, rawType)
                    }
            }

            // Reached when a 200 body parses to null, for example an empty body, which Gson
            // returns as null; this uses key -6 and leaves code unchanged.
            if (result == null) {
                msg = ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException("")
                val baseRsp = BaseRsp(BaseRspCode.SystemError.value, msg, false, "", "", null)
                val baseRspType = object : TypeToken<BaseRsp<*>>() {}.type
                val str = Serializer.gson.toJson(baseRsp, baseRspType)
                val rawType = object : TypeToken<Any>() {}.type
                result = Serializer.gson.fromJson<Any>(str, rawType)
            }
        }
        // The offline branch never reaches the null check, but it always assigns a parsed object.
        return result
    }
}
