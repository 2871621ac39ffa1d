/*
 * Runs one API call for a path and turns the outcome into a value of the caller's type T. The
 * request object is serialized to JSON and passed through getSignOrEncrypt and the body
 * interceptor before it is executed. A 200 body may be decrypted and is then parsed as T. Offline
 * state, other HTTP codes, caught exceptions and null parses each produce a failed BaseRsp, which
 * is round-tripped through JSON into T.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * The function must be inline with a reified T so that each TypeToken<T> below captures the
 * caller's concrete type. T should match the BaseRsp JSON shape, because every failure value is
 * built as a BaseRsp and then re-parsed into T.
 */
internal suspend inline fun <reified T> ApiClient.request(path: String, baseReqest: Any): Any? {
    val url = ApiConfig.instance.apiHost + path
    // The call is skipped only when checkNetWork reports no network and the disk cache is off.
    // With the cache enabled, the request is still attempted while offline.
    return if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        // Each failure path looks up its message in codeToMsgMap by a negative key. If the key is
        // missing, error throws IllegalStateException instead of returning a value.
        val rsp = BaseRsp<Any>(
            code = BaseRspCode.NetWorkUnavailable.value,
            msg = ApiClient.codeToMsgMap[-1] ?: error(""),
            success = false,
            needCaptcha = "",
            captchaId = "",
            data = null
        )
        // Serializing to JSON and parsing back as T converts the BaseRsp into the caller's type.
        // For example, with T as BaseRsp<User>, the result has success set to false and data set
        // to null.
        Serializer.gson.fromJson<T>(Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type)
    } else {
        // The first element of the pair is the content that getCall actually sends. The second
        // element may be null and is passed to the interceptors only as a string.
        val singOrEncrypt = this.getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<Any>() {}.type))
        ApiConfig.instance.requestBodyInterceptor.invoke(url, singOrEncrypt.first, singOrEncrypt.second.orEmpty())
        // runCatching turns any exception from building or executing the call into a failed
        // Result, which the getOrElse branch below handles.
        val call = runCatching {
            this.getCall(url, singOrEncrypt.first).execute()
        }
        call.map { res ->
            var resBodyStr = res.body?.string()!!
            when (res.code) {
                // Only a 200 status is parsed as real data. Decryption and parse errors are caught
                // and mapped to ResolveResponseContentError with message key -4.
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // When encryption is on, the body is decrypted before parsing, so a
                            // decryption failure also ends in the catch below.
                            resBodyStr = Utils.decryptDES(resBodyStr, "YOUR_KEY")
                        }
                        Serializer.gson.fromJson<T>(resBodyStr, object : TypeToken<T>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val failResData = BaseRsp<Any>(
                            code = BaseRspCode.ResolveResponseContentError.value,
                            msg = ApiClient.codeToMsgMap[-4] ?: error(""),
                            success = false,
                            needCaptcha = "",
                            captchaId = "",
                            data = null
                        )
                        Serializer.gson.fromJson<T>(Serializer.gson.toJson(failResData, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type)
                    }
                }

                // Status 502, status 404 and all other non-200 codes share the NotFound code. They
                // differ only in their message keys, which are -2, -3 and -5.
                502 -> {
                    val failResData = BaseRsp<Any>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[-2] ?: error(""),
                        success = false,
                        needCaptcha = "",
                        captchaId = "",
                        data = null
                    )
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(failResData, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type)
                }

                404 -> {
                    val failResData = BaseRsp<Any>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[-3] ?: error(""),
                        success = false,
                        needCaptcha = "",
                        captchaId = "",
                        data = null
                    )
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(failResData, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type)
                }

                else -> {
                    val failResData = BaseRsp<Any>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[-5] ?: error(""),
                        success = false,
                        needCaptcha = "",
                        captchaId = "",
                        data = null
                    )
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(failResData, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type)
                }
            }
        }.getOrElse { throwable ->
            ApiConfig.instance.requestErrorInterceptor.invoke(
                url, singOrEncrypt.first, singOrEncrypt.second.orEmpty(),
                Exception(throwable.message)
            )
            // Before the error is classified, the error interceptor receives a new Exception that
            // carries only the original message. TimeoutException and SocketTimeoutException map
            // to Timeout with key -7, and any other throwable becomes SystemError with key -8.
            if (throwable is TimeoutException || throwable is SocketTimeoutException) {
                val failResData = BaseRsp<Any>(
                    code = BaseRspCode.Timeout.value,
                    msg = ApiClient.codeToMsgMap[-7] ?: error(""),
                    success = false,
                    needCaptcha = "",
                    captchaId = "",
                    data = null
                )
                Serializer.gson.fromJson<T>(Serializer.gson.toJson(failResData, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type)
            } else {
                val failResData = BaseRsp<Any>(
                    code = BaseRspCode.SystemError.value,
                    msg = ApiClient.codeToMsgMap[-8] ?: error(""),
                    success = false,
                    needCaptcha = "",
                    captchaId = "",
                    data = null
                )
                Serializer.gson.fromJson<T>(Serializer.gson.toJson(failResData, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type)
            }
        } ?: run {
            // This branch runs when the chain above yields null, such as when Gson returns null
            // for an empty 200 body. The result is SystemError with message key -6.
            val failResData = BaseRsp<Any>(
                code = BaseRspCode.SystemError.value,
                msg = ApiClient.codeToMsgMap[-6] ?: error(""),
                success = false,
                needCaptcha = "",
                captchaId = "",
                data = null
            )
            Serializer.gson.fromJson<T>(Serializer.gson.toJson(failResData, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type)
        }
    }

}
