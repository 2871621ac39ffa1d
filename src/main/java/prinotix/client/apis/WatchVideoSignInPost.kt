/*
 * Sends one request to the configured API host plus a path and turns every outcome into a
 * BaseRsp<Any>. invoke first checks connectivity, then serializes the request object, gets a
 * signed or encrypted payload from the ApiClient, notifies the request-body interceptor and runs
 * the call. A 200 body is DES-decrypted when encryption is on, then parsed. Other statuses, parse
 * failures and thrown exceptions become failure responses built here. Their messages come from
 * ApiClient.codeToMsgMap, keyed by a negative local code.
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
 * Holds the ApiClient that signs and runs the call, the path appended to ApiConfig's apiHost, and
 * the request object that is serialized into the payload.
 */
class WatchVideoSignInPost(
    private val client: ApiClient,
    private val path: String,
    private val baseReqest: Any?
) {

    suspend operator fun invoke(): BaseRsp<Any>? {
        val url = ApiConfig.instance.apiHost + path
        // Local code used only as the codeToMsgMap key: -2 for 502, -3 for 404, -4 for a parse
        // failure, -5 for any other status, -7 for a timeout and -8 for other exceptions.
        var errorCode = 0
        // Error responses are built locally and round-tripped through Gson into the response type
        return if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val rsp = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""),
                false,
                "",
                "",
                null
            )
            Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
        } else {
            val baseReqString = Serializer.gson.toJson(baseReqest, object : TypeToken<Any>() {}.type)
            // The pair's first element is the body sent by getCall, and the optional second is
            // passed to the interceptors as an empty string when null.
            val signOrEncrypt = client.getSignOrEncrypt(baseReqString)
            // Runs before the call is executed, so the interceptor sees every payload that reaches
            // the network, including ones that later fail.
            ApiConfig.instance.requestBodyInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
            val baseRsp = runCatching {
                // execute() runs synchronously inside this suspend function, and anything it
                // throws is caught by runCatching and handled in getOrElse.
                client.getCall(url, signOrEncrypt.first).execute()
            }.map { response ->
                errorCode = response.code()
                var body = response.body()?.string()!!
                when (errorCode) {
                    200 -> {
                        try {
                            if (ApiConfig.instance.isEncrypt) {
                                // Decryption must happen before Gson parsing because an encrypted
                                // body is not JSON; a decrypt or parse exception falls to the
                                // catch below.
                                body = Utils.decryptDES(body, "DES_KEY_PLACEHOLDER")
                            }
                            Serializer.gson.fromJson<BaseRsp<Any>>(body, object : TypeToken<BaseRsp<Any>>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            errorCode = -4
                            val rsp = BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[errorCode] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            )
                            Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                        }
                    }
                    // Example: an HTTP 404 sets errorCode to -3, so the message is
                    // codeToMsgMap[-3] and the code is NotFound.
                    404 -> {
                        errorCode = -3
                        val rsp = BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[errorCode] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                    // A 502 gets its own message key, -2.
                    502 -> {
                        errorCode = -2
                        val rsp = BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[errorCode] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                    else -> {
                        errorCode = -5
                        val rsp = BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[errorCode] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                }
            }.getOrElse {
                // The error interceptor receives the original failure's message wrapped in a new
                // Exception, not the original throwable.
                ApiConfig.instance.requestErrorInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(it.message))
                // Both the concurrent TimeoutException and the socket read or connect
                // SocketTimeoutException map to Timeout with key -7; everything else becomes
                // SystemError with key -8.
                if (it is TimeoutException || it is SocketTimeoutException) {
                    errorCode = -7
                    val rsp = BaseRsp<Any>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[errorCode] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                } else {
                    errorCode = -8
                    val rsp = BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[errorCode] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                }
            }
            // Gson returns null when a 200 body is empty, so that case becomes a SystemError
            // response with message key -6 rather than a null result.
            if (baseRsp == null) {
                val rsp = BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
            } else {
                baseRsp
            }
        }
    }
}
