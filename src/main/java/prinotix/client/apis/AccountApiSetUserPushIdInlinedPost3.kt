/*
 * Sends one request to the configured API host plus a path and turns each outcome it handles into
 * a BaseRsp-shaped value instead of raising. The body is the Gson JSON of baseRequest, passed
 * through the client's sign-or-encrypt step and reported to the request-body interceptor before
 * the call runs. Transport errors and a missing body both reach one failure branch, which reports
 * to the error interceptor and stores a timeout or system-error response in result.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend fun AccountApiSetUserPushIdInlinedPost3(
    client: ApiClient,
    path: String,
    baseRequest: Any?
): Any? {
    // Only the failure branch sets this; it is read at the end when getOrNull yields null.
    var result: Any? = null
    val url = prinotix.client.infrastructure.ApiConfig.instance.apiHost + path
    // Returns early only when the network check fails and disk caching is off; with
    // DiskCacheInterceptor.enable set, the call is still attempted while offline.
    if (!prinotix.client.infrastructure.ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        result = BaseRsp(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[-1] ?: error(""),
            false, "", "", null
        ).gsonToObject(object : TypeToken<BaseRsp<Any?>>() {}.type)
        return result
    }

    // The first value is the body handed to getCall; the second goes only to the interceptors,
    // with null replaced by "".
    val signOrEncrypt = client.getSignOrEncrypt(
        Serializer.gson.toJson(
            baseRequest,
            object : TypeToken<Any?>() {}.type
        )
    )
    prinotix.client.infrastructure.ApiConfig.instance.requestBodyInterceptor(
        url,
        signOrEncrypt.first,
        signOrEncrypt.second ?: ""
    )
    // runCatching covers execute, and mapCatching also catches anything thrown while reading or
    // mapping the body, so both kinds of error end in onFailure.
    val response = runCatching { client.getCall(url, signOrEncrypt.first).execute() }.mapCatching {
        // The body is read for every status code; a missing body fails the call
        val body = it.body()?.string() ?: throw NullPointerException()
        when (it.code()) {
            200 -> {
                try {
                    // When ApiConfig.isEncrypt is set, the body is DES-decrypted before parsing; a
                    // decrypt or parse exception becomes a resolve-error response, not a failure.
                    Serializer.gson.fromJson<Any?>(
                        if (prinotix.client.infrastructure.ApiConfig.instance
                                .isEncrypt
                        ) Utils.decryptDES(
                            body,
                            "DES_KEY_"
                        ) else body, object : TypeToken<BaseRsp<*>>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-4] ?: error(""),
                        false, "", "", null
                    ).gsonToObject(object : TypeToken<BaseRsp<*>>() {}.type)
                }
            }
            // Non-200 statuses are not failures: 404, 502 and every other status each map to an
            // error response with its own message key.
            404 -> BaseRsp(
                BaseRspCode.NotFound.value,
                ApiClient.codeToMsgMap[-3] ?: error(""),
                false, "", "", null
            ).gsonToObject(object : TypeToken<BaseRsp<Any?>>() {}.type)
            502 -> BaseRsp(
                BaseRspCode.NotFound.value,
                ApiClient.codeToMsgMap[-2] ?: error(""),
                false, "", "", null
            ).gsonToObject(object : TypeToken<BaseRsp<Any?>>() {}.type)
            else -> BaseRsp(
                BaseRspCode.NotFound.value,
                ApiClient.codeToMsgMap[-5] ?: error(""),
                false, "", "", null
            ).gsonToObject(object : TypeToken<BaseRsp<Any?>>() {}.type)
        }

    }.onFailure {
        prinotix.client.infrastructure.ApiConfig.instance.requestErrorInterceptor(
            url,
            signOrEncrypt.first,
            signOrEncrypt.second ?: "",
            Exception(it.message)
        )

        // For example, a SocketTimeoutException from execute gives the Timeout code, while any
        // other exception gives SystemError.
        result = when (it) {
            is TimeoutException, is SocketTimeoutException -> {
                BaseRsp(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: error(""),
                    false, "", "", null
                ).gsonToObject(object : TypeToken<BaseRsp<*>>() {}.type)
            }
            else -> {
                BaseRsp(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: error(""),
                    false, "", "", null
                ).gsonToObject(object : TypeToken<BaseRsp<*>>() {}.type)
            }
        }
    }.getOrNull()
    // response is null either when the call failed, which returns result, or when Gson parsed a
    // 200 body to null, which falls through to this SystemError response.
    return response ?: result
        ?: BaseRsp(
            BaseRspCode.SystemError.value,
            ApiClient.codeToMsgMap[-6] ?: error(""),
            false, "", "", null
        ).gsonToObject(object : TypeToken<BaseRsp<Any?>>() {}.type)
}
