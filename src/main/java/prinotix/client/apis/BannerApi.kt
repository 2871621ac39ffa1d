/*
 * Wraps the banner and carousel HTTP endpoints, each offered twice: a callback form and a suspend
 * form that post to the same path. Every call builds a fresh ApiClient and a base request from the
 * shared ApiConfig.instance, then passes the path, request and callback to ApiClient.post. Only
 * the click-count pair adds a payload, placing it in busParam; the others send the bare base
 * request. Keep each pair of overloads on the same path, since callers may switch between the two
 * forms.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BannerDTO
import prinotix.client.models.BaseRsp
import prinotix.client.models.CarouselRsp
import prinotix.client.models.PostClickCountReq

object BannerApi {
    /**
    * 获取 list 广告
    * 获取返回 list
    * @param callBack 广告响应必须使用BaseRsp包装
    */
    fun getBanner(callBack: (BaseRsp<List<BannerDTO?>?>) -> Unit) {
        // A new client is created on every call; this object keeps no client or request between
        // calls.
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        client.post("/banner/list", baseReq, callBack)
    }

    /**
     * 获取 list 广告
     * 获取返回 list
     * 协程版本
     */
    suspend fun getBanner(): BaseRsp<List<BannerDTO?>?>? {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // Unlike the callback form, the result type is nullable, so callers must handle a null
        // response.
        return client.post("/banner/list", baseReq)
    }

    /**
    * 广告点击量+1
    */
    fun postClickCount(req: PostClickCountReq, callBack: (BaseRsp<Any?>) -> Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // busParam is set on the request just built, after createBaseReq. The other endpoints here
        // never assign it.
        baseReq.busParam = req
        client.post("/banner/update_clicks", baseReq, callBack)
    }

    /**
     * 广告点击量+1
     * 获取返回 Any
     * 协程版本
     */
    suspend fun postClickCount(req: PostClickCountReq): BaseRsp<Any?>? {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return client.post("/banner/update_clicks", baseReq)
    }

    /**
    * 获取广告 list 并更新
    * @param callBack 广告响应必须使用BaseRsp包装
    */
    fun getUserCenterBanner(callBack: (BaseRsp<List<BannerDTO?>?>) -> Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // Sends the same bare request as getBanner and expects the same response type; only the
        // path differs.
        client.post("/banner/list_and_update", baseReq, callBack)
    }

    /**
     * 获取广告 list 并更新
     * 协程版本
     */
    suspend fun getUserCenterBanner(): BaseRsp<List<BannerDTO?>?>? {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/banner/list_and_update", baseReq)
    }

    /**
    * 轮播信息
    * @param callBack 广告响应必须使用BaseRsp包装
    */
    fun getCarouselList(callBack: (BaseRsp<List<CarouselRsp?>?>) -> Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // Carousel endpoints return CarouselRsp items, not BannerDTO; the cash and sign-in
        // variants below differ only by path.
        client.post("/banner/carousel/list", baseReq, callBack)
    }

    /**
     * 轮播信息
     * 协程版本
     */
    suspend fun getCarouselList(): BaseRsp<List<CarouselRsp?>?>? {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/banner/carousel/list", baseReq)
    }

    /**
    * 获取提现成功页面轮播信息
    * @param callBack 广告响应必须使用BaseRsp包装
    */
    fun getCashCarouselList(callBack: (BaseRsp<List<CarouselRsp?>?>) -> Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        client.post("/banner/carousel/cash/list", baseReq, callBack)
    }

    /**
     * 获取提现成功页面轮播信息
     * 协程版本
     */
    suspend fun getCashCarouselList(): BaseRsp<List<CarouselRsp?>?>? {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/banner/carousel/cash/list", baseReq)
    }

    /**
    * 获取签到成功页面轮播信息
    * @param callBack 广告响应必须使用BaseRsp包装
    */
    fun getSignInCarouselList(callBack: (BaseRsp<List<CarouselRsp?>?>) -> Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        client.post("/banner/carousel/sign_in/list", baseReq, callBack)
    }

    /**
     * 获取签到成功页面轮播信息
     * 协程版本
     */
    suspend fun getSignInCarouselList(): BaseRsp<List<CarouselRsp?>?>? {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/banner/carousel/sign_in/list", baseReq)
    }

}
