/*
 * Runs one API call and turns the outcome into a T, so callers get failures as error data and not
 * as exceptions. A request body is serialized as BaseReq, passed through getSignOrEncrypt,
 * reported to the body interceptor, then sent synchronously. Each failure becomes a BaseRsp error
 * with a negative code, written to JSON and parsed back as T.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import news.client.enums.BaseRspCode
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseReq
import news.client.models.BaseRsp

/**
 * Must be inline with reified T so that object : TypeToken<T>() captures the caller's real type.
 */
@Suppress("RemoveExplicitTypeArguments")
    @Throws(Exception::class)
   suspend inline fun <reified T> ApiClient.requestWithFallback(path: String, baseReqest: Any?): T? {
       // Plain concatenation: no separator is inserted between host and path.
       val fromHost = ApiConfig.instance.apiHost + path
       // Offline with the disk cache off, nothing is sent; the result is NetWorkUnavailable with
       // -1.
       return if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
           Serializer.gson.fromJson<T>(
               Serializer.gson.toJson(
                   codeError<Any?>(BaseRspCode.NetWorkUnavailable, -1),
                   object : TypeToken<BaseRsp<Any?>>() {}.type
                   ),
               object : TypeToken<T>() {}.type
               )
       } else {
           var code = 0
           var responseBody: String? = null
           // The first value becomes the call body; the second goes only to the interceptors, with
           // null sent as an empty string.
           val signOrEncrypt = getSignOrEncrypt(
               Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any?>>() {}.type)
               )
           // Runs before the call, so it fires even when the request later fails.
           ApiConfig.instance.requestBodyInterceptor.invoke(fromHost, signOrEncrypt.first, signOrEncrypt.second ?: "")
           // If the chain yields null, as when a 200 body is empty and Gson returns null, the
           // trailing elvis returns SystemError with -6.
           runCatching {
               getCall(fromHost, signOrEncrypt.first).execute()
           }.map { response ->
               code = response.code()
               responseBody = response.body()?.string()!!
               // For example, 404 maps to -3, 502 to -2, and 500 to -5.
               when (code) {
                   404 -> {
                       code = -3
                       Serializer.gson.fromJson<T>(Serializer.gson.toJson(codeError<Any?>(BaseRspCode.NotFound, -3), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<T>() {}.type)
                   }
                   502 -> {
                       code = -2
                       Serializer.gson.fromJson<T>(Serializer.gson.toJson(codeError<Any?>(BaseRspCode.NotFound, -2), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<T>() {}.type)
                   }
                   200 -> {
                       // Only status 200 parses the server body; other 2xx codes fall into the
                       // else branch.
                       Serializer.gson.fromJson<T>(responseBody, object : TypeToken<T>() {}.type)
                   }
                   else -> {
                       code = -5
                       Serializer.gson.fromJson<T>(Serializer.gson.toJson(codeError<Any?>(BaseRspCode.NotFound, -5), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<T>() {}.type)
                   }
               }
           }.getOrElse {
               // Only the message is wrapped, so the original exception type and stack are not
               // passed on.
               ApiConfig.instance.requestErrorInterceptor.invoke(fromHost, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(it.message))
               when (it) {
                   is TimeoutException, is SocketTimeoutException -> {
                       code = -7
                       Serializer.gson.fromJson<T>(Serializer.gson.toJson(codeError<Any?>(BaseRspCode.Timeout, -7), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<T>() {}.type)
                   }
                   else -> {
                       code = -8
                       Serializer.gson.fromJson<T>(Serializer.gson.toJson(codeError<Any>(BaseRspCode.SystemError, -8), object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<T>() {}.type)
                   }
               }
           } ?: Serializer.gson.fromJson<T>(Serializer.gson.toJson(codeError<Any>(BaseRspCode.SystemError, -6), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<T>() {}.type)
       }
   }
