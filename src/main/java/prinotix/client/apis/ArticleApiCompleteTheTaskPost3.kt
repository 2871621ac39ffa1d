/*
 * Sends one request for the complete-the-task endpoint and returns either the server's reply or a
 * locally built error response, both typed as BaseRsp<CompleteTheTaskRsp>. The request object is
 * serialized, passed through apiClient.getSignOrEncrypt, announced to ApiConfig's body interceptor
 * and then executed synchronously. The HTTP status, any exception, or a failed decrypt or parse
 * picks which BaseRspCode and codeToMsgMap message go into the result. ApiConfig.instance supplies
 * the host, network check, encryption flag and interceptors.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.CompleteTheTaskRsp

import com.google.gson.reflect.TypeToken

import java.util.concurrent.TimeoutException

/**
 * Holds the client, the endpoint path appended to the configured host, and the request payload;
 * each invoke call performs a fresh request.
 */
class ArticleApiCompleteTheTaskPost3 (
    private val apiClient: ApiClient,
    private val path: String,
    private val baseReq: Any?
) {
    // Posts the request and maps transport/HTTP failures to locally built error responses.
    operator fun invoke(): Any? {
            // For example, a host ending in a slash and a path without a leading slash join
            // directly, so the two must already fit together.
            var url = ApiConfig.instance.apiHost+path
            var rsp: Any? = null

            // The call is skipped only when the network check fails and the disk cache is also
            // disabled; with the cache enabled the request still goes out.
            if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable){
                // Each error result is built as BaseRsp<Any>, written to JSON and read back with
                // the endpoint's TypeToken, so callers receive the same generic type a parsed
                // server reply has.
                rsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false, "", "", null),
                            object : TypeToken<BaseRsp<*>>() {
                            }.type),
                    object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {
                    }.type)
            }else{
                var responseBody = ""
                var responseCode = 0
                // The payload is serialized with a TypeToken of Any, and the pair returned holds
                // the data passed to getCall plus an optional second value that the interceptors
                // receive, defaulting to an empty string.
                val signOrEncrypt = apiClient.getSignOrEncrypt(Serializer.gson.toJson(baseReq,
                                        object : TypeToken<Any>() {
                                    }.type))
                // Runs before the call, so the interceptor sees every request that passes the
                // network check, even one that later fails.
                ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
                // Any exception from execute, or one thrown inside mapCatching, such as a null
                // body, ends in the onFailure block instead of escaping.
                runCatching {
                    apiClient.getCall(url,signOrEncrypt.first).execute()
                }.mapCatching { response ->
                    val code = response.code()
                    responseCode = code
                    // The body is read once here, and the 200 branch below uses this text.
                    responseBody = response.body()?.string()!!
                    // Each handled status overwrites responseCode with a negative local code that
                    // matches the codeToMsgMap key used for its message.
                    when (code) {
                        404 -> {
                            responseCode = -3
                            rsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false, "", "", null),
                                object : TypeToken<BaseRsp<*>>() {
                                }.type),
                                object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {
                                }.type)
                        }
                        502 -> {
                            responseCode = -2
                            rsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false, "", "", null),
                                object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {
                                }.type),
                                object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {
                                }.type)
                        }
                        200 -> {
                            try {
                                // Decrypts the body only when encryption is enabled in ApiConfig,
                                // and does so before JSON parsing.
                                if (ApiConfig.instance.isEncrypt){
                                    responseBody = Utils.decryptDES(responseBody,"YOUR_DES_KEY")
                                }
                                // If the body is an empty string, Gson returns null here instead
                                // of throwing, so rsp stays null and the fallback below builds the
                                // -6 response.
                                rsp = Serializer.gson.fromJson(responseBody,
                                    object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {
                                    }.type)
                            }catch (e : Exception){
                                // A decrypt or parse failure on a 200 reply is caught here and
                                // becomes a ResolveResponseContentError response, not a transport
                                // failure.
                                e.printStackTrace()
                                responseCode = -4
                                rsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false, "", "", null),
                                    object : TypeToken<BaseRsp<*>>() {
                                    }.type),
                                    object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {
                                    }.type)
                            }
                        }
                        else -> {
                            responseCode = -5
                            rsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false, "", "", null),
                                object : TypeToken<BaseRsp<*>>() {
                                }.type),
                                object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {
                                }.type)
                        }
                    }
                }.onFailure {
                    // The error interceptor gets a new Exception that carries only the message, so
                    // the original type and stack trace are not passed on.
                    ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(it.message))
                    rsp =
                        if (it is TimeoutException || it is java.net.SocketTimeoutException) {
                            responseCode = -7
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.Timeout.value,
                                        ApiClient.codeToMsgMap[-7]
                                            ?: error(""),
                                        false, "", "", null
                                    ),
                                    object : TypeToken<BaseRsp<*>>() {
                                    }.type
                                ),
                                object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {
                                }.type
                            )
                        } else {
                            responseCode = -8
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.SystemError.value,
                                        ApiClient.codeToMsgMap[-8]
                                            ?: error(""),
                                        false, "", "", null
                                    ),
                                    object : TypeToken<BaseRsp<*>>() {
                                    }.type
                                ),
                                object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {
                                }.type
                            )
                        }
                }

                // Catches any path that left rsp unset, such as a 200 reply whose body parsed to
                // null, and builds a SystemError response with key -6.
                if (rsp == null){
                    rsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false, "", "", null),
                        object : TypeToken<BaseRsp<*>>() {
                        }.type),
                        object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {
                        }.type)
                }

            }

            // The declared type is Any?, so callers must cast the result to
            // BaseRsp<CompleteTheTaskRsp>.
            return rsp
    }
}
