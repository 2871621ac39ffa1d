/*
 * Sends a JSON POST to the configured API host and always gives the caller a ResponseValue, never
 * an exception, for network, HTTP and parse outcomes. The request is serialized, run through
 * getSignOrEncrypt, reported to the body interceptor, and then executed synchronously. A 200 body
 * is optionally DES-decrypted and parsed. Every other outcome builds a BaseRsp with a code and a
 * message from ApiClient.codeToMsgMap, then converts it into ResponseValue through a JSON round
 * trip.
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
 * The function is inline with a reified type so each TypeToken can capture the caller's concrete
 * ResponseValue. The round trip used for synthetic errors only fills fields when ResponseValue has
 * the same JSON shape as BaseRsp.
 */
internal suspend inline fun <reified ResponseValue> ApiClient.postPopupWindowV2(
        path: String,
        baseRequest: Any?
): ResponseValue? {
    // This stays null unless a 200 body parses into a non-null value. An empty 200 body makes Gson
    // return null, which leads to the unknown-error reply at the end.
    var retVal: ResponseValue? = null
    val url = ApiConfig.instance.apiHost + path
    // The offline reply is produced only when disk caching is also off. With the cache enabled,
    // the call proceeds so the interceptor chain can serve a stored response.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val baseRsp =
                BaseRsp<ResponseValue>(
                        BaseRspCode.NetWorkUnavailable.value,
                        ApiClient.codeToMsgMap[-1] ?: error(""),
                        false,
                        "",
                        "",
                        null
                )
        // Serializing the BaseRsp and reparsing it as ResponseValue lets one error shape be
        // returned through the caller's own type. A missing message key makes the preceding
        // error("") throw IllegalStateException instead of returning.
        return Serializer.gson.fromJson(
                Serializer.gson.toJson(
                        baseRsp,
                        (object : TypeToken<BaseRsp<ResponseValue>>() {}).type
                ),
                (object : TypeToken<ResponseValue>() {}).type
        )
    }

    // Only the pair's first element is used as the HTTP body. The second element is passed to the
    // interceptors only, with "" when it is null.
    val reqBodyEncryptPair =
            getSignOrEncrypt(Serializer.gson.toJson(baseRequest, (object : TypeToken<Any>() {}).type))
    // The interceptor runs before the network call, so it sees every request that reaches the
    // network, including ones that later fail.
    ApiConfig.instance
            .requestBodyInterceptor
            .invoke(url, reqBodyEncryptPair.first, reqBodyEncryptPair.second ?: "")

    // runCatching covers only building and executing the call. Exceptions thrown while handling
    // the response inside onSuccess are not caught by it.
    val result = kotlin.runCatching { getCall(url, reqBodyEncryptPair.first).execute() }
    result.onSuccess {
        val respCode = it.code()
        val body = it.body()
        // The body is read in full before the status check, so non-200 replies also consume it,
        // even though their text is then replaced.
        var bodyStr = body!!.string()
        if (respCode == 200) {
            try {
                // encrypted responses are DES-encoded
                if (ApiConfig.instance.isEncrypt) {
                    bodyStr = Utils.decryptDES(bodyStr, "YOUR_DES_KEY")
                }
                // onSuccess is inline, so the returns inside these lambdas leave postPopupWindowV2
                // itself. The fall-through to the final null check happens only after this
                // assignment.
                retVal =
                        Serializer.gson.fromJson(
                                bodyStr,
                                (object : TypeToken<ResponseValue>() {}).type
                        )
            } catch (e: Exception) {
                e.printStackTrace()
                // Both a decryption failure and a JSON parse failure land here and produce the
                // resolve-response error with message key -4.
                val baseRsp =
                        BaseRsp<ResponseValue>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""),
                                false,
                                "",
                                "",
                                null
                        )
                return Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                                baseRsp,
                                (object : TypeToken<BaseRsp<ResponseValue>>() {}).type
                        ),
                        (object : TypeToken<ResponseValue>() {}).type
                )
            }
        } else {
            // The server body is discarded for non-200 statuses. For example, a 404 becomes a
            // BaseRsp with the NotFound code and message key -3, which is then parsed as
            // ResponseValue.
            bodyStr =
                    when (respCode) {
                        404 -> {
                            val baseRsp: BaseRsp<ResponseValue> =
                                    BaseRsp<ResponseValue>(
                                            BaseRspCode.NotFound.value,
                                            ApiClient.codeToMsgMap[-3] ?: error(""),
                                            false,
                                            "",
                                            "",
                                            null
                                    )
                            Serializer.gson.toJson(
                                    baseRsp,
                                    (object : TypeToken<BaseRsp<ResponseValue>>() {}).type
                            )
                        }
                        // The 502 status and every other non-200 status both carry the NotFound
                        // code value. They differ only in message key, -2 here and -5 for the
                        // rest.
                        502 -> {
                            val baseRsp: BaseRsp<ResponseValue> =
                                    BaseRsp<ResponseValue>(
                                            BaseRspCode.NotFound.value,
                                            ApiClient.codeToMsgMap[-2] ?: error(""),
                                            false,
                                            "",
                                            "",
                                            null
                                    )
                            Serializer.gson.toJson(
                                    baseRsp,
                                    (object : TypeToken<BaseRsp<ResponseValue>>() {}).type
                            )
                        }
                        else -> {
                            val baseRsp =
                                    BaseRsp<ResponseValue>(
                                            BaseRspCode.NotFound.value,
                                            ApiClient.codeToMsgMap[-5] ?: error(""),
                                            false,
                                            "",
                                            "",
                                            null
                                    )
                            Serializer.gson.toJson(
                                    baseRsp,
                                    (object : TypeToken<BaseRsp<ResponseValue>>() {}).type
                            )
                        }
                    }
            return Serializer.gson.fromJson(
                    bodyStr,
                    (object : TypeToken<ResponseValue>() {}).type
            )
        }
    }
    // The error interceptor receives a new Exception holding only the message, not the original
    // throwable or its stack trace.
    result.onFailure {
        ApiConfig.instance
                .requestErrorInterceptor
                .invoke(url, reqBodyEncryptPair.first, reqBodyEncryptPair.second ?: "", Exception(it.message))
        // Both the java.util.concurrent and the java.net timeout types map to the Timeout code
        // with key -7. Every other failure maps to SystemError with key -8.
        if (it is TimeoutException || it is SocketTimeoutException) {
            // timeout
            val baseRsp =
                    BaseRsp<ResponseValue>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                    )
            return Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                            baseRsp,
                            (object : TypeToken<BaseRsp<ResponseValue>>() {}).type
                    ),
                    (object : TypeToken<ResponseValue>() {}).type
            )
        } else {
            val baseRsp =
                    BaseRsp<ResponseValue>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false,
                            "",
                            "",
                            null
                    )
            return Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                            baseRsp,
                            (object : TypeToken<BaseRsp<ResponseValue>>() {}).type
                    ),
                    (object : TypeToken<ResponseValue>() {}).type
            )
        }
    }

    // Reaching this point with null means a 200 response parsed to null. It reports SystemError
    // with key -6, which is kept separate from the -8 used for call failures.
    if (retVal == null) {
        // unknown error
        val baseRsp =
                BaseRsp<ResponseValue>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                )
        return Serializer.gson.fromJson(
                Serializer.gson.toJson(
                        baseRsp,
                        (object : TypeToken<BaseRsp<ResponseValue>>() {}).type
                ),
                (object : TypeToken<ResponseValue>() {}).type
        )
    } else {
        return retVal
    }
}
