/*
 * Calls the feedback endpoints through ApiClient. Each method takes a base request from ApiConfig,
 * puts its parameters in busParam where it has any, and posts to a fixed path. Every call comes in
 * two forms: one hands the BaseRsp to a callback and one suspends and returns it.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.AddFeelBackReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.FeelBackNotReadCountRsp

object UserFeelBackApi {
    /**
     * 添加反馈
     */
    fun addFeelBack(req: AddFeelBackReq, callBack: (BaseRsp<Any>) -> Unit) {
        // A new ApiClient is made per call; none is shared between methods.
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val url = "/feedback/add"
        client.post(url, baseReq, callBack)
    }

    /**
     * 添加反馈
     */
    suspend fun addFeelBack(req: AddFeelBackReq): BaseRsp<Any> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val url = "/feedback/add"
        return client.post(url, baseReq)
    }

    /**
     * 获取未读反馈数量
     */
    fun getFeelBackNotReadCount(callBack: (BaseRsp<FeelBackNotReadCountRsp>) -> Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // No busParam here: the unread count sends only the base request.
        val url = "/feedback/not_read_count"
        client.post(url, baseReq, callBack)
    }

    /**
     * 获取未读反馈数量
     */
    suspend fun getFeelBackNotReadCount(): BaseRsp<FeelBackNotReadCountRsp> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        val url = "/feedback/not_read_count"
        return client.post(url, baseReq)
    }
}
