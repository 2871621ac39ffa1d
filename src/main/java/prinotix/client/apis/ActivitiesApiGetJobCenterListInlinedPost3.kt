/*
 * Sends a signed or encrypted POST for a job-center list and turns every outcome into one returned
 * value: either the parsed BaseRsp or an error BaseRsp. If the network check fails and the disk
 * cache is disabled, it returns a network-unavailable response without making a call. Otherwise
 * the body goes through getSignOrEncrypt, is reported to requestBodyInterceptor, and is executed
 * synchronously, with the body read inside the same guarded block. The HTTP status decides how
 * baseRsp is built, thrown errors become timeout or system-error responses, and err is preferred
 * over baseRsp on return.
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
import kotlinx.coroutines.CoroutineScope

/**
 * err and baseRsp each hold either a Throwable or a BaseRsp rebuilt by a JSON round trip through
 * Serializer.gson; only one of them ends up returned.
 */
suspend fun CoroutineScope.ActivitiesApiGetJobCenterListInlinedPost3(client: ApiClient, path: String, baseRequest: Any): Any? {
    var err: Any? = null
    var baseRsp: Any? = null
    var responseBody: String? = null
    var responseCode = 0
    // The path is appended directly to apiHost, with no separator inserted between them.
    val callPath = "${ApiConfig.instance.apiHost}${path}"

    // A call is attempted when the network check passes or the disk cache is enabled, so with the
    // cache on, an offline call is still executed.
    if (!(ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable)) {
        // Every codeToMsgMap lookup falls back to error(""), so a missing message key throws
        // IllegalStateException instead of producing an error response.
        err = Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null
                )
            ),
            object : TypeToken<BaseRsp<*>>() {}.type
        )
    } else {
        // first is the body actually sent; a null second is passed to both interceptors as an
        // empty string.
        val requestBodyInfo = client.getSignOrEncrypt(Serializer.gson.toJson(baseRequest))

        ApiConfig.instance.requestBodyInterceptor(
            callPath,
            requestBodyInfo.first,
            requestBodyInfo.second ?: ""
        )

        // The call and the reading of the response body are both guarded
        kotlin.runCatching {
            // execute() blocks the calling thread even inside this suspend function; body()!!
            // throws NullPointerException on a null body, which runCatching turns into a failure
            // later mapped to -8.
            client.getCall(callPath, requestBodyInfo.first).execute().also {
                responseBody = it.body()!!.string()
            }
        }
            .onFailure {
                // The interceptor gets a new Exception carrying only the message, while err keeps
                // the original Throwable so its type can still be tested for timeouts.
                err = it.apply {
                    ApiConfig.instance.requestErrorInterceptor(
                        callPath,
                        requestBodyInfo.first,
                        requestBodyInfo.second ?: "",
                        java.lang.Exception(it.message)
                    )
                }
            }
            .onSuccess { result ->
                responseCode = result.code()

                // Each non-200 status is mapped to an internal negative code, using the message
                // stored under that key: 404 gives -3, 502 gives -2, and any other status gives
                // -5.
                when (responseCode) {
                    200 -> {
                        // If decrypting or parsing a 200 body throws, the result is replaced by a
                        // resolve-error response with code -4.
                        try {
                            (if (ApiConfig.instance.isEncrypt)
                                Utils.decryptDES(responseBody!!, "YOUR_KEY")
                            else
                                responseBody!!).apply {
                                baseRsp =
                                    Serializer.gson.fromJson(this, object : TypeToken<BaseRsp<*>>() {}.type)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            responseCode = -4
                            baseRsp = Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: error(""),
                                        false, "", "", null
                                    )
                                ),
                                object : TypeToken<BaseRsp<*>>() {}.type
                            )
                        }
                    }
                    404 -> {
                        responseCode = -3
                        baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: error(""),
                                    false, "", "", null
                                )
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    }
                    502 -> {
                        responseCode = -2
                        baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: error(""),
                                    false, "", "", null
                                )
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    }
                    else -> {
                        responseCode = -5
                        baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5] ?: error(""),
                                    false, "", "", null
                                )
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        )
                    }
                }
            }

        // At this point err can only be the Throwable set in onFailure, which makes the cast
        // valid; it is then replaced by a BaseRsp, so no raw exception is ever returned.
        if (err != null) {
            val exception = err as Throwable
            // Both the java.util.concurrent and java.net timeout types count as timeouts (-7);
            // every other failure, such as a null body, becomes -8.
            if (exception is TimeoutException || exception is SocketTimeoutException) {
                responseCode = -7
                err = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null
                        )
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                )
            } else {
                responseCode = -8
                err = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null
                        )
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                )
            }
        }

        // Covers a 200 body that Gson parses to null, such as empty text or the literal null, and
        // falls back to a system-error response with message key -6.
        if (baseRsp == null && err == null) {
            err = Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null
                    )
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            )
        }
    }

    // err always takes precedence, so a non-null err hides any parsed baseRsp.
    return err ?: baseRsp
}
