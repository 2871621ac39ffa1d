package news.client.infrastructure

import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import com.google.gson.reflect.TypeToken

import news.client.enums.BaseRspCode
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseReq
import news.client.models.BaseRsp

/**
 * Sends a request to an API endpoint and converts the http response, or the failure,
 * into a response object of [responseType].
 */
class ApiClientRequest<T>(private val apiClient: ApiClient,
                          private val path: String,
                          private val baseRequest: Any?,
                          private val responseType: Type)
{
    /**
     * Returns null only if the fallback envelope itself deserializes to null; every failure path
     * otherwise yields a synthetic response of the requested type.
     */
    public suspend fun invoke(): T?
    {
        val host = ApiConfig.instance.apiHost
        val url = host + path
        // Wildcard envelope type used to serialize the synthetic error responses before reparsing
        // them as responseType.
        val rspType = object : TypeToken<BaseRsp<*>>() {}.type

        // If not network and disk cache is not enable,return directly
        if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable)
        {
            // Starts at zero and is overwritten with the http code, then with a negative custom
            // code used as the message map key.
            var statusCode: Int = 0
            var data = ""

            // Sign or encrypt the serialized request
            val requestType = object : TypeToken<BaseReq<Any>>() {}.type
            // The pair's first value is sent as the body; the second may be null and is passed on
            // as an empty string.
            val signOrEncrypt = apiClient.getSignOrEncrypt(Serializer.gson.toJson(baseRequest, requestType))
            ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")

            // Generate api call and execute
            val result = runCatching {
                // Wrapped in runCatching so network exceptions become a failure Result instead of
                // escaping the coroutine.
                apiClient.getCall(url, signOrEncrypt.first).execute()
            }

            // Api call success
            var response: Result<T?> = result.mapCatching {
                statusCode = it.code()
                // A missing body throws inside mapCatching, turning the Result into a failure handled by
                // the exception branch below.
                data = it.body()?.string() ?: throw NullPointerException()
                // Magic number to box http error code
                when (statusCode) {
                    HttpURLConnection.HTTP_OK -> {
                        // Ok deserialize string value to data class.
                        Serializer.gson.fromJson<T>(data, responseType)
                    }

                    // The body read above is ignored here; the client builds its own error
                    // envelope instead.
                    HttpURLConnection.HTTP_NOT_FOUND ->
                    {
                        // Not found, replace to custom code.
                        statusCode = -3
                        // The message lookup uses the custom key -3; if the map lacks it, error
                        // throws and the Result becomes a failure.
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[statusCode] ?: error(""),
                                false, "", "", null), rspType),
                            responseType)
                    }
                    // Still uses the NotFound response code; only the message key -2 differs.
                    HttpURLConnection.HTTP_BAD_GATEWAY ->
                    {
                        // Bad gateway, replace to custom code.
                        statusCode = -2
                        // Serialized to JSON and reparsed so the envelope takes the caller's
                        // responseType.
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[statusCode] ?: error(""),
                                false, "", "", null), rspType),
                            responseType)
                    }
                    else ->
                    {
                        // Other http error, replace to custom code.
                        statusCode = -5
                        // Every other status, including other 2xx codes, ends up here with message
                        // key -5.
                        Serializer.gson.fromJson<T>(
                            Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[statusCode] ?: error(""),
                                false, "", "", null), rspType),
                            responseType)
                    }
                }
            }
            // Failures come from the call itself, a missing body, a missing message key or a parse
            // error.
            if (response.isFailure)
            {
                response.exceptionOrNull()?.let {
                    // Reported before the failure is replaced, so the interceptor sees the
                    // original exception message.
                    ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first,
                        signOrEncrypt.second ?: "", Exception(it.message))
                    // Both branches yield success, so after this block response is never a
                    // failure.
                    response = when (it)
                    {
                        is TimeoutException, is SocketTimeoutException ->
                        {
                            // timeout, replace to custom code.
                            statusCode = -7
                            // Key -7 for timeouts from either the concurrent or the socket timeout
                            // type.
                            Result.success(Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(BaseRsp(BaseRspCode.Timeout.value,
                                    ApiClient.codeToMsgMap[statusCode] ?: error(""),
                                    false, "", "", null), rspType),
                                responseType))
                        }
                        else ->
                        {
                            // Other, replace to custom code.
                            statusCode = -8
                            // Any other exception maps to SystemError with message key -8.
                            Result.success(Serializer.gson.fromJson<T>(
                                Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value,
                                    ApiClient.codeToMsgMap[statusCode] ?: error(""),
                                    false, "", "", null), rspType),
                                responseType))
                        }
                    }
                }
            }

            // Response is null
            if (response.getOrNull() == null)
            {
                // Magic number to box http error code to custom code content.
                response = Result.success(Serializer.gson.fromJson<T>(
                    Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false, "", "", null), rspType),
                    responseType))
            }
            // Also covers a null parse of a 200 body, which the key -6 fallback replaces.
            return response
                .getOrNull()
        }
        else
        {
            // Reached only when there is no network and the disk cache is disabled; no request is
            // sent.
            val statusCode = -1
            // Built the same way as the other synthetic errors, with message key -1.
            return Serializer.gson.fromJson<T>(
                Serializer.gson.toJson(BaseRsp(BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[statusCode] ?: error(""),
                    false, "", "", null), rspType),
                responseType)
        }
    }

}
