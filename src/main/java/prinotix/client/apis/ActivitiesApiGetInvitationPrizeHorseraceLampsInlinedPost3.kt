/*
 * Sends one signed request for the configured path and always turns the outcome into a
 * BaseRsp<Any?>, whether the server answered, the call failed or the device is offline.
 * invokeSuspend builds the URL from ApiConfig's host, serializes and signs the request through the
 * ApiClient, reports it to the interceptor, executes it and maps the HTTP status or thrown
 * exception to a response. Each failure response has a BaseRspCode plus a message looked up in
 * ApiClient.codeToMsgMap by a negative local code.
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

class ActivitiesApiGetInvitationPrizeHorseraceLampsInlinedPost3(private val client: ApiClient, private val path:String, private val baseRequest:Any?) {
    suspend fun invokeSuspend(): Any? {
        val url = ApiConfig.instance.apiHost + path
        var baseRsp: Any? = null
        // The method skips the call only when the network check fails and the disk cache is off;
        // with the cache enabled, the request still goes to the client while offline.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            baseRsp = BaseRsp<Any?>(
                BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1]
                    ?: throw IllegalStateException(""), false, "", "", null
            )
            // The built response is written to JSON and read back, so callers get a Gson-parsed
            // BaseRsp just like a server reply; the lookup above throws IllegalStateException if
            // codeToMsgMap has no entry for -1.
            baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp),object : TypeToken<BaseRsp<Any?>>() {}.type)
        }
        else {
            var responseCode = 0
            var responseBody: String? = null
            val contentJson = Serializer.gson.toJson(baseRequest,object : TypeToken<Any?>() {}.type)
            // The pair's first value is the body actually sent; the second only goes to the
            // interceptors, with an empty string in place of null.
            val signCotent = client.getSignOrEncrypt(contentJson)
            //请求之前
            ApiConfig.instance.requestBodyInterceptor(url,signCotent.first, signCotent.second?:"")
            // Exceptions from execute and from anything inside mapCatching both end in getOrElse,
            // so a dropped connection and a missing body share one fallback.
            baseRsp = kotlin.runCatching {
                client.getCall(url, signCotent.first).execute()
            }.mapCatching { response ->
                responseCode = response.code()
                // A missing body throws here, and mapCatching captures it, so a bodiless 200 reply
                // becomes code -8 with SystemError rather than a parse error.
                responseBody = response.body()?.string() ?: throw NullPointerException()
                // The negative codes are local keys into codeToMsgMap: -4 for an unreadable 200
                // body, -3 for 404, -2 for 502 and -5 for any other status, such as 500.
                when (responseCode) {
                    200 -> {
                        try {
                            // The body is DES-encrypted when encryption is enabled
                            if (ApiConfig.instance.isEncrypt)
                                // Decryption runs before parsing, so a body that fails to decrypt
                                // also lands in the catch below as code -4.
                                responseBody = Utils.decryptDES(responseBody!!, "DES_KEY_PLACEHOLDER")
                            Serializer.gson.fromJson<BaseRsp<Any?>>(responseBody, object: TypeToken<BaseRsp<Any?>>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            responseCode = -4
                            baseRsp = BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode]
                                    ?: throw IllegalStateException(""), false, "", "", null
                            )
                            // Each branch's last expression becomes the mapCatching result, and
                            // that result replaces the value assigned to baseRsp inside the
                            // branch.
                            Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(baseRsp),
                                object : TypeToken<BaseRsp<Any?>>() {}.type)
                        }
                    }

                    404 -> {
                        responseCode = -3
                        baseRsp = BaseRsp<Any?>(
                            BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode]
                                ?: throw IllegalStateException(""), false, "", "", null
                        )
                        Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(baseRsp),object : TypeToken<BaseRsp<Any?>>() {}.type)
                    }

                    502 -> {
                        responseCode = -2
                        baseRsp = BaseRsp<Any?>(
                            BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode]
                                ?: throw IllegalStateException(""), false, "", "", null
                        )
                        Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(baseRsp),object : TypeToken<BaseRsp<Any?>>() {}.type)
                    }

                    else -> {
                        responseCode = -5
                        baseRsp = BaseRsp<Any?>(
                            BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode]
                                ?: throw IllegalStateException(""), false, "", "", null
                        )
                        Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(baseRsp),object : TypeToken<BaseRsp<Any?>>() {}.type)
                    }

                }
            }.getOrElse { e ->
                //请求之后
                ApiConfig.instance.requestErrorInterceptor(url,signCotent.first,signCotent.second?:"", Exception(e.message))
                // The error interceptor sees every failure before it is mapped; either timeout
                // type gives -7 with Timeout, and every other exception gives -8 with SystemError.
                when (e) {
                    is TimeoutException, is SocketTimeoutException -> {
                        responseCode = -7
                        baseRsp = BaseRsp<Any?>(
                            BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode]
                                ?: throw IllegalStateException(""), false, "", "", null
                        )
                        Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(baseRsp),object : TypeToken<BaseRsp<Any?>>() {}.type)
                    }

                    else -> {
                        responseCode = -8
                        baseRsp = BaseRsp<Any?>(
                            BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode]
                                ?: throw IllegalStateException(""), false, "", "", null
                        )
                        Serializer.gson.fromJson<BaseRsp<Any?>>(Serializer.gson.toJson(baseRsp),object : TypeToken<BaseRsp<Any?>>() {}.type)
                    }
                }
            }

            // Gson yields null for an empty body or the literal null, so such a 200 reply reaches
            // here and becomes code -6 with SystemError.
            if (baseRsp == null){
                baseRsp = BaseRsp<Any?>(
                    BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]
                        ?: throw IllegalStateException(""), false, "", "", null
                )
                baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp) as String,object : TypeToken<BaseRsp<Any?>>() {}.type)
            }
        }
        // Every path above leaves a BaseRsp here, so the returned value is never null.
        return baseRsp
    }
}
