/*
 * Sends one API request and always returns an untyped parsed JSON value instead of a typed object.
 * The request is serialized as a BaseReq, passed through getSignOrEncrypt, reported to the
 * request-body hook, and posted with getCall. A 200 body is optionally DES-decrypted and then
 * parsed. Every other outcome, from no network to HTTP errors, thrown exceptions or an unparseable
 * body, becomes a BaseRsp that carries a BaseRspCode and a message from ApiClient.codeToMsgMap,
 * and the local rsp keeps whichever result the branch produced.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Callers get either the server's decoded JSON or a synthesized error object. Exceptions thrown
 * outside runCatching still escape, for example a missing codeToMsgMap entry, where error("")
 * throws IllegalStateException.
 */
internal suspend fun ApiClient.request(
    path: String,
    baseReqest: Any?
): Any? = run {
    var rsp: Any? = null
    val url: String = ApiConfig.instance.apiHost + path
    when {
        // This returns early only when the network is down and the disk cache is off; with
        // DiskCacheInterceptor.enable set, the call goes ahead even when offline.
        !ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable -> {
            val code: Int = BaseRspCode.NetWorkUnavailable.value
            // The BaseRsp is serialized and parsed back as Any so that synthesized errors have the
            // same untyped tree Gson builds for a real body, with JSON objects as maps and numbers
            // as Double.
            rsp = Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(
                BaseRsp<Any?>(
                    code,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<BaseRsp<Any?>>() {}.type
            ), object :
                TypeToken<Any>() {}.type)
        }
        else -> {
            // getSignOrEncrypt returns the body to send and an optional signature; when the
            // signature is absent, both hooks receive an empty string.
            val (param, signature) = getSignOrEncrypt(
                Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any?>>() {}.type)
            )
            // The hook sees the final, possibly encrypted body before the call is made.
            ApiConfig.instance.requestBodyInterceptor.invoke(
                url,
                param,
                signature.orEmpty()
            )
            runCatching {
                // execute() blocks the current thread until the response arrives. A null body
                // makes !! throw, and runCatching sends that to the SystemError branch like any
                // I/O error.
                getCall(url, param).execute().let { r -> r.code() to r.body()!!.string() }
            }.onSuccess {
                val code: Int = it.first
                val rspStr = it.second
                // Only the HTTP status chooses the branch: 200 is parsed, 404 uses message key -3,
                // 502 uses key -2, and any other status, such as 500, falls to key -5.
                rsp = when (code) {
                    200 ->
                        try {
                            Serializer.gson.fromJson<Any?>(when {
                                // With isEncrypt false, rspStr goes straight to Gson; with it
                                // true, the whole body is decrypted first.
                                !ApiConfig.instance.isEncrypt -> rspStr
                                else -> Utils.decryptDES(rspStr, "des-key-placeholder")
                            }, object : TypeToken<Any>() {}.type)
                        } catch (e: Exception) {
                            // A decrypt or parse failure is printed and becomes
                            // ResolveResponseContentError with message key -4 instead of
                            // propagating.
                            e.printStackTrace()
                            val code1: Int = BaseRspCode.ResolveResponseContentError.value
                            Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    code1,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                object : TypeToken<BaseRsp<Any?>>() {}.type
                            ), object :
                                TypeToken<Any>() {}.type)
                        }
                    404 -> {
                        val code2: Int = BaseRspCode.NotFound.value
                        Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                code2,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object :
                            TypeToken<Any>() {}.type)
                    }
                    502 -> {
                        val code3: Int = BaseRspCode.NotFound.value
                        Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                code3,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object :
                            TypeToken<Any>() {}.type)
                    }
                    else -> {
                        val code4: Int = BaseRspCode.NotFound.value
                        Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                code4,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object :
                            TypeToken<Any>() {}.type)
                    }
                }
            }.onFailure {
                // The error hook receives a new Exception that carries only the message, so it
                // does not get the original type or stack trace; the original type is still
                // checked below to pick the code.
                ApiConfig.instance.requestErrorInterceptor.invoke(
                    url,
                    param,
                    signature.orEmpty(),
                    Exception(it.message)
                )
                // Both TimeoutException and SocketTimeoutException map to Timeout with key -7; any
                // other throwable, including the null-body case, maps to SystemError with key -8.
                rsp = when (it) {
                    is TimeoutException, is SocketTimeoutException -> {
                        val code5: Int = BaseRspCode.Timeout.value
                        Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                code5,
                                ApiClient.codeToMsgMap[-7] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object :
                            TypeToken<Any>() {}.type)
                    }
                    else -> {
                        val code6: Int = BaseRspCode.SystemError.value
                        Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                code6,
                                ApiClient.codeToMsgMap[-8] ?: error(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object :
                            TypeToken<Any>() {}.type)
                    }
                }
            }
            // The response could not be turned into an object (e.g. an empty body)
            if (rsp == null) {
                // This also covers a 200 body that is the JSON literal null, because Gson returns
                // null for it; that case yields SystemError with key -6.
                val code7: Int = BaseRspCode.SystemError.value
                rsp = Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        code7,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<Any?>>() {}.type
                ), object :
                    TypeToken<Any>() {}.type)
            }
        }
    }
    // rsp holds the value assigned by the branch that ran, and it becomes the result of run.
    rsp
}
