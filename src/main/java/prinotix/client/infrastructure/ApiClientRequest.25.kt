/*
 * Runs one API call and always hands back a BaseRsp-shaped result instead of throwing for
 * transport or parse failures. The request is serialized, passed to the client for signing or
 * encryption, reported to the request interceptor and then executed synchronously. The HTTP status
 * picks the branch: 200 is parsed (decrypted first when encryption is on), while other statuses
 * and any thrown exception become synthetic responses whose messages come from
 * ApiClient.codeToMsgMap. Every message key used (-1 to -8) must exist in that map, or
 * checkNotNull throws IllegalStateException.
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
 * The path is appended to ApiConfig.instance.apiHost, and baseRequest is serialized with the
 * BaseReq<Any> type.
 */
open class ApiClientRequest(private val client: ApiClient, private val path:String, private val baseRequest: Any?){

    suspend fun run(): Any? {
        val url = ApiConfig.instance.apiHost + path
        var result: Any? = null
        // Only when offline and the disk cache is off does it return a NetWorkUnavailable response
        // without calling the client; if the cache is on, the call still goes out.
        if(!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable){
            // Synthetic responses are built as BaseRsp, turned into JSON and parsed back through
            // Gson as BaseRsp<Any>.
            result = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp(code = BaseRspCode.NetWorkUnavailable.value,
                msg = checkNotNull(ApiClient.codeToMsgMap[-1]) { "" }
            ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
        }else{
            var code: Int = 0
            val body = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)
            // The first value of the pair is sent as the body; the second is only given to the
            // interceptors, as an empty string when null.
            val signOrEncrypt = client.getSignOrEncrypt(body)
            ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
            result = runCatching{
                // execute() blocks the calling thread; any exception it throws skips mapCatching
                // and goes to getOrElse.
                client.getCall(url = url, body = signOrEncrypt.first).execute()

            }.mapCatching map@{ response ->
                code = response.code()
                // A null body makes !! throw, and mapCatching sends that to getOrElse, which
                // yields the SystemError response.
                val repString = response.body()!!.string()

                when(code){
                    200 -> {
                        var repJson:Any?
                        try {
                            // The payload is decrypted before parsing when encryption is on;
                            // otherwise the raw text is parsed.
                            if(ApiConfig.instance.isEncrypt){
                                val decrypStr = Utils.decryptDES(repString, "DES_KEY_PLACEHOLDER")
                                repJson = client.to<BaseRsp<Any?>?>(decrypStr, object : TypeToken<BaseRsp<Any?>?>() {}.type)
                            }else{
                                repJson = client.to<BaseRsp<Any?>?>(repString, object : TypeToken<BaseRsp<Any?>?>() {}.type)

                            }
                            return@map repJson
                        }catch (e: Exception){
                            e.printStackTrace()
                            code = -4
                            repJson = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp(code = BaseRspCode.ResolveResponseContentError.value,
                                msg = checkNotNull(ApiClient.codeToMsgMap[-4]) { "" }
                            ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                            return@map repJson
                        }
                    }
                    // 502, 404 and any other status all carry the NotFound code value and differ
                    // only in message key; a 500, for example, falls to else and uses key -5.
                    502 -> {
                        code = -2
                        return@map Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp(code = BaseRspCode.NotFound.value,
                            msg = checkNotNull(ApiClient.codeToMsgMap[-2]) { "" }
                        ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                    404 -> {
                        code = -3
                        return@map Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp(code = BaseRspCode.NotFound.value,
                            msg = checkNotNull(ApiClient.codeToMsgMap[-3]) { "" }
                        ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                    else -> {
                        code = -5
                        return@map Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp(code = BaseRspCode.NotFound.value,
                            msg = checkNotNull(ApiClient.codeToMsgMap[-5]) { "" }
                        ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)

                    }
                }
            }.getOrElse {
                // Report the failure and turn it into a timeout or system error response
                var ret: BaseRsp<Any>? = null
                ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "", java.lang.Exception(it.message))

                // Only TimeoutException and SocketTimeoutException count as timeouts; every other
                // failure maps to SystemError.
                when(it){
                    is TimeoutException, is SocketTimeoutException -> {
                        code = -7
                        ret = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp(code = BaseRspCode.Timeout.value, msg = checkNotNull(ApiClient.codeToMsgMap[-7]) { "" }), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                    else -> {
                        code = -8
                        ret = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp(code = BaseRspCode.SystemError.value, msg = checkNotNull(ApiClient.codeToMsgMap[-8]) { "" }), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                }
                ret
            }

            // Null here means the 200 branch parsed to null, which gets SystemError with the
            // message under key -6.
            if(result == null){
                result = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp(code = BaseRspCode.SystemError.value,
                    msg = checkNotNull(ApiClient.codeToMsgMap[-6]) { "" }
                ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
            }
        }

        return result
    }
}
