/*
 * Sends one request to the API host and returns a BaseRsp built by Gson, either parsed from the
 * reply or a failed one made for the error. The request is serialized, then signed or encrypted
 * through the ApiClient, shown to the request interceptor and executed. The HTTP status, or the
 * exception thrown, selects a negative message key. feelBackErrorRsp turns that key into a failed
 * BaseRsp by passing it through Gson, and the TypeToken subclasses at the end supply the generic
 * types these conversions need.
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
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import okhttp3.Response

/**
 * The URL is apiHost followed directly by path, with no separator added between them. The HTTP
 * call runs synchronously on the calling thread.
 */
internal suspend fun userFeelBackApiAddFeelBackPost3(client: ApiClient, path: String, baseReqest: Any?): Any? {
    val url = ApiConfig.instance.apiHost + path
    var mBaseRsp: Any? = null
    // The request goes out when the network is up or the disk cache is enabled. Otherwise a -1
    // NetWorkUnavailable response is returned without making any call.
    if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        var responseCode = 0
        var responseBody: String? = null
        // With the declared type Any, Gson writes the request through the adapter for its runtime
        // class, and a null request becomes the JSON literal null.
        val requestJson = Serializer.gson.toJson(baseReqest, UserFeelBackApiAddFeelBackPost3Token3().type)
        // first is the body that is sent and given to the interceptors. A null second is passed on
        // as an empty string.
        val signOrEncrypt = client.getSignOrEncrypt(requestJson)
        ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
        // runCatching covers only building and executing the call. Exceptions thrown inside map
        // are rethrown by Result.map and do not reach getOrElse.
        mBaseRsp = runCatching { client.getCall(url, signOrEncrypt.first).execute() }
            .map { response: Response ->
                responseCode = response.code()
                responseBody = response.body()?.string()!!
                when (responseCode) {
                    // Both decryption and parsing failures fall into the catch and yield a -4
                    // ResolveResponseContentError response.
                    200 -> try {
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody = Utils.decryptDES(responseBody!!, "des-key-placeholder")
                        }
                        Serializer.gson.fromJson<Any?>(responseBody, UserFeelBackApiAddFeelBackPost3Token8().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode = -4
                        feelBackErrorRsp(
                            BaseRspCode.ResolveResponseContentError, -4,
                            UserFeelBackApiAddFeelBackPost3Token9().type,
                            UserFeelBackApiAddFeelBackPost3Token10().type
                        )
                    }
                    404 -> {
                        responseCode = -3
                        feelBackErrorRsp(
                            BaseRspCode.NotFound, -3,
                            UserFeelBackApiAddFeelBackPost3Token6().type,
                            UserFeelBackApiAddFeelBackPost3Token7().type
                        )
                    }
                    // A 502 also carries BaseRspCode.NotFound; only the message key -2 tells it
                    // apart from a 404.
                    502 -> {
                        responseCode = -2
                        feelBackErrorRsp(
                            BaseRspCode.NotFound, -2,
                            UserFeelBackApiAddFeelBackPost3Token4().type,
                            UserFeelBackApiAddFeelBackPost3Token5().type
                        )
                    }
                    else -> {
                        // Every other status ends here with key -5, including 2xx codes other than
                        // 200, such as 201.
                        responseCode = -5
                        feelBackErrorRsp(
                            BaseRspCode.NotFound, -5,
                            UserFeelBackApiAddFeelBackPost3Token11().type,
                            UserFeelBackApiAddFeelBackPost3Token12().type
                        )
                    }
                }
            }
            .getOrElse { e ->
                ApiConfig.instance.requestErrorInterceptor(
                    url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(e.message)
                )
                // The error interceptor receives a new Exception that holds only the message.
                // Timeouts map to -7 Timeout; anything else, such as a refused connection, maps to
                // -8 SystemError.
                if (e !is TimeoutException && e !is SocketTimeoutException) {
                    responseCode = -8
                    feelBackErrorRsp(
                        BaseRspCode.SystemError, -8,
                        UserFeelBackApiAddFeelBackPost3Token15().type,
                        UserFeelBackApiAddFeelBackPost3Token16().type
                    )
                } else {
                    responseCode = -7
                    feelBackErrorRsp(
                        BaseRspCode.Timeout, -7,
                        UserFeelBackApiAddFeelBackPost3Token13().type,
                        UserFeelBackApiAddFeelBackPost3Token14().type
                    )
                }
            }
        // Gson returns null for an empty body, so a 200 reply with no content ends here as a -6
        // SystemError response.
        if (mBaseRsp == null) {
            mBaseRsp = feelBackErrorRsp(
                BaseRspCode.SystemError, -6,
                UserFeelBackApiAddFeelBackPost3Token17().type,
                UserFeelBackApiAddFeelBackPost3Token18().type
            )
        }
    } else {
        mBaseRsp = feelBackErrorRsp(
            BaseRspCode.NetWorkUnavailable, -1,
            UserFeelBackApiAddFeelBackPost3Token1().type,
            UserFeelBackApiAddFeelBackPost3Token2().type
        )
    }
    return mBaseRsp
}

// Builds a failed BaseRsp with the message mapped to msgKey and converts it to the target type through Gson.
private fun feelBackErrorRsp(code: BaseRspCode, msgKey: Int, rspType: Type, targetType: Type): Any? {
    // Every key passed in, -1 through -8, needs an entry in codeToMsgMap; a missing key throws
    // IllegalStateException.
    val msg = ApiClient.codeToMsgMap[msgKey] ?: throw IllegalStateException("")
    // The failed response has success false, two empty strings and null data. Writing it as
    // rspType and reading it back as targetType gives it the runtime shape of the target type.
    val json = Serializer.gson.toJson(BaseRsp<Any?>(code.value, msg, false, "", "", null), rspType)
    return Serializer.gson.fromJson(json, targetType)
}


/**
 * Each subclass fixes a generic type at runtime for Gson. They are used in pairs for each error
 * path, a BaseRsp<*>? source and a BaseRsp<Any?>? target, and Token3 types the request.
 */
class UserFeelBackApiAddFeelBackPost3Token1 : TypeToken<BaseRsp<*>?>()

class UserFeelBackApiAddFeelBackPost3Token2 : TypeToken<BaseRsp<Any?>?>()

class UserFeelBackApiAddFeelBackPost3Token3 : TypeToken<Any>()

class UserFeelBackApiAddFeelBackPost3Token4 : TypeToken<BaseRsp<*>?>()

class UserFeelBackApiAddFeelBackPost3Token5 : TypeToken<BaseRsp<Any?>?>()

class UserFeelBackApiAddFeelBackPost3Token6 : TypeToken<BaseRsp<*>?>()

class UserFeelBackApiAddFeelBackPost3Token10 : TypeToken<BaseRsp<Any?>?>()

class UserFeelBackApiAddFeelBackPost3Token11 : TypeToken<BaseRsp<*>?>()

class UserFeelBackApiAddFeelBackPost3Token12 : TypeToken<BaseRsp<Any?>?>()

class UserFeelBackApiAddFeelBackPost3Token13 : TypeToken<BaseRsp<*>?>()

class UserFeelBackApiAddFeelBackPost3Token14 : TypeToken<BaseRsp<Any?>?>()

class UserFeelBackApiAddFeelBackPost3Token15 : TypeToken<BaseRsp<*>?>()

class UserFeelBackApiAddFeelBackPost3Token16 : TypeToken<BaseRsp<Any?>?>()

class UserFeelBackApiAddFeelBackPost3Token17 : TypeToken<BaseRsp<*>?>()

class UserFeelBackApiAddFeelBackPost3Token18 : TypeToken<BaseRsp<Any?>?>()
