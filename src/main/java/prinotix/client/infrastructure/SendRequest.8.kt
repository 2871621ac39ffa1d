/*
 * Posts one request to ApiConfig's host plus a path and converts network, HTTP, decryption and
 * parse failures into an error BaseRsp instead of throwing them. The request is serialized as
 * BaseReq and passed through getSignOrEncrypt. The result is reported to requestBodyInterceptor
 * and then executed through getCall. A 200 body is decrypted when encryption is on and then
 * parsed. Every other outcome builds a BaseRsp whose message comes from ApiClient.codeToMsgMap,
 * and each such lookup throws IllegalStateException if its key is absent.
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
 * Returns whatever Gson produces for Any?, so a JSON object arrives as a map and not as a typed
 * BaseRsp; callers must convert it themselves.
 */
suspend fun ApiClient.sendRequest(path: String, baseReqest: Any?): Any? {
    var ret: Any? = null
    val url = "${ApiConfig.instance.apiHost}$path"

    // The offline reply is built only when the network check fails and disk caching is off; with
    // DiskCacheInterceptor.enable set, the request is still attempted offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val code = BaseRspCode.NetWorkUnavailable
        // The message is looked up under key -1, which is separate from the BaseRspCode value put
        // into the response.
        val msg = ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException("")
        val resTmp = BaseRsp(code.value, msg, false, "", "", null)
        // Serializing the BaseRsp and parsing it back as Any? gives local error replies the same
        // map shape as a parsed server body.
        ret = Serializer.gson.fromJson(Serializer.gson.toJson(resTmp, object: TypeToken<BaseRsp<*>>() {}.type), object:TypeToken<Any?>() {}.type)
    } else {
        val reqstr = Serializer.gson.toJson(baseReqest, object: TypeToken<BaseReq<*>>() {}.type)
        // The first element of the pair is the request body that gets sent; the second goes only
        // to the interceptors, with null replaced by an empty string.
        val encry = getSignOrEncrypt(reqstr)
        ApiConfig.instance.requestBodyInterceptor(url, encry.first, encry.second ?: "")
        // Only execute() is wrapped, so later exceptions escape this function; examples are a null
        // body or a missing message key.
        val response = runCatching {
            getCall(url, encry.first).execute()
        }

        if (response.isSuccess){
            response.getOrThrow().let {
                // The body is read for every status code; a missing body is not tolerated
                var value = it.body?.string()!!
                when(it.code){
                    200 -> {
                        try {
                            if (ApiConfig.instance.isEncrypt) {
                                // A decryption failure reaches the same catch as a parse failure
                                // and yields message key -4.
                                value = Utils.decryptDES(value, "changeme")
                            }

                            // An empty or "null" body parses to null here, and the check after the
                            // when turns that into key -6.
                            ret = Serializer.gson.fromJson(value, object: TypeToken<Any?>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            val code = -4
                            val msg = ApiClient.codeToMsgMap[code] ?: throw IllegalStateException("")
                            val resTmp = BaseRsp(BaseRspCode.ResolveResponseContentError.value, msg, false, "", "", null)
                            ret = Serializer.gson.fromJson(Serializer.gson.toJson(resTmp, object: TypeToken<BaseRsp<*>>() {}.type), object:TypeToken<Any?>() {}.type)
                        }

                    }
                    // Other statuses map to message keys as follows: 404 to -3, 502 to -2 and any
                    // other status to -5.
                    404 -> {
                        val code = -3
                        val msg = ApiClient.codeToMsgMap[code] ?: throw IllegalStateException("")
                        val resTmp = BaseRsp(BaseRspCode.NotFound.value, msg, false, "", "", null)
                        ret = Serializer.gson.fromJson(Serializer.gson.toJson(resTmp, object: TypeToken<BaseRsp<*>>() {}.type), object:TypeToken<Any?>() {}.type)
                    }
                    502 -> {
                        val code = -2
                        val msg = ApiClient.codeToMsgMap[code] ?: throw IllegalStateException("")
                        val resTmp = BaseRsp(BaseRspCode.NotFound.value, msg, false, "", "", null)
                        ret = Serializer.gson.fromJson(Serializer.gson.toJson(resTmp, object: TypeToken<BaseRsp<*>>() {}.type), object:TypeToken<Any?>() {}.type)
                    }
                    else -> {
                        val code = -5
                        val msg = ApiClient.codeToMsgMap[code] ?: throw IllegalStateException("")
                        val resTmp = BaseRsp(BaseRspCode.NotFound.value, msg, false, "", "", null)
                        ret = Serializer.gson.fromJson(Serializer.gson.toJson(resTmp, object: TypeToken<BaseRsp<*>>() {}.type), object:TypeToken<Any?>() {}.type)
                    }
                }
            }
        }


        // A failed execute() is reported to requestErrorInterceptor as a new Exception that
        // carries only the original message.
        response.exceptionOrNull()?.let {
            ApiConfig.instance.requestErrorInterceptor(url, encry.first, encry.second ?: "", Exception(it.message))
            // Timeouts get key -7 with BaseRspCode.Timeout, and every other failure gets key -8
            // with SystemError.
            if (it is TimeoutException || it is SocketTimeoutException)  {
                val code = -7
                val msg = ApiClient.codeToMsgMap[code] ?: throw IllegalStateException("")
                val resTmp = BaseRsp(BaseRspCode.Timeout.value, msg, false, "", "", null)
                ret = Serializer.gson.fromJson(Serializer.gson.toJson(resTmp, object: TypeToken<BaseRsp<*>>() {}.type), object:TypeToken<Any?>() {}.type)
            } else {
                val code = -8
                val msg = ApiClient.codeToMsgMap[code] ?: throw IllegalStateException("")
                val resTmp = BaseRsp(BaseRspCode.SystemError.value, msg, false, "", "", null)
                ret = Serializer.gson.fromJson(Serializer.gson.toJson(resTmp, object: TypeToken<BaseRsp<*>>() {}.type), object:TypeToken<Any?>() {}.type)
            }
        }

        // This check catches any path that left ret unset, mainly a 200 body that parsed to null.
        if (ret == null) {
            val code = -6
            val msg = ApiClient.codeToMsgMap[code] ?: throw IllegalStateException("")
            val resTmp = BaseRsp(BaseRspCode.SystemError.value, msg, false, "", "", null)
            ret = Serializer.gson.fromJson(Serializer.gson.toJson(resTmp, object: TypeToken<BaseRsp<*>>() {}.type), object:TypeToken<Any?>() {}.type)
        }
    }


    return ret
}
