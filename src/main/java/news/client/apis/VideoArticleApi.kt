/*
 * Wraps six video endpoints in a stateless singleton, and offers each endpoint in two forms. The
 * callback form hands the response to callBack through postProcessAsyn. The suspend form returns
 * the response from postProcessAsync. Every method builds a new ApiClient and a base request from
 * ApiConfig.instance, puts the caller's request object into busParam when one is taken, and posts
 * to a fixed path. The object keeps no fields, so calls need no particular order, but both forms
 * of an endpoint must use the same path string or they will reach different endpoints.
 */
package news.client.apis

import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.models.BasePageRsp
import news.client.models.BaseRsp
import news.client.models.GetVideoArticleDetailsReqDTO
import news.client.models.GetVideoArticleRecommendReqDTO
import news.client.models.GetVideoArticleRowsReqDTO
import news.client.models.VideoArticleCategoryDTO
import news.client.models.VideoArticleCategoryReq
import news.client.models.VideoArticleIncrementPlayReq
import news.client.models.VideoArticleRowDTO

object VideoArticleApi {

    /**
     * 获取所有类目
     *
     * @param callBack [Function1]<[BaseRsp<kotlin.collections.List<VideoArticleCategoryDTO>>], [kotlin.Unit]>
     */
    fun getCategories(
            req: VideoArticleCategoryReq,
            callBack: Function1<BaseRsp<List<VideoArticleCategoryDTO>>, Unit>
    ) {
        val apiClient = ApiClient()
        // The base request comes from the shared ApiConfig instance on each call, and the caller's
        // request is attached to it afterwards, so the caller's object travels inside the base
        // request rather than being sent on its own.
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        apiClient.postProcessAsyn("/video/categories", baseReq, callBack)
    }

    /**
     * 获取所有类目
     *
     * @return [BaseRsp<kotlin.collections.List<VideoArticleCategoryDTO>>]
     */
    suspend fun getCategories(
            req: VideoArticleCategoryReq
    ): BaseRsp<List<VideoArticleCategoryDTO>> {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // The !! turns a null result from postProcessAsync into a NullPointerException thrown to
        // the caller, so the suspend form yields either a non-null BaseRsp or an exception.
        return apiClient.postProcessAsync("/video/categories", baseReq)!!
    }

    /**
     * 刷新缓存数据
     *
     * @param callBack [Function1]<[BaseRsp<kotlin.Any>], [kotlin.Unit]>
     */
    fun refreshCacheData(
            callBack: Function1<BaseRsp<Any>, Unit>
    ) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // No busParam is set here, so the endpoint receives only what createBaseReq put into the
        // base request.
        apiClient.postProcessAsyn("/video/refresh_cache", baseReq, callBack)
    }

    /**
     * 刷新缓存数据
     *
     * @return [BaseRsp<kotlin.Any>]
     */
    suspend fun refreshCacheData(
    ): BaseRsp<Any> {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return apiClient.postProcessAsync("/video/refresh_cache", baseReq)!!
    }

    /**
     * 获取列表
     *
     * @param callBack [Function1]<[BasePageRsp<VideoArticleRowDTO>], [kotlin.Unit]>
     */
    fun getRows(
            req: GetVideoArticleRowsReqDTO,
            callBack: Function1<BasePageRsp<VideoArticleRowDTO>, Unit>
    ) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // Unlike the other endpoints, the list endpoint's response is declared as BasePageRsp
        // rather than BaseRsp, so the callback receives the paged wrapper type.
        apiClient.postProcessAsyn("/video/list", baseReq, callBack)
    }

    /**
     * 获取列表
     *
     * @return [BasePageRsp<VideoArticleRowDTO>]
     */
    suspend fun getRows(
            req: GetVideoArticleRowsReqDTO
    ): BasePageRsp<VideoArticleRowDTO> {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // Uses the same path as the callback form above, and the same !! rule applies: a null
        // result surfaces as a NullPointerException.
        return apiClient.postProcessAsync("/video/list", baseReq)!!
    }

    /**
     * 获取详情
     *
     * @param callBack [Function1]<[BaseRsp<VideoArticleRowDTO>], [kotlin.Unit]>
     */
    fun getDetails(
            req: GetVideoArticleDetailsReqDTO,
            callBack: Function1<BaseRsp<VideoArticleRowDTO>, Unit>
    ) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        apiClient.postProcessAsyn("/video/detail", baseReq, callBack)
    }

    /**
     * 获取详情
     *
     * @return [BaseRsp<VideoArticleRowDTO>]
     */
    suspend fun getDetails(
            req: GetVideoArticleDetailsReqDTO
    ): BaseRsp<VideoArticleRowDTO> {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return apiClient.postProcessAsync("/video/detail", baseReq)!!
    }

    /**
     * 获取推荐
     *
     * @param callBack [Function1]<[BaseRsp<kotlin.collections.List<VideoArticleRowDTO>>], [kotlin.Unit]>
     */
    fun getRecommend(
            req: GetVideoArticleRecommendReqDTO,
            callBack: Function1<BaseRsp<List<VideoArticleRowDTO>>, Unit>
    ) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // The recommend endpoint returns a List inside BaseRsp, not a paged BasePageRsp as the
        // list endpoint does.
        apiClient.postProcessAsyn("/video/recommend", baseReq, callBack)
    }

    /**
     * 获取推荐
     *
     * @return [BaseRsp<kotlin.collections.List<VideoArticleRowDTO>>]
     */
    suspend fun getRecommend(
            req: GetVideoArticleRecommendReqDTO
    ): BaseRsp<List<VideoArticleRowDTO>> {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return apiClient.postProcessAsync("/video/recommend", baseReq)!!
    }

    /**
     * 播放量统计
     *
     * @param callBack [Function1]<[BaseRsp<kotlin.Any>], [kotlin.Unit]>
     */
    fun incrementPlay(
            req: VideoArticleIncrementPlayReq,
            callBack: Function1<BaseRsp<Any>, Unit>
    ) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // The response payload is typed as Any, so callers receive no typed data from this call
        // beyond the BaseRsp wrapper itself.
        apiClient.postProcessAsyn("/video/count_play", baseReq, callBack)
    }

    /**
     * 播放量统计
     *
     * @return [BaseRsp<kotlin.Any>]
     */
    suspend fun incrementPlay(
            req: VideoArticleIncrementPlayReq
    ): BaseRsp<Any> {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // As in the other suspend forms, a null response is not passed on to the caller and
        // instead raises a NullPointerException at this line.
        return apiClient.postProcessAsync("/video/count_play", baseReq)!!
    }
}
