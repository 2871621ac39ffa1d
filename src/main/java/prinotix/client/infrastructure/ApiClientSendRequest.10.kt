/*
 * Sends one API request and turns every outcome into a value of the caller's reified type T. The
 * work runs on Dispatchers.IO: the request is serialized as BaseReq, passed through
 * getSignOrEncrypt and the body interceptor, executed via getCall, and the reply parsed according
 * to its HTTP status. Running offline with disk caching off, non-200 statuses, parse failures and
 * thrown exceptions each build a BaseRsp carrying a BaseRspCode and a codeToMsgMap message, which
 * is written to JSON and read back as T, so errors arrive in the same shape as server replies.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/** Perform the HTTP request. */
suspend inline fun <reified T> ApiClient.sendRequest(path: String, baseReqest: Any?): T? =
    withContext(Dispatchers.IO) {
        // Plain concatenation with no separator, so either apiHost must end with a slash or path
        // must start with one.
        val url = ApiConfig.instance.apiHost + path
        // Left null until a branch assigns it; the check before the return supplies a fallback if
        // none does.
        var responseObject: T? = null

        // Skips the HTTP call only when the network check fails and disk caching is off; with
        // caching enabled the request is still attempted even when offline.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // The message comes from key -1; error("") throws IllegalStateException if
            // codeToMsgMap lacks that key, and the same holds for every later lookup.
            val baseResponse = BaseRsp<Any?>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""),
                false,
                "",
                "",
                null
            )
            // Serializing to JSON and parsing back is how the generic BaseRsp is converted into T,
            // which is known only as a reified type.
            responseObject = Serializer.gson.fromJson(
                Serializer.gson.toJson(baseResponse, object : TypeToken<BaseRsp<Any>>() {}.type),
                object : TypeToken<T>() {}.type
            )
        } else {
            // Starts as the HTTP status, then is replaced by a negative code that serves as the
            // codeToMsgMap key.
            var statusCode = 0
            val baseRequestJson = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>>() {}.type)
            // Yields the body to send and an optional signature; a null sign is passed on as an
            // empty string.
            val (content, sign) = getSignOrEncrypt(baseRequestJson)
            // The interceptor sees the URL, body and signature before the request is sent.
            ApiConfig.instance.requestBodyInterceptor.invoke(url, content, sign ?: "")

            // Captures only exceptions from getCall and execute; anything thrown inside onSuccess
            // is outside this capture and propagates out of sendRequest.
            val result = runCatching {

                getCall(url, content).execute()

            }.onSuccess { response: Response ->

                val responseJson: String
                statusCode = response.code()
                // A missing body throws here, escaping runCatching as described above rather than
                // producing an error reply.
                responseJson = response.body()?.string() ?: throw NullPointerException()

                // Only 200 yields a server reply; 502 maps to -2, 404 to -3 and any other status
                // to -5.
                when (statusCode) {
                    200 -> {
                        try {
                            // With isEncrypt set, the body is DES-decrypted with a fixed key
                            // before Gson parses it as T.
                            responseObject = Serializer.gson.fromJson(
                                if (ApiConfig.instance.isEncrypt)
                                    Utils.decryptDES(responseJson, "DES_KEY_PLACEHOLDER")
                                else
                                    responseJson,
                                object : TypeToken<T>() {}.type
                            )
                        } catch (e: Exception) {
                            // A decryption or parse failure becomes internal code -4 with
                            // ResolveResponseContentError.
                            e.printStackTrace()
                            statusCode = -4
                            val baseResponse = BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[statusCode] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            )
                            responseObject = Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    baseResponse,
                                    object : TypeToken<BaseRsp<Any>>() {}.type
                                ),
                                object : TypeToken<T>() {}.type
                            )
                        }
                    }
                    502 -> {
                        statusCode = -2
                        val baseResponse = BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[statusCode] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        responseObject = Serializer.gson.fromJson(
                            Serializer.gson.toJson(baseResponse, object : TypeToken<BaseRsp<Any>>() {}.type),
                            object : TypeToken<T>() {}.type
                        )
                    }
                    404 -> {
                        statusCode = -3
                        val baseResponse = BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[statusCode] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        responseObject = Serializer.gson.fromJson(
                            Serializer.gson.toJson(baseResponse, object : TypeToken<BaseRsp<Any>>() {}.type),
                            object : TypeToken<T>() {}.type
                        )
                    }
                    else -> {
                        // Example: a 500 reply lands here, giving statusCode -5 and the message
                        // stored under that key.
                        statusCode = -5
                        val baseResponse = BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[statusCode] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        )
                        responseObject = Serializer.gson.fromJson(
                            Serializer.gson.toJson(baseResponse, object : TypeToken<BaseRsp<Any>>() {}.type),
                            object : TypeToken<T>() {}.type
                        )
                    }
                }
            }
            // Runs only when getCall or execute threw; the error interceptor receives a fresh
            // Exception holding just the original message.
            result.exceptionOrNull()?.run {
                ApiConfig.instance.requestErrorInterceptor(url, content, sign ?: "", Exception(this.message))
                // Both timeout types map to -7 with the Timeout code; every other exception maps
                // to -8 with SystemError.
                responseObject = if (this is TimeoutException || this is SocketTimeoutException) {
                    statusCode = -7
                    val baseResponse = BaseRsp<Any?>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[statusCode] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(baseResponse, object : TypeToken<BaseRsp<Any>>() {}.type),
                        object : TypeToken<T>() {}.type
                    )
                } else {
                    statusCode = -8
                    val baseResponse = BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[statusCode] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(baseResponse, object : TypeToken<BaseRsp<Any>>() {}.type),
                        object : TypeToken<T>() {}.type
                    )
                }
            }
            // Fallback when no branch produced a value, for example a 200 body of the JSON literal
            // null, which Gson parses to null; it uses message -6 with SystemError.
            if (responseObject == null) {
                val baseResponse = BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                responseObject = Serializer.gson.fromJson(
                    Serializer.gson.toJson(baseResponse, object : TypeToken<BaseRsp<Any>>() {}.type),
                    object : TypeToken<T>() {}.type
                )
            }
        }
        // Returned from withContext, so the caller resumes in its own context with this value.
        responseObject
    }
