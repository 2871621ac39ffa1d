/*
 * Sends one request synchronously to the configured host plus path and returns what it gets back
 * as an untyped value, never a raw Throwable. The body is serialized to JSON and passed to the
 * client's signing step, then the request interceptor sees it and the call runs. An HTTP 200 body
 * is parsed into BaseRsp; other statuses and any thrown error are replaced by BaseRsp objects
 * built here, with messages looked up by negative local codes. Errors are also reported to the
 * error interceptor, and offline calls get a network-unavailable response.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseRsp

/**
 * The client supplies signing and call creation, and path is appended to the configured apiHost;
 * baseRequest may be null and is serialized as JSON like any other value.
 */
class IncrementPlayRequest constructor(private val client: ApiClient, private val path: String, private val baseRequest: Any?) {

    fun execute(): Any? {
        var result: Any? = null
        // Plain concatenation with no separator added, so a host "h" with path "/p" gives "h/p"
        // only because path carries the slash.
        val finalURL = ApiConfig.instance.apiHost + path

        // The call proceeds if checkNetWork returns true or disk caching is enabled, so cache mode
        // still attempts it offline; otherwise the else branch returns a network-unavailable
        // response.
        if (ApiConfig.instance.checkNetWork.invoke() || DiskCacheInterceptor.enable) {
            // Holds the negative local code for the branch taken; these codes are keys into
            // ApiClient.codeToMsgMap.
            var resultCode = 0
            val requestBody = baseRequest
            val requestBodyString = Serializer.gson.toJson(requestBody, object : TypeToken<Any?>() {}.type)
            // The first element goes to getCall and to both interceptors; the second goes only to
            // the interceptors, with null passed as "".
            val headerAndBody = client.getSignOrEncrypt(requestBodyString)
            ApiConfig.instance.requestBodyInterceptor.invoke(
                finalURL,
                headerAndBody.first,
                headerAndBody.second ?: ""
            )
            // Exceptions from building or executing the call or reading its body are captured here
            // and handled below as a Throwable result.
            var responseBody = ""
            val responseResult = kotlin.runCatching {
                // responseBody is set as a side effect inside the call chain, so the text is
                // available after the Result is unwrapped.
                client.getCall(finalURL, headerAndBody.first).execute().also { responseBody = it.body()?.string()!! }
            }

            if (responseResult.isSuccess) {
                val response = responseResult.getOrThrow()
                // 200 parses the body, 502 maps to -2, 404 to -3 and any other status to -5.
                resultCode = response.code()
                result = when (resultCode) {
                    HttpURLConnection.HTTP_OK -> {
                        kotlin.runCatching {
                            // A parse failure yields the Throwable itself as the result, which the
                            // Throwable block below reports and turns into code -8.
                            Serializer.gson.fromJson<Any?>(responseBody, object : TypeToken<BaseRsp<Any>>() {}.type)
                        }.getOrElse { it }
                    }
                    HttpURLConnection.HTTP_BAD_GATEWAY -> {
                        resultCode = -2
                        // Built objects are round-tripped through JSON so they come back as
                        // BaseRsp<Any>, the same type as parsed bodies; the 502, 404 and
                        // other-status branches all carry the NotFound code and differ only in
                        // message.
                        val tmp = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[resultCode] ?: error("") , false, "", "", null)
                        Serializer.gson.fromJson(Serializer.gson.toJson(tmp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)

                    }
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        resultCode = -3
                        val tmp = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[resultCode] ?: error("") , false, "", "", null)
                        Serializer.gson.fromJson(Serializer.gson.toJson(tmp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                    else -> {
                        resultCode = -5
                        val tmp = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[resultCode] ?: error("") , false, "", "", null)
                        Serializer.gson.fromJson(Serializer.gson.toJson(tmp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                }

            } else {
                // A transport or body-reading failure becomes the result so it joins the
                // parse-failure path below.
                result = responseResult.exceptionOrNull()
            }

            (result as? Throwable)?.let {
                // The interceptor gets a new Exception holding only the message, so the original
                // type and stack trace are not passed on.
                ApiConfig.instance.requestErrorInterceptor.invoke(
                    finalURL,
                    headerAndBody.first,
                    headerAndBody.second ?: "",
                    Exception(it.message)
                )

                // Either timeout type maps to -7 with the Timeout code; every other Throwable maps
                // to -8 with SystemError.
                result = when(it) {
                    is TimeoutException, is SocketTimeoutException -> {
                        resultCode = -7
                        val tmp = BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[resultCode] ?: error("") , false, "", "", null)
                        Serializer.gson.fromJson(Serializer.gson.toJson(tmp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                    else -> {
                        resultCode = -8
                        val tmp = BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[resultCode] ?: error("") , false, "", "", null)
                        Serializer.gson.fromJson(Serializer.gson.toJson(tmp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
                    }
                }
            }

            // A body that parsed to null is reported as a system error
            result ?: let {
                // Message key -6 is used only for this null-result case.
                val tmp = BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error("") , false, "", "", null)
                result = Serializer.gson.fromJson(Serializer.gson.toJson(tmp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
            }

        } else {
            // Message key -1 pairs with the NetWorkUnavailable code when no call is attempted.
            val tmp = BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error("") , false, "", "", null)
            result = Serializer.gson.fromJson(Serializer.gson.toJson(tmp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<Any>>() {}.type)
        }

        return result
    }
}
