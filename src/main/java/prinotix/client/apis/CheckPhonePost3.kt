/*
 * Performs one check-phone POST as a suspend function object: it serializes the request, lets the
 * client sign or encrypt it, runs the call synchronously and turns the outcome into a
 * BaseRsp<CheckPhoneRsp>. Failure cases are mapped to a built response instead of being thrown.
 * These cases are no network with disk cache off, an unreadable body, HTTP 404, 502 or another
 * status, a timeout, and any other throwable from the call. Each built response pairs a
 * BaseRspCode with a message looked up in ApiClient.codeToMsgMap under a negative key.
 * ApiConfig.instance interceptors hear about the request body before the call and about call
 * errors after it.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckPhoneBaseReq
import prinotix.client.models.CheckPhoneRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope

/**
 * The scope argument is not read by invoke. baseRequest is serialized with the CheckPhoneBaseReq
 * type, so its fields are written as that class declares them.
 */
class CheckPhonePost3(private val client: ApiClient, private val path: String, private val baseRequest: Any?): suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // apiHost and path are joined with no separator added, so for apiHost "h/" and path
        // "check" the URL is "h/check".
        val url = ApiConfig.instance.apiHost + path
        // The result is declared once and assigned on exactly one branch below, so each path must
        // end in an expression of the response type.
        val result: Any? //返回值,反序列化后的BaseRsp实例

        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) { //无网
            val code = BaseRspCode.NetWorkUnavailable
            // Error responses are built as BaseRsp<Any>, turned into JSON and read back with the
            // CheckPhoneRsp token, so callers get one static type on every path; the message uses
            // key -1.
            result = Serializer.gson.fromJson<BaseRsp<CheckPhoneRsp>>(
                Serializer.gson.toJson(
                    BaseRsp<Any>(code.value, checkNotNull(ApiClient.codeToMsgMap[-1]) { "" }, false, "", "", null), object : TypeToken<BaseRsp<Any>>(){}.type),
                object : TypeToken<BaseRsp<CheckPhoneRsp>>(){}.type)

        } else {
            // Both locals are written inside the lambdas below; on error paths responseCode is
            // replaced by the same negative number used as the message key.
            var responseCode = 0
            var responseBody = ""

            val baseRequestJson = Serializer.gson.toJson(baseRequest, CheckPhoneBaseReq::class.java)
            // first is the body that is actually sent; second is optional and is passed to the
            // interceptors as "" when null.
            val signOrEncrypt = client.getSignOrEncrypt(baseRequestJson)

            // Runs before the call, so the interceptor sees every request that reaches the
            // network, including ones that later fail.
            ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")

            // Only exceptions from getCall or execute are caught here and routed to getOrElse; an
            // exception thrown inside the map block propagates out of invoke unless that block
            // catches it itself.
            result = runCatching {
                client.getCall(url, signOrEncrypt.first).execute()
            }.map { response ->
                responseCode = response.code()
                // string() reads the whole body at once, and the text is kept in responseBody for
                // decryption.
                responseBody = response.body()?.string()!!

                // Only the exact status 200 is parsed; any other code, including other 2xx values
                // such as 201, falls to an error branch.
                when (responseCode) {
                    200 -> {
                        try {
                            // Decryption runs only when isEncrypt is set, and a decryption failure
                            // lands in the same catch as a JSON parse failure.
                            if (ApiConfig.instance.isEncrypt)
                                responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")

                            Serializer.gson.fromJson<BaseRsp<CheckPhoneRsp>>(responseBody, object : TypeToken<BaseRsp<CheckPhoneRsp>>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()

                            // A body that cannot be decrypted or parsed becomes
                            // ResolveResponseContentError with message key -4.
                            responseCode = -4
                            val code = BaseRspCode.ResolveResponseContentError
                            Serializer.gson.fromJson<BaseRsp<CheckPhoneRsp>>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        code.value,
                                        checkNotNull(ApiClient.codeToMsgMap[-4]) { "" },
                                        false,
                                        "",
                                        "",
                                        null
                                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                                ), object : TypeToken<BaseRsp<CheckPhoneRsp>>() {}.type
                            )
                        }
                    }
                    // HTTP 404 gives NotFound with marker and message key -3.
                    404 -> {
                        responseCode = -3
                        val code = BaseRspCode.NotFound
                        Serializer.gson.fromJson<BaseRsp<CheckPhoneRsp>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    code.value,
                                    checkNotNull(ApiClient.codeToMsgMap[-3]) { "" },
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<BaseRsp<CheckPhoneRsp>>() {}.type
                        )
                    }
                    // HTTP 502 gives marker and message key -2.
                    502 -> {
                        responseCode = -2
                        val code = BaseRspCode.NotFound
                        Serializer.gson.fromJson<BaseRsp<CheckPhoneRsp>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    code.value,
                                    checkNotNull(ApiClient.codeToMsgMap[-2]) { "" },
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<BaseRsp<CheckPhoneRsp>>() {}.type
                        )
                    }
                    else -> {
                        // Any status not matched above, for example 500, gives marker and message
                        // key -5.
                        responseCode = -5
                        val code = BaseRspCode.NotFound
                        Serializer.gson.fromJson<BaseRsp<CheckPhoneRsp>>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    code.value,
                                    checkNotNull(ApiClient.codeToMsgMap[-5]) { "" },
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<BaseRsp<CheckPhoneRsp>>() {}.type
                        )
                    }
                }
            }.getOrElse { throwable ->
                ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(throwable.message))

                // Both the java.util.concurrent and java.net timeout types count as a timeout and
                // give Timeout with key -7; the error interceptor has already been told of the
                // failure with only its message.
                if (throwable is TimeoutException || throwable is SocketTimeoutException) {
                    responseCode = -7
                    val code = BaseRspCode.Timeout
                    Serializer.gson.fromJson<BaseRsp<CheckPhoneRsp>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                code.value,
                                checkNotNull(ApiClient.codeToMsgMap[-7]) { "" },
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<CheckPhoneRsp>>() {}.type
                    )

                } else{
                    // Every other throwable from the call, such as a connection refusal, gives
                    // SystemError with key -8.
                    responseCode = -8
                    val code = BaseRspCode.SystemError
                    Serializer.gson.fromJson<BaseRsp<CheckPhoneRsp>>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                code.value,
                                checkNotNull(ApiClient.codeToMsgMap[-8]) { "" },
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<CheckPhoneRsp>>() {}.type
                    )
                }
            } ?: run { //结果为空，返回系统错误类型
                // Used if the whole chain yields null: SystemError with message key -6.
                val code = BaseRspCode.SystemError
                Serializer.gson.fromJson<BaseRsp<CheckPhoneRsp>>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            code.value,
                            checkNotNull(ApiClient.codeToMsgMap[-6]) { "" },
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<BaseRsp<CheckPhoneRsp>>() {}.type
                )
            }
        }

        // Returned as Any?, and the caller casts it to the response type it expects.
        return result
    }
}
