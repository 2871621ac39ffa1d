/*
 * Sends a JSON request to the configured API host on the IO dispatcher and turns network and HTTP
 * failures into BaseRsp<T> values. The request is serialized, passed through getSignOrEncrypt,
 * reported to the body interceptor and executed. A 200 body is optionally DES-decrypted and
 * parsed. Every other outcome becomes a built error response whose message comes from
 * ApiClient.codeToMsgMap, keyed by a negative local code.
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
 * Reified T lets each TypeToken<BaseRsp<T>> below capture the caller's concrete payload type, and
 * the blocking execute() call is why the body runs on Dispatchers.IO.
 */
private suspend inline fun <reified T : Any?> ApiClient.sendRequest(
    path: String,
    baseRequest: Any?
): BaseRsp<T> = withContext(Dispatchers.IO) {
    val url = "${ApiConfig.instance.apiHost}$path"

    // A request is attempted when the network check passes or DiskCacheInterceptor is enabled;
    // otherwise a NetWorkUnavailable response with the message for -1 is returned and nothing is
    // sent.
    val baseRsp: BaseRsp<T> = if (
        ApiConfig.instance.checkNetWork() ||
        DiskCacheInterceptor.enable
    ) {
        // code is only the key into codeToMsgMap (a 404 sets it to -3); if the key is missing,
        // error("") throws IllegalStateException.
        var code = 0
        var result: String? = null
        // The pair's first value becomes the call body, while the nullable second goes only to the
        // interceptors, with null replaced by an empty string.
        val json = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)
        val pair = getSignOrEncrypt(json)

        ApiConfig.instance
            .requestBodyInterceptor(url, pair.first, pair.second ?: "")

        // Only failures of execute() reach getOrElse, and exceptions thrown inside map are not
        // caught there. If the result is null, as when Gson parses an empty body, the Elvis
        // fallback returns SystemError with the message for -6.
        runCatching {
            getCall(url, pair.first).execute()
        }.map {
            code = it.code
            result = it.body?.string()!!
            when (code) {
                200 -> {
                    try {
                        // With encryption on, the whole body is decrypted before parsing, and any
                        // decrypt or parse exception falls to the catch.
                        if (ApiConfig.instance.isEncrypt) {
                            result = Utils.decryptDES(result, "CHANGEME")
                        }
                        Serializer.gson.fromJson<BaseRsp<T>>(result, object : TypeToken<BaseRsp<T>>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A 200 whose content cannot be decrypted or parsed becomes
                        // ResolveResponseContentError with the message for -4.
                        code = -4
                        // Each error response is built as BaseRsp<Any> and then round-tripped
                        // through Gson with the BaseRsp<T> token, so the caller gets the declared
                        // type; every branch below repeats this.
                        Serializer.gson.fromJson<BaseRsp<T>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[code] ?: error(""),
                                    false, "", "", null
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            ),
                            object : TypeToken<BaseRsp<T>>() {}.type
                        )
                    }
                }
                // HTTP 404 maps to local code -3 with BaseRspCode.NotFound.
                404 -> {
                    //404
                    code = -3
                    Serializer.gson.fromJson<BaseRsp<T>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[code] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    )
                }
                // HTTP 502 maps to local code -2, still reported with BaseRspCode.NotFound.
                502 -> {
                    //502
                    code = -2
                    Serializer.gson.fromJson<BaseRsp<T>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[code] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    )
                }
                else -> {
                    // Any other status, for example 500, maps to -5 with BaseRspCode.NotFound.
                    code = -5
                    Serializer.gson.fromJson<BaseRsp<T>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[code] ?: error(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<T>>() {}.type
                    )
                }
            }
        }.getOrElse {
            // The interceptor gets a new Exception carrying only the message, while the type check
            // below uses the original throwable.
            ApiConfig.instance
                .requestErrorInterceptor(url, pair.first, pair.second ?: "", Exception(it.message))
            // Either timeout type maps to -7 with BaseRspCode.Timeout; every other failure of
            // execute() maps to -8 with SystemError.
            if (it is TimeoutException || it is SocketTimeoutException) {
                //timeout
                code = -7
                Serializer.gson.fromJson<BaseRsp<T>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[code] ?: error(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<T>>() {}.type
                )
            } else {
                code = -8
                Serializer.gson.fromJson<BaseRsp<T>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[code] ?: error(""),
                            false, "", "", null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<BaseRsp<T>>() {}.type
                )
            }
        }
            ?: Serializer.gson.fromJson<BaseRsp<T>>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false, "", "", null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ),
                object : TypeToken<BaseRsp<T>>() {}.type
            )
    } else {
        Serializer.gson.fromJson<BaseRsp<T>>(
            Serializer.gson.toJson(
                BaseRsp<Any>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false, "", "", null
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            ),
            object : TypeToken<BaseRsp<T>>() {}.type
        )
    }

    baseRsp
}
