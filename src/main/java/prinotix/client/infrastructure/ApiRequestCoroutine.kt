/*
 * Runs one API call on an ApiClient and turns every outcome into a BaseRsp<Any>. If the network
 * check fails and the disk cache is off, it answers at once with a NetWorkUnavailable envelope.
 * Otherwise it passes the request through getSignOrEncrypt, shows it to the request-body
 * interceptor and executes it through getCall. The HTTP status then picks either the parsed body
 * or a locally built error envelope. Transport failures go to the request-error interceptor and
 * are mapped to Timeout or SystemError.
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
 * Messages come from ApiClient.codeToMsgMap, keyed by negative codes from -1 to -8. A missing key
 * makes error("") throw IllegalStateException instead of producing an envelope.
 */
suspend fun <T> ApiClient.ApiRequestCoroutine(
    path: String,
    baseReqest: BaseReq<T>?
): BaseRsp<Any>? {
    val rawResult:BaseRsp<Any>?
    val url = ApiConfig.instance.apiHost + path
    val robot = ApiConfig.instance.checkNetWork()
    // When the disk cache is enabled, the request still goes ahead even if checkNetWork reports
    // false.
    if(!robot && !DiskCacheInterceptor.enable)
    {
        // Error envelopes are built as objects, written to JSON and read back with Gson, so they
        // go through the same deserialization step as server responses.
        rawResult = Serializer.gson.fromJson<BaseRsp<Any>>(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false, "", "", null
                ),
                object : TypeToken<BaseRsp<Any>>() {}.type
            ),
            object : TypeToken<BaseRsp<Any>>() {}.type
        )
    }else {
        //-----加密或签名-----
        val jsonData = getSignOrEncrypt(Serializer.gson.toJson(baseReqest,object : TypeToken<BaseReq<T>>() {}.type))

        //请求体拦截器
        ApiConfig.instance.requestBodyInterceptor(
            url, jsonData.first,
            jsonData.second.orEmpty()
        )

        //发送请求
        var errorCode = 0
        var responseBody: String? = null
        // runCatching guards only execute(). Exceptions thrown inside map, such as a null body
        // reaching !! or a missing message key, are not captured and propagate to the caller.
        val rspRequestResult = kotlin.runCatching {
            getCall(url, jsonData.first).execute()
        }.map { httpResponse ->
            errorCode = httpResponse.code()
            responseBody = httpResponse.body()!!.string()
            when (errorCode) {
                200 -> {
                    try {
                        // The body is decrypted before parsing only when isEncrypt is set. Any
                        // decrypt or parse exception falls to the catch and yields
                        // ResolveResponseContentError with the -4 message.
                        if (ApiConfig.instance.isEncrypt)
                            responseBody = Utils.decryptDES(responseBody!!, "YOUR_DES_KEY")
                        // Gson returns null for an empty body, so a 200 with "" gives null here.
                        // The trailing ?: after getOrElse then replaces it with a SystemError
                        // envelope carrying the -6 message.
                        Serializer.gson.fromJson<BaseRsp<Any>>(
                            responseBody,
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }  catch (e: Exception) {
                        e.printStackTrace()
                        errorCode = -4
                        Serializer.gson.fromJson<BaseRsp<Any>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null),
                                object : TypeToken<BaseRsp<Any>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }
                }

                // A 404 maps to NotFound with the -3 message. A 502 and every other non-200 status
                // also carry NotFound and differ only in message key (-2 and -5).
                404 -> {
                    errorCode = -3
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }

                502 -> {
                    errorCode = -2
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }

                else -> {
                    errorCode = -5
                    Serializer.gson.fromJson<BaseRsp<Any>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    )
                }
            }
        }
        // Reached only when execute() threw. The interceptor receives a new Exception holding just
        // the original message, so the failure's type and stack trace are not passed on.
        rawResult = rspRequestResult.getOrElse { failure ->
            //请求错误拦截器
            ApiConfig.instance.requestErrorInterceptor(
                url, jsonData.first,
                jsonData.second.orEmpty(), Exception(failure.message)
            )
            // Both kinds of timeout map to Timeout with the -7 message; any other failure becomes
            // SystemError with -8.
            if (failure is TimeoutException || failure is SocketTimeoutException) {
                errorCode = -7
                Serializer.gson.fromJson<BaseRsp<Any>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
            } else {
                errorCode = -8
                Serializer.gson.fromJson<BaseRsp<Any>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
        } ?: Serializer.gson.fromJson<BaseRsp<Any>>(
            Serializer.gson.toJson(
                BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
                object : TypeToken<BaseRsp<Any>>() {}.type
            ),
            object : TypeToken<BaseRsp<Any>>() {}.type
        )
    }
    return rawResult
}
