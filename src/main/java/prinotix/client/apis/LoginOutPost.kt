/*
 * Sends a request body to the configured API host and always turns the outcome into a parsed
 * object rather than throwing for network or HTTP failures. The request is serialized, passed
 * through getSignOrEncrypt, reported to the request-body interceptor, then executed synchronously
 * via getCall. Each failure path builds a BaseRsp whose message comes from ApiClient.codeToMsgMap
 * by a negative local code, then round-trips it through Gson so every result is produced by the
 * same deserializer.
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

internal fun ApiClient.loginOutPost(path: String, baseRequest: Any?): Any?
{
    // The path is appended as-is, so it must carry its own leading separator if apiHost lacks a
    // trailing one.
    val url = ApiConfig.instance.apiHost + path

    // The request is skipped only when the network check fails and the disk cache is disabled;
    // with the cache enabled the call proceeds even while offline.
    if(!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable)
    {
        return Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
        BaseRsp<Any?>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1]?:throw IllegalStateException(""), false, "", "", null),
        object :
            TypeToken<BaseRsp<Any?>>()
            {}.type),object :
            TypeToken<BaseRsp<Any?>>()
            {}.type
        )
    }
    else
    {
        var code:Int = -1
        // getSignOrEncrypt returns a pair: first is the body actually sent, and second is an
        // optional string that is handed only to the interceptors, defaulting to an empty string.
        val requestContent = getSignOrEncrypt(Serializer.gson.toJson(baseRequest,object : TypeToken<Any>() {}.type))
        // The interceptor runs before execution, so it sees every attempted request, including
        // ones that later fail.
        ApiConfig.instance.requestBodyInterceptor.invoke(url,requestContent.first,requestContent.second?:"")

        // execute() blocks the calling thread, so this must not run on a thread that forbids
        // network I/O.
        val result = kotlin.runCatching {
            return@runCatching getCall(url,requestContent.first).execute()
        }.mapCatching { response ->
            code = response.code()
            // A missing body throws here; mapCatching captures it, and the error handler below
            // maps it to code -8.
            val body = response.body()?.string()?: throw NullPointerException()
            // HTTP status codes other than 200 are turned into locally built error responses
            when(code)
            {
                200->{
                    try {
                        // When encryption is enabled, the whole body must be DES-encrypted text; a
                        // decryption or parse failure falls into the catch and yields code -4.
                        val content = if(ApiConfig.instance.isEncrypt) Utils.decryptDES(body,"DES_KEY_PLACEHOLDER") else body
                        Serializer.gson.fromJson<Any>(content,object : TypeToken<Any>(){}.type)
                    }
                    catch (ex: Exception)
                    {
                        ex.printStackTrace()
                        // code is rebound before the lookup so that codeToMsgMap[code] picks the
                        // message for this case; every code used must have an entry there, or
                        // IllegalStateException is thrown.
                        code = -4
                        Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[code]?:throw IllegalStateException(""), false, "", "", null),
                            object :
                                TypeToken<BaseRsp<Any?>>()
                                {}.type),object :
                                TypeToken<BaseRsp<Any?>>()
                                {}.type
                        )
                    }
                }
                // Codes 502 → -2, 404 → -3 and any other status such as 500 → -5 differ only in
                // which message they look up.
                502->{
                    code = -2
                    Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
                        BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code]?:throw IllegalStateException(""), false, "", "", null),
                        object :
                            TypeToken<BaseRsp<Any?>>()
                            {}.type),object :
                            TypeToken<BaseRsp<Any?>>()
                            {}.type
                    )

                }
                404->{
                    code = -3
                    Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
                        BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code]?:throw IllegalStateException(""), false, "", "", null),
                        object :
                            TypeToken<BaseRsp<Any?>>()
                            {}.type),object :
                            TypeToken<BaseRsp<Any?>>()
                            {}.type
                    )
                }
                else ->{
                    code = -5
                    Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
                        BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code]?:throw IllegalStateException(""), false, "", "", null),
                        object :
                            TypeToken<BaseRsp<Any?>>()
                            {}.type),object :
                            TypeToken<BaseRsp<Any?>>()
                            {}.type
                    )
                }
            }
        }
        // Timeouts become -7 and all other exceptions -8, after the error interceptor has been
        // notified. If the result is null, for example when a 200 body is literally null, the
        // trailing elvis returns the -6 message instead.
        return result.getOrElse {
            ApiConfig.instance.requestErrorInterceptor.invoke(url,requestContent.first,requestContent.second?:"",Exception(it.message))
            if (it is TimeoutException || it is SocketTimeoutException) {
                code = -7
                Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
                    BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[code]?:throw IllegalStateException(""), false, "", "", null),
                    object :
                        TypeToken<BaseRsp<Any?>>()
                    {}.type),object :
                        TypeToken<BaseRsp<Any?>>()
                    {}.type
                )
            }
            else
            {
                code = -8
                Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
                    BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[code]?:throw IllegalStateException(""), false, "", "", null),
                    object :
                        TypeToken<BaseRsp<Any?>>() {}.type
                ), object : TypeToken<BaseRsp<Any?>>() {}.type)
            }
        } ?: Serializer.gson.fromJson<Any>(Serializer.gson.toJson(
            BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]?:throw IllegalStateException(""), false, "", "", null),
            object :
                TypeToken<BaseRsp<Any?>>()
                {}.type),object :
                TypeToken<BaseRsp<Any?>>()
                {}.type
        )
    }
}
