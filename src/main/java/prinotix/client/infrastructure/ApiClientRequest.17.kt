/*
 * Sends one API request as a coroutine on the IO dispatcher and always turns the outcome into a
 * value of the caller's type T. The request is serialized with Gson, passed through
 * getSignOrEncrypt and the body interceptor, then executed synchronously through getCall. A 200
 * body is decrypted when ApiConfig says so and then parsed. Offline state, other HTTP codes, parse
 * errors and exceptions each become a synthetic BaseRsp with a status code and a message from
 * ApiClient.codeToMsgMap. A missing message key makes error("") throw instead of returning.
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

/**
 * T is reified so that TypeToken<T> keeps the caller's concrete type for Gson at runtime.
 */
suspend inline fun <reified T> ApiClient.request(path: String, baseReqest: BaseReq<Any>): T? =
    withContext(Dispatchers.IO) {
        var result: T? = null
        // The host and path are joined with no separator, so path must bring its own leading slash
        // if the host lacks a trailing one.
        val fullUrl = "${ApiConfig.instance.apiHost}$path"
        // Without a network connection, the call is only attempted when DiskCacheInterceptor is
        // enabled. Otherwise a NetWorkUnavailable response is returned without any request being
        // made.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // The BaseRsp is serialized to JSON and parsed back as T, so the error appears as T.
            // The fields are mapped by name, so T is expected to match BaseRsp's shape.
            result = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<T>() {}.type
            )
        } else {
            val json = Serializer.gson.toJson(
                baseReqest, object :
                    TypeToken<BaseReq<Any>>() {}.type
            )
            // j is the string that is sent. datas is an optional companion value that is passed
            // only to the interceptors, with null replaced by an empty string.
            val (j, datas) = getSignOrEncrypt(json)
            ApiConfig.instance.requestBodyInterceptor(
                fullUrl, j, datas ?: ""
            )
            // Connection errors, timeouts and a null body, which fails at !!, all end up as a
            // failed Result instead of escaping.
            val response = runCatching {
                getCall(fullUrl, j).execute().let { it to it.body()?.string()!! }
            }
            if (response.isSuccess) {
                val (r, body) = response.getOrThrow()
                var json = body
                // The HTTP status decides the result. 200 is parsed, and 404, 502 and every other
                // status become synthetic responses with message keys -3, -2 and -5.
                result = when (val resCode = r.code()) {
                    200 -> {
                        try {
                            if (ApiConfig.instance.isEncrypt) {
                                // The body is decrypted before parsing, so with isEncrypt set, a
                                // plain-text body fails here and falls into the catch.
                                json = Utils.decryptDES(json, "CHANGEME")
                            }
                            Serializer.gson.fromJson(
                                json,
                                object : TypeToken<T>() {}.type
                            )
                        } catch (e: Exception) {
                            // Decryption or parse failures become message key -4
                            // (ResolveResponseContentError).
                            e.printStackTrace()
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null
                                    ), object : TypeToken<BaseRsp<*>>() {}.type
                                ), object : TypeToken<T>() {}.type
                            )
                        }
                    }

                    404 -> {
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<T>() {}.type
                        )
                    }

                    502 -> {
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<T>() {}.type
                        )
                    }

                    else -> {
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<T>() {}.type
                        )
                    }
                }
            }
            // This is null whenever the call succeeded, so this block only handles the failure
            // path.
            val e = response.exceptionOrNull()
            if (e != null) {
                ApiConfig.instance.requestErrorInterceptor(
                    fullUrl,
                    j,
                    datas ?: "",
                    Exception(e.message)
                )
                // Both timeout types map to Timeout with key -7. Any other exception maps to
                // SystemError with key -8.
                if (e is TimeoutException || e is SocketTimeoutException) {
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<T>() {}.type
                    )
                } else {
                    result = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<T>() {}.type
                    )
                }
            }
            // Nothing could be parsed from the response
            if (result == null) {
                // This covers a parse that yields null. For example, a 200 response with an empty
                // body: Gson returns null for "", so the result becomes SystemError with key -6.
                result = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<T>() {}.type
                )
            }
        }
        result
    }
