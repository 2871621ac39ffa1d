/*
 * Sends the client's account requests to fixed paths under /account. Each endpoint is offered
 * twice: once taking a callback, and once as a suspend function that returns the response. Every
 * method follows the same steps: make a new ApiClient, get a request envelope from the shared
 * ApiConfig.instance through createBaseReq, put the argument into busParam when the method takes
 * one, then post the envelope. The object keeps no state of its own, and ApiConfig.instance is the
 * only thing the calls share. The two forms of an endpoint repeat the same path and payload, so
 * any change to one has to be made to its twin as well.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BandingPhoneNumberReq
import prinotix.client.models.BandingPhoneNumberV2Req
import prinotix.client.models.BasePageRsp
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.ChanngeGoldToRmbReq
import prinotix.client.models.CheckHuoDongRsp
import prinotix.client.models.CheckUserWithdrawInfoRsp
import prinotix.client.models.GetSmsReq
import prinotix.client.models.GetTodayUserEarnMoneyRsp
import prinotix.client.models.GetTodayUserGoldCoinFlowAmountList
import prinotix.client.models.QqGetUserBaseInfoReq
import prinotix.client.models.ReceiveNoviceUserRedEnvelopeRsp
import prinotix.client.models.SetUserPushIdReq
import prinotix.client.models.UserAccountInfoRsp
import prinotix.client.models.UserBaseInfoRsp
import prinotix.client.models.UserFlowAmountListReq
import prinotix.client.models.UserFlowAmountListRsp
import prinotix.client.models.UserGoldCoinFlowAmountListReq
import prinotix.client.models.UserGoldCoinFlowAmountListRsp
import prinotix.client.models.UserInformationReq
import prinotix.client.models.WechatGetUserBaseInfoReq

/**
 * Declared as a Kotlin object, so callers use the single AccountApi instance with no setup. It has
 * no fields, so nothing is kept from one call to the next.
 */
object AccountApi {
    /**
     * 通过微信登录获取用户基本信息
     */
    fun getUserBaseInfoByWeChatLogin(req: WechatGetUserBaseInfoReq, callBack: (BaseRsp<UserBaseInfoRsp>) -> Unit) {
        // A new ApiClient is made for every call rather than held in a field, so no client
        // instance is shared between requests or between the callback and suspend forms.
        val client = ApiClient()

        // createBaseReq gives a BaseReq<Any>, so any request object, or a plain String as in
        // reportMD5, can be assigned to busParam. The compiler does not check what type goes into
        // busParam. The shape of the payload rests entirely on each call site.
        val baseReq = ApiConfig.instance.createBaseReq()
        // This assignment has to come after createBaseReq and before post, because baseReq is
        // handed to post on the next lines. Moving it after post would send the envelope without
        // the login request.
        baseReq.busParam = req
        // Only a path starting with a slash is given. No host appears anywhere in this object, so
        // the full address is formed outside it.
        val url = "/account/login_by_wechat"
        // This form returns Unit and passes callBack on to post. The caller receives the response
        // only through callBack, and its declared type BaseRsp<UserBaseInfoRsp> is the only place
        // this form names the expected result.
        client.post(url, baseReq, callBack)
    }

    /**
     * 通过微信登录获取用户基本信息
     */
    suspend fun getUserBaseInfoByWeChatLogin(req: WechatGetUserBaseInfoReq): BaseRsp<UserBaseInfoRsp> {
        // The suspend twin of the method above, with the same path and payload. The response is
        // returned from post instead of being passed to a callback, so this form must be called
        // from a coroutine or another suspend function.
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val url = "/account/login_by_wechat"
        // The declared return type BaseRsp<UserBaseInfoRsp> is what ties this endpoint to its
        // result. The post call itself has the same form in every suspend method here.
        return client.post(url, baseReq)
    }
    /**
     * 通过QQ登录获取用户基本信息
     */
    fun getUserBaseInfoByQqLogin(req: QqGetUserBaseInfoReq, callBack: (BaseRsp<UserBaseInfoRsp>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val url = "/account/login_by_qq"
        // The QQ login differs from the WeChat login only in its request type and path. Both
        // expect BaseRsp<UserBaseInfoRsp>, so code handling the result can treat the two logins
        // the same way.
        client.post(url, baseReq, callBack)
    }

    /**
     * 通过QQ登录获取用户基本信息
     */
    suspend fun getUserBaseInfoByQqLogin(req: QqGetUserBaseInfoReq): BaseRsp<UserBaseInfoRsp> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val url = "/account/login_by_qq"
        return client.post(url, baseReq)
    }
    /**
     * 获取用户账户明细
     */
    fun getUserAccountInfo(callBack: (BaseRsp<UserAccountInfoRsp>) -> Unit) {
        val client = ApiClient()

        // No busParam is set, so the envelope is posted exactly as createBaseReq built it. The
        // same holds for every method here that takes no request argument.
        val baseReq = ApiConfig.instance.createBaseReq()
        val url = "/account/account_info"
        client.post(url, baseReq, callBack)
    }

    /**
     * 获取用户账户明细
     */
    suspend fun getUserAccountInfo(): BaseRsp<UserAccountInfoRsp> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        val url = "/account/account_info"
        return client.post(url, baseReq)
    }
    /**
     * 获取用户基本信息
     */
    fun getUserBaseInfo(callBack: (BaseRsp<UserBaseInfoRsp>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        // Returns the same UserBaseInfoRsp type as the two login endpoints but takes no argument,
        // so it reads the information without a login payload.
        val url = "/account/base_info"
        client.post(url, baseReq, callBack)
    }

    /**
     * 获取用户基本信息
     */
    suspend fun getUserBaseInfo(): BaseRsp<UserBaseInfoRsp> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        val url = "/account/base_info"
        return client.post(url, baseReq)
    }
    /**
     * 获取用户余额变动明细
     */
    fun getUserFlowAmountList(req: UserFlowAmountListReq, callBack: (BasePageRsp<UserFlowAmountListRsp>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // The result is wrapped in BasePageRsp instead of BaseRsp. Only this endpoint and
        // gold_flow use BasePageRsp, so changing its element type touches just these four methods.
        val url = "/account/flow"
        client.post(url, baseReq, callBack)
    }

    /**
     * 获取用户余额变动明细
     */
    suspend fun getUserFlowAmountList(req: UserFlowAmountListReq): BasePageRsp<UserFlowAmountListRsp> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val url = "/account/flow"
        return client.post(url, baseReq)
    }
    /**
     * 获取用户金币变动明细
     */
    fun getUserGoldCoinFlowAmountList(req: UserGoldCoinFlowAmountListReq, callBack: (BasePageRsp<UserGoldCoinFlowAmountListRsp>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // Mirrors the balance flow call above, with UserGoldCoinFlowAmountListReq as payload and
        // BasePageRsp<UserGoldCoinFlowAmountListRsp> as the result.
        val url = "/account/gold_flow"
        client.post(url, baseReq, callBack)
    }

    /**
     * 获取用户金币变动明细
     */
    suspend fun getUserGoldCoinFlowAmountList(req: UserGoldCoinFlowAmountListReq): BasePageRsp<UserGoldCoinFlowAmountListRsp> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val url = "/account/gold_flow"
        return client.post(url, baseReq)
    }
    /**
     * 获取当天用户金币变动明细
     */
    fun getTodayUserGoldCoinFlowAmountList(req: GetTodayUserGoldCoinFlowAmountList, callBack: (BaseRsp<List<UserGoldCoinFlowAmountListRsp>>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // Returns the same UserGoldCoinFlowAmountListRsp items as gold_flow, but as a plain List
        // inside BaseRsp rather than a BasePageRsp. Code that switches between the two endpoints
        // has to unwrap the results differently.
        val url = "/account/today_gold_flow"
        client.post(url, baseReq, callBack)
    }

    /**
     * 获取当天用户金币变动明细
     */
    suspend fun getTodayUserGoldCoinFlowAmountList(req: GetTodayUserGoldCoinFlowAmountList): BaseRsp<List<UserGoldCoinFlowAmountListRsp>> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val url = "/account/today_gold_flow"
        return client.post(url, baseReq)
    }
    /**
     * 领取新手红包
     */
    fun receiveNoviceUserRedEnvelope(callBack: (BaseRsp<ReceiveNoviceUserRedEnvelopeRsp>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        val url = "/account/newbie_surprise"
        // The path is newbie_surprise, no payload is sent, and the typed
        // ReceiveNoviceUserRedEnvelopeRsp comes back inside BaseRsp.
        client.post(url, baseReq, callBack)
    }

    /**
     * 领取新手红包
     */
    suspend fun receiveNoviceUserRedEnvelope(): BaseRsp<ReceiveNoviceUserRedEnvelopeRsp> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        val url = "/account/newbie_surprise"
        return client.post(url, baseReq)
    }
    /**
     * 获取验证码
     */
    fun getSms(req: GetSmsReq, callBack: (BaseRsp<Any>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // getSms and checkPhone both take GetSmsReq and expect BaseRsp<Any>. Only the path chosen
        // here decides which of the two server actions runs.
        val url = "/account/sms"
        client.post(url, baseReq, callBack)
    }

    /**
     * 获取验证码
     */
    suspend fun getSms(req: GetSmsReq): BaseRsp<Any> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val url = "/account/sms"
        return client.post(url, baseReq)
    }
    /**
     * 检查手机号
     */
    fun checkPhone(req: GetSmsReq, callBack: (BaseRsp<Any>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // Same payload type as getSms but a different path. A change to GetSmsReq alters the body
        // of both requests.
        val url = "/account/check_phone"
        client.post(url, baseReq, callBack)
    }

    /**
     * 检查手机号
     */
    suspend fun checkPhone(req: GetSmsReq): BaseRsp<Any> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val url = "/account/check_phone"
        return client.post(url, baseReq)
    }
    /**
     * 绑定手机号
     */
    fun bandingPhoneNumber(req: BandingPhoneNumberReq, callBack: (BaseRsp<Any>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // Binding with BandingPhoneNumberReq posts to binding_phone_no, while the V2 pair below
        // posts BandingPhoneNumberV2Req to binding_phone_no2. Both pairs return BaseRsp<Any>, so
        // only the request type and path tell them apart.
        val url = "/account/binding_phone_no"
        client.post(url, baseReq, callBack)
    }

    /**
     * 绑定手机号
     */
    suspend fun bandingPhoneNumber(req: BandingPhoneNumberReq): BaseRsp<Any> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val url = "/account/binding_phone_no"
        return client.post(url, baseReq)
    }
    /**
     * 绑定手机号
     */
    fun bandingPhoneNumberV2(req: BandingPhoneNumberV2Req, callBack: (BaseRsp<Any>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // Has its own request type and path, with nothing shared with binding_phone_no except the
        // envelope from createBaseReq.
        val url = "/account/binding_phone_no2"
        client.post(url, baseReq, callBack)
    }

    /**
     * 绑定手机号
     */
    suspend fun bandingPhoneNumberV2(req: BandingPhoneNumberV2Req): BaseRsp<Any> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val url = "/account/binding_phone_no2"
        return client.post(url, baseReq)
    }
    /**
     * 金币兑换余额
     */
    fun channgeGoldToRmb(req: ChanngeGoldToRmbReq, callBack: (BaseRsp<Any>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // The response is typed only as BaseRsp<Any>, so nothing about the exchange result is
        // declared by this method beyond the envelope.
        val url = "/account/gold_2_rmb"
        client.post(url, baseReq, callBack)
    }

    /**
     * 金币兑换余额
     */
    suspend fun channgeGoldToRmb(req: ChanngeGoldToRmbReq): BaseRsp<Any> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val url = "/account/gold_2_rmb"
        return client.post(url, baseReq)
    }
    /**
     * 登出
     */
    fun loginOut(callBack: (BaseRsp<Any>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        // Logout posts the bare envelope. Nothing in this object changes ApiConfig or any other
        // client state, before or after the call.
        val url = "/account/logout"
        client.post(url, baseReq, callBack)
    }

    /**
     * 登出
     */
    suspend fun loginOut(): BaseRsp<Any> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        val url = "/account/logout"
        return client.post(url, baseReq)
    }
    /**
     * 检查活动
     */
    fun checkHuoDong(callBack: (BaseRsp<CheckHuoDongRsp>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        // check_activity gets the typed CheckHuoDongRsp, while the neighbouring welcome endpoint
        // returns BaseRsp<Any>.
        val url = "/account/check_activity"
        client.post(url, baseReq, callBack)
    }

    /**
     * 检查活动
     */
    suspend fun checkHuoDong(): BaseRsp<CheckHuoDongRsp> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        val url = "/account/check_activity"
        return client.post(url, baseReq)
    }
    /**
     * 欢迎奖励
     */
    fun welcomeAward(callBack: (BaseRsp<Any>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        // Like logout, this sends no payload and declares no result type beyond Any.
        val url = "/account/welcome"
        client.post(url, baseReq, callBack)
    }

    /**
     * 欢迎奖励
     */
    suspend fun welcomeAward(): BaseRsp<Any> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        val url = "/account/welcome"
        return client.post(url, baseReq)
    }
    /**
     * 完善用户信息资料
     */
    fun prefectUserInformation(req: UserInformationReq, callBack: (BaseRsp<Any>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // The profile edit sends UserInformationReq to edit_profile and expects only BaseRsp<Any>
        // back.
        val url = "/account/edit_profile"
        client.post(url, baseReq, callBack)
    }

    /**
     * 完善用户信息资料
     */
    suspend fun prefectUserInformation(req: UserInformationReq): BaseRsp<Any> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val url = "/account/edit_profile"
        return client.post(url, baseReq)
    }
    /**
     * 获取用户当天赚的钱
     */
    fun getTodayUserEarnMoney(callBack: (BaseRsp<GetTodayUserEarnMoneyRsp>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        // Takes no payload and returns GetTodayUserEarnMoneyRsp.
        val url = "/account/today_earn"
        client.post(url, baseReq, callBack)
    }

    /**
     * 获取用户当天赚的钱
     */
    suspend fun getTodayUserEarnMoney(): BaseRsp<GetTodayUserEarnMoneyRsp> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        val url = "/account/today_earn"
        return client.post(url, baseReq)
    }
    /**
     * 检查用户提现信息
     */
    fun checkUserWithdrawInfo(callBack: (BaseRsp<CheckUserWithdrawInfoRsp>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        // Takes no payload and returns the typed CheckUserWithdrawInfoRsp inside BaseRsp.
        val url = "/account/check_withdraw"
        client.post(url, baseReq, callBack)
    }

    /**
     * 检查用户提现信息
     */
    suspend fun checkUserWithdrawInfo(): BaseRsp<CheckUserWithdrawInfoRsp> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        val url = "/account/check_withdraw"
        return client.post(url, baseReq)
    }
    /**
     * 设置用户推送id
     */
    fun setUserPushId(req: SetUserPushIdReq, callBack: (BaseRsp<Any>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        // The path is set_push_id, with SetUserPushIdReq as busParam and BaseRsp<Any> as the
        // result.
        val url = "/account/set_push_id"
        client.post(url, baseReq, callBack)
    }

    /**
     * 设置用户推送id
     */
    suspend fun setUserPushId(req: SetUserPushIdReq): BaseRsp<Any> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        val url = "/account/set_push_id"
        return client.post(url, baseReq)
    }
    /**
     * 上报MD5
     */
    fun reportMD5(req: String, callBack: (BaseRsp<Any>) -> Unit) {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        // Here busParam receives a bare String rather than a request object. This compiles only
        // because busParam accepts Any, so the body sent for this path depends on how ApiClient
        // serializes a plain String.
        baseReq.busParam = req
        val url = "/account/md5"
        client.post(url, baseReq, callBack)
    }

    /**
     * 上报MD5
     */
    suspend fun reportMD5(req: String): BaseRsp<Any> {
        val client = ApiClient()

        val baseReq = ApiConfig.instance.createBaseReq()
        // The suspend twin also puts the same bare String into busParam, so both forms send
        // identical bodies to /account/md5.
        baseReq.busParam = req
        val url = "/account/md5"
        return client.post(url, baseReq)
    }
}
