/*
 * Runs one blocking category-list request and turns its result into a typed BaseRsp. It checks
 * connectivity first, then serializes the request, has the client sign or encrypt it, reports it
 * to the request interceptor, and executes it. The HTTP status or the thrown exception then
 * selects which branch fills the single local result. A final fallback covers a result that no
 * branch set.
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
import news.client.models.BaseReq
import news.client.models.BaseRsp
import news.client.models.NewsArticleCategoryDTO

import okhttp3.Response

// Posts the categories request and maps every outcome (offline, HTTP status, failure, empty body) to a BaseRsp
class NewsArticleApiGetCategoriesInlinedPost3(private val client: ApiClient, private val path: String, private val baseRequest: Any?) {
    suspend fun invokeSuspend() : BaseRsp<List<NewsArticleCategoryDTO>> {
        var response: Response? = null
        var responseCode = 0
        var responseBody: String? = null
        // Starts null and is set by at most one branch of the status or exception handling; the
        // check near the end replaces it if it is still null.
        var baseRsp: BaseRsp<List<NewsArticleCategoryDTO>>? = null
        lateinit var url: String
        lateinit var signOrEncrypt: Pair<String, String?>

        url = ApiConfig.instance.apiHost + path
        // Returns early only when the network is down and the disk cache is disabled; with the
        // cache enabled, the request still goes ahead while offline.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val baseRsp1 = client.getFailResponse(BaseRspCode.NetWorkUnavailable, -1)
            // Serializes the generic failure object and parses it back under the list type, so the
            // returned value has that generic type; -1 marks this offline case.
            return Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp1, object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>>>() {}.type), object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>>>() {}.type)
        }

        val baseRequestJson = Serializer.gson.toJson(baseRequest, object : TypeToken<BaseReq<Any>>() {}.type)

        // The first element becomes the request body passed to getCall; the optional second is
        // handed to the interceptors, with "" when it is null.
        signOrEncrypt = client.getSignOrEncrypt(baseRequestJson)

        // The interceptor sees the request before it is sent.
        ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")

        runCatching {

            // execute() blocks the calling thread; anything it throws is routed to onFailure
            // below.
            client.getCall(url, signOrEncrypt.first).execute()

        }.onSuccess {
            response = it
            responseCode = response!!.code()
            // string() reads the whole body into memory, and the text is kept for the 200 branch
            // to parse.
            responseBody = response!!.body()!!.string()
            // Maps 404 to -3, 502 to -2 and any other non-200 status to -5, all with
            // BaseRspCode.NotFound; for example, a 500 yields code -5.
            when (responseCode) {
                200 -> {
                    // If clientSuccessDispose yields null, the fallback below returns -6.
                    baseRsp = client.clientSuccessDispose<List<NewsArticleCategoryDTO>, BaseRsp<List<NewsArticleCategoryDTO>>>(responseBody!!, object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>>>() {}.type)
                }
                404 -> {
                    responseCode = -3
                    baseRsp = client.getFailResponse(BaseRspCode.NotFound, responseCode)
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>>>() {}.type)
                }
                502 -> {
                    responseCode = -2
                    baseRsp = client.getFailResponse(BaseRspCode.NotFound, responseCode)
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>>>() {}.type)
                }
                else -> {
                    responseCode = -5
                    baseRsp = client.getFailResponse(BaseRspCode.NotFound, responseCode)
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>>>() {}.type)
                }
            }
        }.onFailure {
            // The interceptor receives a new Exception that carries only the message, not the
            // original type or stack trace.
            ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(it.message))
            // Timeouts map to -7 with BaseRspCode.Timeout; every other failure maps to -8 with
            // SystemError.
            when(it){
                is TimeoutException, is SocketTimeoutException -> {
                    responseCode = -7
                    baseRsp = client.getFailResponse(BaseRspCode.Timeout, responseCode)
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>>>() {}.type)
                }
                else -> {
                    responseCode = -8
                    baseRsp = client.getFailResponse(BaseRspCode.SystemError, responseCode)
                    baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>>>() {}.type)
                }
            }
        }

        // Reached with null when the call succeeded but no branch produced a result, for example a
        // 200 that clientSuccessDispose could not parse; it becomes -6 SystemError.
        baseRsp ?: run {
            responseCode = -6
            baseRsp = client.getFailResponse(BaseRspCode.SystemError, responseCode)
            baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>>>() {}.type), object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>>>() {}.type)
        }

        return baseRsp!!
    }
}
