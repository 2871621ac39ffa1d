/*
 * Posts a serialized, signed or encrypted request to the API host and returns either the parsed
 * page of article rows or a page-shaped error that carries a code and a message. Control takes one
 * of two routes. When checkNetWork() is false and the disk cache is off, it returns a network
 * error at once. Otherwise it notifies the request interceptor, runs the call synchronously inside
 * runCatching, and maps the HTTP status or the exception to a result. Every error result is built
 * as a BaseRsp, turned into JSON and read back as a BasePageRsp, so callers get a single return
 * type.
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
import news.client.models.BasePageRsp
import news.client.models.BaseRequstDTO
import news.client.models.BaseRsp
import news.client.models.NewsArticleRowDTO

/**
 * @see NewsArticleApi.getRecommend
 */
suspend fun ApiClient.recommendPost(path: String, baseReqest: BaseRequstDTO): BasePageRsp<NewsArticleRowDTO?>? {
 
        // Local status code that each error path sets to a negative value and that serves only as
        // the key into ApiClient.codeToMsgMap; the map needs an entry for each such key, or error
        // throws IllegalStateException.
        var responseCode: Int
        var responseBody: String? = null
        var errorEntity: BasePageRsp<NewsArticleRowDTO?>? = null
        // The path is appended exactly as given, so any separator the host lacks must come from
        // the path.
        val url = ApiConfig.instance.apiHost + path
      
        // The early error is returned only when the disk cache is also disabled; with the cache
        // on, the request is attempted even when checkNetWork() is false.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable){
            responseCode = -1
            // error results are built as BaseRsp and read back as the page type
            errorEntity = Serializer.gson.fromJson<BasePageRsp<NewsArticleRowDTO?>?>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null),
                    object : TypeToken<BaseRsp<*>?>() {}.type
                ),
                object : TypeToken<BasePageRsp<NewsArticleRowDTO?>?>() {}.type
            )
            
        }else{

        
        val reqContent = Serializer.gson.toJson(baseReqest, object : TypeToken<BaseRequstDTO?>() {}.type)
        // getSignOrEncrypt returns a pair: the first element is the body passed to getCall, and
        // the second goes to the interceptors, as an empty string when it is null.
        val encryptData = getSignOrEncrypt(reqContent)
            ApiConfig.instance.requestBodyInterceptor(url, encryptData.first, encryptData.second ?: "")    
        // runCatching turns any exception from execute() or from reading the body into the
        // onFailure branch, so no network error escapes this function.
        runCatching { getCall(url, encryptData.first).execute().also { r -> responseBody = r.body()?.string() } }
                .onSuccess {
                    responseCode = it.code()
                    responseBody = responseBody!!
                    // Only status 200 parses the body itself; 404, 502 and every other status
                    // discard it. For example, a 404 sets the local code to -3 before the lookup,
                    // so its message comes from codeToMsgMap[-3].
                    errorEntity = when (responseCode) {
                        200 -> Serializer.gson.fromJson<BasePageRsp<NewsArticleRowDTO?>?>(responseBody, object : TypeToken<BasePageRsp<NewsArticleRowDTO>?>() {}.type)
                        404 -> {
                            responseCode = -3
                            Serializer.gson.fromJson<BasePageRsp<NewsArticleRowDTO?>?>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<*>?>() {}.type
                                ),
                                object : TypeToken<BasePageRsp<NewsArticleRowDTO?>?>() {}.type
                            )
                        }
                        502 -> {
                            responseCode = -2
                            Serializer.gson.fromJson<BasePageRsp<NewsArticleRowDTO?>?>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<*>?>() {}.type
                                ),
                                object : TypeToken<BasePageRsp<NewsArticleRowDTO?>?>() {}.type
                            )
                        }
                        else -> {
                            responseCode = -5
                            Serializer.gson.fromJson<BasePageRsp<NewsArticleRowDTO?>?>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<*>?>() {}.type
                                ),
                                object : TypeToken<BasePageRsp<NewsArticleRowDTO?>?>() {}.type
                            )
                        }
                    }
                }
                .onFailure {
                    // Failures are reported to the error interceptor before they are classified,
                    // with only the message wrapped in a new Exception.
                    ApiConfig.instance.requestErrorInterceptor(url, encryptData.first, encryptData.second ?: "", Exception(it.message))
                    // Both java.util.concurrent and socket timeouts map to -7 with
                    // BaseRspCode.Timeout; every other exception maps to -8 with SystemError.
                    when (it) {
                        is TimeoutException, is SocketTimeoutException -> {
                            responseCode = -7
                            errorEntity = Serializer.gson.fromJson<BasePageRsp<NewsArticleRowDTO?>?>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<*>?>() {}.type
                                ),
                                object : TypeToken<BasePageRsp<NewsArticleRowDTO?>?>() {}.type
                            )
                        }
                        else -> {
                            responseCode = -8
                            errorEntity = Serializer.gson.fromJson<BasePageRsp<NewsArticleRowDTO?>?>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null),
                                    object : TypeToken<BaseRsp<*>?>() {}.type
                                ),
                                object : TypeToken<BasePageRsp<NewsArticleRowDTO?>?>() {}.type
                            )
                        }
                    }
                }
         // A 200 whose body Gson reads as null, such as an empty string or the JSON literal null,
         // leaves the entity null, and it then becomes a -6 system error.
         if (errorEntity == null) {
            responseCode = -6
            errorEntity = Serializer.gson.fromJson<BasePageRsp<NewsArticleRowDTO?>?>(
                Serializer.gson.toJson(
                    BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null),
                    object : TypeToken<BaseRsp<*>?>() {}.type
                ),
                object : TypeToken<BasePageRsp<NewsArticleRowDTO?>?>() {}.type
            )
            }
        
    }
    return errorEntity
}
