/*
 * Runs one AccountApi request and turns whatever the call produces into a BaseRsp-shaped value
 * instead of throwing on call failures. The body is serialized to JSON, passed through
 * apiClient.getSignOrEncrypt, reported to the request-body interceptor, and then executed
 * synchronously through apiClient.getCall. HTTP 200 bodies are parsed, after DES decryption when
 * encryption is on. Other statuses, caught exceptions, a null parse and a failed network check
 * each produce a synthesized BaseRsp whose message is looked up in ApiClient.codeToMsgMap by a
 * negative code. The local variable code first holds the HTTP status and is then replaced by that
 * lookup key.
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
 * The result is declared as Any?, but every branch parses JSON against the BaseRsp<Any?> type, so
 * callers receive the Gson-built object.
 */
suspend fun AccountApi.postChanngeGoldToRmb(apiClient: ApiClient, path: String, body: kotlin.Any?) : kotlin.Any? {

    // This is a plain concatenation with no separator added, so path must start with one if
    // apiHost does not end with one.
    val url = ApiConfig.instance.apiHost + path

   // The request is attempted when the network check passes or when DiskCacheInterceptor.enable is
   // set. Otherwise no call is made and the NetWorkUnavailable reply below is returned.
   return if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
       var code = 0

        // The first element of the pair is what the call sends. The second element is only
        // forwarded to the interceptors, with an empty string used when it is null.
        val signOrEncrypt = apiClient.getSignOrEncrypt(Serializer.gson.toJson(
            body,
            object : TypeToken<kotlin.Any?>() {}.type
        ))
        // This runs before execute, so the interceptor sees every attempted request, including
        // ones that later fail.
        ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")

        var responseBody = ""
        // runCatching captures exceptions from execute and from reading the body. The body is read
        // once inside also and kept in responseBody, and a null body makes the non-null assertion
        // throw here.
        val reqCallResult = kotlin.runCatching {
                    apiClient.getCall(url, signOrEncrypt.first).execute().also { responseBody = it.body()?.string()!! }
        }
        // On success this is replaced by the mapped reply. On failure it keeps the captured
        // exception for the block starting at the exceptionOrNull call.
        var rspResult: Result<kotlin.Any?> = reqCallResult

        if (reqCallResult.isSuccess) {
            val response = reqCallResult.getOrNull()
                // HTTP status before mapping, e.g. 404, which the when below turns into key -3.
                code = response!!.code()

                // HTTP 状态码映射为业务错误码
                val responseBodyStr = when (code) {
                                200 -> {
                // Any exception from decryption or parsing lands in the catch, which prints the
                // stack trace and returns a ResolveResponseContentError reply under key -4.
                try {
                    // 开启加密时响应体需先用 DES 解密
                    Serializer.gson.fromJson<kotlin.Any?>(if (ApiConfig.instance.isEncrypt) Utils.decryptDES(responseBody, "CHANGEME") else responseBody,
                        object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type
                    )
                                        } catch (e: Exception) {
                        e.printStackTrace()
                                            code = -4
                        // The BaseRsp is serialized and parsed back with the same TypeToken, so
                        // fallback replies come out of the same Gson path as server replies.
                        Serializer.gson.fromJson<kotlin.Any?>(Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                                false,
                                "", "",
                                null
                            ),
                            object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type)
                                        }
                                    }
                    // 404 maps to key -3 and 502 maps to key -2. Any other status, e.g. 500, falls
                    // to the else branch and key -5.
                    404 -> {
                                    code = -3
                        Serializer.gson.fromJson<kotlin.Any?>(Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                                false,
                                "", "",
                                null
                            ),
                            object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type)
                                    }
                    502 -> {
                                        code = -2
                        Serializer.gson.fromJson<kotlin.Any?>(Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                                false,
                                "", "",
                                null
                            ),
                            object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type)
                                    }
                                    else -> {
                                        code = -5
                        Serializer.gson.fromJson<kotlin.Any?>(Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                                false,
                                "", "",
                                null
                            ),
                            object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type)
                                    }
                                }

                // A mapped error reply is still stored as a success, so the exception branch below
                // only handles failures of the call itself.
                rspResult = Result.success(responseBodyStr)
        }

        var baseRsp = rspResult.getOrNull()
                    // The error interceptor runs only when the call threw. It receives a new
                    // Exception carrying just the original message.
                    rspResult.exceptionOrNull()?.let {
                        ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(it.message))
                        // A timeout exception maps to key -7 with Timeout. Anything else,
                        // including the null-body assertion failure, maps to key -8 with
                        // SystemError.
                        baseRsp = when (it) {
                                is TimeoutException, is SocketTimeoutException -> {
                                    code = -7
                    Serializer.gson.fromJson<kotlin.Any?>(Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                            false,
                            "", "",
                            null
                        ),
                        object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type
                    ), object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type)
                                }
                                else -> {
                                    code = -8
                    Serializer.gson.fromJson<kotlin.Any?>(Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[code] ?: throw IllegalStateException(""),
                            false,
                            "", "",
                            null
                        ),
                        object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type
                    ), object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type)
                                }
                            }
                    }
        // baseRsp can still be null on the 200 path: Gson returns null for an empty body, and that
        // case yields a SystemError reply under key -6.
        baseRsp ?: run {
                Serializer.gson.fromJson<kotlin.Any?>(Serializer.gson.toJson(
                    BaseRsp(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                        false,
                        "", "",
                        null
                    ),
                    object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type
                ), object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type)
                    }

    } else {
            // No request is sent on this path, and the reply uses key -1.
            Serializer.gson.fromJson<kotlin.Any?>(Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                    false,
                    "", "",
                    null
                ),
                object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type
            ), object : TypeToken<BaseRsp<kotlin.Any?>>() {}.type)
    }
    }
