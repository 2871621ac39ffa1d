/*
 * Sends a BaseReq to a path on ApiConfig's host as a blocking call on the IO dispatcher and
 * returns the response parsed as T. The request JSON goes through getSignOrEncrypt, then
 * requestBodyInterceptor sees it and getCall sends it. The HTTP status decides whether the real
 * body is parsed or a BaseRsp error is built. Every failure ends as a BaseRsp with success false:
 * being offline, a non-200 status, a body that cannot be parsed, a thrown exception or a null
 * parse. Its message comes from ApiClient.codeToMsgMap under a negative key. Because the function
 * is inline and reified, T is known at each call site, so TypeToken<T> gives Gson the real type.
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

// Error responses are built as BaseRsp and passed through JSON so that they come back as T.
private suspend inline fun <reified T> ApiClient.sendRequest(
    path: String,
    baseReqest: BaseReq<Any>
): T? = withContext(Dispatchers.IO) {
    // The URL is built by plain string concatenation, so path must supply its own leading slash if
    // apiHost has no trailing one.
    val url = ApiConfig.instance.apiHost + path
    // The request still goes out while offline when DiskCacheInterceptor.enable is set. Otherwise
    // the else branch returns the network-unavailable response under key -1 and makes no call.
    if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        var resultCode = 0
        var bodyString = ""
        // The explicit BaseReq<Any> token makes Gson serialize the request as that declared type.
        val json = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>>() {}.type)
        // The first value of the pair is the body that getCall sends. The second value may be null
        // and is passed on as an empty string.
        getSignOrEncrypt(json).let { signOrEncrypt ->
            ApiConfig.instance.requestBodyInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
            // runCatching catches what execute throws, and mapCatching catches what the status
            // handling throws. getOrElse turns both into a timeout (-7) or system error (-8)
            // response. If the chain still yields null, the trailing elvis returns the key -6
            // response, for example when Gson parses an empty 200 body as null.
            kotlin.runCatching {
                getCall(url, signOrEncrypt.first).execute()
            }.mapCatching {
                resultCode = it.code
                // A null body makes the !! throw inside mapCatching, which reaches getOrElse and
                // ends as a -8 system error.
                bodyString = it.body?.string()!!
                when (resultCode) {
                    200 -> {
                        try {
                            if (ApiConfig.instance.isEncrypt) {
                                // Decryption runs before parsing so that Gson sees plain JSON. Any
                                // failure in decrypting or parsing falls to the catch below.
                                bodyString = Utils.decryptDES(bodyString, "DES_KEY_PLACEHOLDER")
                            }
                            // On success the body is parsed straight into T, and a malformed body
                            // throws into the catch.
                            Serializer.gson.fromJson<T>(bodyString, object : TypeToken<T>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Key -4 answers a 200 whose content could not be decrypted or parsed,
                            // and it uses ResolveResponseContentError.
                            resultCode = -4
                            Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(
                                    BaseRsp(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: error(""),
                                        false,
                                        "",
                                        "",
                                        null
                                    ),
                                    object : TypeToken<BaseRsp<Nothing>>() {}.type
                                ),
                                object : TypeToken<T>() {}.type
                            )
                        }
                    }
                    // Each non-200 status maps to its own message key: 404 to -3, 502 to -2, and
                    // any other status to -5. If codeToMsgMap lacks the key, error("") throws
                    // inside mapCatching and the request ends in the -8 path instead.
                    404 -> {
                        resultCode = -3
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Nothing>>() {}.type
                            ),
                            object : TypeToken<T>() {}.type
                        )
                    }
                    502 -> {
                        resultCode = -2
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Nothing>>() {}.type
                            ),
                            object : TypeToken<T>() {}.type
                        )
                    }
                    else -> {
                        resultCode = -5
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Nothing>>() {}.type
                            ),
                            object : TypeToken<T>() {}.type
                        )
                    }
                }
            }.getOrElse { ex ->
                ApiConfig.instance.requestErrorInterceptor.invoke(
                    url,
                    signOrEncrypt.first,
                    signOrEncrypt.second ?: "",
                    Exception(ex.message)
                )
                // requestErrorInterceptor has already been told of the failure at this point. Only
                // timeouts get the Timeout code, and every other exception becomes SystemError. A
                // missing map key here throws out of sendRequest, because nothing catches it.
                if (ex is TimeoutException || ex is SocketTimeoutException) {
                    resultCode = -7
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Nothing>>() {}.type
                        ),
                        object : TypeToken<T>() {}.type
                    )
                } else {
                    resultCode = -8
                    Serializer.gson.fromJson<T>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Nothing>>() {}.type
                        ),
                        object : TypeToken<T>() {}.type
                    )
                }
            } ?: Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<Nothing>>() {}.type
                ),
                object : TypeToken<T>() {}.type
            )
        }
    } else {
        // This is the same round trip as the other error cases: the BaseRsp is written with a
        // BaseRsp<Nothing> token and read back with T's token, so T must accept BaseRsp's fields.
        Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<BaseRsp<Nothing>>() {}.type
            ),
            object : TypeToken<T>() {}.type
        )
    }
}
