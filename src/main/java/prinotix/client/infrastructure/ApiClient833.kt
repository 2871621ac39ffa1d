/*
 * Runs one signed POST-style API call and always hands back a Gson-parsed value, not an exception,
 * for network, HTTP, parse and transport outcomes. The flow is: check connectivity, serialize the
 * request, sign or encrypt it, then execute. The server body is then parsed, or an error response
 * is built. Every synthetic error is a BaseRsp that is serialized and re-parsed as Any?, so
 * callers get the same generic Gson shape as a real reply. Messages come from
 * ApiClient.codeToMsgMap, and a missing key throws through error("").
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Holds one call's target path and request payload; baseRequest is serialized as BaseReq<Any?>
 * regardless of its declared type.
 */
internal class ApiClient833(
    private val client: ApiClient,
    private val path: String,
    private val baseRequest: Any?
) {
    suspend operator fun invoke(): Any? {
        val url = ApiConfig.instance.apiHost + path
        // Offline short-circuit applies only when the disk cache is disabled; with
        // DiskCacheInterceptor.enable set, the call proceeds so the cache can answer.
        return if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null),
                object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<Any?>() {}.type)
        } else {
            val bodyStr = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any?>>() {}.type)
            // The first element becomes the request body sent by getCall; the second is only
            // forwarded to the interceptors, defaulting to "" when null.
            val sig_data = client.getSignOrEncrypt(bodyStr)
            ApiConfig.instance.requestBodyInterceptor(url, sig_data.first, sig_data.second ?: "")
            var body = ""
            // The body is read inside runCatching, so read failures land in onFailure. A null body
            // fails the !! and is reported as SystemError (-8). If the chosen branch yields null,
            // the trailing elvis substitutes SystemError (-6).
            runCatching {
                client.getCall(url, sig_data.first).execute().also { body = it.body()?.string()!! }
            }.fold<Any?, Response>(onSuccess = {
                val httpCode = it.code()
                when (httpCode) {
                    200 -> {
                        try {
                            // With isEncrypt on, the raw body is DES-decrypted before parsing; a
                            // decryption or JSON failure drops into the catch below.
                            val data = if (ApiConfig.instance.isEncrypt) {
                                Utils.decryptDES(body, "CHANGEME")
                            } else {
                                body
                            }
                            // Parsing to Any? lets Gson pick the runtime shape, such as a map for
                            // a JSON object.
                            Serializer.gson.fromJson(data, object : TypeToken<Any?>() {}.type)
                        } catch (e: Exception) {
                            // Any decode or parse exception is mapped to
                            // ResolveResponseContentError (-4) instead of being rethrown.
                            e.printStackTrace()
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<Any?>>() {}.type),
                                object : TypeToken<Any?>() {}.type
                            )
                        }
                    }
                    // 502, 404 and every other non-200 status all use the NotFound code and differ
                    // only by the message key (-2, -3, -5).
                    502 -> {
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<Any?>() {}.type)
                    }
                    404 -> {
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<Any?>() {}.type)
                    }
                    else -> {
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<Any?>() {}.type)
                    }
                }
            }, onFailure = {
                ApiConfig.instance.requestErrorInterceptor(
                    url,
                    sig_data.first,
                    sig_data.second ?: "",
                    java.lang.Exception(it.message)
                )
                when (it) {
                    is TimeoutException -> {
                        // SocketTimeoutException is an IOException and not a TimeoutException, so
                        // both timeout kinds need their own branch; both map to Timeout (-7). The
                        // error interceptor has already been notified above.
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<Any?>() {}.type)
                    }
                    is SocketTimeoutException -> {
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<Any?>() {}.type)
                    }
                    else -> {
                        // Any other failure, including connection errors and the missing-body
                        // NullPointerException, becomes SystemError (-8).
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<Any?>() {}.type)
                    }
                }
            }) ?: Serializer.gson.fromJson(Serializer.gson.toJson(
                BaseRsp<Any?>(BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
                object : TypeToken<BaseRsp<Any?>>() {}.type), object : TypeToken<Any?>() {}.type)
        }
    }
}
