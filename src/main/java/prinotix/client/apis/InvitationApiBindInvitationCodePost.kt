/*
 * Sends an invitation-code bind request to the configured API host and returns a BaseRsp, either
 * parsed from the server reply or built locally for each failure. The request object is serialized
 * with Gson, passed through getSignOrEncrypt, reported to ApiConfig's request interceptor and then
 * executed synchronously through getCall. Each failure path assigns a negative local code, looks
 * up its message in ApiClient.codeToMsgMap and pairs it with a BaseRspCode value. Callers
 * therefore see one reply shape whether the HTTP status, parsing, transport or network check
 * failed. A missing map entry for any code used makes the function throw IllegalStateException.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * path is appended to apiHost unchanged, so any separator between them must already be in one of
 * the two strings; baseReq is serialized as BaseReq<Any>.
 */
internal suspend fun prinotix.client.apis.InvitationApi.bindInvitationCodePost(path: kotlin.String, baseReq: Any?): Any? {
    var data: Any? = null
    val baseUrlHost: String = ApiConfig.instance.apiHost
    val url: String = baseUrlHost + path
    // Holds the HTTP status first, then a negative local code that selects the message in
    // ApiClient.codeToMsgMap.
    var element: Int
    var responseBody: String = ""
    // The request is attempted when the network check passes or disk caching is enabled; otherwise
    // only the -1 NetWorkUnavailable reply is built, with no call and no interceptor.
    if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        val typeJson = object : TypeToken<BaseReq<Any>>() {}.type
        val orgContent: String = Serializer.gson.toJson(baseReq, typeJson)
        // first is the body sent by getCall and given to both interceptors; second is optional and
        // passed on as an empty string when null.
        var encryptedContent = getSignOrEncrypt(orgContent)
        ApiConfig.instance.requestBodyInterceptor(
            url,
            encryptedContent.first,
            encryptedContent.second ?: ""
        )
        // Only the synchronous execute runs inside runCatching, so transport exceptions go to
        // onFailure, while anything thrown inside the onSuccess block leaves this function.
        val bodyBuilder = runCatching {
            getCall(url, encryptedContent.first).execute()
        }
        bodyBuilder.onSuccess { response ->
            element = response.code()
            responseBody = response.body()?.string()!!
            // Status mapping: 200 is parsed, 502 becomes -2, 404 becomes -3 and any other status
            // becomes -5. The three error branches all carry BaseRspCode.NotFound and differ only
            // in the message they look up.
            when (element) {
                200 -> {
                    data = try {
                        // Decryption runs only on 200 replies and only when isEncrypt is set; a
                        // decrypt failure lands in the catch below, just like a parse failure.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody = Utils.decryptDES(responseBody, "CHANGEME")
                        }
                        val typeAny =
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        // Gson returns null for an empty body instead of throwing, so data stays
                        // null and the -6 reply further down is used.
                        Serializer.gson.fromJson<BaseRsp<Any>>(
                            responseBody,
                            typeAny
                        )
                    } catch (error: Exception) {
                        // Any decrypt or parse exception becomes a -4 reply with
                        // ResolveResponseContentError, rebuilt through the same toJson/fromJson
                        // round trip as the other error replies.
                        error.printStackTrace()
                        element = -4
                        Serializer.gson.fromJson<BaseRsp<Any>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<Any>>() {}.type
                        )
                    }
                }
                502 -> {
                    element = -2
                    val data0 = BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[element] ?: throw IllegalStateException(""), false, "", "", null
                    )
                    // Serializing the built reply as BaseRsp<*> and parsing it back as
                    // BaseRsp<Any?> yields a Gson-made BaseRsp; every error branch below repeats
                    // this pattern.
                    val typeObjectNotFound =
                        object : TypeToken<BaseRsp<*>>() {}.type
                    val jsonStringNotFound =
                        Serializer.gson.toJson(data0, typeObjectNotFound)
                    data = Serializer.gson.fromJson<BaseRsp<Any?>>(
                        jsonStringNotFound,
                        object : TypeToken<BaseRsp<Any?>?>() {}.type
                    )
                }
                404 -> {
                    element = -3
                    val data1 = BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[element] ?: throw IllegalStateException(""), false, "", "", null
                    )
                    val typeObjectNotFound =
                        object : TypeToken<BaseRsp<*>>() {}.type
                    val jsonStringNotFound =
                        Serializer.gson.toJson(data1, typeObjectNotFound)
                    data = Serializer.gson.fromJson<BaseRsp<Any?>>(
                        jsonStringNotFound,
                        object : TypeToken<BaseRsp<Any?>?>() {}.type
                    )
                }
                else -> {
                    element = -5
                    val data2 = BaseRsp<Any>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[element] ?: throw IllegalStateException(""), false, "", "", null
                    )
                    val typeObjectNotFound =
                        object : TypeToken<BaseRsp<*>>() {}.type
                    val jsonStringNotFound =
                        Serializer.gson.toJson(data2, typeObjectNotFound)
                    data = Serializer.gson.fromJson<BaseRsp<Any?>>(
                        jsonStringNotFound,
                        object : TypeToken<BaseRsp<Any?>?>() {}.type
                    )
                }
            }
        }.onFailure { error ->
            ApiConfig.instance.requestErrorInterceptor(
                url,
                encryptedContent.first,
                encryptedContent.second ?: "",
                Exception(error.message)
            )
            // The interceptor above receives a new Exception carrying only the throwable's
            // message, while the original type decides the code here: TimeoutException or
            // SocketTimeoutException give -7 Timeout, and anything else gives -8 SystemError.
            when (error) {
                is TimeoutException, is SocketTimeoutException -> {
                    element = -7
                    val data3 = BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[element] ?: throw IllegalStateException(""), false, "", "", null
                    )
                    val typeObjectTimeout =
                        object : TypeToken<BaseRsp<*>>() {}.type
                    val jsonStringTimeout =
                        Serializer.gson.toJson(data3, typeObjectTimeout)
                    data = Serializer.gson.fromJson<BaseRsp<Any?>>(
                        jsonStringTimeout,
                        object : TypeToken<BaseRsp<Any?>?>() {}.type
                    )

                }
                else -> {
                    element = -8
                    val data4 = BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[element] ?: throw IllegalStateException(""), false, "", "", null
                    )
                    val typeObjectError =
                        object : TypeToken<BaseRsp<*>>() {}.type
                    val jsonStringError = Serializer.gson.toJson(data4, typeObjectError)
                    data = Serializer.gson.fromJson<BaseRsp<Any?>>(
                        jsonStringError,
                        object : TypeToken<BaseRsp<Any?>?>() {}.type
                    )
                }
            }
        }
        // Covers the case where no branch produced a reply object, such as a 200 with an empty
        // body, and substitutes a -6 SystemError reply so this path does not return null.
        if (data == null) {
            element = -6
            val data5 = BaseRsp<Any>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[element] ?: throw IllegalStateException(""), false, "", "", null
            )
            val typeObjectError = object : TypeToken<BaseRsp<*>>() {}.type
            val jsonStringError = Serializer.gson.toJson(data5, typeObjectError)
            data = Serializer.gson.fromJson<BaseRsp<Any?>>(
                jsonStringError,
                object : TypeToken<BaseRsp<Any?>?>() {}.type
            )
        }
    } else {
        // Reached only when the network check fails and disk caching is disabled.
        element = -1
        val data6 = BaseRsp<Any>(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[element] ?: throw IllegalStateException(""), false, "", "", null
        )
        val typeObjectError = object : TypeToken<BaseRsp<*>>() {}.type
        val jsonStringError = Serializer.gson.toJson(data6, typeObjectError)
        data = Serializer.gson.fromJson<BaseRsp<Any?>>(
            jsonStringError,
            object : TypeToken<BaseRsp<Any?>?>() {}.type
        )
    }
    // Declared Any?, but on every path that reaches here data holds a BaseRsp instance.
    return data
}
