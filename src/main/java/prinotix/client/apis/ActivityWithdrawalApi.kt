/*
 * Wraps the /withdraw/activity endpoints as pairs of calls. One call hands the response to a
 * callback, and the other is a suspend function returning a nullable response. Each method creates
 * a new ApiClient and takes a base request from the shared ApiConfig.instance. Where the caller
 * passes a LaunchActivityWithdrawalReq, the method sets it as busParam, then posts to a fixed
 * path, so no state is kept between calls.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.ActivityWithdrawalListRsp
import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserCanWithdrawalRsp
import prinotix.client.models.GetFloatingWindowShowMoneyRsp
import prinotix.client.models.LaunchActivityWithdrawalReq
import prinotix.client.models.LaunchActivityWithdrawalRsp

object ActivityWithdrawalApi {

    fun getActivityWithdrawalList(callBack: (BaseRsp<List<ActivityWithdrawalListRsp>>) -> Unit) {
        val apiClient = ApiClient()
        // No busParam is set, so the list request carries only the common base fields.
        val baseReq = ApiConfig.instance.createBaseReq()
        apiClient.post("/withdraw/activity/list", baseReq, callBack)
    }

    suspend fun getActivityWithdrawalList(): BaseRsp<List<ActivityWithdrawalListRsp>>? {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // Unlike the callback overload, the result comes back as a nullable value that callers
        // must check.
        return apiClient.post("/withdraw/activity/list", baseReq)
    }

    fun checkUserCanWithdrawal(callBack: (BaseRsp<CheckUserCanWithdrawalRsp>) -> Unit) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        apiClient.post("/withdraw/activity/can", baseReq, callBack)
    }

    suspend fun checkUserCanWithdrawal(): BaseRsp<CheckUserCanWithdrawalRsp>? {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return apiClient.post("/withdraw/activity/can", baseReq)
    }

    /**
     * 预判活动提现，仅用于预判断能否执行提现逻辑
     *
     * @param req LaunchActivityWithdrawalReq
     */
    fun prejudgeActivityWithdrawal(
        req: LaunchActivityWithdrawalReq,
        callBack: (BaseRsp<Any>) -> Unit
    ) {
        val apiClient = ApiClient()
        val baseReq =
            ApiConfig.instance.createBaseReq()
        // busParam is filled after createBaseReq returns, so it holds this call's req;
        // launchActivityWithdrawal sends the same request type.
        baseReq.busParam = req
        // Shares its payload with the launch call but targets the ready path and leaves the body
        // untyped as BaseRsp<Any>.
        apiClient.post("/withdraw/activity/ready", baseReq, callBack)
    }

    /**
     * 预判活动提现，仅用于预判断能否执行提现逻辑
     *
     * @param req LaunchActivityWithdrawalReq
     */
    suspend fun prejudgeActivityWithdrawal(req: LaunchActivityWithdrawalReq): BaseRsp<Any>? {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return apiClient.post("/withdraw/activity/ready", baseReq)
    }

    /**
     * 活动提现
     */
    fun launchActivityWithdrawal(
        req: LaunchActivityWithdrawalReq,
        callBack: (BaseRsp<LaunchActivityWithdrawalRsp>) -> Unit
    ) {
        val apiClient = ApiClient()
        val baseReq =
            ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // Same payload as the prejudge call, posted to the launch path with a typed
        // LaunchActivityWithdrawalRsp result.
        apiClient.post("/withdraw/activity/launch", baseReq, callBack)
    }

    /**
     * 活动提现
     */
    suspend fun launchActivityWithdrawal(req: LaunchActivityWithdrawalReq): BaseRsp<LaunchActivityWithdrawalRsp>? {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return apiClient.post("/withdraw/activity/launch", baseReq)
    }

    /**
     * 获取悬浮框提现金额
     *
     * @param callBack 返回活动金额
     */
    fun getFloatingWindowShowMoney(callBack: (BaseRsp<GetFloatingWindowShowMoneyRsp>) -> Unit) {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // Like the list and can endpoints, only the base request is sent.
        apiClient.post("/withdraw/activity/floating_window", baseReq, callBack)
    }

    /**
     * 获取悬浮框提现金额
     */
    suspend fun getFloatingWindowShowMoney(): BaseRsp<GetFloatingWindowShowMoneyRsp>? {
        val apiClient = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return apiClient.post("/withdraw/activity/floating_window", baseReq)
    }
}
