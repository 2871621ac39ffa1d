/*
 * Acts as one app-wide facade over the generated HTTP API classes. Most public methods build a
 * request model from their arguments, pass it to one API call, and supply a handler object that
 * carries the reply back to the caller's lambda. It also holds session state shared by the whole
 * app: auth token, user id, base and account info, and global settings. Some of this state is
 * mirrored into NoNullSp-backed strings, and getters restore it lazily after a restart. Login runs
 * through handleLoginInfo, which stores the user and then calls setUserId, and logout state is
 * reset by clearByLogout. Account info and quick messages are throttled to one request per 10
 * seconds, and the invitation rank list is cached per calendar day.
 */
package com.melnerex.desktop.data

import prinotix.client.apis.AccountApi
import prinotix.client.apis.ActivitiesApi
import prinotix.client.apis.ActivityWithdrawalApi
import prinotix.client.apis.AdPullApi
import prinotix.client.apis.AppSettingApi
import prinotix.client.apis.ArticleApi
import prinotix.client.apis.DailyCheckApi
import prinotix.client.apis.IncentiveVideoApi
import prinotix.client.apis.InvitationApi
import prinotix.client.apis.MessageApi
import prinotix.client.apis.UserFeelBackApi
import prinotix.client.apis.WithdrawApi
import prinotix.client.enums.FeelBackTopicType
import prinotix.client.enums.IncentiveVideoType
import prinotix.client.enums.MessageClassification
import prinotix.client.enums.RewardArticleType
import prinotix.client.enums.ThirdPaymentChannel
import prinotix.client.enums.UserSexType
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.ActivityWithdrawalListRsp
import prinotix.client.models.AddFeelBackReq
import prinotix.client.models.AppGlobalSettingDTO
import prinotix.client.models.AppStaticPageDTO
import prinotix.client.models.BasePageRsp
import prinotix.client.models.BaseRsp
import prinotix.client.models.BindInvitationCodeReq
import prinotix.client.models.BoxNumberDTO
import prinotix.client.models.ChanngeGoldToRmbReq
import prinotix.client.models.CheckNewbieTaskCompletedRsp
import prinotix.client.models.CheckUserCanWithdrawalRsp
import prinotix.client.models.CheckUserCompleteBaskIncomeTaskRsp
import prinotix.client.models.DailyCheckDTO
import prinotix.client.models.DoubleOpenBoxRsp
import prinotix.client.models.GetH5AdReq
import prinotix.client.models.GetH5AdRsp
import prinotix.client.models.GetInvitationRankListRsp
import prinotix.client.models.GetJobCenterList
import prinotix.client.models.GetMessageReq
import prinotix.client.models.GetMyApprenticeRankListRsp
import prinotix.client.models.GetPrizeHorseraceLampsRsp
import prinotix.client.models.GetSystemWithdrawInfoItem
import prinotix.client.models.GetTodayUserEarnMoneyRsp
import prinotix.client.models.InvitationBaseDTO
import prinotix.client.models.LaunchActivityWithdrawalReq
import prinotix.client.models.LaunchActivityWithdrawalRsp
import prinotix.client.models.MessageCountDTO
import prinotix.client.models.MessageDTO
import prinotix.client.models.OpenBoxRsp
import prinotix.client.models.QqGetUserBaseInfoReq
import prinotix.client.models.QuickGetMessageReq
import prinotix.client.models.ReceiveBrowserRewardRep
import prinotix.client.models.ReceiveNoviceUserRedEnvelopeRsp
import prinotix.client.models.ReportBrowsingHistoryReq
import prinotix.client.models.ReportScoreReq
import prinotix.client.models.ReportScoreRsp
import prinotix.client.models.SetAliPayAccountInfoReq
import prinotix.client.models.SetWeChatAccountInfoReq
import prinotix.client.models.SharedInvitationUrlReq
import prinotix.client.models.SignInRsp
import prinotix.client.models.SubmitWithdrawRecodeReq
import prinotix.client.models.SubmitWithdrawRecodeRsp
import prinotix.client.models.TodaySignInDTO
import prinotix.client.models.TodayWatchVideoSignInDTO
import prinotix.client.models.UserAccountInfoRsp
import prinotix.client.models.UserBaseInfoRsp
import prinotix.client.models.UserFlowAmountListReq
import prinotix.client.models.UserFlowAmountListRsp
import prinotix.client.models.UserGoldCoinFlowAmountListReq
import prinotix.client.models.UserGoldCoinFlowAmountListRsp
import prinotix.client.models.UserInformationReq
import prinotix.client.models.UserWithdrawDetailsReq
import prinotix.client.models.UserWithdrawDetailsRsp
import prinotix.client.models.UserWithdrawSettingRsp
import prinotix.client.models.WechatGetUserBaseInfoReq
import prinotix.client.models.WithdrawListItemRsp
import prinotix.client.models.WithdrawListReq

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.abase.okhttp.OhHttpClient
import com.abase.okhttp.OhHttpParams
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.yj.kankanzhuan.data.mode.ImageUpload
import com.melnerex.desktop.R
import com.melnerex.desktop.control.AdControl
import com.melnerex.desktop.mvp.model.enums.LoginCallerType
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.business.ad.util.MD5Utils
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.extentions.getString
import com.melnerex.universal.extentions.post
import com.melnerex.universal.extentions.sendLocalBroadcast
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.ApplicationInfoGetter
import com.melnerex.universal.utils.Wifi
import com.melnerex.universal.widget.LoadDialogView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import okhttp3.Headers

/**
 * Kotlin object, so there is one instance per process and every field below is shared app-wide; no
 * field is guarded by a lock.
 */
object DataManager {

    /** 初始化数据 */
    var initData by NoNullSp({ "init_data" }, String::class.java, "")
    /** 系统定义的TOKEN */
    var token by NoNullSp({ "token" }, String::class.java, "")

    /** 是否登陆过 */
    var loginEver by NoNullSp({ "login_ever" }, Boolean::class.javaObjectType, false)
    /** authkey */
    private var appAuthToken: String? = ""
    /**
     * Writes the in-memory token and its persisted copy together; null is persisted as an empty
     * string, so after a restart getAppAuthToken returns "" rather than null.
     */
    fun setAppAuthToken(value: String?) {
        appAuthToken = value
        token = value ?: ""
    }
    fun getAppAuthToken(): String? {
        // Falls back to the persisted token whenever the in-memory value is null or empty, so the
        // first read after process start restores the session; the result can still be empty,
        // which getUserBaseInfo treats as no session.
        if (appAuthToken.isNullOrEmpty()) {
            appAuthToken = token
        }
        return appAuthToken
    }

    /** userCode */
    var userCode: String = ""
    /** 是否正在刷新新用户信息 */
    var newUserInfoReady = false
    /** 用户id */
    var userId = 0L

    /**
     * 更新UserId
     * @param isInit  是否根据UserId进行初始化
     */
    internal fun setUserId(isInit: Boolean, function: (Boolean) -> Unit) {
        // Both skip flags are raised before the requests go out; this object only ever sets them
        // to true and never clears them.
        mSkipLoginByAccountReq = true
        // Stamping the time here makes a getUserAccountInfo call within the next 10 seconds take
        // the delayed path instead of sending a second account request.
        userAccountInfoTime = System.currentTimeMillis()
        AccountApi.getUserAccountInfo(SetUserIdCallback(function))
        // Only the init path also forces a base-info refresh; handleLoginInfo passes false because
        // it has just stored the base info from the login reply.
        if (isInit) {
            mSkipLoginByBaseInfoReq = true
            getUserBaseInfo(true, SetUserIdDoneAction)
        }
    }

    var mSkipLoginByAccountReq = false
    var mSkipLoginByBaseInfoReq = false

    /** 获取全局设置信息 */
    private var appGlobalSetting: AppGlobalSettingDTO? = null
    /**
     * Storing null also empties the persisted JSON, so a later getAppGlobalSetting() returns null
     * instead of reviving older settings.
     */
    fun setAppGlobalSetting(value: AppGlobalSettingDTO?) {
        appGlobalSetting = value
        initData = getStr(value)
    }
    fun getAppGlobalSetting(): AppGlobalSettingDTO? {
        // Parses the persisted JSON only while the field is still null; an empty string yields
        // null, so the method keeps returning null until settings are set.
        if (appGlobalSetting == null) {
            appGlobalSetting = getObject(initData, AppGlobalSettingDTO::class.java)
        }
        return appGlobalSetting
    }

    @SuppressLint("SimpleDateFormat")
    fun initPrinotixSDK(context: Context): Boolean {
        // ApiClient.init runs before the shared ApiConfig fields are assigned; the method has no
        // failure path and always returns true.
        ApiClient.init(context)
        ApiConfig.instance.isEncrypt = true
        // The host is read from a JVM system property with a built-in default, so it can be
        // changed without editing this code.
        ApiConfig.instance.apiHost = System.getProperty("prinotix.host", "https://api.service.example")
        // The base-request provider, network check and response-body hook each receive the
        // context; the request-body and error hooks are objects without it.
        ApiConfig.instance.createBaseReq = InitPrinotixSdkBaseReqProvider(context)
        ApiConfig.instance.checkNetWork = NetworkAvailabilityChecker(context)
        ApiConfig.instance.requestBodyInterceptor = InitPrinotixSdkRequestLogger
        ApiConfig.instance.requestErrorInterceptor = InitPrinotixSdkErrorLogger
        ApiConfig.instance.responseBodyInterceptor = InitPrinotixSdkResponseHandler(context)
        return true
    }

    /**
     * Resets the in-memory session and the persisted token; loginEver, global settings, message
     * counts, today's earnings and the rank-list caches are left as they are.
     */
    fun clearByLogout() {
        setAppAuthToken("")
        userBaseInfo = null
        userId = 0L
        userCode = ""
        userAccountInfo = null
        payAccountInfo = null
        newUserInfoReady = false
    }

    fun getAppGlobalSetting(function: (Boolean) -> Unit) {
        // Settings are cleared before requesting, so until the reply is handled
        // getAppGlobalSetting() returns null.
        setAppGlobalSetting(null)
        AppSettingApi.getAppGlobalSetting(AppGlobalSettingCallback(function))
    }

    /**
     * Set by handleLoginInfo and cleared by clearByLogout; getUserBaseInfo uses it to decide
     * whether a request is needed.
     */
    var userBaseInfo: UserBaseInfoRsp? = null

    /**
     * 获取用户基本信息
     * @param forceRefresh  是否强制刷新用户基本信息
     * @param success  获取用户基本信息成功
     */
    fun getUserBaseInfo(forceRefresh: Boolean, success: () -> Unit) {
        // Without a token the method returns without calling success at all, so a caller waiting
        // on it gets no callback.
        if (getAppAuthToken().isNullOrEmpty()) return
        // Any one of three conditions forces a network read; e.g. after clearByLogout userId is 0,
        // so once a token exists again even forceRefresh=false goes to the server.
        if (forceRefresh || userBaseInfo == null || userId == 0L) {
            AccountApi.getUserBaseInfo(UserBaseInfoHandler(success))
        } else {
            // The cached path still hands success to post instead of invoking it inline.
            post { success() }
        }
    }

    var userAccountInfo: UserAccountInfoRsp? = null
    /**
     * Time of the last account-info request in epoch milliseconds; 0 means none has been sent, so
     * the first getUserAccountInfo always requests.
     */
    var userAccountInfoTime = 0L
    /**
     * Always requests, but still stamps the time, so it also throttles the next getUserAccountInfo
     * call.
     */
    fun getUserAccountInfoNoCache(function: (Boolean) -> Unit) {
        userAccountInfoTime = System.currentTimeMillis()
        AccountApi.getUserAccountInfo(UserAccountInfoNoCacheHandler(function))
    }

    fun getUserAccountInfo(function: (Boolean) -> Unit) {
        // The 10000 ms window counts from the last request, not the last reply; e.g. with a
        // request at t=0, a call at t=3000 ms schedules UserAccountInfoRunnable 500 ms later and
        // sends nothing, while a call at t=12000 ms sends a new request.
        if (System.currentTimeMillis() - userAccountInfoTime  < 10000) {
            Handler(Looper.getMainLooper()).postDelayed(UserAccountInfoRunnable(function), 500L)
        } else {
            userAccountInfoTime = System.currentTimeMillis()
            AccountApi.getUserAccountInfo(UserAccountInfoHandler(function))
        }
    }

    /**
     * 查看用户是否符合体现条件
     * @param success  回调函数
     */
    fun checkUserCanWithdrawal(success: (CheckUserCanWithdrawalRsp) -> Unit) {
        ActivityWithdrawalApi.checkUserCanWithdrawal(CheckUserCanWithdrawalCallback(success))
    }

    /**
     * 获取当前激活的活动列表
     * @param success  回调函数
     */
    fun getActivityWithdrawalList(success: (List<ActivityWithdrawalListRsp>) -> Unit) {
        ActivityWithdrawalApi.getActivityWithdrawalList(ActivityWithdrawalListCallback(success))
    }

    /**
     * 获取提现设置
     * @param success  回调函数
     */
    fun getSystemWithdrawInfo(success: (List<GetSystemWithdrawInfoItem>) -> Unit) {
        WithdrawApi.getSystemWithdrawInfo(SystemWithdrawInfoHandler(success))
    }

    /**
     * 注册时完善信息
     * @param userJob  职业
     * @param userEducationBackground  教育背景
     * @param userHobby  兴趣
     * @param userBirthday  生日
     * @param userSex  性别
     * @param success  回调函数
     */
    fun prefectUserInformation(
       userJob: String,
       userEducationBackground: String,
       userHobby: String,
       userBirthday: String,
       userSex: UserSexType,
       success: () -> Unit
    ) {
        // Arguments go to the request constructor by position, so their order here must match
        // UserInformationReq.
        val req = UserInformationReq(
            userJob,
            userEducationBackground,
            userHobby,
            userBirthday,
            userSex
        )
        AccountApi.prefectUserInformation(
            req,
            PrefectUserInformationCallback(success)
        )
    }

    /**
     * QQ第三方授权后，获取用户信息并进行登录。
     * @param openID  用户ID
     * @param accessToken  token。
     * @param md5  MD5(openID + accessToken)
     * @param function  回调函数
     */
    fun getUserBaseInfoByQQ(openID: String, accessToken: String, md5: String, function: (Boolean) -> Unit) {
        // The trailing empty string fills the model's fourth field; openID comes before
        // accessToken in this model.
        val req = QqGetUserBaseInfoReq(
            openID,
            accessToken,
            md5,
            ""
        )
        AccountApi.getUserBaseInfoByQqLogin(req, GetUserBaseInfoByQqCallback(function))
    }

    /**
     * 微信第三方授权后，获取用户信息并进行登录。
     * @param openID  用户ID
     * @param accessToken  token。
     * @param md5  MD5(openID + accessToken)
     * @param function  回调函数
     */
    fun getUserBaseInfoByWX(openID: String, accessToken: String, md5: String, function: (Boolean) -> Unit) {
        // Unlike the QQ request, this model takes accessToken before openID; the positional order
        // must follow each model.
        val req = WechatGetUserBaseInfoReq(
            accessToken,
            openID,
            md5,
            ""
        )
        AccountApi.getUserBaseInfoByWeChatLogin(req, GetUserBaseInfoByWxCallback(function))
    }

    /**
     * 根据userId判断是否已经登陆
     * @param callerType  是否携带参数，跳转登陆界面使用
     * @param pushJump  是否携带参数，跳转登陆界面使用
     * @param pushOther  是否携带参数，跳转登陆界面使用
     * @param hideTip  是否提示信息
     */
    fun isLogin(callerType: LoginCallerType? = null, pushJump: String? = null, pushOther: String? = null, hideTip: Boolean = false): Boolean {
        // Only userId decides login state, not the token; userId is not persisted, so after a
        // restart a stored token still counts as logged out until base info is loaded.
        if (userId == 0L) {
            // callerType is sent as its value, or -1 when absent; the push strings may be null.
            ARouter.getInstance().build("/view/activity/login")
                .withInt("callerType", callerType?.value ?: -1)
                .withString("pushJump", pushJump)
                .withString("pushOther", pushOther)
                .navigation()
            if (!hideTip) toast("请先登录!")
            return false
        }
        return true
    }

    /**
     * 退出登录统一操作
     * @param success  回调函数
     */
    fun loginOut(success: () -> Unit) {
        // Only sends the logout request; local state is reset separately by clearByLogout.
        AccountApi.loginOut(LoginOutCallback(success))
    }

    /** 提现配置获取 */
    var payAccountInfo: UserWithdrawSettingRsp? = null
    fun getPayAccountInfo(success: () -> Unit) {
        // Always requests; payAccountInfo is cleared by clearByLogout.
        WithdrawApi.getUserWithdrawAccountInfo(PayAccountInfoHandler(success))
    }

    /**
     * 设置支付宝提现账户相关信息
     * @param context  上下文,使用loadDialogView时需要
     * @param aliPayRealName  支付宝账号对应真实姓名
     * @param aliPayAccount     支付宝账号
     * @param function  回调函数
     */
    fun setAliPayAccountInfo(context: Context, aliPayRealName: String, aliPayAccount: String, function: (Boolean) -> Unit) {
        val req = SetAliPayAccountInfoReq(
            aliPayRealName,
            aliPayAccount
        )
        // The dialog is shown before the request starts and is handed to the callback object
        // together with function.
        val loadDialogView = LoadDialogView()
        loadDialogView.show(context)
        WithdrawApi.setAliPayAccountInfo(req, SetAliPayAccountInfoCallback(loadDialogView, function))
    }

    /**
     * 设置微信提现账户相关信息
     * @param wechatRealName  微信账号对应真实姓名
     * @param wechatAccount   微信账号
     */
    fun setWeChatAccountInfo(wechatRealName: String, wechatAccount: String, function: (Boolean) -> Unit) {
        val req = SetWeChatAccountInfoReq(
            wechatRealName,
            wechatAccount
        )
        WithdrawApi.setWeChatAccountInfo(req, SetWeChatAccountInfoCallback(function))
    }

    /**
     * 提现申请
     * @param id  需要提现的金额id
     * @param channel  提现渠道
     * @param success  回调函数
     */
    fun submitWithdrawApply(id: Long, channel: ThirdPaymentChannel, success: (SubmitWithdrawRecodeRsp) -> Unit) {
        val req = SubmitWithdrawRecodeReq(
            id,
            channel
        )
        WithdrawApi.submitWithdrawApply(req, SubmitWithdrawApplyCallback(success))
    }

    /**
     * 激活活动提现申请
     * @param id  活动id
     * @param channel  提现渠道。微信,支付宝.
     * @param success  回调函数
     */
    fun launchActivityWithdrawal(id: Long, channel: ThirdPaymentChannel, success: (LaunchActivityWithdrawalRsp) -> Unit) {
        val req = LaunchActivityWithdrawalReq(
            id,
            channel
        )
        ActivityWithdrawalApi.launchActivityWithdrawal(req, LaunchActivityWithdrawalCallback(success))
    }

    /**
     * 获取邀请基本配置信息
     * @param success  回调函数
     */
    fun getInvitationBaseInfo(success: (InvitationBaseDTO) -> Unit) {
        InvitationApi.getInvitationBaseInfo(InvitationBaseInfoHandler(success))
    }

    /**
     * 活动分享上报
     * @param success  回调函数
     */
    fun reportShareTask(success: () -> Unit) {
        ActivitiesApi.reportShareTask(ReportShareTaskCallback(success))
    }

    /**
     * 分享邀请链接
     * @param shareFlag  是否分享
     * @param success  回调函数
     */
    fun shareInvitationUrl(shareFlag: Boolean, success: () -> Unit) {
        val req = SharedInvitationUrlReq(shareFlag)
        // The reply is checked inline: success runs only when the response reports success, and
        // any failure is dropped without a callback.
        InvitationApi.sharedInvitationUrl(req) { if (it.isSuccess) success.invoke() }
    }

    /**
     * 当天分享邀请链接
     */
    fun todayShareInvitationUrl() {
        DailyCheckApi.todayShareInvitationUrl(TodayShareInvitationUrlCallback)
    }

    /**
     * H5广告拉取
     * @param req  拉取广告请求
     * @param success  回调函数
     */
    fun getH5Ad(req: GetH5AdReq, success: (BaseRsp<GetH5AdRsp>?) -> Unit) {
        // Three outcomes: with ads disabled a null-result action is posted; with no user an action
        // is posted and no request is sent; only a logged-in user with ads enabled reaches the
        // server. The success lambda is cast to the wildcard form the helper classes take.
        if (AdControl.isAdEnabled) {
            var failedCall: BaseRsp<GetH5AdRsp>? = null
            if (userId == 0L) {
                post(H5AdSuccessAction(success as (BaseRsp<*>?) -> Unit, failedCall))
            } else {
                AdPullApi.getH5Ad(req, H5AdResultCallback(success as (BaseRsp<*>?) -> Unit, failedCall))
            }
        } else {
            post(H5AdNullAction(success as (BaseRsp<*>?) -> Unit))
        }
    }

    /**
     * H5广告拉取
     * @param req  拉取广告请求
     * @param success  回调函数
     */
    fun getH5AdV2(req: GetH5AdReq, success: (BaseRsp<List<GetH5AdRsp>>?) -> Unit) {
        // Same branching as getH5Ad, but using the list-returning endpoint and the V2 helper
        // classes.
        if (AdControl.isAdEnabled) {
            var failedCall: BaseRsp<List<GetH5AdRsp>>? = null
            if (userId == 0L) {
                post(H5AdV2FallbackAction(success as (BaseRsp<*>?) -> Unit, failedCall))
            } else {
                AdPullApi.getH5AdV2(req, H5AdV2ResultCallback(success as (BaseRsp<*>?) -> Unit, failedCall))
            }
        } else {
            post(H5AdV2NullAction(success as (BaseRsp<*>?) -> Unit))
        }
    }

    /**
     * 获取提现详情
     * @param id  提现记录id
     * @param success  回调函数
     */
    fun getWithdrawDetail(id: Long, success: (BaseRsp<UserWithdrawDetailsRsp>) -> Unit) {
        // The single id is the whole request body.
        val req = UserWithdrawDetailsReq(
           id
        )
        WithdrawApi.getUserWithdrawDetails(req, GetWithdrawDetailCallback(success))
    }

    /**
     * 上报用户浏览历史
     * @param type  玩赚类型
     * @param id  指定id
     * @param clazz  如果type为清爽赚,则需要上传此参数，为机型型号，如type为看新闻，则不传入此参数
     */
    suspend fun ReportBrowsingHistory(type: RewardArticleType, id: Long, clazz: String) = ArticleApi.reportArticleBrowsingHistory(
        ReportBrowsingHistoryReq(type, id, clazz))

    /**
     * 领取浏览奖励
     * @param type  玩赚类型
     * @param id  指定id
     * @param categoryType  分享渠道...etc
     * @param duration  浏览时长
     */
    suspend fun receiveBrowserReward(type: RewardArticleType, id: Long, categoryType: String, duration: Int) = ArticleApi.receiveBrowserReward(
        ReceiveBrowserRewardRep(type, id, categoryType, duration)
    )

    /**
     * 获取当前静态页面内容
     * @param key  自定义的key
     */
    fun getStaticPage(key: String): AppStaticPageDTO? {
        // Linear scan that returns the first page whose pageKey equals key, or null when settings
        // are missing or nothing matches. After the first non-null read the getter returns the
        // cached field, so the repeated calls do not reparse JSON.
        if (getAppGlobalSetting() != null) {
            for (index in 0 until getAppGlobalSetting()!!.appStaticPage.size) {
                if (getAppGlobalSetting()!!.appStaticPage[index].pageKey == key) {
                    return getAppGlobalSetting()!!.appStaticPage[index]
                }
            }
        }
        return null
    }

    /**
     * 获取提现列表
     * @param pageNum  页码
     * @param pageSize  每页数量
     * @param success  回调函数
     */
    fun getWithdrawList(pageSize: Int, pageNum: Int, success: (BasePageRsp<WithdrawListItemRsp>) -> Unit) {
        val req = WithdrawListReq(
            pageSize,
            pageNum
        )
        WithdrawApi.getUserWithdrawList(req, GetWithdrawListCallback(success))
    }

    /**
     * Builds the signed JSON envelope for the OhHttp client, separate from the API classes. It
     * shares its name with the initData property, which Kotlin allows because one is a function
     * and the other a property.
     */
    @SuppressLint("DefaultLocale")
    fun initData(jsonObject: JSONObject?): OhHttpParams {
        val jsonObject1 = JSONObject()
        jsonObject1["AppName"] = R.string.app_package_key.getString()
        jsonObject1["AppVer"] = MixUtils.getAppVersionCode(ActivityStackManager.getApplicationContext())
        jsonObject1["DeviceNo"] = MixUtils.getDeviceId(ActivityStackManager.getApplicationContext())
        jsonObject1["DeviceOsVer"] = Build.VERSION.RELEASE.toString()
        jsonObject1["DeviceBrand"] = Build.MODEL.toString()
        jsonObject1["Channel"] = ApplicationInfoGetter.umengChannel
        val nowDate = Date()
        // ReqTime uses the device's local clock and default locale, at one-second precision.
        jsonObject1["ReqTime"] = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(nowDate)
        jsonObject1["AuthToken"] = getAppAuthToken()
        // BusParam is left out entirely when no business payload is given.
        if (jsonObject != null) jsonObject1["BusParam"] = jsonObject
        val json = jsonObject1.toJSONString()
        // The signature is MD5 over the JSON text followed by its length in decimal; e.g. a
        // 120-character JSON is hashed as that text plus "120", then lowercased for the header.
        val sign = (json + json.length).md5()
        // The header is set on the client returned by OhHttpClient.getInit(), not attached to the
        // params returned below.
        OhHttpClient.getInit().setHeaders(Headers.Builder().add("sign", sign.toLowerCase()).build())
        // A missing connection only warns, with a toast and a "nonetwork" local broadcast; the
        // params are still built and returned.
        if (!Wifi.isConnectivity(ActivityStackManager.getApplicationContext())) {
            toast("请检查网络连接")
            sendLocalBroadcast("nonetwork")
        }
        return OhHttpParams().put(OhHttpClient.JSONTYE, jsonObject1.toJSONString())
    }
    /**
     * 获取未读反馈数量
     * @param success  回调函数
     */
    fun getFeelBackNotReadCount(success: (Int) -> Unit) {
        UserFeelBackApi.getFeelBackNotReadCount(FeelBackNotReadCountCallback(success))
    }

    /**
     * 添加反馈类型
     * @param type  反馈类型
     * @param content  反馈内容
     * @param success  回调函数
     */
    fun addFeelBack(type: FeelBackTopicType, content: String,  images: List<ImageUpload.DataBean>, success: () -> Unit) {
        // Only the first three images are used, in list order; an empty list sends three nulls,
        // and a fourth or later image is ignored.
        var picture0: String? = null
        var picture1: String? = null
        var picture2: String? = null
        for (index in images.indices) {
            if (index == 0) {
                picture0 = images[0].sourceId
            } else if (index == 1) {
                picture1 = images[1].sourceId
            } else if (index == 2) {
                picture2 = images[2].sourceId
            }
        }
        val req = AddFeelBackReq(
            type,
            content,
            picture0,
            picture1,
            picture2
        )
        UserFeelBackApi.addFeelBack(req, AddFeelBackCallback(success))
    }

    /**
     * 获取用户金币流动明细列表
     * @param pageNumber  页码
     * @param pageSize  每页数量
     * @param function  回调函数
     */
    fun getUserGoldCoinFlowAmountList(pageNumber: Int, pageSize: Int, function: (BasePageRsp<UserGoldCoinFlowAmountListRsp>) -> Unit) {
        // The request takes pageSize first, the reverse of this method's parameter order; e.g.
        // (pageNumber=2, pageSize=20) builds UserGoldCoinFlowAmountListReq(20, 2).
        val req = UserGoldCoinFlowAmountListReq(pageSize, pageNumber)
        AccountApi.getUserGoldCoinFlowAmountList(req, GetUserGoldCoinFlowAmountListCallback(function))
    }

    /**
     * 获取用户金额流动明细列表
     * @param pageNum  页码
     * @param pageSize  每页数量
     * @param function  回调函数
     */
    fun getUserFlowAmountList(pageNum: Int, pageSize: Int, function: (BasePageRsp<UserFlowAmountListRsp>) -> Unit) {
        // Same reversal as the gold-coin list: the model receives pageSize, then pageNum.
        val req = UserFlowAmountListReq(pageSize, pageNum)
        AccountApi.getUserFlowAmountList(req, GetUserFlowAmountListCallback(function))
    }

    /**
     * 查看用户是否完成赚零花基本任务
     * @param success  回调函数
     */
    fun checkUserCompleteBaskIncomeTask(success: (CheckUserCompleteBaskIncomeTaskRsp) -> Unit) {
        ActivitiesApi.checkUserCompleteBaskIncomeTask(CheckUserCompleteBaskIncomeTaskCallback(success))
    }

    /**
     * 金币兑换人民币
     * @param changeCount  兑换的金币数
     * @param function  回调函数
     */
    fun channgeGoldToRmb(changeCount: Int, function: (Boolean) -> Unit) {
        val req = ChanngeGoldToRmbReq(changeCount)
        AccountApi.channgeGoldToRmb(req, ChangeGoldToRmbCallback(function))
    }

    /**
     * 获取指定类型的消息列表
     * @param messageClassification  消息类型
     * @param pNumber  页码
     * @param success  回调函数
     */
    fun getMessage(messageClassification: MessageClassification, pNumber: Int, success: (BasePageRsp<MessageDTO>) -> Unit) {
        // Page size is fixed at 10; pNumber selects the page.
        val req = GetMessageReq(10, pNumber, messageClassification)
        MessageApi.getMessage(req, MessageHandler(success))
    }

    /**
     * Cache fields for quickGetMessage; quickGetMsgTime is stamped when a request is sent.
     */
    var quickMsg: List<MessageDTO>? = null
    var quickGetMsgTime = 0L

    /**
     * 快速获取指定类型的消息列表
     * @param messageClassification  消息类型
     * @param num  数量
     * @param success  回调函数
     */
    fun quickGetMessage(messageClassification: MessageClassification, num: Int, success: (List<MessageDTO>) -> Unit) {
        // Requests when no list is cached or at least 10000 ms have passed since the last request;
        // otherwise QuickGetMessageRunnable is posted to the main looper after 500 ms. The check
        // ignores messageClassification and num, so a call for another type inside the window also
        // takes the delayed path.
        if (quickMsg == null || System.currentTimeMillis() - quickGetMsgTime  >= 10000) {
            // Stamped before the reply arrives, so once quickMsg is set, a second call within 10 s
            // waits even if the first request is still in flight.
            quickGetMsgTime = System.currentTimeMillis()
            val req = QuickGetMessageReq(num, messageClassification)
            MessageApi.quickGetMessage(req, QuickGetMessageCallback(success))
        } else {
            Handler(Looper.getMainLooper()).postDelayed(QuickGetMessageRunnable(success), 500L)
        }
    }

    /**
     * 获取今天签到相关信息
     */
    fun getTodaySignInfo(success: (TodaySignInDTO) -> Unit) {
        DailyCheckApi.getTodaySignInInfo(TodaySignInfoHandler(success))
    }

    /**
     * 每日签到(普通签到)
     * @param justCheck  是否领取相应奖励
     */
    fun dailySignIn(justCheck: Boolean, success: (SignInRsp) -> Unit) {
        DailyCheckApi.signIn(DailySignInCallback(success))
    }

    /**
     * 当日双倍签到
     */
    fun doubleDailySignIn(success: (SignInRsp) -> Unit) {
        DailyCheckApi.doubleSignIn(DoubleDailySignInCallback(success))
    }

    /**
     * 安装签到
     */
    fun installDailySignIn(success: (SignInRsp) -> Unit) {
        DailyCheckApi.installSignIn(InstallDailySignInCallback(success))
    }

    var messageCountDTO: MessageCountDTO? = null

    /**
     * 获取未读消息的数据
     * @param success  回调函数
     */
    fun getMessageNum(success: (MessageCountDTO) -> Unit) {
        // A logged-out user gets an all-zero count, invoked synchronously, and no request is sent.
        if (userId == 0L) {
            success.invoke(MessageCountDTO(0, 0, 0))
        } else {
            // The caller's lambda is wrapped twice: MessageNumCallback wraps success, then
            // MessageNumHandler wraps that.
            MessageApi.getMessageNum(MessageNumHandler(MessageNumCallback(success)))
        }
    }

    /**
     * 欢迎页面奖励
     */
    fun welcomeAward() {
        AccountApi.welcomeAward(WelcomeAwardCallback)
    }

    var isGetBoxState = false

    /**
     * 获取当前宝箱剩余信息
     * @param success  回调函数
     */
    fun getBoxState(success: (BoxNumberDTO) -> Unit) {
        ActivitiesApi.getBoxNumber(BoxStateCallback(success))
    }

    /**
     * 开启宝箱
     * @param success  回调函数
     */
    fun openBox(success: (OpenBoxRsp) -> Unit) {
        ActivitiesApi.openBox(OpenBoxCallback(success))
    }

    /**
     * 双倍宝箱开启
     * @param success  回调函数
     */
    fun doubleOpenBox(success: (DoubleOpenBoxRsp) -> Unit) {
        ActivitiesApi.doubleOpenBox(DoubleOpenBoxCallback(success))
    }

    /**
     * 获取任务中心列表
     * @param success  回调函数
     */
    fun getJobCenterList(success: (GetJobCenterList) -> Unit) {
        ActivitiesApi.getJobCenterList(JobCenterListHandler(success))
    }


    var todayUserEarnMoney: GetTodayUserEarnMoneyRsp? = null
    fun getUserTodayIncome(isForce: Boolean, success: (GetTodayUserEarnMoneyRsp) -> Unit) {
        // Cached unless forced; the cached path invokes success synchronously, unlike the posted
        // path in getUserBaseInfo.
        if (isForce || todayUserEarnMoney == null) {
            AccountApi.getTodayUserEarnMoney(GetUserTodayIncomeCallback(success))
        } else {
            success.invoke(todayUserEarnMoney!!)
        }
    }

    fun getTodayWatchVideoSignInInfo(success: (TodayWatchVideoSignInDTO) -> Unit) {
        DailyCheckApi.getTodayWatchVideoSignInInfo(TodayWatchVideoSignInInfoHandler(success))
    }

    fun getDailyWatchVideoCheck(success: (List<DailyCheckDTO>) -> Unit) {
        DailyCheckApi.getDailyWatchVideoCheck(DailyWatchVideoCheckCallback(success))
    }

    fun watchVideoSignIn(success: (SignInRsp) -> Unit) {
        DailyCheckApi.watchVideoSignIn(WatchVideoSignInCallback(success))
    }

    fun getGamePrizeHorseraceLamps(success: (GetPrizeHorseraceLampsRsp) -> Unit) {
        ActivitiesApi.getGamePrizeHorseraceLamps(GamePrizeHorseraceLampsCallback(success))
    }

    fun getInvitationPrizeHorseraceLamps(success: (GetPrizeHorseraceLampsRsp) -> Unit) {
        ActivitiesApi.getInvitationPrizeHorseraceLamps(InvitationPrizeHorseraceLampsHandler(success))
    }

    /**
     * Persisted JSON copy of the apprentice rank cache; the setter writes both the field and this
     * string.
     */
    private var todayApprenticeRankListCache by NoNullSp({ "today_apprentice_rank_list" }, String::class.java, "")
    private var todayApprenticeRankList: TodayApprenticeRankList? = null
    fun setTodayApprenticeRankList(value: TodayApprenticeRankList?) {
        todayApprenticeRankList = value
        todayApprenticeRankListCache = getStr(value)
    }
    fun getTodayApprenticeRankList(): TodayApprenticeRankList? {
        // Restores from the persisted JSON only while the field is null; an empty string leaves it
        // null.
        if (todayApprenticeRankList == null) {
            todayApprenticeRankList = getObject(todayApprenticeRankListCache, TodayApprenticeRankList::class.java)
        }
        return todayApprenticeRankList
    }
    /**
     * Always requests; the apprentice cache above is not read here.
     */
    fun getMyApprenticeRankList(success: (GetMyApprenticeRankListRsp) -> Unit) {
        ActivitiesApi.getMyApprenticeRankList(MyApprenticeRankListHandler(success))
    }

    /**
     * Same persisted-JSON pattern as the apprentice cache; getInvitationRankList reads it for its
     * per-day check.
     */
    private var todayInvitationRankListCache by NoNullSp({ "today_invitation_rank_list" }, String::class.java, "")
    private var todayInvitationRankList: TodayInvitationRankList? = null
    fun setTodayInvitationRankList(value: TodayInvitationRankList?) {
        todayInvitationRankList = value
        todayInvitationRankListCache = getStr(value)
    }
    fun getTodayInvitationRankList(): TodayInvitationRankList? {
        if (todayInvitationRankList == null) {
            todayInvitationRankList = getObject(todayInvitationRankListCache, TodayInvitationRankList::class.java)
        }
        return todayInvitationRankList
    }
    fun getInvitationRankList(success: (GetInvitationRankListRsp) -> Unit) {
        // Refetches unless a cached list exists whose updateTime falls on today's year, month and
        // day in the default time zone; e.g. a list stamped at 23:50 is refetched by a call at
        // 00:10 the next day, while one stamped at 08:00 is reused at 21:00.
        if ((getTodayInvitationRankList() == null) || (Date().getYear() != getTodayInvitationRankList()!!.updateTime.getYear()) || (Date().getMonth() != getTodayInvitationRankList()!!.updateTime.getMonth()) || (Date().getDate() != getTodayInvitationRankList()!!.updateTime.getDate())) {
            ActivitiesApi.getInvitationRankList(InvitationRankListHandler(success))
        } else {
            // The cached path calls success synchronously with the stored response.
            success.invoke(getTodayInvitationRankList()!!.rsp)
        }
    }

    /**
     * Pairs a response with the time it was stored; that time drives the same-day comparison.
     */
    data class TodayApprenticeRankList(var rsp: GetMyApprenticeRankListRsp, var updateTime: Date)

    data class TodayInvitationRankList(var rsp: GetInvitationRankListRsp, var updateTime: Date)


    /**
     * 绑定邀请活动
     * @param invitationCode  邀请活动代码
     */
    fun bindInvitationCode(invitationCode: String, success: (Boolean) -> Unit) {
        val req = BindInvitationCodeReq(invitationCode)
        InvitationApi.bindInvitationCode(req, BindInvitationCodeCallback(success))
    }

    /**
     * 检查新手奖励领取情况
     */
    fun checkNewbieTaskCompleted(success: (CheckNewbieTaskCompletedRsp) -> Unit) {
        ActivitiesApi.checkNewbieTaskCompleted(CheckNewbieTaskCompletedCallback(success))
    }

    /**
     * 新手奖励领取完成
     */
    fun receiveNewbieTaskReward(success: (Boolean) -> Unit) {
        ActivitiesApi.receiveNewbieTaskReward(ReceiveNewbieTaskRewardCallback(success))
    }

    /**
     * 获取浏览攻略奖励...........
     */
    fun getBrowseStrategyPrize() {
        ActivitiesApi.getBrowseStrategyPrize(BrowseStrategyPrizeCallback)
    }

    /**
     * 上报分数
     */
    fun reportScore(incentiveVideoType: IncentiveVideoType, score: Int, success: (ReportScoreRsp) -> Unit) {
        // The key is the lowercased MD5 of score, type and local time joined by underscores; e.g.
        // score 50 is hashed as "50_" + the type's string + "_" + the formatted time.
        val time = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(Date())
        val authKey = MD5Utils.encode(score.toString() + "_" + incentiveVideoType.toString() + "_$time").toLowerCase()
        val req = ReportScoreReq(incentiveVideoType, authKey, score)
        IncentiveVideoApi.reportScore(req, ReportScoreCallback(success))
    }

    /**
     * 领取新用户红包
     */
    fun receiveNoviceUserRedEnvelope(success: (ReceiveNoviceUserRedEnvelopeRsp?) -> Unit) {
        AccountApi.receiveNoviceUserRedEnvelope(ReceiveNoviceUserRedEnvelopeCallback(success))
    }

    /**
     * Delegates hashing to MixUtils.setMD5; callers lowercase the result themselves.
     */
    private fun String.md5() = MixUtils.setMD5(this)

    /** 对象转json,为空时返回空字符串 */
    private fun getStr(value: Any?): String {
        // null becomes the empty string, which is the form getObject reads back as null.
        return if (value == null) {
            ""
        } else {
            Gson().toJson(value)
        }
    }

    /** json转对象,为空字符串时返回null */
    private fun <T> getObject(str: String, classOfT: Class<T>): T? {
        if (str.isNotEmpty()) {
            // Uses a fresh Gson per call; malformed JSON makes fromJson throw rather than return
            // null.
            return Gson().fromJson(str, classOfT)
        }
        return null
    }

    /** 设置第三方分享平台的AppId与AppSecret */
    internal fun setSharePars() {
        // Requires global settings to be present, because each read uses !!. Each platform pair is
        // registered only when both its id and secret are non-empty, and the same map is shared by
        // the two targets of that platform.
        val weChatAppId = getAppGlobalSetting()!!.appSetting.weChatAppId
        val weChatAppSecret = getAppGlobalSetting()!!.appSetting.weChatAppSecret
        if (!weChatAppId.isNullOrEmpty() && !weChatAppSecret.isNullOrEmpty()) {
            val map = HashMap<String, Any>()
            map["AppId"] = weChatAppId
            map["AppSecret"] = weChatAppSecret
            ShareSDK.setPlatformDevInfo(Wechat.NAME, map)
            ShareSDK.setPlatformDevInfo(WechatMoments.NAME, map)
        }
        val qqAppId = getAppGlobalSetting()!!.appSetting.qqAppId
        val qqAppSecret = getAppGlobalSetting()!!.appSetting.qqAppSecret
        if (!qqAppId.isNullOrEmpty() && !qqAppSecret.isNullOrEmpty()) {
            val map = HashMap<String, Any>()
            map["AppId"] = qqAppId
            map["AppSecret"] = qqAppSecret
            ShareSDK.setPlatformDevInfo(QQ.NAME, map)
            ShareSDK.setPlatformDevInfo(QZone.NAME, map)
        }
    }

    /** 处理登录返回的用户信息 */
    internal fun handleLoginInfo(it: BaseRsp<UserBaseInfoRsp>, function: (Boolean) -> Unit) {
        // userCode is recorded for every reply, including failures.
        userCode = it.code
        // User state changes only on success with a payload; the token is read with !!, so a
        // missing authToken throws here.
        if (it.isSuccess && it.busParam != null) {
            userBaseInfo = it.busParam
            userId = userBaseInfo!!.id
            setAppAuthToken(userBaseInfo!!.authToken!!)
            // Starts the account-info refresh without reloading base info, and with an empty
            // callback.
            setUserId(false) { }
            loginEver = true
        }
        // function receives the raw success flag, so a successful reply without busParam still
        // reports true while user state stays unchanged.
        function.invoke(it.isSuccess)
    }

}
