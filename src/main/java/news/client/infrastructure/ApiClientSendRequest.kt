/*
 * Posts a request to apiHost plus path and returns a T that is either parsed from the response
 * body or built as an error. When the device is offline and the disk cache is off, it returns
 * NetWorkUnavailable at once. Otherwise the request is serialized as BaseReq<Any> JSON and passed
 * through getSignOrEncrypt and requestBodyInterceptor before the call is executed. The status code
 * chooses between parsing and an error, and any thrown failure is reported to
 * requestErrorInterceptor and then becomes Timeout or SystemError.
 */
package news.client.infrastructure

import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import com.google.gson.reflect.TypeToken

import news.client.enums.BaseRspCode
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseReq
import news.client.models.BaseRsp

// Builds an error response and converts it to the requested type through its JSON form.
internal inline fun <reified T> errorResponse(code: BaseRspCode, msgKey: Int): T {
    // The message text comes from ApiClient.codeToMsgMap by key; if the key is missing, error
    // throws IllegalStateException instead of returning.
    val rsp = BaseRsp<String>(
        code.value,
        ApiClient.codeToMsgMap[msgKey] ?: error(""),
        false,
        "",
        "",
        null
    )
    val rspJson = Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<*>>() {}.type)
    // Round-tripping through JSON lets a BaseRsp<String> become any T whose JSON fields match,
    // which is why T must be reified.
    return Serializer.gson.fromJson(rspJson, object : TypeToken<T>() {}.type)
}

internal suspend inline fun <reified T> ApiClient.sendRequest(
    path: String,
    baseReqest: Any
): T? {
    val url = ApiConfig.instance.apiHost + path

    var apiResponse: T? = null

    when {
        // With DiskCacheInterceptor enabled, the offline check is skipped and the call still goes
        // out through getCall.
        !ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable -> {
            apiResponse = errorResponse<T>(BaseRspCode.NetWorkUnavailable, -1)
        }
        else -> {
            val requestBodyJson = Serializer.gson.toJson(
                baseReqest,
                object : TypeToken<BaseReq<Any>>() {}.type
            )
            // The first element is the body that is sent and logged; the second may be null and is
            // passed on as an empty string.
            val requestBodyResult = getSignOrEncrypt(requestBodyJson)
            ApiConfig.instance.requestBodyInterceptor(
                url,
                requestBodyResult.first,
                requestBodyResult.second ?: ""
            )

            // Building and executing the call, and reading and parsing the body, are caught;
            // every failure takes the error branch below.
            val result = kotlin.runCatching {
                val call = getCall(url, requestBodyResult.first)
                call.execute()
            }.mapCatching { response ->
                response.apply {
                    // A missing body throws here, and mapCatching turns that into a failure that
                    // ends as SystemError with key -8.
                    val responseBodyResult = body()?.string() ?: throw NullPointerException()
                    // For example, a 404 becomes errorResponse(NotFound, -3); the mapped Result
                    // itself is only checked for failure.
                    apiResponse = when (code()) {
                        HttpURLConnection.HTTP_OK -> {
                            Serializer.gson.fromJson<T>(
                                responseBodyResult,
                                object : TypeToken<T>() {}.type
                            )
                        }
                        HttpURLConnection.HTTP_NOT_FOUND -> {
                            errorResponse<T>(BaseRspCode.NotFound, -3)
                        }
                        HttpURLConnection.HTTP_BAD_GATEWAY -> {
                            errorResponse<T>(BaseRspCode.NotFound, -2)
                        }
                        else -> {
                            errorResponse<T>(BaseRspCode.NotFound, -5)
                        }
                    }
                }
            }

            if (result.isFailure) {
                result.exceptionOrNull()?.let { throwable ->
                    ApiConfig.instance.requestErrorInterceptor(
                        url,
                        requestBodyResult.first,
                        requestBodyResult.second ?: "",
                        Exception(throwable.message)
                    )
                    apiResponse = when (throwable) {
                        is TimeoutException, is SocketTimeoutException -> {
                            errorResponse<T>(BaseRspCode.Timeout, -7)
                        }
                        else -> {
                            errorResponse<T>(BaseRspCode.SystemError, -8)
                        }
                    }
                }
            }

            // Gson returns null for an empty 200 body, so this fallback gives SystemError with key
            // -6 instead of null.
            if (apiResponse == null) {
                apiResponse = errorResponse<T>(BaseRspCode.SystemError, -6)
            }
        }
    }

    return apiResponse
}
