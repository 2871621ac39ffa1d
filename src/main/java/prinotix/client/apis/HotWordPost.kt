/*
 * Sends a request built from the given object to the configured API host plus a path, and turns
 * each outcome into a BaseRsp-shaped body. The flow checks connectivity, then serializes and signs
 * or encrypts the request and reports it to the request interceptor. It then runs the call and
 * maps the HTTP status or exception to either a parsed server body or a locally built error body.
 * Local error messages come from ApiClient.codeToMsgMap by negative code, so a missing entry makes
 * error("") throw.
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
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

//热词
class HotWordPost(private val client: ApiClient, private val path: String, private val baseRequest : Any?) {

    suspend fun execute() : Any? {
        val url = "${ApiConfig.instance.apiHost}${path}"

        var body : Any? = null
        // With no network and the disk cache turned off, no request is made and an offline error
        // body under message key -1 is returned; with the disk cache enabled the request goes
        // ahead even when offline.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val unavailableRsp =
                BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null)
            // Round-trips the built object through Gson with the BaseRsp<*> type, so a local error
            // body is produced the same way as a parsed server body; every error branch below
            // repeats this pattern.
            body =
                Serializer.gson.fromJson(Serializer.gson.toJson(unavailableRsp, object :
                    TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
        } else {
            // code starts at 200 and is overwritten with a negative key into codeToMsgMap whenever
            // a local error body is built.
            var code = HttpURLConnection.HTTP_OK
            var response = ""

            val requestJson = Serializer.gson.toJson(this.baseRequest)
            // Signing or encryption happens before the interceptor sees the request, so it
            // receives the transformed body and the pair's second value, with null passed on as an
            // empty string.
            val requestBodyPair = client.getSignOrEncrypt(requestJson)
            ApiConfig.instance.requestBodyInterceptor.invoke(url, requestBodyPair.first, requestBodyPair.second?: "")
            val result = runCatching {
                // The response text is read inside runCatching, so a missing body throws
                // NullPointerException there and ends in the generic -8 branch instead of
                // escaping.
                client.getCall(url, requestBodyPair.first).execute().also { response = it.body()?.string() ?: throw NullPointerException() }
            }
            if (result.isSuccess) {
                val rsp = result.getOrThrow()
                code = rsp.code()
                body = when(code) {
                    HttpURLConnection.HTTP_OK -> {
                        try {
                            // When encryption is on, the raw text is DES-decrypted through Utils
                            // before parsing; any decryption or JSON failure falls into the catch
                            // and becomes a -4 parse-error body.
                            if (ApiConfig.instance.isEncrypt) {
                                response = Utils.decryptDES(oriString = response, secondKey = "YOUR_KEY")
                            }
                            Serializer.gson.fromJson(response, object : TypeToken<BaseRsp<*>>() {}.type)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            code = -4
                            val resolveRspErrorRsp = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
                            Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(resolveRspErrorRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
                        }
                    }
                    // Statuses 404, 502 and any other non-200 map to keys -3, -2 and -5; for
                    // example, a 500 lands in the else branch with message key -5.
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        code = -3
                        val serverNotFoundErrorRsp = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
                        Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(serverNotFoundErrorRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
                    }
                    HttpURLConnection.HTTP_BAD_GATEWAY -> {
                        code = -2
                        val serverErrorRspError = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
                        Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(serverErrorRspError, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
                    }
                    else -> {
                        code = -5
                        val serverErrorRspError = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
                        Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(serverErrorRspError, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
                    }
                }

                //network error.
            } else {
                // The error interceptor receives a new Exception carrying only the original
                // message, not its type or stack trace.
                result.exceptionOrNull()?.let { e ->
                    ApiConfig.instance.requestErrorInterceptor.invoke(url, requestBodyPair.first, requestBodyPair.second?: "", Exception(e.message))
                    // Both java.util.concurrent and socket timeouts count as timeouts under key
                    // -7; every other failure uses -8.
                    body = if (e is TimeoutException || e is SocketTimeoutException) {
                        code = -7
                        val timeoutErrorRsp = BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
                        Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(timeoutErrorRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
                    } else {
                        code = -8
                        val error = BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
                        Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(error, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
                    }
                }
            }
            // Catches a null parse result, for example an HTTP 200 with an empty body, which Gson
            // reads as null, and replaces it with an unknown-error body under key -6.
            if (body == null) {
                code = -6 //unknown error
                val error = BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[code] ?: error(""), false, "", "", null)
                body = Serializer.gson.fromJson(Serializer.gson.toJson(error, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
            }

        }

        // The body is typed as Any?, so callers must cast it to BaseRsp themselves.
        return body
    }
}
