/*
 * Posts a JSON request body to the configured API host and returns the reply as the caller's type
 * T, turning offline state, non-200 statuses, parse failures and thrown exceptions into a
 * serialized BaseRsp error of that same type. Control runs through an offline check, then body
 * building via getSignOrEncrypt, then the call inside runCatching, then status mapping, then
 * exception mapping and a final null fallback. Each error message is looked up in
 * ApiClient.codeToMsgMap by a negative key, and a missing key throws through error("").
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
 * Being inline with reified T lets each TypeToken<T> keep the caller's full generic type, such as
 * BaseRsp<List<X>>, so Gson can rebuild nested types.
 */
internal suspend inline fun <reified T> ApiClient.request(path:String, baseReqest: BaseReq<Any?>?): T? {
    val url = "${ApiConfig.instance.apiHost}${path}"
    // The early offline error is returned only when DiskCacheInterceptor.enable is false, so with
    // it set the request still goes out without a network.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        var code = BaseRspCode.NetWorkUnavailable
        // Error responses are serialized and read back so they come out as the requested type
        return Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp<Any?>(code.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null),
                object: TypeToken<BaseRsp<Any?>?>() {}.type
            ), object: TypeToken<T>() {}.type
        )
    }
    // The result is a pair: first is what getCall sends, and second is handed only to the
    // interceptors, as "" when it is null.
    val body = getSignOrEncrypt( Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any?>?>() {}.type) )
    ApiConfig.instance.requestBodyInterceptor(url, body.first, body.second?: "")
    // mapCatching also catches what the mapping block throws, such as the !! on a missing body or
    // error("") for an absent message key, and these then take the system-error path below.
    var response: Result<T?> = kotlin.runCatching { getCall(url, body.first).execute() }.mapCatching {
        var code = it.code()
        // The body is read once here, because string() consumes the stream.
        var responseBodyJson = it.body()?.string()!!
        when (code) {
            200 -> {
                try {
                    if (ApiConfig.instance.isEncrypt) {
                        responseBodyJson = Utils.decryptDES(responseBodyJson, "DES_KEY_PLACEHOLDER")
                    }
                    Serializer.gson.fromJson<T>(responseBodyJson, object : TypeToken<T>() {}.type)
                }
                catch (exception: Exception) {
                    exception.printStackTrace()
                    // This local code is only the message key; the returned BaseRsp carries the
                    // enum value. For example, a 404 uses key -3 with NotFound.value.
                    code = -4;
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null),
                            object: TypeToken<BaseRsp<Any?>?>() {}.type
                        ), object: TypeToken<T>() {}.type
                    )
                }
            }
            404 -> {
                code = -3;
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null),
                        object: TypeToken<BaseRsp<Any?>?>() {}.type
                    ), object: TypeToken<T>() {}.type
                )
            }
            502 -> {
                code = -2;
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null),
                        object: TypeToken<BaseRsp<Any?>?>() {}.type
                    ), object: TypeToken<T>() {}.type
                )
            }
            else -> {
                code = -5;
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null),
                        object: TypeToken<BaseRsp<Any?>?>() {}.type
                    ), object: TypeToken<T>() {}.type
                )
            }
        }
    }
    // Interceptors get a new Exception with only the message, and the failure is then replaced by
    // a success so the caller receives an error object rather than an exception.
    response.exceptionOrNull()?.also {
        ApiConfig.instance.requestErrorInterceptor(url, body.first, body.second?: "", Exception(it.message))
        // Both timeout kinds map to key -7 with Timeout.value, and every other failure maps to key
        // -8.
        if (it is TimeoutException || it is SocketTimeoutException) {
            var code = -7
            response = Result.success(Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null),
                    object: TypeToken<BaseRsp<Any?>?>() {}.type
                ), object: TypeToken<T>() {}.type
            ))
        }
        else {
            var code = -8
            response = Result.success(Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null),
                    object: TypeToken<BaseRsp<Any?>?>() {}.type
                ), object: TypeToken<T>() {}.type
            ))
        }
    }
    // This covers a success whose value is null, such as a 200 body of "null" that Gson reads as
    // null, and answers with key -6.
    return response.getOrNull() ?: Serializer.gson.fromJson<T>(
        Serializer.gson.toJson(
            BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
            object: TypeToken<BaseRsp<Any?>?>() {}.type
        ), object: TypeToken<T>() {}.type
    )
}
