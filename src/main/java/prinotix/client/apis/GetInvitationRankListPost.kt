/*
 * Posts a request body to the configured host and turns every outcome into a
 * BaseRsp<GetInvitationRankList>. Callers therefore get a response object for offline, HTTP-error,
 * parse-failure and transport-failure cases instead of an exception. The request JSON goes through
 * the client's getSignOrEncrypt and is reported to the request-body interceptor. It is then sent
 * with a blocking call on the IO dispatcher. HTTP 200 bodies are optionally DES-decrypted and
 * parsed, while other statuses and thrown errors map to fixed codes whose messages come from
 * ApiClient.codeToMsgMap.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetInvitationRankList
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Runs its body on Dispatchers.IO, so the blocking execute() below does not hold the caller's
 * thread while the request is in flight.
 */
public suspend fun ApiClient.getInvitationRankListPost(
    urlPath: String,
    baseRequest: Any
): BaseRsp<GetInvitationRankList> = withContext(Dispatchers.IO) {
    // urlPath is appended to apiHost by plain concatenation, so it must supply any separator the
    // host string lacks.
    val url = ApiConfig.instance.apiHost + urlPath
    // The offline short-circuit applies only when the network check fails and DiskCacheInterceptor
    // is disabled; with the cache enabled the request goes ahead even without a network.
    if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        // Builds an error BaseRsp with null data, serializes it and parses it back with the
        // concrete generic type; every error branch below repeats this round trip. A missing
        // message for key -1 throws IllegalStateException out of this function.
        Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1]
                        ?: throw IllegalStateException(""), false, "", "", null), object :
                    TypeToken<BaseRsp<*>>() {}.type),
            object : TypeToken<BaseRsp<GetInvitationRankList>>() {}.type
        )
    } else {
        var responseCode = 0
        lateinit var responseBody: String
        // The request object is serialized with a TypeToken of Any, so Gson writes it according to
        // its runtime class.
        val entity =
            Serializer.gson.toJson(baseRequest, object : TypeToken<Any>() {}.type)
        // first is the body passed to getCall and to both interceptors; second is passed only to
        // the interceptors and becomes an empty string when null.
        val signOrEncrypt = this@getInvitationRankListPost.getSignOrEncrypt(entity)
        ApiConfig.instance.requestBodyInterceptor.invoke(
            url,
            signOrEncrypt.first,
            signOrEncrypt.second ?: ""
        )
        // runCatching captures connection failures and timeouts from execute() so they reach
        // getOrElse below instead of propagating to the caller.
        val response = runCatching<Response> {
            getCall(url, signOrEncrypt.first).execute()
        }
        val jsonResponse: Result<BaseRsp<GetInvitationRankList>?> = response.mapCatching {
            responseCode = it.code()
            // A null body makes !! throw inside mapCatching, which turns this call into a failure
            // later reported with message -8.
            responseBody = it.body()?.string()!!
            when (it.code()) {
                200 -> {
                    try {
                        // Decryption happens only for status 200 and only when isEncrypt is set;
                        // any decrypt or parse exception lands in the catch and yields
                        // ResolveResponseContentError with message -4.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody = Utils.decryptDES(
                                responseBody, "CHANGEME"
                            )
                        }
                        Serializer.gson.fromJson(
                            responseBody,
                            object : TypeToken<BaseRsp<GetInvitationRankList>>() {}.type
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseCode = -4
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4]
                                        ?: throw IllegalStateException(""), false, "", "", null), object :
                                    TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<BaseRsp<GetInvitationRankList>>() {}.type
                        )
                    }
                }
                // Status 502 maps to message key -2, 404 to -3, and every other status, including
                // other 2xx codes, to -5; all three branches use the NotFound code value.
                502 -> {
                    responseCode = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2]
                                    ?: throw IllegalStateException(""), false, "", "", null), object :
                                TypeToken<BaseRsp<*>>() {}.type),
                        object : TypeToken<BaseRsp<GetInvitationRankList>>() {}.type
                    )
                }
                404 -> {
                    responseCode = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3]
                                    ?: throw IllegalStateException(""), false, "", "", null), object :
                                TypeToken<BaseRsp<*>>() {}.type),
                        object : TypeToken<BaseRsp<GetInvitationRankList>>() {}.type
                    )
                }
                else -> {
                    responseCode = -5
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-5]
                                    ?: throw IllegalStateException(""), false, "", "", null), object :
                                TypeToken<BaseRsp<*>>() {}.type),
                        object : TypeToken<BaseRsp<GetInvitationRankList>>() {}.type
                    )
                }
            }
        }
        // Failures are first reported to requestErrorInterceptor, then split into timeouts (-7,
        // Timeout) and everything else (-8, SystemError). The trailing elvis covers a successful
        // mapping that produced null and answers with SystemError and message -6.
        jsonResponse.getOrElse {
            // Only the message is carried over, so the interceptor receives a new Exception
            // without the original type or stack trace.
            val error = Exception(it.message)
            ApiConfig.instance.requestErrorInterceptor.invoke(
                url,
                signOrEncrypt.first,
                signOrEncrypt.second ?: "",
                error
            )
            // Both SocketTimeoutException and TimeoutException count as timeouts here; any other
            // throwable falls to the SystemError branch.
            if (it is SocketTimeoutException || it is TimeoutException) {
                responseCode = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7]
                                ?: throw IllegalStateException(""), false, "", "", null), object :
                            TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<GetInvitationRankList>>() {}.type
                )
            } else {
                responseCode = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8]
                                ?: throw IllegalStateException(""), false, "", "", null), object :
                            TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<GetInvitationRankList>>() {}.type
                )
            }
        } ?: Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6]
                        ?: throw IllegalStateException(""), false, "", "", null), object :
                    TypeToken<BaseRsp<*>>() {}.type),
            object : TypeToken<BaseRsp<GetInvitationRankList>>() {}.type
        )
    }
}
