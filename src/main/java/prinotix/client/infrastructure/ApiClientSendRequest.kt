/*
 * Sends one API request and turns every outcome into a BaseRsp envelope. The URL is the configured
 * host plus path. With no network and the disk cache off, it returns a network-unavailable
 * envelope at once. Otherwise it serializes the request, passes it through getSignOrEncrypt,
 * notifies the request interceptor, runs the call synchronously and maps the HTTP status or the
 * caught throwable to an envelope. Built envelopes take their message from ApiClient.codeToMsgMap
 * under a negative code, so that map needs entries -1 through -8, or error("") throws.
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

/**
 * Both type parameters are reified so the TypeToken subclasses below capture the real U and T at
 * runtime, which is why the function must be inline.
 */
internal suspend inline fun <reified U, reified T> ApiClient.sendRequest(
    path: String,
    baseReqest: U
): BaseRsp<T?>? {
    //构造URL
    val tempUrl = ApiConfig.instance.apiHost + path
    // The offline shortcut needs both conditions, so with DiskCacheInterceptor.enable set the
    // request still goes out when checkNetWork() reports no network.
    return if ((ApiConfig.instance
            .checkNetWork() == false) && (DiskCacheInterceptor.enable == false)
    ) {
        //网络不可用
        Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp<T>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1]
                        ?: error(""),
                    false, "", "", null
                ),
                object : TypeToken<BaseRsp<T>>() {}.type
            ),
            object : TypeToken<BaseRsp<T>>() {}.type
        ) as BaseRsp<T?>?
    } else {
        // Starts as the HTTP status and is then overwritten with the negative code of whichever
        // error envelope gets built.
        var tempCode = 0
        var responseBody: String? = null
        // Serializing with TypeToken<U> keeps the generic parameters of the request type, which
        // plain toJson(baseReqest) would lose.
        val reqStr = Serializer.gson.toJson(
            baseReqest,
            object : TypeToken<U>() {}.type
        )
        // The first value is the body sent by getCall and given to both interceptors, and a null
        // second value is passed to them as an empty string.
        val encryptValue = getSignOrEncrypt(reqStr)
        //请求发起前的拦截器
        ApiConfig.instance.requestBodyInterceptor(
            tempUrl, encryptValue.first, encryptValue.second ?: ""
        )
        // runCatching wraps only execute(), because Result.map does not catch, so anything thrown
        // inside the mapping block apart from the handled parse error reaches the caller.
        var rsp = runCatching {
            getCall(tempUrl, encryptValue.first).execute()
        }.map { response ->
            tempCode = response.code
            responseBody = response.body?.string()!!
            // A status of 200 is parsed, 502 maps to -2, 404 maps to -3, and anything else maps to
            // -5, so a 500 reply yields the -5 envelope.
            when (tempCode) {
                HttpURLConnection.HTTP_OK -> {
                    try {
                        // When encryption is on, the whole body is decrypted before it reaches
                        // Gson.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                        }
                        // Gson returns null for an empty body, so a 200 reply with no content
                        // leaves rsp null, and that case is handled after the result.
                        Serializer.gson.fromJson<BaseRsp<T?>>(
                            responseBody,
                            object : TypeToken<BaseRsp<T?>>() {}.type
                        ) as BaseRsp<T?>?
                    } catch (e: Exception) {
                        // A decrypt or parse failure becomes the -4 ResolveResponseContentError
                        // envelope rather than an exception.
                        e.printStackTrace()
                        tempCode = -4
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<T>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<T>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<T>>() {}.type
                        ) as BaseRsp<T?>?
                    }
                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    tempCode = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<T>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<T>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    ) as BaseRsp<T?>?
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    tempCode = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<T>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<T>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    ) as BaseRsp<T?>?
                }
                else -> {
                    tempCode = -5
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<T>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<T>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    ) as BaseRsp<T?>?
                }
            }
        }.getOrElse { throwable ->
            ApiConfig.instance.requestErrorInterceptor(
                tempUrl, encryptValue.first, encryptValue.second ?: "", Exception(throwable.message)
            )
            // The error interceptor has already seen the throwable's message. Both
            // TimeoutException and SocketTimeoutException give -7 Timeout, and every other
            // failure, such as a refused connection, gives -8 SystemError.
            when (throwable) {
                is TimeoutException,
                is java.net.SocketTimeoutException -> {
                    tempCode = -7
                    // The JSON round trip turns the built BaseRsp<T> into the BaseRsp<T?> return
                    // type through Gson with the reified type, and every synthesized envelope
                    // below is built the same way.
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<T>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<T>>() {}.type
                        ), object : TypeToken<BaseRsp<T>>() {}.type
                    ) as BaseRsp<T?>?
                }
                else -> {
                    tempCode = -8
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<T>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<T>>() {}.type
                        ), object : TypeToken<BaseRsp<T>>() {}.type
                    ) as BaseRsp<T?>?
                }
            }
        }
        // This covers a successful call whose body parsed to null and replaces it with the -6
        // SystemError envelope.
        if (rsp == null) {
            rsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<T>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6]
                            ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<T>>() {}.type
                ),
                object : TypeToken<BaseRsp<T>>() {}.type
            ) as BaseRsp<T?>?
        }
        // The caller gets either the server's own envelope or a synthesized one whose code is one
        // of the BaseRspCode values used above.
        rsp
    }
}
