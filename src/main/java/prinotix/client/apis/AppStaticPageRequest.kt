/*
 * Sends a signed or encrypted app static page request and converts every outcome into a
 * BaseRsp<AppStaticPage>. Offline state, HTTP status codes, parse failures and thrown call errors
 * each map to a negative message key. The body from getSignOrEncrypt goes to
 * requestBodyInterceptor before the call, and to requestErrorInterceptor when the call throws. A
 * 200 body is decrypted when ApiConfig.isEncrypt is set and then parsed by Gson. The private
 * errorRsp helper builds each failure result, using ApiClient.codeToMsgMap for its message.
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

suspend fun ApiClient.appStaticPageRequest(
    path: String,
    baseRequest: BaseRequest?
): BaseRsp<AppStaticPage>? {
    val url = ApiConfig.instance.apiHost + path
    // Returns early only when the network check fails and DiskCacheInterceptor.enable is off; with
    // the cache flag set, the request is still attempted while offline.
    return if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        errorRsp(BaseRspCode.NetWorkUnavailable, -1)
    } else {
        var code = 0
        // The pair's first value is the body that getCall sends; the second is optional and is
        // passed to the interceptors as an empty string when null.
        val requestBody = getSignOrEncrypt(
            Serializer.gson.toJson(baseRequest, object : TypeToken<BaseRequest>() {}.type)
        )
        ApiConfig.instance.requestBodyInterceptor.invoke(
            url,
            requestBody.first,
            requestBody.second ?: ""
        )
        // runCatching captures exceptions from execute(), such as timeouts, so that getOrElse
        // handles them instead of the caller.
        val baseResult = kotlin.runCatching { getCall(url, requestBody.first).execute() }
        // When the chosen branch yields null, for example when Gson parses an empty body to null,
        // the trailing elvis replaces it with SystemError and key -6.
        baseResult.map { response ->
            code = response.code()
            var responseText: String = response.body()!!.string()
            // The status mapping is 200 to parse, 404 to key -3, 502 to key -2 and any other code
            // to key -5; all three non-200 cases report BaseRspCode.NotFound and differ only by
            // key.
            when (code) {
                200 -> {
                    try {
                        // Decryption runs before Gson reads the text, so the parser always sees
                        // the plaintext form.
                        if (ApiConfig.instance.isEncrypt) {
                            responseText = Utils.decryptDES(responseText, "DES_KEY_PLACEHOLDER")
                        }
                        Serializer.gson.fromJson<BaseRsp<AppStaticPage>>(
                            responseText,
                            object : TypeToken<BaseRsp<AppStaticPage>>() {}.type
                        )
                    } catch (e: Exception) {
                        // A failure to decrypt or parse becomes ResolveResponseContentError with
                        // key -4.
                        e.printStackTrace()
                        code = -4
                        errorRsp(BaseRspCode.ResolveResponseContentError, -4)
                    }
                }
                404 -> {
                    code = -3
                    errorRsp(BaseRspCode.NotFound, -3)
                }
                502 -> {
                    code = -2
                    errorRsp(BaseRspCode.NotFound, -2)
                }
                else -> {
                    code = -5
                    errorRsp(BaseRspCode.NotFound, -5)
                }
            }
        }.getOrElse {
            // The interceptor receives a new Exception carrying only the message, not the original
            // type or stack trace.
            ApiConfig.instance.requestErrorInterceptor.invoke(
                url,
                requestBody.first,
                requestBody.second ?: "",
                Exception(it.message)
            )
            // Both timeout types map to Timeout with key -7; any other exception maps to
            // SystemError with key -8.
            when (it) {
                is TimeoutException, is SocketTimeoutException -> {
                    code = -7
                    errorRsp(BaseRspCode.Timeout, -7)
                }
                else -> {
                    code = -8
                    errorRsp(BaseRspCode.SystemError, -8)
                }
            }
        } ?: errorRsp(BaseRspCode.SystemError, -6)
    }
}

// Builds an error response and converts it to the response type through JSON.
private fun errorRsp(rspCode: BaseRspCode, msgKey: Int): BaseRsp<AppStaticPage>? {
    // The message is looked up in codeToMsgMap by key, and the payload is always null.
    val baseRsp = BaseRsp<AppStaticPage>(
        rspCode.value,
        ApiClient.codeToMsgMap[msgKey] ?: error(""),
        false,
        "",
        "",
        null
    )
    // The round trip through JSON with the wildcard token produces a BaseRsp typed as
    // BaseRsp<AppStaticPage>.
    val baseRspJson = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type)
    return Serializer.gson.fromJson<BaseRsp<AppStaticPage>>(
        baseRspJson,
        object : TypeToken<BaseRsp<AppStaticPage>>() {}.type
    )
}
