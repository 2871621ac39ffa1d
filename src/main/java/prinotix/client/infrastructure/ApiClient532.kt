/*
 * Sends a request to the configured API host and always turns the outcome into a generic Gson
 * object tree, whether it is the parsed server body or a locally built BaseRsp error envelope. The
 * request body is serialized, passed through getSignOrEncrypt and the request interceptor, then
 * executed synchronously. HTTP status, decryption and parse errors, and thrown exceptions each map
 * to a fixed ApiClient.codeToMsgMap key. The keys are -1 offline, -2 for 502, -3 for 404, -4 for a
 * bad body, -5 for other statuses, -6 for an empty result, -7 for a timeout and -8 for any other
 * failure.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import okhttp3.Response

suspend fun ApiClient.request532(
    path: String,
    baseReqest: Any,
): Any? {
    val url = ApiConfig.instance.apiHost + path
    var responseRsp: Any? = null

    // The request is still attempted without network when DiskCacheInterceptor.enable is set; only
    // when both are false does the offline envelope at the end get built.
    if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        var responseCode = 0
        var responseBody: String? = null

        val type = object : TypeToken<Any>() {}.type
        // With the declared type Any, Gson picks the adapter from the runtime class of baseReqest,
        // so any model object can be passed.
        val content = Serializer.gson.toJson(baseReqest, type)

        // The helper returns the HTTP method and the payload to send; the payload may be null,
        // which is why both interceptors receive "" in that case.
        val (method, data) = getSignOrEncrypt(content)
        ApiConfig.instance.requestBodyInterceptor.invoke(url, method, data ?: "")
        val result: Result<Response> = kotlin.runCatching {
            // The body is read inside runCatching, so an IO error while reading it, or a null body
            // hitting !!, becomes a failure handled by the onFailure branch (-8) rather than
            // escaping this function.
            getCall(url, method).execute().also { responseBody = it.body()?.string()!! }
        }


        // On failure, map is skipped and getOrNull assigns null here; the onFailure block below
        // must run after this assignment, or its envelope would be overwritten with null.
        responseRsp = result.map { response ->
            responseCode = response.code()
            when (response.code()) {
                200 -> {
                    try {
                        // When encryption is enabled, the raw body is decrypted before parsing;
                        // any exception from decryption or parsing falls into the catch and yields
                        // the -4 envelope.
                        responseBody = if (ApiConfig.instance.isEncrypt) {
                            Utils.decryptDES(responseBody!!, "YOUR_KEY")
                        } else {
                            responseBody
                        }

                        // Gson returns null for an empty body, so a 200 with no content leaves
                        // responseRsp null and is caught by the -6 fallback below.
                        responseRsp = Serializer.gson.fromJson<Any>(
                            responseBody,
                            object : TypeToken<Any>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode = -4
                        val baseRsp =
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4]
                                    ?: error(""),
                                false,
                                "",
                                "",
                                null
                            )
                        // The toJson/fromJson round trip converts the typed BaseRsp into the same
                        // untyped form that a parsed server body has, so callers handle both
                        // alike.
                        responseRsp = Serializer.gson.fromJson<Any>(
                            Serializer.gson.toJson(
                                baseRsp,
                                object : TypeToken<Any>() {}.type
                            ),
                            object : TypeToken<Any>() {}.type
                        )
                    }
                }
                // A 502 reuses BaseRspCode.NotFound but takes its message from key -2, so only the
                // message tells it apart from a 404.
                502 -> {
                    responseCode = -2
                    val baseRsp =
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2]
                                ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )

                    responseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            baseRsp,
                            object : TypeToken<Any>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )

                    responseRsp
                }
                404 -> {
                    responseCode = -3
                    val baseRsp =
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3]
                                ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )

                    responseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            baseRsp,
                            object : TypeToken<Any>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )

                    responseRsp
                }
                else -> {
                    // Every other status, for example 500 or 401, lands here with the NotFound
                    // code and the key -5 message.
                    responseCode = -5
                    val baseRsp =
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-5]
                                ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )

                    responseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            baseRsp,
                            object : TypeToken<Any>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )

                    responseRsp
                }
            }

            responseRsp
        }.getOrNull()

        result.onFailure { e ->
            ApiConfig.instance.requestErrorInterceptor.invoke(url, method, data ?: "", Exception(e.message))

            // Both java.util.concurrent and socket timeouts map to the Timeout code; every other
            // exception, including the !! failure above, maps to SystemError with key -8.
            when (e) {
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode = -7
                    val baseRsp =
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7]
                                ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                    responseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            baseRsp,
                            object : TypeToken<Any>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )
                }
                else -> {
                    responseCode = -8
                    val baseRsp =
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8]
                                ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                    responseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            baseRsp,
                            object : TypeToken<Any>() {}.type
                        ),
                        object : TypeToken<Any>() {}.type
                    )
                }
            }
        }

        // This is the last safety net for the network branch, so every path there ends with a
        // non-null value.
        if (responseRsp == null) {
            val baseRsp =
                BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6]
                        ?: error(""),
                    false,
                    "",
                    "",
                    null
                )


            responseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson(baseRsp, object : TypeToken<Any>() {}.type),
                object : TypeToken<Any>() {}.type
            )
        }


    } else {
        // Reached only when there is no network and the disk cache is disabled; no request or
        // interceptor is invoked on this path.
        val baseRsp =
            BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1]
                    ?: error(""),
                false,
                "",
                "",
                null
            )

        responseRsp = Serializer.gson.fromJson(
            Serializer.gson.toJson(baseRsp, object : TypeToken<Any>() {}.type),
            object : TypeToken<Any>() {}.type
        )

    }

    // The result is non-null on every path, unless a codeToMsgMap lookup throws first.
    return responseRsp
}
