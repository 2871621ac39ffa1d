package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckMintegralCallBackReq
import prinotix.client.models.CheckMintegralCallBackRsp
import prinotix.client.models.ReportScoreReq
import prinotix.client.models.ReportScoreRsp

/**
 * Each endpoint has a callback overload and a suspend overload; both build the same request
 * envelope and post to the same path, so a path change must be made in both.
 */
object IncentiveVideoApi {
    /**
     * 激励视频验证回调参数接口
     * @param req 激励视频验证回调参数接口
     * @param callBack  激励视频验证回调参数接口
     */
    fun checkMintegralCallBack(req: CheckMintegralCallBackReq, callBack: (BaseRsp<CheckMintegralCallBackRsp>) -> Unit){
        val client = ApiClient()
        // busParam of a BaseReq<Any> takes any request model, so a wrong type shows up only when
        // the body is serialized.
        val baseReq = ApiConfig.instance.createBaseReq()

       // A fresh envelope is created per call, so setting busParam never touches another request's
       // payload.
       baseReq.busParam = req
        client.post("/incentive_video/mintegral/check_callback", baseReq, callBack)
    }

    /**
    * 激励视频验证回调参数接口
    * @param req 激励视频验证回调参数接口
    * @return BaseRsp<CheckMintegralCallBackRsp>
    */
    suspend fun checkMintegralCallBack(req: CheckMintegralCallBackReq): BaseRsp<CheckMintegralCallBackRsp>? {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()

        baseReq.busParam = req
        // The suspend form returns a nullable response, so callers must handle null.
        return client.post("/incentive_video/mintegral/check_callback", baseReq)
    }
    /**
     * * 上报游戏积分接口
     * * @param req 上报游戏积分接口
     * * @param callBack 上报游戏积分接口
     */
    fun reportScore(req: ReportScoreReq, callBack: (BaseRsp<ReportScoreRsp>) -> Unit){
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()

       baseReq.busParam = req
        client.post("/incentive_video/report", baseReq, callBack)
    }

    /**
     * 上报游戏积分接口
     * @param req 上报游戏积分接口
     * @return BaseRsp<ReportScoreRsp>
     */
    suspend fun reportScore(req: ReportScoreReq): BaseRsp<ReportScoreRsp>? {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()

        baseReq.busParam = req
        return client.post("/incentive_video/report", baseReq)
    }
}
