/*
 * Fetches video article details by serialising the id request to JSON, passing it through
 * getSignOrEncrypt, and executing the call that getCall builds for apiHost plus path. A 200 body
 * is parsed straight into BaseRsp<VideoArticleDTO?>. Other HTTP statuses, thrown exceptions, an
 * empty parse result and the offline case each become a locally built failure response, with its
 * message looked up in ApiClient.codeToMsgMap by a negative key. Each local response is built as
 * BaseRsp<Any?>, written to JSON and read back so it takes the caller's generic type.
 * requestBodyInterceptor runs before the call, and requestErrorInterceptor runs on any failure.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseRsp
import news.client.models.VideoArticleDTO
import news.client.models.VideoArticleIdRequest

suspend fun ApiClient.getDetailsPost3(path: String, baseRequest: VideoArticleIdRequest): BaseRsp<VideoArticleDTO?> {
    val url = ApiConfig.instance.apiHost + path
    // The request is attempted when the network check passes or the disk cache interceptor is
    // enabled; otherwise control skips to the network-unavailable response under key -1.
    if (ApiConfig.instance.checkNetWork() || DiskCacheInterceptor.enable) {
        var responseCode: Int = 0
        var responseBody: String? = null

        val type = object : TypeToken<VideoArticleIdRequest>() {}.type
        val requestParam = Serializer.gson.toJson(baseRequest, type)
        // The first element of the pair is the payload handed to getCall; the second may be null
        // and is passed to the interceptors as an empty string.
        val signOrEncryptPair = getSignOrEncrypt(requestParam)
        ApiConfig.instance.requestBodyInterceptor.invoke(
            url, signOrEncryptPair.first, signOrEncryptPair.second ?: "")

        // runCatching catches exceptions thrown by execute, and mapCatching catches those thrown
        // while reading or parsing the body, so both reach getOrElse.
        var result: BaseRsp<VideoArticleDTO?>? = kotlin.runCatching {
            getCall(url, signOrEncryptPair.first).execute()
        }.mapCatching map@{ response ->
            responseCode = response.code()
            // A null body makes the non-null assertion throw, which mapCatching routes to the -8
            // system-error path.
            responseBody = response.body()?.string()!!
            when (responseCode) {
                200 -> {
                    val baseResponse = responseBody as String
                    val type = object : TypeToken<BaseRsp<VideoArticleDTO?>>() {}.type
                    return@map Serializer.gson.fromJson<BaseRsp<VideoArticleDTO?>>(baseResponse, type)
                }
                // An HTTP 502 yields NotFound.value with the message under key -2; if that key is
                // missing, error("") throws inside mapCatching and the -8 path is taken instead.
                502 -> {
                    responseCode = -2
                    val baseResponse = BaseRsp<Any?>(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null)
                    val jsonType = object : TypeToken<BaseRsp<*>>() {}.type
                    val json = Serializer.gson.toJson(baseResponse, jsonType)
                    val type = object : TypeToken<BaseRsp<VideoArticleDTO?>>() {}.type
                    return@map Serializer.gson.fromJson<BaseRsp<VideoArticleDTO?>>(json, type)
                }
                // An HTTP 404 yields NotFound.value with the message under key -3.
                404 -> {
                    responseCode = -3
                    val baseResponse = BaseRsp<Any?>(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)
                    val jsonType = object : TypeToken<BaseRsp<*>>() {}.type
                    val json = Serializer.gson.toJson(baseResponse, jsonType)
                    val type = object : TypeToken<BaseRsp<VideoArticleDTO?>>() {}.type
                    return@map Serializer.gson.fromJson<BaseRsp<VideoArticleDTO?>>(json, type)
                }
                else -> {
                    // Any other status, for example 500, yields NotFound.value with the message
                    // under key -5.
                    responseCode = -5
                    val baseResponse = BaseRsp<Any?>(BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null)
                    val jsonType = object : TypeToken<BaseRsp<*>>() {}.type
                    val json = Serializer.gson.toJson(baseResponse, jsonType)
                    val type = object : TypeToken<BaseRsp<VideoArticleDTO?>>() {}.type
                    return@map Serializer.gson.fromJson<BaseRsp<VideoArticleDTO?>>(json, type)
                }
            }
        }.getOrElse {
            // The interceptor receives a new Exception that carries only the original message, not
            // its type or stack trace.
            ApiConfig.instance.requestErrorInterceptor.invoke(
                url, signOrEncryptPair.first, signOrEncryptPair.second ?: "", Exception(it.message)
            )
            // Timeouts map to Timeout.value under key -7, and every other failure maps to
            // SystemError.value under key -8; a missing key here throws out of the function.
            if (it is TimeoutException || it is SocketTimeoutException) {
                responseCode = -7
                val baseResponse = BaseRsp<Any?>(BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null)
                val jsonType = object : TypeToken<BaseRsp<*>>() {}.type
                val json = Serializer.gson.toJson(baseResponse, jsonType)
                val type = object : TypeToken<BaseRsp<VideoArticleDTO?>>() {}.type
                return@getOrElse Serializer.gson.fromJson<BaseRsp<VideoArticleDTO?>>(json, type)
            }
            responseCode = -8
            val baseResponse = BaseRsp<Any?>(BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null)
            val jsonType = object : TypeToken<BaseRsp<*>>() {}.type
            val json = Serializer.gson.toJson(baseResponse, jsonType)
            val type = object : TypeToken<BaseRsp<VideoArticleDTO?>>() {}.type
            Serializer.gson.fromJson<BaseRsp<VideoArticleDTO?>>(json, type)
        }
        // Gson returns null when the 200 body is empty, so that case becomes SystemError.value
        // with the message under key -6.
        if (result == null) {
            val baseResponse = BaseRsp<Any?>(BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
            val jsonType = object : TypeToken<BaseRsp<*>>() {}.type
            val json = Serializer.gson.toJson(baseResponse, jsonType)
            val type = object : TypeToken<BaseRsp<VideoArticleDTO?>>() {}.type
            result = Serializer.gson.fromJson<BaseRsp<VideoArticleDTO?>>(json, type)
        }

        return result
    }
    // Offline without disk cache: answer with a network-unavailable response
    return Serializer.gson.fromJson<BaseRsp<VideoArticleDTO?>>(
        Serializer.gson.toJson(
            BaseRsp<Any?>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null
            ), object : TypeToken<BaseRsp<*>>() {}.type
        ), object : TypeToken<BaseRsp<VideoArticleDTO?>>() {}.type
    )
}
