/*
 * Wraps seven invitation endpoints, each offered twice: once with a result callback and once as a
 * suspend function. Every method builds a fresh base request from the shared ApiConfig.instance,
 * attaches the method's request object as busParam when it takes one, and posts it to a fixed path
 * through a new ApiClient, naming the expected response wrapper as post's type argument. The
 * object keeps no state of its own, so calls have no required order. Twin methods share path,
 * payload and response type, so a change to one must be mirrored in the other.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BasePageRsp
import prinotix.client.models.BaseRsp
import prinotix.client.models.BindInvitationCodeReq
import prinotix.client.models.ClickSharedInvitationUrlReq
import prinotix.client.models.InvitationAccountDTO
import prinotix.client.models.InvitationBaseDTO
import prinotix.client.models.InvitationRecodeDTO
import prinotix.client.models.InvitationRecodeReq
import prinotix.client.models.SharedInvitationUrlRecordRsp
import prinotix.client.models.SharedInvitationUrlReq

/**
 * As a Kotlin object there is one instance and no constructor, so callers invoke
 * InvitationApi.method directly.
 */
object InvitationApi {

    /**
     * 获取邀请页面基础信息
     *
     * @param callBack (BaseRsp<InvitationBaseDTO>) -> Unit 返回
     */
    fun getInvitationBaseInfo(
        callBack: (BaseRsp<InvitationBaseDTO>) -> Unit
    ) {
        // A new ApiClient is made for each call and then dropped, so no client state carries from
        // one request to the next.
        ApiClient().let {
            // createBaseReq runs once per request rather than being cached, so busParam set on one
            // request cannot leak into another call.
            val baseReq = ApiConfig.instance.createBaseReq()
            // The callback form passes callBack to post, so this method itself returns Unit.
            it.post<BaseRsp<InvitationBaseDTO>>("/invite/base_info", baseReq, callBack)
        }
    }

    /**
     * 获取邀请页面基础信息
     */
    suspend fun getInvitationBaseInfo() = ApiClient().run {
        // Same request as the callback form, but run returns its last expression, so the return
        // type is whatever post returns for this type argument.
        val baseReq = ApiConfig.instance.createBaseReq()
        post<BaseRsp<InvitationBaseDTO>>("/invite/base_info", baseReq)
    }

    /**
     * 获取邀请记录分页查询
     *
     * @param req InvitationRecodeReq 入参
     * @param callBack (BasePageRsp<InvitationRecodeDTO>) -> Unit 返回
     */
    fun getInvitationRecode(
        req: InvitationRecodeReq,
        callBack: (BasePageRsp<InvitationRecodeDTO>) -> Unit
    ) {
        ApiClient().let {
            val baseReq = ApiConfig.instance.createBaseReq()
            // req travels inside the base request as busParam rather than as the whole body, and
            // must be set before post receives baseReq.
            baseReq.busParam = req
            // This endpoint is parsed as BasePageRsp rather than BaseRsp, because its result is a
            // page of records.
            it.post<BasePageRsp<InvitationRecodeDTO>>("/invite/record", baseReq, callBack)
        }
    }

    /**
     * 获取邀请记录分页查询
     *
     * @param req InvitationRecodeReq 入参
     */
    suspend fun getInvitationRecode(req: InvitationRecodeReq) = ApiClient().run {
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // Mirrors the callback form: same path, same busParam and same BasePageRsp type.
        post<BasePageRsp<InvitationRecodeDTO>>("/invite/record", baseReq)
    }

    /**
     * 绑定邀请码
     *
     * @param req BindInvitationCodeReq 入参
     * @param callBack (BaseRsp<Any>) -> Unit 返回
     */
    fun bindInvitationCode(
        req: BindInvitationCodeReq,
        callBack: (BaseRsp<Any>) -> Unit
    ) {
        ApiClient().let {
            val baseReq = ApiConfig.instance.createBaseReq()
            baseReq.busParam = req
            // The data is typed Any, so only the fields of the BaseRsp wrapper itself are typed
            // for the binding result.
            it.post<BaseRsp<Any>>("/invite/binding", baseReq, callBack)
        }
    }

    /**
     * 绑定邀请码
     *
     * @param req BindInvitationCodeReq 入参
     */
    suspend fun bindInvitationCode(req: BindInvitationCodeReq) = ApiClient().run {
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        post<BaseRsp<Any>>("/invite/binding", baseReq)
    }

    /**
     * 获取个人及绑定邀请信息
     *
     * @param callBack (BaseRsp<InvitationAccountDTO>) -> Unit 返回
     */
    fun getUserInvitationInfo(
        callBack: (BaseRsp<InvitationAccountDTO>) -> Unit
    ) {
        ApiClient().let {
            val baseReq = ApiConfig.instance.createBaseReq()
            // Sends only the base request, with no busParam.
            it.post<BaseRsp<InvitationAccountDTO>>("/invite/user_info", baseReq, callBack)
        }
    }

    /**
     * 获取个人及绑定邀请信息
     */
    suspend fun getUserInvitationInfo() = ApiClient().run {
        val baseReq = ApiConfig.instance.createBaseReq()
        post<BaseRsp<InvitationAccountDTO>>("/invite/user_info", baseReq)
    }

    /**
     * 分享邀请链接
     *
     * @param req SharedInvitationUrlReq 入参
     * @param callBack (BaseRsp<Any>) -> Unit 返回
     */
    fun sharedInvitationUrl(
        req: SharedInvitationUrlReq,
        callBack: (BaseRsp<Any>) -> Unit
    ) {
        ApiClient().let {
            val baseReq = ApiConfig.instance.createBaseReq()
            baseReq.busParam = req
            // Sharing sends SharedInvitationUrlReq and, like binding, types its data as Any.
            it.post<BaseRsp<Any>>("/invite/share", baseReq, callBack)
        }
    }

    /**
     * 分享邀请链接
     *
     * @param req SharedInvitationUrlReq 入参
     */
    suspend fun sharedInvitationUrl(req: SharedInvitationUrlReq) = ApiClient().run {
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        post<BaseRsp<Any>>("/invite/share", baseReq)
    }

    /**
     * 获取分享链接信息
     *
     * @param callBack (BaseRsp<SharedInvitationUrlRecordRsp>) -> Unit 返回
     */
    fun getSharedInvitationUrlInfo(
        callBack: (BaseRsp<SharedInvitationUrlRecordRsp>) -> Unit
    ) {
        ApiClient().let {
            val baseReq = ApiConfig.instance.createBaseReq()
            // The path differs from the share call only by the /info suffix, and this one sends no
            // busParam.
            it.post<BaseRsp<SharedInvitationUrlRecordRsp>>("/invite/share/info", baseReq, callBack)
        }
    }

    /**
     * 获取分享链接信息
     */
    suspend fun getSharedInvitationUrlInfo() = ApiClient().run {
        val baseReq = ApiConfig.instance.createBaseReq()
        post<BaseRsp<SharedInvitationUrlRecordRsp>>("/invite/share/info", baseReq)
    }

    /**
     * 分享链接点击回调
     *
     * @param req ClickSharedInvitationUrlReq 入参
     * @param callBack (BaseRsp<Any>) -> Unit 返回
     */
    fun clickSharedInvitationUrl(
        req: ClickSharedInvitationUrlReq,
        callBack: (BaseRsp<Any>) -> Unit
    ) {
        ApiClient().let {
            val baseReq = ApiConfig.instance.createBaseReq()
            baseReq.busParam = req
            // Reports a click on a shared link, carrying ClickSharedInvitationUrlReq as busParam,
            // with data typed Any.
            it.post<BaseRsp<Any>>("/invite/share/click", baseReq, callBack)
        }
    }

    /**
     * 分享链接点击回调
     *
     * @param req ClickSharedInvitationUrlReq 入参
     */
    suspend fun clickSharedInvitationUrl(req: ClickSharedInvitationUrlReq) = ApiClient().run {
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // Suspend twin of the click report, with the same path and busParam.
        post<BaseRsp<Any>>("/invite/share/click", baseReq)
    }

}
