/*
 * Wraps each article endpoint of the news service in two overloads: one that takes a callback and
 * one suspend function that returns the response. Both follow the same path. A new ApiClient is
 * built, a base request comes from the createBaseReq factory on ApiConfig.instance, the endpoint's
 * request DTO is stored in its busParam, and the request is posted to the endpoint path. The
 * callback form passes everything to postProcessAsyn, while the suspend form awaits
 * postProcessAsync and asserts a non-null result.
 */
package news.client.apis

import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.models.BasePageRsp
import news.client.models.BaseRsp
import news.client.models.GetNewArticleDetailsReqDTO
import news.client.models.GetNewArticleRowsReqDTO
import news.client.models.GetNewsArticleRecommendReqDTO
import news.client.models.NewsArticleCategoryDTO
import news.client.models.NewsArticleCategoryReq
import news.client.models.NewsArticleDetailsDTO
import news.client.models.NewsArticleIncrementReadReq
import news.client.models.NewsArticleRowDTO

object NewsArticleApi {


    /**
     * /article/categories
     * 分类列表
     */
    fun getCategories(
        req:NewsArticleCategoryReq,
        callBack: (BaseRsp<List<NewsArticleCategoryDTO?>?>) -> Unit
    ) {
        // A client is constructed on every call; no client instance is shared between requests.
        val apiClient = ApiClient()
        // The factory supplies the common request envelope, and apply sets busParam on the
        // returned object before it is posted, so the DTO travels as the business payload.
        val baseReq = ApiConfig.instance.createBaseReq.invoke().apply {
            busParam = req
        }
        // The response reaches the caller only through callBack; here its parameter is a non-null
        // BaseRsp, unlike the nullable one in refreshCacheData, getRows, getDetails and
        // incrementRead.
        apiClient.postProcessAsyn("/article/categories", baseReq, callBack)
    }

    /**
     * /article/categories
     * 分类列表
     */
    suspend fun getCategories(
        req:NewsArticleCategoryReq
    ): BaseRsp<List<NewsArticleCategoryDTO?>?>{
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq.invoke().apply {
            busParam = req
        }
        // The !! turns a null result into a NullPointerException, so the suspend overload either
        // returns a response or throws, never null.
        return apiClient.postProcessAsync("/article/categories", baseReq)!!

    }

    /**
     * /article/refresh_cache
     * 刷新缓存数据
     */
    fun refreshCacheData(
        callBack: (BaseRsp<Any?>?) -> Unit
    ) {
        val apiClient = ApiClient()
        // No busParam is set, so only the base envelope is sent to the refresh endpoint.
        val baseReq = ApiConfig.instance.createBaseReq.invoke()
        apiClient.postProcessAsyn("/article/refresh_cache", baseReq, callBack)
    }

    /**
     * /article/refresh_cache
     * 刷新缓存数据
     */
    suspend fun refreshCacheData(
    ): BaseRsp<Any?>{
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq.invoke()
        // As with the other suspend overloads, a null result is rethrown by !! as a
        // NullPointerException.
        return apiClient.postProcessAsync("/article/refresh_cache", baseReq)!!

    }

    /**
     * /article/list
     * 文章列表
     */
    fun getRows(
        req:GetNewArticleRowsReqDTO,
        callBack: (BasePageRsp<NewsArticleRowDTO?>?) -> Unit
    ) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq.invoke().apply {
            busParam = req
        }
        // This callback receives the paged wrapper BasePageRsp rather than BaseRsp, and it may be
        // handed null.
        apiClient.postProcessAsyn("/article/list", baseReq, callBack)
    }

    /**
     * /article/list
     * 文章列表
     */
    suspend fun getRows(
        req:GetNewArticleRowsReqDTO
    ): BasePageRsp<NewsArticleRowDTO?>{
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq.invoke().apply {
            busParam = req
        }
        // The same !! assertion applies, so a null paged response raises instead of returning.
        return apiClient.postProcessAsync("/article/list", baseReq)!!

    }

    /**
     * /article/detail
     * 文章详情
     */
    fun getDetails(
        req:GetNewArticleDetailsReqDTO,
        callBack: (BaseRsp<NewsArticleDetailsDTO?>?) -> Unit
    ) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq.invoke().apply {
            busParam = req
        }
        // The callback may be given null as well as a BaseRsp, so callers must check for both.
        apiClient.postProcessAsyn("/article/detail", baseReq, callBack)
    }

    /**
     * /article/detail
     * 文章详情
     */
    suspend fun getDetails(
        req:GetNewArticleDetailsReqDTO
    ): BaseRsp<NewsArticleDetailsDTO?>{
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq.invoke().apply {
            busParam = req
        }
        return apiClient.postProcessAsync("/article/detail", baseReq)!!

    }

    /**
     * /article/recommend
     * 获取推荐文章列表
     */
    fun getRecommend(
        req:GetNewsArticleRecommendReqDTO,
        callBack: (BaseRsp<List<NewsArticleRowDTO?>?>) -> Unit
    ) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq.invoke().apply {
            busParam = req
        }
        // Recommended entries use the same NullsArticleRowDTO row type as /article/list, but
        // arrive as a plain list in BaseRsp with no paging wrapper.
        apiClient.postProcessAsyn("/article/recommend", baseReq, callBack)
    }

    /**
     * /article/recommend
     * 获取推荐文章列表
     */
    suspend fun getRecommend(
        req:GetNewsArticleRecommendReqDTO
    ): BaseRsp<List<NewsArticleRowDTO?>?>{
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq.invoke().apply {
            busParam = req
        }
        return apiClient.postProcessAsync("/article/recommend", baseReq)!!

    }

    /**
     * /article/count_read
     * 递增文章阅读计数
     */
    fun incrementRead(
        req:NewsArticleIncrementReadReq,
        callBack: (BaseRsp<Any?>?) -> Unit
    ) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq.invoke().apply {
            busParam = req
        }
        // The response body is typed Any?, so callers get no typed fields from it and can read
        // only the BaseRsp wrapper.
        apiClient.postProcessAsyn("/article/count_read", baseReq, callBack)
    }

    /**
     * /article/count_read
     * 递增文章阅读计数
     */
    suspend fun incrementRead(
        req:NewsArticleIncrementReadReq
    ): BaseRsp<Any?>{
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq.invoke().apply {
            busParam = req
        }
        // A null result here also surfaces as a NullPointerException from !!.
        return apiClient.postProcessAsync("/article/count_read", baseReq)!!

    }

}
