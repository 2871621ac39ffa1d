/*
 * Calls four newbie endpoints, and each one comes as a callback overload and a suspend overload.
 * Each call creates a new ApiClient and takes the shared base request from the ApiConfig
 * singleton. It then posts that request to a fixed path. No state is kept between calls, so the
 * methods can be called in any order.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.NoviceUserTaskDTO

/**
 * 新手教程相关
 */
object NewbieApi {

    /**
     * @description: 新手任务
     * @param callBack
     */
    @Throws(Throwable::class)
    fun getNewbieTask(callBack: (BaseRsp<List<NoviceUserTaskDTO>>)->Unit) {
        val client = ApiClient()
        // No fields for a specific endpoint are added, so the request body is just what
        // createBaseReq returns.
        val baseReq = ApiConfig.instance.createBaseReq()
        client.post("/newbie/missions", baseReq, callBack)
    }
    /**
     * @description: 新手任务
     */
    suspend fun getNewbieTask(): BaseRsp<List<NoviceUserTaskDTO>> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // The declared return type, a BaseRsp wrapping a list of NoviceUserTaskDTO, is the type
        // this post call must produce.
        return client.post("/newbie/missions", baseReq)
    }


    /**
     * @description: 邀请分享
     * @param callBack
     */
    @Throws(Throwable::class)
    fun invitationShare(callBack: (BaseRsp<Any?>)->Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // The response payload is typed BaseRsp of Any?, so callers must allow for null data.
        client.post("/newbie/share", baseReq, callBack)
    }
    /**
     * @description: 邀请分享
     */
    suspend fun invitationShare(): BaseRsp<Any?> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/newbie/share", baseReq)
    }


    /**
     * @description: 浏览策略
     * @param callBack
     */
    @Throws(Throwable::class)
    fun browseStrategy(callBack:(BaseRsp<Any>)->Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // This path is the same string as in the suspend overload below, so change both together.
        client.post("/newbie/read_strategy", baseReq, callBack)
    }
    /**
     * @description: 浏览策略
     */
    suspend fun browseStrategy(): BaseRsp<Any> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/newbie/read_strategy", baseReq)
    }


    /**
     * @description: 是否浏览过策略
     * @param callBack
     */
    @Throws(Throwable::class)
    fun isBrowseStrategy(callBack: (BaseRsp<Any>)->Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // This path is the same string as in the suspend overload below, so change both together.
        client.post("/newbie/is_read_strategy", baseReq, callBack)
    }
    /**
     * @description: 是否浏览过策略
     */
    suspend fun isBrowseStrategy(): BaseRsp<Any> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/newbie/is_read_strategy", baseReq)
    }
}
