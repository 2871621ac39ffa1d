/*
 * Posts ad requests to three server paths, "/ad/h5", "/ad/h5_2" and "/ad/report", each offered as
 * a callback method and a suspend method. Every method builds a new ApiClient and gets a BaseReq
 * from ApiConfig.instance.createBaseReq(). It puts the typed request into busParam and posts the
 * wrapper to the path. The object holds no fields, so calls share no state here.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetH5AdReq
import prinotix.client.models.GetH5AdRsp
import prinotix.client.models.ReportAdIsUsedReq

/**
 * 广告拉取API
 */
object AdPullApi {
    /**
     * 获取H5广告
     * @param req DTO
     * @param callBack 回调
     */
    fun getH5Ad(req: GetH5AdReq, callBack: (BaseRsp<GetH5AdRsp>) -> Unit) {
        val client = ApiClient()
        val path = "/ad/h5"
        // The wrapper is typed BaseReq<Any> so that any request object can be placed in busParam.
        val baseReq: BaseReq<Any> =
            ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // The response is not returned here; it reaches the caller only through callBack.
        client.post(path, baseReq, callBack)
    }

    /**
     * 获取H5广告
     * @param req DTO
     */
    suspend fun getH5Ad(req: GetH5AdReq): BaseRsp<GetH5AdRsp>? {
        val client = ApiClient()
        val path = "/ad/h5"
        val baseReq: BaseReq<Any> =
            ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // Returns the nullable BaseRsp from client.post without checking it, so callers must
        // handle null.
        return client.post(path, baseReq)
    }

    /**
     * 获取H5广告多元素支持
     * @param req DTO
     * @param callBack 回调
     */
    fun getH5AdV2(req: GetH5AdReq, callBack: (BaseRsp<List<GetH5AdRsp>>) -> Unit) {
        val client = ApiClient()
        // Takes the same request as getH5Ad but expects a list of GetH5AdRsp rather than a single
        // one.
        val path = "/ad/h5_2"
        val baseReq: BaseReq<Any> =
            ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        client.post(path, baseReq, callBack)
    }

    /**
     * 获取H5广告多元素支持
     * @param req DTO
     */
    suspend fun getH5AdV2(req: GetH5AdReq): BaseRsp<List<GetH5AdRsp>>? {
        val client = ApiClient()
        val path = "/ad/h5_2"
        val baseReq: BaseReq<Any> =
            ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return client.post(path, baseReq)
    }

    /**
     * 上报是否使用
     * @param req DTO
     * @param callBack 回调
     */
    fun reportAdIsUsed(req: ReportAdIsUsedReq, callBack: (BaseRsp<Any>) -> Unit) {
        val client = ApiClient()
        val path = "/ad/report"
        val baseReq: BaseReq<Any> =
            ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // The response body type is Any, so callers get no typed payload back from a report.
        client.post(path, baseReq, callBack)
    }

    /**
     * 上报是否使用
     * @param req DTO
     */
    suspend fun reportAdIsUsed(req: ReportAdIsUsedReq): BaseRsp<Any>? {
        val client = ApiClient()
        val path = "/ad/report"
        val baseReq: BaseReq<Any> =
            ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return client.post(path, baseReq)
    }

}
