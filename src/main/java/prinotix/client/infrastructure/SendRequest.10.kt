/*
 * Sends a request to the configured API host and decodes the reply as the reified type T, always
 * running on the IO dispatcher. If neither the network nor the disk cache is available, it returns
 * a NetWorkUnavailable response straight away and sends nothing. Otherwise it serializes, signs or
 * encrypts, and executes the request synchronously, decrypting the body first when encryption is
 * on. Any non-200 status or thrown exception becomes a BaseRsp that is written to JSON and read
 * back as T, so T must accept BaseRsp's JSON shape.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Failures are answered with locally built BaseRsp objects whose messages come from negative codes in codeToMsgMap.
internal suspend inline fun <reified T> ApiClient.sendRequest(path: String, baseRequest: Any?): T? =
    withContext(Dispatchers.IO) {
        val url = ApiConfig.instance.apiHost + path
        when {
            // When the disk cache is enabled, the request goes ahead even with no network, so a
            // cached reply can still be served.
            ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable -> {
                val requestJson = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)
                // The pair's second value may be null, and the interceptor calls below receive an
                // empty string in that case.
                val (requestKey, requestValue) = getSignOrEncrypt(requestJson)
                ApiConfig.instance.requestBodyInterceptor(url, requestKey, requestValue ?: "")
                runCatching {
                    // execute() blocks the thread, which is acceptable only because the whole body
                    // runs inside withContext(Dispatchers.IO).
                    getCall(url, requestKey).execute()
                }.mapCatching { resp ->
                    val code = resp.code
                    // A missing body throws here, and getOrElse below catches it. Since a
                    // NullPointerException is not a timeout, the caller gets SystemError with
                    // message -8.
                    val body = resp.body?.string() ?: throw NullPointerException()
                    when (code) {
                        200 -> try {
                            // The key is fixed in the code, so the server must encrypt with the
                            // same key for decryption to succeed.
                            val realBody = if (ApiConfig.instance.isEncrypt) Utils.decryptDES(body, "CHANGEME")
                            else body
                            // An anonymous TypeToken subclass keeps T's full generic type at
                            // runtime, which works only because the function is inline with a
                            // reified T.
                            val type = object : TypeToken<T>() {}.type
                            Serializer.gson.fromJson<T>(realBody, type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any decrypt or parse failure on a 200 reply is reported as
                            // ResolveResponseContentError with message -4, not as a transport
                            // error.
                            val rspCode = BaseRspCode.ResolveResponseContentError
                            Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(
                                    BaseRsp(rspCode.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<Any>>() {}.type,
                                ), object : TypeToken<T>() {}.type
                            )
                        }
                        404 -> {
                            val rspCode = BaseRspCode.NotFound
                            Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(
                                    BaseRsp(rspCode.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<Any>>() {}.type,
                                ), object : TypeToken<T>() {}.type
                            )
                        }
                        502 -> {
                            val rspCode = BaseRspCode.NotFound
                            Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(
                                    BaseRsp(rspCode.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<Any>>() {}.type,
                                ), object : TypeToken<T>() {}.type
                            )
                        }
                        else -> {
                            val rspCode = BaseRspCode.NotFound
                            Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(
                                    BaseRsp(rspCode.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<Any>>() {}.type,
                                ), object : TypeToken<T>() {}.type
                            )
                        }
                    }
                }.getOrElse {
                    // The interceptor receives a new Exception built only from the original
                    // message, not the original throwable.
                    ApiConfig.instance.requestErrorInterceptor(url, requestKey, requestValue ?: "", Exception(it.message))
                    // For example, a SocketTimeoutException thrown by execute() gives Timeout with
                    // message -7. Every other failure gives SystemError with message -8.
                    when (it is TimeoutException || it is SocketTimeoutException) {
                        true -> {
                            val rspCode = BaseRspCode.Timeout
                            Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(
                                    BaseRsp(rspCode.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<Any>>() {}.type,
                                ), object : TypeToken<T>() {}.type
                            )
                        }
                        else -> {
                            val rspCode = BaseRspCode.SystemError
                            Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(
                                    BaseRsp(rspCode.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<Any>>() {}.type,
                                ), object : TypeToken<T>() {}.type
                            )
                        }
                    }
                } ?: run {
                    // This branch runs when the chain above yields null, for example when the body
                    // decodes to a JSON null.
                    val rspCode = BaseRspCode.SystemError
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp(rspCode.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any>>() {}.type,
                        ), object : TypeToken<T>() {}.type
                    )
                }
            }
            else -> {
                // With no network and the cache disabled, no request JSON is built and no
                // interceptor is called.
                val rspCode = BaseRspCode.NetWorkUnavailable
                Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp(rspCode.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null),
                        object : TypeToken<BaseRsp<Any>>() {}.type,
                    ), object : TypeToken<T>() {}.type
                )
            }
        }
    }
