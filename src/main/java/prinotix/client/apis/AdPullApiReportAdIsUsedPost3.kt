/*
 * Sends a request object to the configured API host and always turns the outcome into the caller's
 * response type, or throws when a needed error message is missing. The request is serialized to
 * JSON, passed through getSignOrEncrypt, reported to the request-body hook and then executed
 * synchronously. Every failure (offline, non-200 status, unparseable body, thrown exception, null
 * parse result) becomes a BaseRsp<Any> that is serialized and reparsed as Rsp. For that reason Rsp
 * must accept BaseRsp's fields, or its error cases lose their code and message.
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

/**
 * Req and Rsp are reified so that the TypeToken objects below capture the full generic types, such
 * as BaseRsp<SomeData>, for Gson.
 */
inline fun <reified Req, reified Rsp> ApiClient.reportAdIsUsedPost3(
    path: String,
    baseReqest: Req
): Rsp? {
    // The path is joined to apiHost as is, so it must supply its own leading slash if the host
    // lacks a trailing one.
    val url = ApiConfig.instance.apiHost + path

    // The offline shortcut applies only when disk caching is off. With the cache enabled, the call
    // still goes out, presumably so a cache interceptor can answer it.
    return if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val errorCode = BaseRspCode.NetWorkUnavailable
        // Every codeToMsgMap lookup throws IllegalStateException when its key is absent, so the
        // map must hold -1 through -8 for each error path to return normally.
        Serializer.gson.fromJson<Rsp>(Serializer.gson.toJson(BaseRsp<Any>(
            errorCode.value,
            ApiClient.codeToMsgMap[-1]
                ?: throw java.lang.IllegalStateException(""),
            false,
            "",
            "",
            null
        ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Rsp>() {}.type)
    } else {
        var code: Int
        var responseBody: String

        // create JSON Request Body.
        val body = Serializer.gson.toJson(
            baseReqest,
            object : TypeToken<Req>() {}.type
        )
        // sign.first is what gets sent and logged. sign.second is optional and is replaced by an
        // empty string in both interceptor calls.
        val sign = getSignOrEncrypt(body)

        ApiConfig.instance.requestBodyInterceptor(url, sign.first, sign.second ?: "")

        // An exception thrown by execute() or anywhere inside mapCatching, including the `!!` on a
        // null body, ends up in getOrElse below.
        val result = runCatching {
            getCall(url, sign.first).execute()
        }.mapCatching { response ->
            code = response.code()
            // The body is read once as a string here, and later steps work only on this string.
            responseBody = response.body()?.string()!!

            // every status other than 200 is turned into an error response
            when (code) {
                200 -> try {
                    // The body is decrypted only when isEncrypt is set, and this must happen
                    // before Gson parses it.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
                    }
                    Serializer.gson.fromJson<Rsp>(
                        responseBody,
                        object : TypeToken<Rsp>() {}.type
                    )
                } catch (resultException: Exception) {
                    // A decryption or parse failure is caught here, so it never reaches getOrElse
                    // or requestErrorInterceptor.
                    resultException.printStackTrace()

                    code = -4
                    val errorCode = BaseRspCode.ResolveResponseContentError
                    Serializer.gson.fromJson<Rsp>(Serializer.gson.toJson(BaseRsp<Any>(
                        errorCode.value,
                        ApiClient.codeToMsgMap[-4]
                            ?: throw java.lang.IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Rsp>() {}.type)
                }
                // A 404 maps to -3, a 502 to -2 and any other non-200 status to -5. Each one
                // returns a built error response instead of throwing.
                404 -> {
                    code = -3
                    val errorCode = BaseRspCode.NotFound
                    Serializer.gson.fromJson<Rsp>(Serializer.gson.toJson(BaseRsp<Any>(
                        errorCode.value,
                        ApiClient.codeToMsgMap[-3]
                            ?: throw java.lang.IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Rsp>() {}.type)
                }
                502 -> {
                    code = -2
                    val errorCode = BaseRspCode.NotFound
                    Serializer.gson.fromJson<Rsp>(Serializer.gson.toJson(BaseRsp<Any>(
                        errorCode.value,
                        ApiClient.codeToMsgMap[-2]
                            ?: throw java.lang.IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Rsp>() {}.type)
                }
                else -> {
                    code = -5
                    val errorCode = BaseRspCode.NotFound
                    Serializer.gson.fromJson<Rsp>(Serializer.gson.toJson(BaseRsp<Any>(
                        errorCode.value,
                        ApiClient.codeToMsgMap[-5]
                            ?: throw java.lang.IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Rsp>() {}.type)
                }
            }
        }.getOrElse { exception ->
            ApiConfig.instance.requestErrorInterceptor(
                url,
                sign.first,
                sign.second ?: "",
                Exception(exception.message)
            )
            // Only timeouts get the Timeout code (-7). For example, a connection refused falls to
            // the SystemError branch with message key -8.
            if (exception is TimeoutException || exception is SocketTimeoutException) {
                code = -7
                val errorCode = BaseRspCode.Timeout
                Serializer.gson.fromJson<Rsp>(Serializer.gson.toJson(BaseRsp<Any>(
                    errorCode.value,
                    ApiClient.codeToMsgMap[-7]
                        ?: throw java.lang.IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Rsp>() {}.type)
            } else {
                code = -8
                val errorCode = BaseRspCode.SystemError
                Serializer.gson.fromJson<Rsp>(Serializer.gson.toJson(BaseRsp<Any>(
                    errorCode.value,
                    ApiClient.codeToMsgMap[-8]
                        ?: throw java.lang.IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Rsp>() {}.type)
            }
        }

        // Gson returns null for an empty JSON string, so a 200 with an empty body reaches this
        // branch and yields the -6 message.
        result ?: run {
            val errorCode = BaseRspCode.SystemError
            Serializer.gson.fromJson<Rsp>(Serializer.gson.toJson(BaseRsp<Any>(
                errorCode.value,
                ApiClient.codeToMsgMap[-6]
                    ?: throw java.lang.IllegalStateException(""),
                false,
                "",
                "",
                null
            ), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Rsp>() {}.type)
        }
    }
}
