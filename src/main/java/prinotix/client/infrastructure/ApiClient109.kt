/*
 * Sends a JSON request and returns a T, either parsed from the server's reply or built from a
 * BaseRsp error envelope. The IN object is serialized with Gson, passed through getSignOrEncrypt
 * and reported to requestBodyInterceptor, then executed through getCall on the IO dispatcher. A
 * 200 reply is optionally decrypted and then parsed. Other statuses, thrown exceptions and a null
 * parse each map to a BaseRspCode plus a message looked up in ApiClient.codeToMsgMap under a
 * negative key.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection.HTTP_OK
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Both type parameters are reified so that type<T>() and type<IN>() can build Gson type tokens at
 * runtime.
 */
suspend inline fun <reified T, reified IN> ApiClient.apiClient(
    path: String,
    baseReqest: IN?
): T? = withContext(Dispatchers.IO) {
    // Plain concatenation, so the separator between host and path must already be present in one
    // of them.
    val url = ApiConfig.instance.apiHost + path
    // The offline short-circuit applies only while DiskCacheInterceptor is disabled; with it
    // enabled, the call is still attempted without network.
    val result = if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val code = BaseRspCode.NetWorkUnavailable
        val msg =
            ApiClient.codeToMsgMap[-1]
                ?: throw IllegalStateException("".toString())
        // The envelope is serialized and then parsed back as T, so only the fields of T whose JSON
        // names match BaseRsp receive code and message.
        Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp<T>(code.value, msg, false, "", "", null),
                type<BaseRsp<*>>()
            ),
            type<T>()
        )
    } else {
        // Both are vars because the lambdas below reassign them.
        var rspCode = 0
        var body = ""
        // getSignOrEncrypt yields a pair: first is the body actually sent, and second is an
        // optional string given to the interceptors, replaced by an empty string when null.
        val requestBody = Serializer.gson.toJson(baseReqest, type<IN>()).let {
            getSignOrEncrypt(it)
        }
        ApiConfig.instance.requestBodyInterceptor(
            url,
            requestBody.first,
            requestBody.second ?: ""
        )
        // Any throw while building or executing the call becomes a failure that getOrElse handles.
        runCatching {
            val call = getCall(
                url,
                requestBody.first
            )
            call.execute()
        }.mapCatching { rsp ->
            rspCode = rsp.code()
            // A missing body throws inside mapCatching, so it ends in the getOrElse else branch as
            // a system error.
            body = rsp.body()?.string() ?: throw NullPointerException()
            when (rspCode) {
                HTTP_OK -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption runs before parsing, so a decryption failure is caught
                            // below just like a parse error.
                            body = Utils.decryptDES(body, "changeme")
                        }
                        Serializer.gson.fromJson<T>(body, type<T>())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        rspCode = -4
                        val msg =
                            ApiClient.codeToMsgMap[-4]
                                ?: throw IllegalStateException("".toString())
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp<T>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    msg, false, "", "", null
                                ),
                                type<BaseRsp<*>>()
                            ),
                            type<T>()
                        )
                    }
                }
                // Status 404 maps to NotFound with message key -3.
                404 -> {
                    rspCode = -3
                    val msg =
                        ApiClient.codeToMsgMap[-3]
                            ?: throw IllegalStateException("".toString())
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<T>(BaseRspCode.NotFound.value, msg, false, "", "", null),
                            type<BaseRsp<*>>()
                        ),
                        type<T>()
                    )
                }
                // Status 502 takes message key -2 but carries NotFound.value as its code.
                502 -> {
                    rspCode = -2
                    val msg =
                        ApiClient.codeToMsgMap[-2]
                            ?: throw IllegalStateException("".toString())
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<T>(BaseRspCode.NotFound.value, msg, false, "", "", null),
                            type<BaseRsp<*>>()
                        ),
                        type<T>()
                    )
                }
                else -> {
                    // Any other status, for example 500 or 401, takes message key -5.
                    rspCode = -5
                    val msg =
                        ApiClient.codeToMsgMap[-5]
                            ?: throw IllegalStateException("".toString())
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<T>(BaseRspCode.NotFound.value, msg, false, "", "", null),
                            type<BaseRsp<*>>()
                        ),
                        type<T>()
                    )
                }
            }
        }.getOrElse { exception ->
            ApiConfig.instance.requestErrorInterceptor(
                url,
                requestBody.first,
                requestBody.second ?: "",
                Exception(exception.message)
            )
            // A missing message key inside mapCatching throws IllegalStateException, which also
            // arrives here and takes the else branch.
            when (exception) {
                is TimeoutException, is SocketTimeoutException -> {
                    rspCode = -7
                    val msg =
                        ApiClient.codeToMsgMap[-7]
                            ?: throw IllegalStateException("".toString())
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<T>(BaseRspCode.Timeout.value, msg, false, "", "", null),
                            type<BaseRsp<*>>()
                        ),
                        type<T>()
                    )
                }
                else -> {
                    // In this branch a missing key -8 throws out of getOrElse and reaches the
                    // caller.
                    rspCode = -8
                    val msg =
                        ApiClient.codeToMsgMap[-8]
                            ?: throw IllegalStateException("".toString())
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp<T>(BaseRspCode.SystemError.value, msg, false, "", "", null),
                            type<BaseRsp<*>>()
                        ),
                        type<T>()
                    )
                }
            }
        } ?: run {
            // Parsing produced no result
            val msg =
                ApiClient.codeToMsgMap[-6]
                    ?: throw IllegalStateException("".toString())
            // Reached when the chain yields null, such as when Gson parses an empty or "null"
            // body; message key -6 is used.
            Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp<T>(BaseRspCode.SystemError.value, msg, false, "", "", null),
                    type<BaseRsp<*>>()
                ),
                type<T>()
            )
        }
    }
    // The value of withContext is returned to the caller's coroutine after the IO work finishes.
    result
}
