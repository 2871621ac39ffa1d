/*
 * Sends a signed or encrypted request and turns every outcome into a value of the caller's type T.
 * The request is serialized and passed through getSignOrEncrypt. Hooks on ApiConfig.instance run
 * around the call. An HTTP 200 body is decrypted if needed and parsed. Every other path builds a
 * BaseRsp with a BaseRspCode and a message from ApiClient.codeToMsgMap, writes it to JSON, and
 * reads it back as T. Callers therefore always get T instead of an exception from these branches.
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
 * Sends [baseReqest] to [path] and parses the reply as [T].
 * Network, HTTP and parsing failures are turned into error responses of the same type.
 */
suspend inline fun <reified T> ApiClient.apiClient331(
    path: String,
    baseReqest: BaseReq<Any>?
): T {

    // The full URL is the configured host plus path with no separator added, so path must supply
    // any leading slash.
    val url = ApiConfig.instance.apiHost + path
    // When DiskCacheInterceptor.enable is set, the call is tried even if checkNetWork reports no
    // network.
    return if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        // The lambdas below write code and string, so both are declared outside them.
        var code = 0
        var string = ""
        // The explicit BaseReq<Any> token makes Gson use the generic type rather than the runtime
        // class; a null baseReqest is passed to toJson as it is.
        val reqJson = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>>() {}.type)
        // pair.first is the payload sent and reported to the hooks; a null pair.second is replaced
        // by an empty string at both hook calls.
        val pair = getSignOrEncrypt(reqJson)
        // Runs before the call is made, with the same url and payload the call uses.
        ApiConfig.instance.requestBodyInterceptor(url, pair.first, pair.second ?: "")

        runCatching {
            // An exception from getCall or execute becomes a failed Result and is handled in
            // getOrElse below.
            getCall(url, pair.first).execute()
        }.map { response ->
            code = response.code()
            // Reads the body once into string, which the 200 branch parses.
            string = response.body()?.string()!!
            // The HTTP status picks the branch. For example, 404 gives BaseRsp(NotFound, message
            // -3, false, "", "", null), which goes to JSON and is then read back as T.
            when (code) {
                // Only status 200 parses the server's own body.
                200 -> {
                    try {
                        // With isEncrypt on, the body is decrypted first so Gson sees plain JSON.
                        if (ApiConfig.instance.isEncrypt) {
                            string = Utils.decryptDES(string, "DES_KEY_")
                        }
                        // Inside this reified inline function, the anonymous TypeToken<T> keeps
                        // T's full generic type for Gson.
                        Serializer.gson.fromJson<T>(
                            string,
                            object : TypeToken<T>() {}.type
                        )
                    } catch (e: Exception) {
                        // A failure to decrypt or parse the 200 body lands here and becomes
                        // ResolveResponseContentError with message -4.
                        e.printStackTrace()
                        // If codeToMsgMap has no such key, error("") throws IllegalStateException;
                        // the same holds for every such lookup below.
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object :
                                TypeToken<T>() {}.type
                        )
                    }
                }

                // Status 404 gives code NotFound with message -3.
                404 -> Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object :
                        TypeToken<T>() {}.type
                )

                // Status 502 uses the NotFound code with message -2. Any other status uses
                // NotFound with message -5.
                502 -> Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object :
                        TypeToken<T>() {}.type
                )

                else -> Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-5] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object :
                        TypeToken<T>() {}.type
                )
            }
        }.getOrElse {
            // The error hook gets a new Exception that carries only the original message, not its
            // type or stack.
            ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", Exception(it.message))
            // Either exception type gives Timeout with message -7; every other failure gives
            // SystemError with message -8.
            when (it) {
                is TimeoutException, is SocketTimeoutException -> Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object :
                        TypeToken<T>() {}.type
                )

                else -> Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object :
                        TypeToken<T>() {}.type
                )
            }
        } ?: Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            ), object :
                TypeToken<T>() {}.type
        )
    } else {
        // With no network and the disk cache off, no request is sent; the caller gets
        // NetWorkUnavailable with message -1.
        Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
                BaseRsp(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            ), object : TypeToken<T>() {}.type
        )
    }
}
