/*
 * Runs one request built from the constructor's client, path and request object, and turns every
 * outcome into a BaseRsp value. On HTTP 200 it returns the parsed server reply; for no network,
 * parse errors, other HTTP statuses, exceptions and null parses it returns a locally built failure
 * reply. Control goes from a network check, through signing or encrypting the serialized request
 * via ApiClient, the request-body interceptor and the call, into a switch on the status code, then
 * an exception handler and a final null fallback. Failure messages come from
 * ApiClient.codeToMsgMap, keyed by negative local codes.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.MyApprenticeRankDTO

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

class ActivitiesApiGetMyApprenticeRankListPost3(
    private val client: ApiClient,
    private val path: String,
    private val baseRequest: Any?,
) {
    /**
     * Returns Any?, so callers must cast. A missing codeToMsgMap entry makes any branch throw
     * IllegalStateException instead of returning.
     */
    operator fun invoke(): Any? {
        // No separator is inserted between host and path, so path must carry any slash it needs.
        val url = "${ApiConfig.instance.apiHost}$path"
        var result: Any? = null

        //check network
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
            val baseRsp = BaseRsp<Any>(
                rspCode = BaseRspCode.NetWorkUnavailable.value,
                rspMsg = ApiClient.codeToMsgMap[-1]
                    ?: throw IllegalStateException("".toString()),
                success = false,
                timestamp = "",
                requestId = "",
                data = null
            )
            val type = object : TypeToken<BaseRsp<Any>>() {}.type
            val json = Serializer.gson.toJson(baseRsp, type)
            // Serializing as BaseRsp<Any> and reading back as BaseRsp<Any?> yields a Gson-built
            // object with data null, the same way the other branches produce their results.
            val type2 = object : TypeToken<BaseRsp<Any?>>() {}.type
            result = Serializer.gson.fromJson(json, type2)
        } else {
            var responseCode = 0
            val type = object : TypeToken<Any?>() {}.type
            // The request object is serialized through an Any? type token, so Gson chooses the
            // adapter from its runtime class.
            val requestBody = Serializer.gson.toJson(baseRequest, type)
            // The first element of the returned pair supplies the request headers. The second may
            // be null and reaches the interceptors as an empty string when it is.
            val headerAndBody = client.getSignOrEncrypt(requestBody)

            // Runs before the call on every network attempt, so it sees the request even when the
            // call later fails.
            ApiConfig.instance.requestBodyInterceptor.invoke(
                url,
                headerAndBody.first,
                headerAndBody.second ?: ""
            )

            // runCatching turns any exception from building or executing the call, timeouts
            // included, into a failed Result that is handled below instead of escaping.
            val reqResult = kotlin.runCatching {
                client.getCall(
                    endUrl = url,
                    headers = headerAndBody.first
                ).execute()
            }

            if (reqResult.isSuccess) {
                val response = reqResult.getOrThrow()
                var rspCode = response.code()
                responseCode = rspCode
                // This read is outside runCatching, so a null body throws NullPointerException to
                // the caller instead of becoming a local error reply.
                var responseBody = response.body()?.string() ?: throw NullPointerException()

                // Only 200 parses the body. 502, 404 and any other status become local failures
                // whose messages are looked up under -2, -3 and -5; a 500 reply, for example,
                // falls to the else branch and gets the -5 message.
                result = when (rspCode) {
                    200 -> {
                        try {
                            // When encryption is on, the whole body is DES-decrypted first. A
                            // decryption failure lands in the same catch as a parse failure.
                            responseBody = if (ApiConfig.instance.isEncrypt) {
                                Utils.decryptDES(
                                    value = responseBody,
                                    key = "CHANGEME"
                                )
                            } else responseBody

                            // An empty body makes Gson return null here instead of throwing. The
                            // null fallback below turns that into a SystemError reply with the -6
                            // message.
                            Serializer.gson.fromJson(
                                responseBody,
                                object : TypeToken<BaseRsp<MyApprenticeRankDTO>>() {}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // -4 only selects the message text; the code stored in the reply is
                            // the value of ResolveResponseContentError.
                            rspCode = -4
                            val baseRsp = BaseRsp<Any>(
                                rspCode = BaseRspCode.ResolveResponseContentError.value,
                                rspMsg = ApiClient.codeToMsgMap[rspCode]
                                    ?: throw IllegalStateException("".toString()),
                                success = false,
                                timestamp = "",
                                requestId = "",
                                data = null
                            )

                            val type = object : TypeToken<BaseRsp<Any>>() {}.type
                            val json = Serializer.gson.toJson(baseRsp, type)
                            // Reading back as BaseRsp<MyApprenticeRankDTO> gives this failure the
                            // same declared type as a successful parse, with data null.
                            Serializer.gson.fromJson(
                                json,
                                object : TypeToken<BaseRsp<MyApprenticeRankDTO>>() {}.type
                            )
                        }
                    }
                    502 -> {
                        // -2 picks the message text only. The stored code is the value of
                        // NotFound, which the 404 and else branches also use.
                        rspCode = -2
                        val baseRsp = BaseRsp<Any>(
                            rspCode = BaseRspCode.NotFound.value,
                            rspMsg = ApiClient.codeToMsgMap[rspCode]
                                ?: throw IllegalStateException("".toString()),
                            success = false,
                            timestamp = "",
                            requestId = "",
                            data = null
                        )

                        val type = object : TypeToken<BaseRsp<Any>>() {}.type
                        val json = Serializer.gson.toJson(baseRsp, type)
                        Serializer.gson.fromJson(
                            json,
                            object : TypeToken<BaseRsp<MyApprenticeRankDTO>>() {}.type
                        )

                    }
                    404 -> {
                        rspCode = -3
                        val baseRsp = BaseRsp<Any>(
                            rspCode = BaseRspCode.NotFound.value,
                            rspMsg = ApiClient.codeToMsgMap[rspCode]
                                ?: throw IllegalStateException("".toString()),
                            success = false,
                            timestamp = "",
                            requestId = "",
                            data = null
                        )
                        val type = object : TypeToken<BaseRsp<Any>>() {}.type
                        val json = Serializer.gson.toJson(baseRsp, type)
                        Serializer.gson.fromJson(
                            json,
                            object : TypeToken<BaseRsp<MyApprenticeRankDTO>>() {}.type
                        )
                    }
                    else -> {
                        rspCode = -5
                        val baseRsp = BaseRsp<Any>(
                            rspCode = BaseRspCode.NotFound.value,
                            rspMsg = ApiClient.codeToMsgMap[rspCode]
                                ?: throw IllegalStateException("".toString()),
                            success = false,
                            timestamp = "",
                            requestId = "",
                            data = null
                        )
                        val type = object : TypeToken<BaseRsp<Any>>() {}.type
                        val json = Serializer.gson.toJson(baseRsp, type)
                        Serializer.gson.fromJson(
                            json,
                            object : TypeToken<BaseRsp<MyApprenticeRankDTO>>() {}.type
                        )
                    }
                }
            } else {
                // A failed runCatching always carries an exception, so the block below replaces
                // this stored Result with a BaseRsp.
                result = reqResult
            }

            reqResult.exceptionOrNull()?.let {
                // The interceptor receives a new Exception holding only the message, so the
                // original exception type and stack trace are not passed on.
                ApiConfig.instance.requestErrorInterceptor(
                    url,
                    headerAndBody.first,
                    headerAndBody.second ?: "",
                    Exception(it.message)
                )

                // Both the java.util.concurrent and the java.net timeout exceptions map to a
                // Timeout reply with the -7 message. Every other exception maps to SystemError
                // with the -8 message.
                when (it) {
                    is TimeoutException, is SocketTimeoutException -> {
                        val rspCode = -7

                        val baseRsp = BaseRsp<Any>(
                            rspCode = BaseRspCode.Timeout.value,
                            rspMsg = ApiClient.codeToMsgMap[rspCode]
                                ?: throw IllegalStateException("".toString()),
                            success = false,
                            timestamp = "",
                            requestId = "",
                            data = null
                        )

                        val type = object : TypeToken<BaseRsp<Any>>() {}.type
                        val json = Serializer.gson.toJson(baseRsp, type)
                        result = Serializer.gson.fromJson(
                            json,
                            object : TypeToken<BaseRsp<MyApprenticeRankDTO>>() {}.type
                        )
                    }
                    else -> {
                        val rspCode = -8
                        val baseRsp = BaseRsp<Any>(
                            rspCode = BaseRspCode.SystemError.value,
                            rspMsg = ApiClient.codeToMsgMap[rspCode]
                                ?: throw IllegalStateException("".toString()),
                            success = false,
                            timestamp = "",
                            requestId = "",
                            data = null
                        )
                        val type = object : TypeToken<BaseRsp<Any>>() {}.type
                        val json = Serializer.gson.toJson(baseRsp, type)
                        result = Serializer.gson.fromJson(
                            json,
                            object : TypeToken<BaseRsp<MyApprenticeRankDTO>>() {}.type
                        )
                    }
                }
            }

            // Reached when the 200 branch parsed to null, such as for an empty body. The
            // no-network path never gets here because this check sits inside the else.
            if (result == null) {
                val rspCode = -6
                val baseRsp = BaseRsp<Any>(
                    rspCode = BaseRspCode.SystemError.value,
                    rspMsg = ApiClient.codeToMsgMap[rspCode]
                        ?: throw IllegalStateException("".toString()),
                    success = false,
                    timestamp = "",
                    requestId = "",
                    data = null
                )
                val type = object : TypeToken<BaseRsp<Any>>() {}.type
                val json = Serializer.gson.toJson(baseRsp, type)
                result = Serializer.gson.fromJson(
                    json,
                    object : TypeToken<BaseRsp<MyApprenticeRankDTO>>() {}.type
                )
            }
        }
        return result
    }
}
