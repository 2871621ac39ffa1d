/*
 * Sends one POST request for the open-box activity and always resolves to a BaseRsp, either parsed
 * from the server or built locally with a negative error code. The request object is serialized to
 * JSON and passed through the client's sign-or-encrypt step. The request-body interceptor is then
 * notified, and the call is executed. A 200 body is decrypted when encryption is on and parsed.
 * Other HTTP statuses, thrown exceptions and null results are each mapped to a fixed code whose
 * message comes from ApiClient.codeToMsgMap.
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
 * The request URL is ApiConfig's apiHost with path appended; baseRequest may be null and is
 * serialized by Gson as-is.
 */
internal class ActivitiesApiOpenBoxPostCall constructor(private val client: ApiClient, private val path: String, private val baseRequest: Any?) {
    suspend operator fun invoke(): Any? {
        val url = ApiConfig.instance.apiHost + path
        // The offline short-circuit (code -1) applies only when the disk cache is disabled; with
        // the cache enabled the request is attempted even without network.
        return if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val baseRsp = BaseRsp<Any?>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""),
                false, "", "", null
            )
            // The locally built response goes through a Gson write and read, so the caller gets an
            // object produced by Gson, just like a parsed server reply.
            val gsonString = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type)
            Serializer.gson.fromJson(gsonString, object : TypeToken<BaseRsp<Any?>?>() {}.type)
        } else {
            var responseCode: Int
            lateinit var responseString: String
            val callJsonString = Serializer.gson.toJson(baseRequest, object : TypeToken<Any>() {}.type)
            // getSignOrEncrypt returns the body to post plus an optional type label, and a null
            // label is passed on as an empty string.
            val (postJsonString, serReqType) = client.getSignOrEncrypt(callJsonString)
            // The interceptor runs before the call executes, so it sees every attempt, including
            // ones that later fail.
            ApiConfig.instance.requestBodyInterceptor(url, postJsonString, serReqType ?: "")
            runCatching {
                // execute() blocks until the response arrives, and anything it throws goes to
                // getOrElse below.
                client.getCall(url, postJsonString).execute()
            }.mapCatching { response ->
                responseCode = response.code()
                // A null body throws a NullPointerException here, which mapCatching captures and
                // which ends in the -8 system-error branch.
                responseString = response.body()?.string()!!
                // Each HTTP status maps to a local code: 404 gives -3, 502 gives -2, and any other
                // non-200 status (for example 500) gives -5.
                when (responseCode) {
                    200 -> {
                        try {
                            val contentJson = if (ApiConfig.instance.isEncrypt) {
                                // Decryption replaces responseString itself, so later reads of it
                                // see the decrypted text.
                                responseString = Utils.decryptDES(responseString, "YOUR_KEY")
                                responseString
                            } else {
                                responseString
                            }
                            // If Gson yields null here, for example for an empty body, the elvis
                            // fallback below produces the -6 system-error response.
                            Serializer.gson.fromJson<BaseRsp<Any?>?>(contentJson, object : TypeToken<BaseRsp<Any?>?>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Decryption or JSON parse failures become code -4, and the
                            // resolve-content-error code is used as the response code.
                            responseCode = -4
                            val baseRsp = BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode] ?: error(""),
                                false, "", "", null
                            )
                            // Every error path repeats the same build, serialize and parse pattern
                            // with a different code and message.
                            val gsonString = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type)
                            Serializer.gson.fromJson<BaseRsp<Any?>?>(gsonString, object : TypeToken<BaseRsp<Any?>?>() {}.type)
                        }
                    }
                    404 -> {
                        responseCode = -3
                        val baseRsp = BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            false, "", "", null
                        )
                        val gsonString = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type)
                        Serializer.gson.fromJson<BaseRsp<Any?>?>(gsonString, object : TypeToken<BaseRsp<Any?>?>() {}.type)
                    }
                    502 -> {
                        responseCode = -2
                        val baseRsp = BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            false, "", "", null
                        )
                        val gsonString = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type)
                        Serializer.gson.fromJson<BaseRsp<Any?>?>(gsonString, object : TypeToken<BaseRsp<Any?>?>() {}.type)
                    }
                    else -> {
                        responseCode = -5
                        val baseRsp = BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[responseCode] ?: error(""),
                            false, "", "", null
                        )
                        val gsonString = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type)
                        Serializer.gson.fromJson<BaseRsp<Any?>?>(gsonString, object : TypeToken<BaseRsp<Any?>?>() {}.type)
                    }
                }
            }.getOrElse { e ->
                ApiConfig.instance.requestErrorInterceptor(url, postJsonString, serReqType ?: "", Exception(e.message))
                // Only the two timeout exception types map to -7; every other failure, including
                // errors thrown inside mapCatching, maps to -8.
                if (e is TimeoutException || e is SocketTimeoutException) {
                    responseCode = -7
                    // A code missing from codeToMsgMap makes error("") throw. Inside mapCatching
                    // that throw turns into the -8 path, but here in getOrElse it escapes to the
                    // caller.
                    val baseRsp = BaseRsp<Any?>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[responseCode] ?: error(""),
                        false, "", "", null
                    )
                    val gsonString = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type)
                    Serializer.gson.fromJson<BaseRsp<Any?>?>(gsonString, object : TypeToken<BaseRsp<Any?>?>() {}.type)
                } else {
                    responseCode = -8
                    val baseRsp = BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[responseCode] ?: error(""),
                        false, "", "", null
                    )
                    val gsonString = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type)
                    Serializer.gson.fromJson<BaseRsp<Any?>?>(gsonString, object : TypeToken<BaseRsp<Any?>?>() {}.type)
                }
            } ?: BaseRsp<Any?>(
                // Nothing could be parsed: fall back to a system error response
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false, "", "", null
            ).let {
                // This fallback is reached only when both the success path and the error handler
                // produced null.
                val gsonString = Serializer.gson.toJson(it, object : TypeToken<BaseRsp<Any>>() {}.type)
                Serializer.gson.fromJson<BaseRsp<Any?>?>(gsonString, object : TypeToken<BaseRsp<Any?>?>() {}.type)
            }
        }
    }
}
