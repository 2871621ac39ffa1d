/*
 * Sends one JSON request to the configured API host and always hands back an untyped value parsed
 * by gson, whether the call succeeds or fails. The request is serialized as a BaseReq and passed
 * through getSignOrEncrypt. ApiConfig's requestBodyInterceptor is notified before the call runs
 * inside runCatching. Each way the call can end maps to a BaseRspCode and to a message from
 * ApiClient.codeToMsgMap under a negative key: a decoded 200 body, a 404, a 502, any other status,
 * a timeout, another exception, or no result at all. Each fallback BaseRsp is turned into JSON and
 * parsed back as Any?, so callers get the same untyped shape as a parsed server body.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * The path is appended straight onto apiHost with no separator added. codeToMsgMap must hold every
 * key used here (-1 to -8), because a missing message throws IllegalStateException instead of
 * returning a response.
 */
suspend fun ApiClient.executeRequest (path: String, baseReqest: Any?): Any? {
    var baseRspModel: Any? = null

    val requestUrl = "${ApiConfig.instance.apiHost}${path}"

    // The call returns early only when the network check fails and DiskCacheInterceptor is off.
    // With the cache enabled, the request still goes out while offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable
        // The BaseRsp is serialized and then parsed as Any?, so this offline reply has the same
        // untyped form as a real parsed body.
        baseRspModel = Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    rspCode.value,
                    ApiClient.codeToMsgMap[-1]
                        ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<BaseRsp<Any>?>() {}.type
            ),
            object : TypeToken<Any?>() {}.type
        )
        return baseRspModel
    }

    var requestBody: String
    var rspTxt: String
    var responseNullable: Response? = null
    var result: Result<Response?>? = null
    var httpCode: Int

    // baseReqest is serialized against the BaseReq<Any> type token, so null or any object is
    // accepted here.
    requestBody = Serializer.gson.toJson(baseReqest,
        object : TypeToken<BaseReq<Any>?>() {}.type)

    // getSignOrEncrypt yields a pair. The first value is what gets sent, and the nullable second
    // value reaches the interceptors as "" when null.
    getSignOrEncrypt(requestBody).let { signEncry ->
        ApiConfig.instance.requestBodyInterceptor(requestUrl, signEncry.first, signEncry.second ?: "")
        // Any Throwable raised while building or executing the call is captured in result rather
        // than thrown. That includes timeouts, which the exceptionOrNull branch handles further
        // down.
        result = kotlin.runCatching {
            responseNullable = getCall(requestUrl, signEncry.first).execute()
            responseNullable
        }

        // A success holding a null Response skips every branch and ends at the -6 fallback below.
        if(result!!.isSuccess) {
            responseNullable = result!!.getOrNull()
            responseNullable?.let {
                httpCode = it.code()
                // The body is read before the status is checked, so error responses are consumed
                // too. A missing body throws NullPointerException outside runCatching, so it
                // reaches the caller unconverted.
                rspTxt = it.body()?.string() ?: throw NullPointerException()
                when(httpCode) {
                    // Only exactly 200 is decoded. Other 2xx codes such as 204 fall to the else
                    // branch.
                    200 -> {
                        try {
                            // The body is DES-decrypted with a fixed key only when ApiConfig marks
                            // traffic as encrypted. Otherwise the text is parsed as received.
                            if (ApiConfig.instance.isEncrypt) {
                                rspTxt = Utils.decryptDES(rspTxt, "<DESKEY>")
                            }
                            // Parsing with the Any? type gives gson's generic tree instead of a
                            // typed BaseRsp, which matches the fallback shape.
                            baseRspModel = Serializer.gson.fromJson<Any>(
                                rspTxt,
                                object : TypeToken<Any?>() {}.type
                            )
                        } catch (e: Exception) {
                            // Any failure to decrypt or parse a 200 body ends up here and becomes
                            // ResolveResponseContentError with the -4 message.
                            e.printStackTrace()
                            httpCode = -4
                            val rspCode =
                                BaseRspCode.ResolveResponseContentError
                            baseRspModel = Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        rspCode.value,
                                        ApiClient.codeToMsgMap[-4]
                                            ?: throw IllegalStateException(""),
                                        false,
                                        "",
                                        "",
                                        null
                                    ),
                                    object : TypeToken<BaseRsp<Any>?>() {}.type
                                ),
                                object : TypeToken<Any?>() {}.type
                            )
                        }
                    }
                    // 404 maps to BaseRspCode.NotFound with the message under key -3.
                    404 -> {
                        httpCode = -3
                        val rspCode = BaseRspCode.NotFound
                        baseRspModel = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    rspCode.value,
                                    ApiClient.codeToMsgMap[-3]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any>?>() {}.type
                            ),
                            object : TypeToken<Any?>() {}.type
                        )
                    }
                    // 502 also uses BaseRspCode.NotFound, but takes its message from key -2.
                    502 -> {
                        httpCode = -2
                        val rspCode = BaseRspCode.NotFound
                        baseRspModel = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    rspCode.value,
                                    ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any>?>() {}.type
                            ),
                            object : TypeToken<Any?>() {}.type
                        )
                    }
                    else -> {
                        // Every other status, for example 500 or 401, gets BaseRspCode.NotFound
                        // with the message under key -5.
                        httpCode = -5
                        val rspCode = BaseRspCode.NotFound
                        baseRspModel = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    rspCode.value,
                                    ApiClient.codeToMsgMap[-5]
                                        ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any>?>() {}.type
                            ),
                            object : TypeToken<Any?>() {}.type
                        )
                    }
                }
            }
        }

        (result?.exceptionOrNull())?.let {
            // The interceptor receives a new Exception that carries only the message, so it does
            // not see the original type or stack trace.
            ApiConfig.instance.requestErrorInterceptor(requestUrl,
                signEncry.first, signEncry.second ?: "", Exception(it.message))
            // Both the java.util.concurrent and the socket timeout become BaseRspCode.Timeout with
            // the -7 message. Any other exception gets SystemError with -8.
            if (it is TimeoutException || it is SocketTimeoutException) {
                httpCode = -7
                val rspCode = BaseRspCode.Timeout
                baseRspModel = Serializer.gson.fromJson(
                    Serializer.gson.toJson(BaseRsp<Any>(
                        rspCode.value,
                        ApiClient.codeToMsgMap[-7]
                            ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<Any>?>() {}.type
                    ),
                    object : TypeToken<Any?>() {}.type
                )
            } else {
                httpCode = -8
                val rspCode = BaseRspCode.SystemError
                baseRspModel = Serializer.gson.fromJson(
                    Serializer.gson.toJson(BaseRsp<Any>(
                        rspCode.value,
                        ApiClient.codeToMsgMap[-8]
                            ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<Any>?>() {}.type
                    ),
                    object : TypeToken<Any?>() {}.type
                )
            }
        }
    }

    // This catches the cases that left no model: a null Response, or a body that gson parsed to
    // null, such as the text "null". These get SystemError with the -6 message.
    if(baseRspModel == null) {
        val rspCode = BaseRspCode.SystemError
        baseRspModel = Serializer.gson.fromJson(
            Serializer.gson.toJson(BaseRsp<Any>(
                rspCode.value,
                ApiClient.codeToMsgMap[-6]
                    ?: throw IllegalStateException(""),
                false,
                "",
                "",
                null
            ), object : TypeToken<BaseRsp<Any>?>() {}.type
            ),
            object : TypeToken<Any?>() {}.type
        )
    }

    // Past the fallback above, the value returned here is non-null.
    return baseRspModel
}
