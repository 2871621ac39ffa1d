/*
 * Sends one request to ApiConfig.instance.apiHost plus a path and turns every outcome into a
 * BaseRsp object for the caller. invoke first returns early when the network check fails and the
 * disk cache is off. Otherwise it serializes the request to JSON, passes it through the client's
 * sign-or-encrypt step, reports it to the request-body interceptor and executes the call
 * synchronously. A 200 body is DES-decrypted if encryption is on, then parsed. Other statuses,
 * parse failures, thrown exceptions and a null parse all become failure responses whose messages
 * come from ApiClient.codeToMsgMap, keyed by negative codes.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import kotlinx.coroutines.CoroutineScope
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Holds the client, the path appended to the configured host, and the request object that becomes
 * the body; a null baseRequest is still serialized by Gson, as the JSON literal null.
 */
class AppSettingApiGetAllRspCodePost3(
    private val client:ApiClient,
    private val path:String,
    private val baseRequest:Any?,
) {

    /**
     * The declared type is Any?, but every path returns a BaseRsp: the parsed server response on
     * success, otherwise a failure response built with a null data field.
     */
    suspend operator fun invoke (
        coroutineScope: CoroutineScope
    ):Any?{
        val url = "${ApiConfig.instance.apiHost}$path"

        // The request is treated as offline only when the network check is false and disk caching
        // is disabled; with the disk cache enabled, the call is still attempted without a network.
        if (!ApiConfig.instance.checkNetWork.invoke()&&!DiskCacheInterceptor.enable){
            val _ret = BaseRsp<Int?>(
                BaseRspCode.NetWorkUnavailable.value,
                checkNotNull(ApiClient.codeToMsgMap[-1]) { "" },
                false,
                "",
                "",
                null
            )
            // The failure object is built as BaseRsp<Int?>, written to JSON and read back as
            // BaseRsp<Unit>, so the caller receives a copy typed with Unit data; the same round
            // trip repeats in each failure branch below.
            val type = object : com.google.gson.reflect.TypeToken<BaseRsp<Unit?>?>() {}.type
            val toBeTyped = Serializer.gson.toJson(_ret, type)
            val tDeserializeType = object : com.google.gson.reflect.TypeToken<BaseRsp<Unit>>() {}.type
            return Serializer.gson.fromJson<BaseRsp<Unit>>(toBeTyped,tDeserializeType)
        }
        var responseCode = 0
        var responseBody = ""
        val enumTokenType = object : com.google.gson.reflect.TypeToken<Any?>() {}.type
        val enumRegisterDto = Serializer.gson.toJson(baseRequest, enumTokenType)
        // getSignOrEncrypt yields the body actually sent plus an optional key; both interceptors
        // receive that key, or an empty string when it is null.
        val (enumRealBody, keyB) = client.getSignOrEncrypt(enumRegisterDto)
        ApiConfig.instance.requestBodyInterceptor.invoke(url,enumRealBody,keyB?:"")
        // runCatching captures exceptions from building or executing the call, and mapCatching
        // also captures those thrown while reading the response, so all of them reach getOrElse
        // below.
        val ret = kotlin.runCatching {
            client
                .getCall(url, enumRealBody)
                .execute()
        }.mapCatching { response ->
            responseCode = response.code()
            // The body is read into a string once; a missing body throws here and is handled by
            // getOrElse as a non-timeout failure with code -8.
            responseBody = response.body()?.string()!!
            // Status mapping: 200 is parsed, 404 becomes -3, 502 becomes -2, and any other status,
            // for example 500, becomes -5.
            when(responseCode){
                200 -> {
                    // Decryption or parse errors inside this try are handled here with code -4 and
                    // never reach getOrElse.
                    try {
                        // the response body is DES-encrypted when encryption is enabled
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody = Utils.decryptDES(responseBody, "KEY_HERE")
                        }
                        val type = object : com.google.gson.reflect.TypeToken<BaseRsp<Int?>?>() {}.type
                        // Gson returns null for an empty body, and that null falls through to the
                        // -6 check further down.
                        Serializer.gson.fromJson<BaseRsp<Int?>?>(responseBody, type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode = -4
                        val _ret = BaseRsp<Int?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            checkNotNull(ApiClient.codeToMsgMap[-4]) { "" },
                            false,
                            "",
                            "",
                            null
                        )
                        val type = object : com.google.gson.reflect.TypeToken<BaseRsp<Unit?>?>() {}.type
                        val toBeTyped = Serializer.gson.toJson(_ret, type)
                        val tDeserializeType = object : com.google.gson.reflect.TypeToken<BaseRsp<Unit>>() {}.type
                        Serializer.gson.fromJson<BaseRsp<Unit>>(toBeTyped,tDeserializeType)
                    }
                }
                404 -> {
                    responseCode = -3
                    val _ret = BaseRsp<Int?>(
                        BaseRspCode.NotFound.value,
                        checkNotNull(ApiClient.codeToMsgMap[-3]) { "" },
                        false,
                        "",
                        "",
                        null
                    )
                    val type = object : com.google.gson.reflect.TypeToken<BaseRsp<Unit?>?>() {}.type
                    val toBeTyped = Serializer.gson.toJson(_ret, type)
                    val tDeserializeType = object : com.google.gson.reflect.TypeToken<BaseRsp<Unit>>() {}.type
                    Serializer.gson.fromJson<BaseRsp<Unit>>(toBeTyped,tDeserializeType)
                }
                502 -> {
                    responseCode = -2
                    val _ret = BaseRsp<Int?>(
                        BaseRspCode.NotFound.value,
                        checkNotNull(ApiClient.codeToMsgMap[-2]) { "" },
                        false,
                        "",
                        "",
                        null
                    )
                    val type = object : com.google.gson.reflect.TypeToken<BaseRsp<Unit?>?>() {}.type
                    val toBeTyped = Serializer.gson.toJson(_ret, type)
                    val tDeserializeType = object : com.google.gson.reflect.TypeToken<BaseRsp<Unit>>() {}.type
                    Serializer.gson.fromJson<BaseRsp<Unit>>(toBeTyped,tDeserializeType)
                }
                else -> {
                    responseCode = -5
                    val _ret = BaseRsp<Int?>(
                        BaseRspCode.NotFound.value,
                        checkNotNull(ApiClient.codeToMsgMap[-5]) { "" },
                        false,
                        "",
                        "",
                        null
                    )
                    val type = object : com.google.gson.reflect.TypeToken<BaseRsp<Unit?>?>() {}.type
                    val toBeTyped = Serializer.gson.toJson(_ret, type)
                    val tDeserializeType = object : com.google.gson.reflect.TypeToken<BaseRsp<Unit>>() {}.type
                    Serializer.gson.fromJson<BaseRsp<Unit>>(toBeTyped,tDeserializeType)
                }
            }
        }
        // This block runs only when something threw. The error interceptor receives the url, the
        // sent body, the key and a new Exception that carries just the original message.
        val _ret: Any? = ret.getOrElse {
            ApiConfig.instance.requestErrorInterceptor.invoke(url,enumRealBody,keyB?:"",Exception(it.message))
            when(it){
                is TimeoutException,is SocketTimeoutException -> {
                    responseCode = -7
                    val errorRsp = BaseRsp<Int?>(
                        BaseRspCode.Timeout.value,
                        checkNotNull(ApiClient.codeToMsgMap[-7]) { "" },
                        false,
                        "",
                        "",
                        null
                    )
                    val type = object : com.google.gson.reflect.TypeToken<BaseRsp<Unit?>?>() {}.type
                    val toBeTyped = Serializer.gson.toJson(errorRsp, type)
                    // Both exception branches read the copy back as BaseRsp<Int> instead of
                    // BaseRsp<Unit>; because data is null, the resulting object has the same
                    // fields.
                    val tDeserializeType = object : com.google.gson.reflect.TypeToken<BaseRsp<Int>>() {}.type
                    Serializer.gson.fromJson<BaseRsp<Int>>(toBeTyped,tDeserializeType)
                }
                else ->{
                    responseCode = -8
                    val errorRsp = BaseRsp<Int?>(
                        BaseRspCode.SystemError.value,
                        checkNotNull(ApiClient.codeToMsgMap[-8]) { "" },
                        false,
                        "",
                        "",
                        null
                    )
                    val type = object : com.google.gson.reflect.TypeToken<BaseRsp<Unit?>?>() {}.type
                    val toBeTyped = Serializer.gson.toJson(errorRsp, type)
                    val tDeserializeType = object : com.google.gson.reflect.TypeToken<BaseRsp<Int>>() {}.type
                    Serializer.gson.fromJson<BaseRsp<Int>>(toBeTyped,tDeserializeType)
                }
            }
        }
        // A null here comes only from a 200 response whose decrypted body parsed to null, such as
        // an empty body; it is reported with the message stored for -6.
        if (_ret ==null){
            val errorRsp = BaseRsp<Int?>(
                BaseRspCode.SystemError.value,
                checkNotNull(ApiClient.codeToMsgMap[-6]) { "" },
                false,
                "",
                "",
                null
            )
            val type = object : com.google.gson.reflect.TypeToken<BaseRsp<Unit?>?>() {}.type
            val toBeTyped = Serializer.gson.toJson(errorRsp, type)
            val tDeserializeType = object : com.google.gson.reflect.TypeToken<BaseRsp<Unit>>() {}.type
            return Serializer.gson.fromJson<BaseRsp<Unit>>(toBeTyped,tDeserializeType)
        }
        return _ret
    }
}
