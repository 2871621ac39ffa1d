/*
 * Sends one API call and hands back the reply parsed as Any, turning failures into a synthesized
 * BaseRsp instead of a typed error. The request object is serialized as BaseReq, passed through
 * client.getSignOrEncrypt, and the first element of the returned Pair becomes the body posted to
 * apiHost plus path. A successful body is optionally DES-decrypted and parsed; HTTP errors, parse
 * errors, call exceptions and null results each set a negative local code that picks the message
 * from ApiClient.codeToMsgMap. Synthesized errors are serialized and re-parsed, so callers get the
 * same untyped shape as a real server reply.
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

internal class ApiRequest(private val client: ApiClient, private val path: String, private val baseRequest: Any?) {

    /**
     * Callers run the request by invoking the instance like a function; each call performs a fresh
     * request.
     */
    suspend operator fun invoke(): Any? {
        var resp: Any? = null
        val url = ApiConfig.instance.apiHost + path
        // Fails fast offline only when the disk cache is off; with DiskCacheInterceptor.enable
        // set, the call proceeds even without network.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // error("") throws IllegalStateException if codeToMsgMap has no message for the key,
            // here and in every branch below.
            val baseRsp = BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null)
            // The JSON round trip turns the typed BaseRsp into the same untyped form a parsed
            // server reply has.
            resp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, ApiClient532Token1().type), ApiClient532Token2().type)
        } else {
            var code = 0
            var reqText = ""
            val msg = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any?>>() {}.type)
            // The Pair's first element is the body actually sent; the second only reaches the
            // interceptors, with null replaced by an empty string.
            val sign = client.getSignOrEncrypt(msg)
            ApiConfig.instance.requestBodyInterceptor(url, sign.first, sign.second ?: "")
            // Only execute() is guarded; code inside onSuccess runs outside this catch, which is
            // why decryption and parsing carry their own try.
            val result = runCatching {
                client.getCall(url, sign.first).execute()
            }.onSuccess {
                code = it.code()
                reqText = it.body()?.string()!!
                when (code) {
                    HttpURLConnection.HTTP_OK -> {
                        try {
                            // Decrypts only when ApiConfig reports encryption on; a failure here
                            // or in parsing becomes code -4 with ResolveResponseContentError.
                            if (ApiConfig.instance.isEncrypt) reqText = Utils.decryptDES(reqText, "DES_KEY_PLACEHOLDER")
                            resp = Serializer.gson.fromJson(reqText, object : TypeToken<Any>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            code = -4
                            val respText = Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type)
                            resp = Serializer.gson.fromJson(respText, object : TypeToken<Any>() {}.type)
                        }
                    }
                    // Status 502 gives code -2 but still carries BaseRspCode.NotFound, as do 404
                    // (code -3) and every other non-200 status (code -5).
                    HttpURLConnection.HTTP_BAD_GATEWAY -> {
                        code = -2
                        val respText = Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type)
                        resp = Serializer.gson.fromJson(respText, object : TypeToken<Any>() {}.type)
                    }
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        code = -3
                        val respText = Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type)
                        resp = Serializer.gson.fromJson(respText, object : TypeToken<Any>() {}.type)
                    }
                    else -> {
                        code = -5
                        val respText = Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type)
                        resp = Serializer.gson.fromJson(respText, object : TypeToken<Any>() {}.type)
                    }
                }
            }
            // Reached only when execute() threw, so resp is still null and one of these branches
            // fills it.
            result.exceptionOrNull()?.let { e ->
                ApiConfig.instance.requestErrorInterceptor(url, sign.first, sign.second ?: "", Exception(e.message))
                // A TimeoutException or SocketTimeoutException maps to -7 with Timeout; any other
                // exception, for example a refused connection, becomes -8 with SystemError.
                if (e is TimeoutException || e is SocketTimeoutException) {
                    code = -7
                    val respText = Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type)
                    resp = Serializer.gson.fromJson(respText, object : TypeToken<Any>() {}.type)
                } else {
                    code = -8
                    val respText = Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type)
                    resp = Serializer.gson.fromJson(respText, object : TypeToken<Any>() {}.type)
                }
            }
            // Covers a 200 reply that parses to null, for example an empty body, since Gson
            // returns null for empty input; that case becomes code -6.
            if (resp == null) {
                code = -6
                val respText = Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value,ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type)
                resp = Serializer.gson.fromJson(respText, object : TypeToken<Any>() {}.type)
            }
        }
        return resp
    }
}
