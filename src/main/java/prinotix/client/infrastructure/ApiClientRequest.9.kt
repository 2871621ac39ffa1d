/*
 * Sends a JSON request to the configured API host and always turns the outcome into a value of the
 * caller's type T, so callers see failures as ordinary responses rather than as exceptions. The
 * request object is serialized, passed through getSignOrEncrypt, reported to the request-body
 * interceptor and executed synchronously. The reply is then optionally DES-decrypted and parsed
 * into T. Offline mode, non-200 statuses, parse errors, thrown exceptions and null results each
 * become a synthetic BaseRsp whose message comes from ApiClient.codeToMsgMap under a fixed
 * negative key. Thrown exceptions are also reported to the request-error interceptor before they
 * are mapped.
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
 * T must be a type whose JSON shape accepts the fields of BaseRsp, because every failure is
 * produced by serializing a BaseRsp and parsing that JSON as T.
 */
internal suspend inline fun <reified T> ApiClient.sendRequest(path: String, baseReqest: Any): T? {
    // The path is concatenated directly, with no separator added between host and path.
    val httpPath = ApiConfig.instance.apiHost + path
    var rspCode = 0
    val response =
        if (
            !ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable
        ) {

            // The request is skipped only when the network check fails and disk caching is off;
            // with caching on, the request is sent even offline. Each synthetic response
            // serializes a BaseRsp and parses the JSON back as T, which converts it to the
            // caller's type. A missing map entry for the key throws IllegalStateException instead.
            BaseRspCode.NetWorkUnavailable.let { baseRspCode ->
                val message = ApiClient.codeToMsgMap[-1]
                    ?: throw IllegalStateException("")
                val rspRsp = BaseRsp<Any?>(baseRspCode.value, message, false, "", "", null)
                val rspRspJson =
                    Serializer.gson.toJson(
                        rspRsp,
                        object :
                            TypeToken<BaseRsp<Any?>>() {}.type
                    )
                Serializer.gson.fromJson<T>(
                    rspRspJson,
                    object :
                        TypeToken<T>() {}.type
                )
            }
        } else {
            //2、请求接口
            val baseReqJson = Serializer.gson.toJson(
                baseReqest,
                object :
                    TypeToken<BaseReq<*>>() {}.type
            )
            // The pair's first value is the body actually sent. The second, defaulted to an empty
            // string when null, is only passed to the interceptors.
            val baseReqResult = getSignOrEncrypt(baseReqJson)
            ApiConfig.instance.requestBodyInterceptor(
                httpPath,
                baseReqResult.first,
                baseReqResult.second ?: ""
            )

            // runCatching covers only building and executing the call. The success lambda below
            // runs outside it, so an exception thrown there propagates to the caller rather than
            // being mapped.
            kotlin.runCatching {
                getCall(httpPath, baseReqResult.first).execute()
            }.fold({
                rspCode = it.code
                val rspBody = it.body?.string()!!
                when (it.code) {
                    HttpURLConnection.HTTP_OK -> {
                        try {
                            val rspJson =
                                if (ApiConfig.instance.isEncrypt) {
                                    Utils.decryptDES(rspBody, "DES_KEY_PLACEHOLDER")//通过密钥解密
                                } else rspBody
                            Serializer.gson.fromJson<T>(
                                rspJson,
                                object :
                                    TypeToken<T>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            rspCode = -4
                            BaseRspCode.ResolveResponseContentError.let { baseRspCode ->
                                val message = ApiClient.codeToMsgMap[-4]
                                    ?: throw IllegalStateException("")
                                val rspRsp = BaseRsp<Any?>(baseRspCode.value, message, false, "", "", null)
                                val rspRspJson =
                                    Serializer.gson.toJson(
                                        rspRsp,
                                        object :
                                            TypeToken<BaseRsp<Any?>>() {}.type
                                    )
                                Serializer.gson.fromJson<T>(
                                    rspRspJson,
                                    object :
                                        TypeToken<T>() {}.type
                                )
                            }

                        }
                    }
                    // Status codes are mapped to message keys: 404 to -3, 502 to -2, and any other
                    // non-200 status, such as 500, to -5.
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        //address问题
                        rspCode = -3
                        BaseRspCode.NotFound.let { baseRspCode ->
                            val message = ApiClient.codeToMsgMap[-3]
                                ?: throw IllegalStateException("")
                            val rspRsp = BaseRsp<Any?>(baseRspCode.value, message, false, "", "", null)
                            val rspRspJson =
                                Serializer.gson.toJson(
                                    rspRsp,
                                    object :
                                        TypeToken<BaseRsp<Any?>>() {}.type
                                )
                            Serializer.gson.fromJson<T>(
                                rspRspJson,
                                object :
                                    TypeToken<T>() {}.type
                            )
                        }
                    }
                    HttpURLConnection.HTTP_BAD_GATEWAY -> {
                        rspCode = -2
                        BaseRspCode.NotFound.let { baseRspCode ->
                            val message = ApiClient.codeToMsgMap[-2]
                                ?: throw IllegalStateException("")
                            val rspRsp = BaseRsp<Any?>(baseRspCode.value, message, false, "", "", null)
                            val rspRspJson =
                                Serializer.gson.toJson(
                                    rspRsp,
                                    object :
                                        TypeToken<BaseRsp<Any?>>() {}.type
                                )
                            Serializer.gson.fromJson<T>(
                                rspRspJson,
                                object :
                                    TypeToken<T>() {}.type
                            )
                        }
                    }

                    else -> {
                        //未知错误
                        rspCode = -5
                        BaseRspCode.NotFound.let { baseRspCode ->
                            val message = ApiClient.codeToMsgMap[-5]
                                ?: throw IllegalStateException("")
                            val rspRsp = BaseRsp<Any?>(baseRspCode.value, message, false, "", "", null)
                            val rspRspJson =
                                Serializer.gson.toJson(
                                    rspRsp,
                                    object :
                                        TypeToken<BaseRsp<Any?>>() {}.type
                                )
                            Serializer.gson.fromJson<T>(
                                rspRspJson,
                                object :
                                    TypeToken<T>() {}.type
                            )
                        }
                    }
                }
            }, {
                // The failure branch returns the Throwable itself, so the fold yields either a
                // parsed T or an exception, and the let below tells them apart by type.
                it
            }).let {
                if (it is Throwable) {
                    // The interceptor receives a fresh Exception holding only the original
                    // message, not its type or stack trace.
                    ApiConfig.instance.requestErrorInterceptor(
                        httpPath,
                        baseReqResult.first,
                        baseReqResult.second ?: "",
                        Exception(it.message)
                    )

                    // Both timeout types map to key -7 with BaseRspCode.Timeout. Anything else,
                    // for example a refused connection, maps to key -8 with SystemError.
                    when (it) {
                        is TimeoutException, is SocketTimeoutException -> {
                            //timeout
                            rspCode = -7
                            BaseRspCode.Timeout.let { baseRspCode ->
                                val message = ApiClient.codeToMsgMap[-7]
                                    ?: throw IllegalStateException("")
                                val rspRsp = BaseRsp<Any?>(baseRspCode.value, message, false, "", "", null)
                                val rspRspJson =
                                    Serializer.gson.toJson(
                                        rspRsp,
                                        object :
                                            TypeToken<BaseRsp<Any?>>() {}.type
                                    )
                                Serializer.gson.fromJson<T>(
                                    rspRspJson,
                                    object :
                                        TypeToken<T>() {}.type
                                )
                            }
                        }

                        else -> {
                            //未知错误
                            rspCode = -8
                            BaseRspCode.SystemError.let { baseRspCode ->
                                val message = ApiClient.codeToMsgMap[-8]
                                    ?: throw IllegalStateException("")
                                val rspRsp = BaseRsp<Any?>(baseRspCode.value, message, false, "", "", null)
                                val rspRspJson =
                                    Serializer.gson.toJson(
                                        rspRsp,
                                        object :
                                            TypeToken<BaseRsp<Any?>>() {}.type
                                    )
                                Serializer.gson.fromJson<T>(
                                    rspRspJson,
                                    object :
                                        TypeToken<T>() {}.type
                                )
                            }
                        }
                    }
                } else {
                    //返回实体
                    it
                }
            }
        } ?: run {
        //if no result, system error
        BaseRspCode.SystemError.let { baseRspCode ->
            val message = ApiClient.codeToMsgMap[-6]
                ?: throw IllegalStateException("")
            // This branch is reached through the elvis operator when any branch above produced
            // null, for example when Gson parses an empty 200 body as null. It reports
            // BaseRspCode.SystemError with the message stored under key -6.
            val rspRsp = BaseRsp<Any?>(baseRspCode.value, message, false, "", "", null)
            val rspRspJson = Serializer.gson.toJson(
                rspRsp,
                object :
                    TypeToken<BaseRsp<Any?>>() {}.type
            )
            Serializer.gson.fromJson<T>(
                rspRspJson,
                object :
                    TypeToken<T>() {}.type
            )
        }
    }
    // The value is typed Any? because the fold could carry a Throwable; this cast narrows it back
    // to T?.
    return response as T?
}
