/*
 * Posts a BaseReq to the configured API host and hands back the caller's reified type T, so
 * network and HTTP failures come back as values instead of exceptions. The request is turned into
 * JSON, then passed through getSignOrEncrypt and reported to requestBodyInterceptor. After that it
 * runs synchronously through getCall. A 200 body is decrypted when encryption is on and then
 * parsed as T. Other statuses, parse failures, thrown call errors and a null parse each pick a
 * different negative message key.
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

// Failures are reported as a BaseRsp built from the local messages in ApiClient.codeToMsgMap
// (keyed by negative codes) and then re-read as the caller's response type.
suspend inline fun <reified T> ApiClient.sendRequest(
    path: String,
    baseReqest: BaseReq<*>?
): T {
    val url = ApiConfig.instance.apiHost + path
    // Stops early only when there is no network and DiskCacheInterceptor is off, so with the cache
    // enabled the call still goes ahead while offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val baseRsp = BaseRsp<Any?>(
            BaseRspCode.NetWorkUnavailable.value,
            ApiClient.codeToMsgMap[-1] ?: error(""),
            false,
            "",
            "",
            null
        )
        // The error BaseRsp goes through JSON and back so it can be returned as T, which only
        // works if T can read BaseRsp fields. For example, T = BaseRsp<Foo> yields the
        // NetWorkUnavailable code with a null payload.
        val json = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
        return Serializer.gson.fromJson(json, object : TypeToken<T>() {}.type)
    }

    // Each branch below sets this to the negative key it uses with codeToMsgMap.
    var errorCode: Int = 0
    var content = ""

    val json = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<*>>() {}.type)
    // The first element is the body given to getCall; the second may be null and is replaced with
    // an empty string for the interceptors.
    val req = getSignOrEncrypt(json)
    ApiConfig.instance.requestBodyInterceptor(url, req.first, req.second ?: "")
    // runCatching turns exceptions thrown by execute, such as timeouts, into a failed Result so
    // they are handled in getOrElse below.
    val resp: Result<Response> = runCatching { getCall(url, req.first).execute() }
    val rsp = resp.map {
        errorCode = it.code
        // Reading the body consumes it, so the text is kept in content for decryption and parsing.
        content = it.body?.string()!!
        when (errorCode) {
            200 -> {
                try {
                    // Decryption happens only on the 200 path and must come before parsing,
                    // because the body is not JSON until it is decrypted.
                    if (ApiConfig.instance.isEncrypt) {
                        content = Utils.decryptDES(content, "CHANGEME")
                    }
                    Serializer.gson.fromJson<T>(content, object : TypeToken<T>() {}.type)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // Any failure in decryption or Gson parsing falls back to key -4 with
                    // ResolveResponseContentError.
                    errorCode = -4
                    val tempBaseRsp = BaseRsp<Any?>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-4] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    )
                    val tempJson =
                        Serializer.gson.toJson(tempBaseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                    Serializer.gson.fromJson<T>(tempJson, object : TypeToken<T>() {}.type)
                }
            }

            // A 404 status maps to key -3.
            404 -> {
                errorCode = -3
                val tempBaseRsp = BaseRsp<Any?>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-3] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val tempJson =
                    Serializer.gson.toJson(tempBaseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                Serializer.gson.fromJson<T>(tempJson, object : TypeToken<T>() {}.type)
            }

            // A 502 status maps to key -2.
            502 -> {
                errorCode = -2
                val tempBaseRsp = BaseRsp<Any?>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-2] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val tempJson =
                    Serializer.gson.toJson(tempBaseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                Serializer.gson.fromJson<T>(tempJson, object : TypeToken<T>() {}.type)
            }

            else -> {
                // Every other status maps to key -5; this includes other 2xx codes, so a 201 lands
                // here rather than being parsed.
                errorCode = -5
                val tempBaseRsp = BaseRsp<Any?>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-5] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val tempJson =
                    Serializer.gson.toJson(tempBaseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                Serializer.gson.fromJson<T>(tempJson, object : TypeToken<T>() {}.type)
            }
        }
    }.getOrElse {
        // The interceptor receives a new Exception that carries only the message, not the original
        // exception type or stack trace.
        ApiConfig.instance.requestErrorInterceptor(url, req.first, req.second ?: "", Exception(it.message))
        when (it) {
            is TimeoutException, is SocketTimeoutException -> {
                // Both TimeoutException and SocketTimeoutException map to key -7 with the Timeout
                // code.
                errorCode = -7
                val noRsponseBaseRsp = BaseRsp<Any?>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val tempJson =
                    Serializer.gson.toJson(noRsponseBaseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                Serializer.gson.fromJson<T>(tempJson, object : TypeToken<T>() {}.type)
            }

            else -> {
                // Any other thrown failure, for example an UnknownHostException, maps to key -8
                // with SystemError.
                errorCode = -8
                val noRsponseBaseRsp = BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: error(""),
                    false,
                    "",
                    "",
                    null
                )
                val tempJson =
                    Serializer.gson.toJson(noRsponseBaseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
                Serializer.gson.fromJson<T>(tempJson, object : TypeToken<T>() {}.type)
            }
        }
    }
    val baseRsp = rsp
    // Gson returns null for empty input, so a 200 response with an empty body reaches this point
    // and is answered with key -6.
    if (baseRsp == null) {
        val noRsponseBaseRsp = BaseRsp<Any?>(
            BaseRspCode.SystemError.value,
            ApiClient.codeToMsgMap[-6] ?: error(""),
            false,
            "",
            "",
            null
        )
        val tempJson =
            Serializer.gson.toJson(noRsponseBaseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
        return Serializer.gson.fromJson(tempJson, object : TypeToken<T>() {}.type)
    }

    // This is a successfully parsed body, or one of the synthetic error responses built above.
    return baseRsp
}
