/*
 * Sends the box-count request and returns a parsed BaseRsp-shaped object for success, HTTP errors,
 * timeouts and other call failures. Control runs through an offline short-circuit, signing or
 * encrypting the request body, the request interceptor, executing the call and mapping the status
 * code. A captured failure or a null result is then rewritten into an error response. Every error
 * response takes its message from ApiClient.codeToMsgMap under a negative internal key and is
 * round-tripped through Gson, so callers get it in the same form as a parsed server reply.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * 请求宝箱数量<br/>
 * 请求失败时返回带内部错误码提示的 BaseRsp
 */
suspend fun ApiClient.getBoxNumberPost(path: String, baseRequest: Any?): Any? {
    val url = ApiConfig.instance.apiHost + path

    // Without network and with the disk cache disabled, no request is made; with the cache
    // enabled, the call goes ahead even offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // Serializing and then parsing the BaseRsp yields the object Gson builds for the target
        // token, the same form a real reply takes.
        return Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ),
                GetBoxNumberPostType1().type
            ),
            GetBoxNumberPostType2().type
        )
    }

    // The first element of the pair is what gets sent and reported to the interceptors; a null
    // second element is passed on as an empty string.
    val signOrEncrypt = getSignOrEncrypt(Serializer.gson.toJson(baseRequest, GetBoxNumberPostType3().type))
    // Runs before the call on every path that reaches the network.
    ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
    // runCatching captures only failures from building and executing the call; Result.map does not
    // catch, so anything thrown while reading or mapping the response propagates to the caller.
    var responseInfo: Result<Any?> = kotlin.runCatching {
        getCall(url, signOrEncrypt.first).execute()
    }.map {
        // Each non-200 branch overwrites this with the negative key used to look up the message.
        var responseCode = it.code()
        val responseBody = it.body()?.string()!!
        // 非 200 时改为内部负数错误码，用于查找 codeToMsgMap 中的提示
        when (responseCode) {
            HttpURLConnection.HTTP_OK -> {
                try {
                    // With encryption on, the body is DES-decrypted first; a decryption or JSON
                    // error lands in the catch below.
                    val jsonBody = if (ApiConfig.instance.isEncrypt) {
                        Utils.decryptDES(
                            responseBody,
                            "YOUR_DES_KEY"
                        )
                    } else {
                        responseBody
                    }
                    Serializer.gson.fromJson(jsonBody, GetBoxNumberPostType8().type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The -4 key only selects the message text; the BaseRsp code stays
                    // ResolveResponseContentError.
                    responseCode = -4
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), GetBoxNumberPostType9().type
                        ), GetBoxNumberPostType10().type
                    )
                }
            }
            HttpURLConnection.HTTP_NOT_FOUND -> {
                responseCode = -3
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), GetBoxNumberPostType6().type
                    ), GetBoxNumberPostType7().type
                )
            }
            // A 502 uses key -2 for its message, with the same BaseRspCode as the 404 branch.
            HttpURLConnection.HTTP_BAD_GATEWAY -> {
                responseCode = -2
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), GetBoxNumberPostType4().type
                    ), GetBoxNumberPostType5().type
                )
            }
            else -> {
                // Any other status, such as 500 or 503, becomes -5 and gets codeToMsgMap[-5] as
                // its message.
                responseCode = -5
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), GetBoxNumberPostType11().type
                    ), GetBoxNumberPostType12().type
                )
            }
        }
    }

    // A captured failure is reported to the error interceptor and then replaced by a successful
    // Result holding an error BaseRsp, so after this block responseInfo is not a failure.
    responseInfo.exceptionOrNull()?.let {
        // Only the message is carried over; the original exception type and stack trace are not
        // passed on.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            signOrEncrypt.first,
            signOrEncrypt.second ?: "",
            Exception(it.message)
        )
        // Both concurrent and socket timeouts map to Timeout with key -7; any other throwable from
        // the call maps to SystemError with key -8.
        responseInfo = when (it) {
            is TimeoutException, is SocketTimeoutException -> {
                Result.success(
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), GetBoxNumberPostType13().type
                        ), GetBoxNumberPostType14().type
                    )
                )
            }
            else -> {
                Result.success(
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ), GetBoxNumberPostType15().type
                        ), GetBoxNumberPostType16().type
                    )
                )
            }
        }
    }
    // A success that holds null, for instance a 200 with an empty body that Gson parses to null
    // with encryption off, is replaced by a SystemError response under key -6.
    if (responseInfo.getOrNull() == null) {
        responseInfo = Result.success(
            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ), GetBoxNumberPostType17().type
                ), GetBoxNumberPostType18().type
            )
        )
    }

    // The caller gets either the server's parsed reply or one of the error responses built above.
    return responseInfo.getOrNull()
}
