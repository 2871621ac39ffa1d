/*
 * Sends a phone-binding request to the configured API host as a suspending ApiClient extension and
 * turns every outcome into a BaseRsp-shaped object. The request object is serialized to JSON,
 * passed through getSignOrEncrypt, reported to the request-body hook, then executed synchronously
 * through getCall. HTTP statuses, decryption or parsing failures and thrown exceptions each map to
 * a locally built BaseRsp carrying a BaseRspCode value and a message looked up in codeToMsgMap by
 * a negative key. Each local response is serialized and parsed again so callers receive a
 * Gson-built object, just as for a server reply.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

//绑定手机号
 suspend fun   ApiClient.bandingPhoneNumberV2Post3(
     path: String,
     baseReqest: Any?
):Any? {
    //请求地址拼接
    val url = ApiConfig.instance.apiHost + path
    //判断是否有网络
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Returns early only when the network check fails and the disk cache interceptor is
        // disabled; with the cache enabled, the request goes ahead even when offline.
        val baseRsp = BaseRsp<Any>(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[-1] ?: error(""),
            false,
            "",
            "",
            null
        )
        val string = Serializer.gson.toJson(baseRsp, object:
            TypeToken<Any>(){}.type)
        // This early path parses as BaseRsp<Void>, while the paths below parse as BaseRsp<*> or
        // BaseRsp<Any>.
        return  Serializer.gson.fromJson(string, object: TypeToken<BaseRsp<Void>>(){}.type)
    }
    var result = ""
    var code = 0
    val json = Serializer.gson.toJson(baseReqest, object : TypeToken<Any>() {}.type)
    // The pair's first element is sent as the body; the second may be null and is passed to the
    // hooks as an empty string in that case.
    val requestBody = getSignOrEncrypt(json)
    ApiConfig.instance.requestBodyInterceptor.invoke(url,requestBody.first,requestBody.second ?: "")
    // runCatching catches failures from execute, and mapCatching catches anything thrown while
    // reading or parsing, so all exceptions end up in getOrElse.
    return kotlin.runCatching {
        getCall(url, requestBody.first).execute()
    }.mapCatching {
        code = it.code()
        // A null body throws here, and mapCatching turns that into a failure that getOrElse
        // reports as a system error with key -8.
        result = it.body()?.string()!!
       when(code){
            200-> {
                try {
                    if (ApiConfig.instance.isEncrypt) {
                        // The body is DES-decrypted before parsing only when isEncrypt is set.
                        result = Utils.decryptDES(result, "YOUR_KEY")
                    }
                    Serializer.gson.fromJson<Any?>(result, object: TypeToken<BaseRsp<*>>() {}.type)
                } catch (e: Exception) {
                    // Decryption or parse errors are handled here as ResolveResponseContentError
                    // with key -4 instead of reaching getOrElse.
                    e.printStackTrace()
                    code= -4
                    val temp = BaseRsp<Any>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-4] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    val string = Serializer.gson.toJson(temp, object: TypeToken<Any>() {}.type)
                    Serializer.gson.fromJson<Any?>(string, object:TypeToken<BaseRsp<*>>(){}.type)
                }
            }

            // Both 502 and 404 report NotFound and differ only in message key (-2 and -3); any
            // other status, for example 500, falls to the else branch with key -5.
            502 -> {
                code =-2
                //JSON字符串转成model
                val  temp = BaseRsp<Any>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-2] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val string = Serializer.gson.toJson(temp, object: TypeToken<Any>() {}.type)
                Serializer.gson.fromJson<Any?>(string, object:TypeToken<BaseRsp<Any>>(){}.type)
            }
            404 -> {
                code =-3
                val temp = BaseRsp<Any>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-3] ?: error(""),
                    false,
                    "",
                    "",
                    null)
                val string = Serializer.gson.toJson(temp, object: TypeToken<Any>() {}.type)
                Serializer.gson.fromJson<Any?>(string, object:TypeToken<BaseRsp<Any>>(){}.type)
            }
            else -> {
                code =-5
                val temp =BaseRsp<Any>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-5] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val string = Serializer.gson.toJson(temp, object: TypeToken<Any>() {}.type)
                Serializer.gson.fromJson<Any?>(string, object:TypeToken<BaseRsp<Any>>(){}.type)
            }

        }
    }.getOrElse {
        // The hook gets a new Exception built from the original message, so it does not see the
        // original type or stack trace.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, requestBody.first, requestBody.second ?: "", Exception(it.message))
        // Both timeout types map to Timeout with key -7; every other failure maps to SystemError
        // with key -8.
        when (it) {
            is TimeoutException, is SocketTimeoutException,   -> {
               code =-7
                val temp =BaseRsp<Any>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val string = Serializer.gson.toJson(temp, object: TypeToken<Any>() {}.type)
                Serializer.gson.fromJson<Any?>(string, object:TypeToken<BaseRsp<Any>>(){}.type)

            }
            else -> {
                    code= -8
                    val temp = BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    val string = Serializer.gson.toJson(temp, object: TypeToken<Any>() {}.type)
                    Serializer.gson.fromJson<Any?>(string, object:TypeToken<BaseRsp<Any>>(){}.type)
            }
        }
    } ?: run {
        // the response could not be turned into a model
        val temp = BaseRsp<Any>(
            BaseRspCode.SystemError.value,
            ApiClient.codeToMsgMap[-6] ?: error(""),
            false,
            "",
            "",
            null
        )
        // Reached only when the chain above yields null, such as Gson returning null while
        // parsing; this reports SystemError with message key -6.
        val string = Serializer.gson.toJson(temp, object: TypeToken<Any>() {}.type)
        Serializer.gson.fromJson<Any?>(string, object: TypeToken<BaseRsp<*>>(){}.type)
    }
}
