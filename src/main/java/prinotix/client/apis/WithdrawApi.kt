/*
 * Wraps the withdrawal endpoints of the server in a stateless singleton, each offered as a
 * callback method and a suspend method. Every method creates its own ApiClient and gets a base
 * request from ApiConfig.instance.createBaseReq(). Methods that take a request object attach it as
 * busParam; the rest send the base request unchanged. The request is then posted to a fixed path.
 * The type handed back is fixed only by the declared callback or return type, so the caller's
 * signature decides how the response is read.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BasePageRsp
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetSystemWithdrawInfoRsp
import prinotix.client.models.SetAliPayAccountInfoReq
import prinotix.client.models.SetWeChatAccountInfoReq
import prinotix.client.models.SetWeChatAccountInfoRsp
import prinotix.client.models.SubmitWithdrawRecodeReq
import prinotix.client.models.SubmitWithdrawRecodeRsp
import prinotix.client.models.UserWithdrawDetailsReq
import prinotix.client.models.UserWithdrawDetailsRsp
import prinotix.client.models.UserWithdrawSettingRsp
import prinotix.client.models.WithdrawListItemRsp
import prinotix.client.models.WithdrawListReq

/**
* 提现 相关接口
*/
object WithdrawApi {
    /**
    * @param  callBack 请求回调函数
    */
    fun getUserWithdrawAccountInfo(callBack: (BaseRsp<UserWithdrawSettingRsp>) -> Unit) {
        // A new client is made on every call and none is stored on the object, so calls share
        // nothing here except ApiConfig.instance.
        val client = ApiClient()
        // No busParam is set, so only what createBaseReq fills in is sent.
        val req = ApiConfig.instance.createBaseReq()
        // The callback receives the response typed as BaseRsp<UserWithdrawSettingRsp>; that type
        // comes from the parameter declaration, not from the path.
        client.post("/withdraw/account_info", req, callBack)
    }

    /**
     * Suspending counterpart that uses the same path and request but returns the response to the
     * caller instead of invoking a function.
     */
    suspend fun getUserWithdrawAccountInfo(): BaseRsp<UserWithdrawSettingRsp> {
        val client = ApiClient()
        val req = ApiConfig.instance.createBaseReq()
        return client.post("/withdraw/account_info", req)
    }
    /**
    * @param  callBack 请求回调函数
    */
    fun getSystemWithdrawInfo(callBack: (BaseRsp<GetSystemWithdrawInfoRsp>) -> Unit) {
        val client = ApiClient()
        val req = ApiConfig.instance.createBaseReq()
        client.post("/withdraw/info", req, callBack)
    }

    suspend fun getSystemWithdrawInfo(): BaseRsp<GetSystemWithdrawInfoRsp> {
        val client = ApiClient()
        val req = ApiConfig.instance.createBaseReq()
        return client.post("/withdraw/info", req)
    }
    /**
    * @param  callBack 请求回调函数
    */
    fun setWeChatAccountInfo(callBack: (BaseRsp<SetWeChatAccountInfoRsp>) -> Unit) {
        // This overload takes no request object, posts to /withdraw/set_wechat and expects
        // SetWeChatAccountInfoRsp. The overload taking SetWeChatAccountInfoReq posts to
        // /withdraw/set_wechat2 instead.
        val client = ApiClient()
        val req = ApiConfig.instance.createBaseReq()
        client.post("/withdraw/set_wechat", req, callBack)
    }

    suspend fun setWeChatAccountInfo(): BaseRsp<SetWeChatAccountInfoRsp> {
        val client = ApiClient()
        val req = ApiConfig.instance.createBaseReq()
        return client.post("/withdraw/set_wechat", req)
    }
    /**
    * @param  req 请求参数
    * @param  callBack 请求回调函数
    */
    fun setAliPayAccountInfo(req: SetAliPayAccountInfoReq, callBack: (BaseRsp<Any>) -> Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // The caller's request is assigned to busParam before post is called, so it is part of
        // baseReq when the request is passed on.
        baseReq.busParam = req
        client.post("/withdraw/set_alipay", baseReq, callBack)
    }

    /**
     * The result is typed BaseRsp<Any>, so no specific data model is given for the response
     * content.
     */
    suspend fun setAliPayAccountInfo(req: SetAliPayAccountInfoReq): BaseRsp<Any> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return client.post("/withdraw/set_alipay", baseReq)
    }
    /**
    * @param  req 请求参数
    * @param  callBack 请求回调函数
    */
    fun setWeChatAccountInfo(req: SetWeChatAccountInfoReq, callBack: (BaseRsp<Any>) -> Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        client.post("/withdraw/set_wechat2", baseReq, callBack)
    }

    /**
     * Kotlin picks between this overload and the parameterless one by the arguments passed, and
     * the two reach different paths.
     */
    suspend fun setWeChatAccountInfo(req: SetWeChatAccountInfoReq): BaseRsp<Any> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return client.post("/withdraw/set_wechat2", baseReq)
    }
    /**
    * @param  req 请求参数
    * @param  callBack 请求回调函数
    */
    fun submitWithdrawApply(req: SubmitWithdrawRecodeReq, callBack: (BaseRsp<SubmitWithdrawRecodeRsp>) -> Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // The callback receives SubmitWithdrawRecodeRsp typed inside BaseRsp once the apply
        // request completes.
        client.post("/withdraw/apply", baseReq, callBack)
    }

    suspend fun submitWithdrawApply(req: SubmitWithdrawRecodeReq): BaseRsp<SubmitWithdrawRecodeRsp> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return client.post("/withdraw/apply", baseReq)
    }
    /**
    * @param  req 请求参数
    * @param  callBack 请求回调函数
    */
    fun getUserWithdrawList(req: WithdrawListReq, callBack: (BasePageRsp<WithdrawListItemRsp>) -> Unit) {
        // Unlike the other methods, this one delivers a BasePageRsp of WithdrawListItemRsp rather
        // than a BaseRsp.
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        client.post("/withdraw/records", baseReq, callBack)
    }

    /**
     * Suspending form of the records query, returning the same BasePageRsp type.
     */
    suspend fun getUserWithdrawList(req: WithdrawListReq): BasePageRsp<WithdrawListItemRsp> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return client.post("/withdraw/records", baseReq)
    }
    /**
    * @param  req 请求参数
    * @param  callBack 请求回调函数
    */
    fun getUserWithdrawDetails(req: UserWithdrawDetailsReq, callBack: (BaseRsp<UserWithdrawDetailsRsp>) -> Unit) {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        client.post("/withdraw/detail", baseReq, callBack)
    }

    /**
     * Suspending form of the detail query, returning BaseRsp<UserWithdrawDetailsRsp> built from
     * the same busParam request.
     */
    suspend fun getUserWithdrawDetails(req: UserWithdrawDetailsReq): BaseRsp<UserWithdrawDetailsRsp> {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return client.post("/withdraw/detail", baseReq)
    }
}
