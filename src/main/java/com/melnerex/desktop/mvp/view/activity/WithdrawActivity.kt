/*
 * Runs the withdrawal screen: it loads the account balance plus two lists of withdrawal amount
 * options (activity options with task conditions, and normal options), shows them as selectable
 * views and enables the withdraw button only when the chosen amount, its conditions and a payment
 * channel allow it. Loading is done by zipping three SingleSubject-backed observables, each
 * completed by a DataManager callback, with a timeout that turns a stalled request into false.
 * Selecting an option fills currentWithdrawType and currentIndex, which index the parallel
 * Id/Charge/Note/TextView lists and must be set before the button handlers or submit() run.
 * Pressing the button chains balance, task and pay-account checks, each gating the next.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.ThirdPaymentChannel
import prinotix.client.enums.WithdrawalAuditType
import prinotix.client.models.ActivityWithdrawalListRsp
import prinotix.client.models.ActivityWithdrawalRuleRsp
import prinotix.client.models.GetSystemWithdrawInfoItem
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.abase.util.AbDoubleTool
import com.abase.view.weight.RecyclerSpace
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.module.utils.UnCheatUtils
import com.melnerex.desktop.mvp.contract.activity.WithdrawContract
import com.melnerex.desktop.mvp.presenter.activity.WithdrawPresenter
import com.melnerex.desktop.recyclerview.adapter.ActivityWithdrawAdapter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.createCallbackNoParams
import com.melnerex.universal.extentions.doOnCallback
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.post
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.widget.MyDialog
import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject
import kotlinx.android.synthetic.main.activity_withdraw.*
import java.util.concurrent.TimeUnit

// 提现
@Route(path = "/view/activity/withdraw")
class WithdrawActivity : BaseMvpActivity<WithdrawPresenter>(), WithdrawContract.View {

    /**
     * thirdChannel lives in the companion object, so it is shared by every instance and keeps its
     * value after this screen finishes; only the zfb and wx click branches assign it.
     */
    companion object{
        /**
         * 当前选择的第三方提现渠道
         */
        var thirdChannel: ThirdPaymentChannel? = null

    }

    /**
     * 活动提现条件集合
     */
    private var activityWithdrawRulesRsp: ArrayList<ActivityWithdrawalRuleRsp>? = null

    /**
     * Public so it can be read from outside; it is replaced in bindActivityWithdrawConditionList
     * only when the chosen activity option has a non-empty rule list.
     */
    var adapter: ActivityWithdrawAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_withdraw

    /**
     * Status bar, title and balance label are set first; init() may then finish the screen if the
     * login or environment check fails.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        MixUtils.autoSetStatusBar(ll_container)
        setToolbarTitle("提现")
        tv_coin_balance_name?.text = "${resources.getString(R.string.coin_name)}余额"
        init()
    }

    /**
     * Time in milliseconds when createBindAccountBanlanceObservable last started a balance
     * request; it drives the 3-second throttle.
     */
    private var lastRefresh = 0L
    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // Each time the screen returns to the foreground the balance is refreshed; a failed fetch,
        // or no answer within 5 seconds (the timeout substitutes false), closes the screen.
        createBindAccountBanlanceObservable().timeout(5, TimeUnit.SECONDS, Observable.just(false)).bindToLifecycle(this).doOnCallback { success ->
            if (!success){
                finish()
            }
        }
    }

    /**
     * 提现条件未完成弹窗
     */
    @SuppressLint("SetTextI18n")
    private fun clickCashButtonTaskUnCompleted() {
        // Builds a bottom-anchored, full-width dialog that tells the user the task conditions for
        // the chosen activity option are not yet met.
        val alertDialog = MyDialog(this@WithdrawActivity, R.style.transparent_dialog)
        val contentView = LayoutInflater.from(this@WithdrawActivity).inflate(R.layout.dialog_withdraws_lack_of_balance, null)
        contentView.findViewById<ImageView>(R.id.iv_tip).setImageResource(R.drawable.task_uncomplete)
        val rulesList = activityWithdrawRulesRsp
        // Every rule with fewer finished tasks than required writes the same text and button
        // handler, so the result is the same whether one rule or many are unfinished; with a null
        // or empty rule list the dialog shows the layout's default text.
        if (rulesList != null && rulesList.size > 0){
            for (i in rulesList.indices){
                if (rulesList[i].finshTaskCount > rulesList[i].finshedTaskCount){
                    // A threshold whose string form ends in "0" is shown without decimals: 5.0
                    // prints as "5.0", matches, and shows 5; 0.5 does not match and shows 0.5.
                    if (withdrawalSill.toString().endsWith("0")){
                        contentView.findViewById<TextView>(R.id.tv_tip).text = "完成提现条件后即可提现${withdrawalSill!!.toInt()}元"
                    }else{
                        contentView.findViewById<TextView>(R.id.tv_tip).text = "完成提现条件后即可提现${withdrawalSill}元"
                    }
                    contentView.findViewById<Button>(R.id.gotoEarn).text = "知道了"
                    contentView.findViewById<Button>(R.id.gotoEarn).setOnClickListener {
                        alertDialog.dismiss()
                    }
                }
            }
        }
        alertDialog.setView(contentView)

        // The window is adjusted after setView and before show so the zero padding, width, height
        // and gravity take effect on the displayed dialog.
        val window = alertDialog.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.AnimDefault)   //添加动画
        }
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
    }

    /**
     * 检测提现金额是否足够
     */
    private fun checkEnoughMoneyToWithdrawObservable(): Observable<Boolean>{
        // Emits true when the selected amount is not above the cached account balance; it reads
        // userAccountInfo with !!, so the balance must have been loaded first.
        val singleSubject = SingleSubject.create<Boolean>()
        // The check runs later through post, so the caller gets the observable back before the
        // result is emitted.
        post {
            val localTextViews = if (currentWithdrawType == 0) activityWithdrawTextViews else normalWithdrawTextViews
            val text = localTextViews[currentIndex].findViewById<TextView>(R.id.tv_withdraw_num_choose).text as String
            // The option label drops its final character and the rest is parsed as a number, so a
            // label such as "10元" gives 10.0.
            val amount = text.substring(0, text.length - 1).toDouble()
            if (amount <= DataManager.userAccountInfo!!.userBalance){
                singleSubject.onSuccess(true)
            }else{
                singleSubject.onSuccess(false)
            }
        }
        return singleSubject.toObservable()
    }

    /**
     * 检测提现类型
     */
    private fun checkTypeObservable() : Observable<Boolean>{
        val singleSubject = SingleSubject.create<Boolean>()
        // Any type other than 0 or 1 (such as the initial -1) leaves the subject without a value,
        // so the click chain ends only through its 15-second timeout with false.
        when (currentWithdrawType){
            // 活动提现
            0->{
                val allFinished = checkConditionIsAllFinished(currentWithdrawType)
                if (!allFinished){
                    clickCashButtonTaskUnCompleted()
                    singleSubject.onSuccess(false)
                }else{
                    singleSubject.onSuccess(true)
                }
            }
            // 普通提现
            1->{
                // Normal withdrawals have no task conditions. The user info is refreshed and the
                // check passes once the base profile is complete (CheckTypeAction).
                DataManager.getUserBaseInfo(true, createCallbackNoParams(CheckTypeAction(singleSubject)))
            }
        }
        return singleSubject.toObservable()
    }

    fun submit(channel :ThirdPaymentChannel) {
        // The id comes from the list of the current withdrawal type at currentIndex; an unknown
        // type yields 0L and neither request below is sent.
        val listId = when (currentWithdrawType) {
            0 -> {
                activityWithdrawListId[currentIndex]
            }
            1 -> {
                normalWithdrawListId[currentIndex]
            }
            else -> {
                0L
            }
        }
        if (currentWithdrawType == 0) {
            DataManager.launchActivityWithdrawal(listId,channel) {
                submitSuccess()
            }
        } else if(currentWithdrawType == 1){
            DataManager.submitWithdrawApply(listId,channel) {
                submitSuccess()
            }
        }
    }

    private fun submitSuccess(){
        // The screen closes only after navigation to the submit page has arrived, so it stays open
        // if that navigation does not happen.
        ARouter.getInstance().build("/view/activity/submit_withdraw").navigation(this,object
            : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                finish()
            }
        })
    }

    /**
     * 检测支付账户信息
     */
    private fun checkPayAccountObservable(): Observable<Boolean> {
        // The withdrawal request is sent inside the pay-account check (CheckPayAccountAction),
        // before the final subscriber runs; an unbound account goes to the bind screen instead.
        val singleSubject = SingleSubject.create<Boolean>()
        DataManager.getPayAccountInfo(createCallbackNoParams(CheckPayAccountAction(this, singleSubject)))
        return singleSubject.toObservable()
    }

    /**
     * 提交提现申请
     */
    private fun submitWithdrawApplication() {
        // Last step of the cash button chain, reached only when all three checks emitted true.
        toast("提交提现申请")
    }

    //*************************************************   点击响应   *********************************************************

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.cashButton -> {
                // Each check runs only if the previous one emitted true; a false anywhere is
                // carried through to the end. The whole chain is cut off after 15 seconds with
                // false, so a check that never answers stops it silently.
                this.checkEnoughMoneyToWithdrawObservable()
                    .flatMap{
                        if (it) {
                            checkTypeObservable()
                        } else {
                            Observable.just(false)
                        }
                    }.flatMap{
                        if (it) {
                            checkPayAccountObservable()
                        } else {
                            Observable.just(false)
                        }
                    }.timeout(15, TimeUnit.SECONDS, Observable.just(false))
                    .subscribe{
                        if (it) {
                            submitWithdrawApplication()
                        }
                    }
            }
            // The enabled state is applied first and then rechecked against balance and
            // conditions, so checkApplyWithdrawBtn can turn the button back off.
            R.id.zfb -> {
                zfb?.isSelected = true
                wx?.isSelected = false
                setApplyWithdrawBtnEnabled()
                checkApplyWithdrawBtn()
                thirdChannel = ThirdPaymentChannel.AliPay
            }
            R.id.wx -> {
                zfb?.isSelected = false
                wx?.isSelected = true
                setApplyWithdrawBtnEnabled()
                checkApplyWithdrawBtn()

                // WeChat is refused for amounts below 0.3: an activity option with threshold 0.1
                // disables the button with a message naming 0.1, overriding the state set just
                // above. thirdChannel is still set to WeChatPay.
                if (currentWithdrawType == 0){
                    if (activityWithdrawListRsp.isNotEmpty()){
                        if (activityWithdrawListRsp[currentIndex].withdrawalSill < 0.3){
                            setApplyWithdrawBtnNotEnabled("微信不支持小于${activityWithdrawListRsp[currentIndex].withdrawalSill}元的提现")
                        }
                    }
                }else{
                    if (normalWithdrawListRsp != null &&normalWithdrawListRsp!!.isNotEmpty()){
                        if (normalWithdrawListRsp!![currentIndex].amount < 0.3){
                            setApplyWithdrawBtnNotEnabled("微信不支持小于${normalWithdrawListRsp!![currentIndex].amount}元的提现")
                        }
                    }
                }


                thirdChannel = ThirdPaymentChannel.WeChatPay
            }
            else -> {
            }
        }

    }

    /**
     * 点击金额后检测该按钮是否可用
     */
    private fun checkApplyWithdrawBtn(){
        // Same label parsing as checkEnoughMoneyToWithdrawObservable; insufficient balance is
        // reported before unfinished tasks, so "余额不足" wins when both apply.
        val localTextViews = if (currentWithdrawType == 0) activityWithdrawTextViews else normalWithdrawTextViews
        val text = localTextViews[currentIndex].findViewById<TextView>(R.id.tv_withdraw_num_choose).text as String
        val amount = text.substring(0, text.length - 1).toDouble()
        if (amount <= DataManager.userAccountInfo!!.userBalance){
            if (checkConditionIsAllFinished(currentWithdrawType)){
                setApplyWithdrawBtnEnabled()
            }else{
                setApplyWithdrawBtnNotEnabled("请先完成提现任务")
            }
        }else{
            setApplyWithdrawBtnNotEnabled("余额不足")
        }
    }

    /**
     * Returns false and finishes the screen when the user is not logged in or UnCheatUtils rejects
     * the environment; later setup is skipped in both cases.
     */
    private fun beforeCheck() : Boolean{
        if (!DataManager.isLogin()){
            finish()
            return false
        }
        if (!UnCheatUtils.checkIsAllowLogin(this, true, true, true)) {
            finish()
            return false
        }
        return true
    }

    //*********************************************************************************************************************************
    private fun init() {
        // Without this early return the listeners and data loading below would run for a screen
        // that is already finishing.
        if (!beforeCheck()){
            return
        }

        zfb.setOnClickListener(this)
        wx.setOnClickListener(this)
        cashButton.setOnClickListener(this)

        // The condition list sits inside a scrolling parent, so nested scrolling is turned off and
        // the manager measures itself to its content.
        val manager = LinearLayoutManager(this,RecyclerView.VERTICAL,false).apply {
            isSmoothScrollbarEnabled = true
            isAutoMeasureEnabled = true
        }
        recycler_withdraw_condition.layoutManager = manager
        recycler_withdraw_condition.addItemDecoration(space)
        recycler_withdraw_condition.isNestedScrollingEnabled = false
        recycler_withdraw_condition.setHasFixedSize(true)


        // Both bus observers are bound to this activity's lifecycle; only a true value triggers a
        // rebuild of the options or a balance refresh.
        LiveEventBus.get().with("refresh_withdraw_list", Boolean::class.java).observe(this, Observer {
            if (it == true) {
                initWithdrawBtn()
            }
        })
        LiveEventBus.get().with("refresh_withdraw_account_info", Boolean::class.java).observe(this, Observer {
            if (it == true){
                // This reuses the same 3-second throttle and 5-second timeout as onResume, but a
                // failure only shows a toast here instead of closing the screen.
                createBindAccountBanlanceObservable().timeout(5, TimeUnit.SECONDS, Observable.just(false)).bindToLifecycle(this).doOnCallback(RefreshResultHandler)
            }
        })

        // The underline flag replaces all existing paint flags, so anti-aliasing is set again
        // right after.
        tv_modify_withdraw_info.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_modify_withdraw_info.paint.isAntiAlias = true
        tv_modify_withdraw_info.setOnClickListener(WithdrawClickListener(this))
        initWithdrawBtn()
    }

    /**
     * Fetches the pay-account info and passes the result to AlipayBindingNavigator.
     */
    fun modifyAlipayInfo(){
        DataManager.getPayAccountInfo(
            createCallbackNoParams(AlipayBindingNavigator)
        )
    }
    /**
     * Same fetch as modifyAlipayInfo, with the result passed to WechatBindingNavigator.
     */
    fun modifyWetchatPayInfo(){
        DataManager.getPayAccountInfo(
            createCallbackNoParams(WechatBindingNavigator)
        )
    }

    /**
     * 0 for an activity option, 1 for a normal option, -1 until the first option is chosen; the
     * button handlers and submit() branch on it.
     */
    internal var currentWithdrawType = -1
    /**
     * Position of the chosen option in the list of the current type; -1 until
     * clickWithdrawNumCallback runs, so indexing with it before then throws.
     */
    internal var currentIndex = -1
    @SuppressLint("CheckResult")
    private fun initWithdrawBtn() {
        // Old option views are dropped before reloading so repeated refreshes do not append
        // duplicates to the container.
        activityWithdrawTextViews.clear()
        normalWithdrawTextViews.clear()
        auto_next_line_choose_num.removeAllViews()
        // With a userId of 0L nothing is loaded and the option area stays empty.
        if (DataManager.userId != 0L){
            createBindAccountBanlanceObservable()
                .zipWith(createBindActivityWithdrawObservable(), WithdrawBtnCombiner)
                .zipWith(createBindNormalWithdrawlObservable(), WithdrawBtnCombiner)
                .timeout(15, TimeUnit.SECONDS, Observable.just(false))
                .bindToLifecycle(this)
                .doOnCallback {
                    // The three loads are combined into one Boolean; the option views are attached
                    // only on overall success, activity options first and then normal options.
                    if (it){
                        activityWithdrawTextViews.forEach {
                            auto_next_line_choose_num.addView(it)
                        }
                        normalWithdrawTextViews.forEach {
                            auto_next_line_choose_num.addView(it)
                        }

                        // The first activity option is preselected when any exist, otherwise the
                        // first normal option; with none, no option is selected and currentIndex
                        // keeps its old value.
                        if (activityWithdrawTextViews.size > 0){
                            clickWithdrawNumCallback(0,0)
                        }else if(normalWithdrawTextViews.size > 0){
                            clickWithdrawNumCallback(1,0)
                        }

                    }else{
                        mock("withdrawlDataError")
                        toast("网络不给力哦，请稍后重试!", Toast.LENGTH_LONG)
                    }
                }

        }

    }

    /**
     * 0：活动提现
     * 1:普通提现
     */
    @SuppressLint("SetTextI18n")
    fun clickWithdrawNumCallback(withdrawType: Int, finalI: Int) {
        // Sets the selection state first, because every later step, including the channel clicks
        // in setWechatPayOrAliPayBtnEnabled, reads currentWithdrawType and currentIndex.
        currentWithdrawType  = withdrawType
        currentIndex = finalI
        // These locals pick the note, charge and view lists of the chosen type, all indexed by
        // finalI in the same order.
        val chosenlist = if(withdrawType ==0)activityWithdrawListNote else normalWithdrawListNote
        val activityWithdrawListCharge = if(withdrawType ==0)activityWithdrawListCharge else normalWithdrawListCharge
        val views = if(withdrawType ==0)activityWithdrawTextViews else normalWithdrawTextViews
        //判断当前是否为空
        if (chosenlist[finalI].isNullOrEmpty()) {
            tv_withdraw_note.visibility = View.GONE
        } else {
            tv_withdraw_note.text = "${chosenlist[finalI]}"
            tv_withdraw_note.visibility = View.VISIBLE

        }

        // A charge of exactly 0.0 hides the fee line; INVISIBLE keeps its space in the layout.
        if (activityWithdrawListCharge[finalI] != 0.0) {
            tv_service_charge.text = "额外扣除￥${activityWithdrawListCharge[finalI]}服务费"
            tv_service_charge.visibility = View.VISIBLE
        } else {
            tv_service_charge.visibility = View.INVISIBLE
        }

        // isAutoAudit is a running index that matches each activity view to
        // activityWithdrawListRsp by position, so both lists must be built in the same order;
        // auto-audit options show the instant-payout icon even when not selected.
        var isAutoAudit =0
        activityWithdrawTextViews.forEach {
            it.isSelected = false
            val moneyChose = it.findViewById<ImageView>(R.id.money_chose)
            if (moneyChose != null ){
                if (activityWithdrawListRsp[isAutoAudit].auditType == WithdrawalAuditType.AutoAudit){
                    moneyChose.setImageResource( R.mipmap.icon_seconds_to_account)
                    moneyChose.visibility = View.VISIBLE
                }else{
                    moneyChose.setImageResource(R.drawable.chose)
                    moneyChose.visibility = View.GONE
                }

            }
            isAutoAudit++
        }
        normalWithdrawTextViews.forEach {
            it.isSelected = false
            it.findViewById<ImageView>(R.id.money_chose).visibility = View.GONE
        }
        // chooseJe mirrors finalI.
        chooseJe = finalI
        views[finalI].isSelected = true
        //钱后弹出来的勾勾
        views[finalI].findViewById<ImageView>(R.id.money_chose).visibility = View.VISIBLE

        // Activity conditions are bound only for activity selections; normal selections hide the
        // conditions block.
        if (activityWithdrawListRsp.isNotEmpty() && withdrawType == 0){
            bindActivityWithdrawConditionList(finalI)
        }else{
            ll_conditions.visibility = View.GONE
        }

        // Picking the option ends by choosing a payment channel, which also sets the button state.
        setWechatPayOrAliPayBtnEnabled()
    }

    /**
     * Index of the last chosen option, assigned in clickWithdrawNumCallback.
     */
    private var chooseJe = -1

    /**
     * Threshold amount of the chosen activity option, shown in the unfinished-task dialog; 0.0
     * when the index is out of range.
     */
    private var withdrawalSill :Double? = 0.0

    /**
     * 刷新账户余额显示，3 秒内重复调用时不再请求
     */
    @SuppressLint("SetTextI18n")
    private fun createBindAccountBanlanceObservable(): Observable<Boolean> {
        val subject = SingleSubject.create<Boolean>()
        // Within 3 seconds of the previous request no new request is made and the result comes
        // from BindAccountBalanceRunnable posted to the main thread.
        if (System.currentTimeMillis() - lastRefresh < 3000) {
            post(BindAccountBalanceRunnable(subject)::run)
            return subject.toObservable()
        }
        // On success the three balance labels are refreshed and true is emitted; a failed call or
        // missing account info emits false.
        DataManager.getUserAccountInfoNoCache { success ->
            if (success) {
                if (DataManager.userAccountInfo != null) {
                    tv_cash_balance.text = "${AbDoubleTool.saveTwo(DataManager.userAccountInfo!!.userBalance)}元"
                    tv_gold_balance.text = "${DataManager.userAccountInfo!!.userGoldCoinBalance}"
                    // Estimated value equals the gold balance divided by goldToRmb: 10000 coins
                    // with goldToRmb 10000 shows "约1.00元". getAppGlobalSetting() is read with !!,
                    // so it must be loaded.
                    tv_exchange_rate.text = "约${AbDoubleTool.saveTwo(DataManager.userAccountInfo!!.userGoldCoinBalance.toDouble() / DataManager.getAppGlobalSetting()!!.appSetting.goldToRmb)}元"
                    subject.onSuccess(true)
                } else {
                    subject.onSuccess(false)
                }
            } else {
                subject.onSuccess(false)
            }
        }
        // The timestamp is taken when the request starts, not when it returns, so calls within 3
        // seconds of a slow request are throttled too.
        lastRefresh = System.currentTimeMillis()
        return subject.toObservable()
    }

    /**
     * 加载活动提现金额选项
     */
    @SuppressLint("SetTextI18n")
    private fun createBindActivityWithdrawObservable(): Observable<Boolean> {
        // BindActivityWithdrawAction receives this activity and the inflater and completes the
        // subject once the activity withdrawal options are loaded.
        val subject = SingleSubject.create<Boolean>()
        val inflater = LayoutInflater.from(this)
        DataManager.checkUserCanWithdrawal(BindActivityWithdrawAction(this, inflater, subject))
        return subject.toObservable()
    }

    /**
     * 加载普通提现金额选项
     */
    @SuppressLint("SetTextI18n")
    private fun createBindNormalWithdrawlObservable(): Observable<Boolean> {
        // Same pattern as the activity loader, completed by NormalWithdrawListLoaded for the
        // normal options.
        val inflater = LayoutInflater.from(this)
        val subject = SingleSubject.create<Boolean>()
        DataManager.getSystemWithdrawInfo(NormalWithdrawListLoaded(this, inflater, subject))
        return subject.toObservable()
    }

    /**
     * 绑定提现条件列表
     */
    private fun bindActivityWithdrawConditionList(finalIndex : Int) {
        // An index past the end of activityWithdrawListRsp yields null rules and a 0.0 threshold,
        // which hides the conditions block.
        activityWithdrawRulesRsp = if (finalIndex <= activityWithdrawListRsp.size - 1) {
            activityWithdrawListRsp[finalIndex].rouleList as ArrayList<ActivityWithdrawalRuleRsp>
        } else {
            null
        }
        withdrawalSill = if (finalIndex <= activityWithdrawListRsp.size - 1) {
            activityWithdrawListRsp[finalIndex].withdrawalSill
        } else {
            0.0
        }
        // With an empty rule list the previous adapter stays attached, but the block holding it is
        // hidden.
        if (activityWithdrawRulesRsp.isNullOrEmpty()){
            ll_conditions.visibility = View.GONE
        }else{
            ll_conditions.visibility = View.VISIBLE
            this.adapter = ActivityWithdrawAdapter(activityWithdrawRulesRsp!!)
            adapter?.notifyDataSetChanged()
        }
        recycler_withdraw_condition.adapter = adapter
    }

    /**
     * 设置不可领取按钮
     * 1、隐藏提现方式；
     * 2、按钮背景色置灰
     * 3、屏蔽领取按钮点击事件
     */
    private fun setApplyWithdrawBtnNotEnabled() {
        // Used when no payment channel is available: besides disabling the button it hides the
        // channel section, fee line and modify link, unlike the overload that only shows a
        // message.
        tv_withdraw_way_note.visibility = View.GONE
        ll_withdraw_way.visibility = View.GONE
        cashButton.setBackgroundResource(R.mipmap.btn_apply_withdraw_not_enabled)
        cashButton.isEnabled =
            false

        tv_service_charge.visibility = View.INVISIBLE
        tv_modify_withdraw_info.visibility = View.INVISIBLE
    }
    /**
     * 设置不可领取按钮并显示提示文字
     * 1、按钮背景色置灰
     * 2、屏蔽领取按钮点击事件
     */
    private fun setApplyWithdrawBtnNotEnabled(str : String) {
        // Disables the button and puts the reason on it, leaving the channel section visible so
        // the user can switch channel or amount.
        cashButton.setBackgroundResource(R.mipmap.btn_apply_withdraw_not_enabled)
        cashButton.isClickable = false
        cashButton.isEnabled = false
        cashButton.text = str
        cashButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,16.0F) ;//文字字号
        cashButton.setTextColor(Color.parseColor("#ffffffff"))
    }

    /**
     * 设置可领取按钮状态
     */
    private fun setApplyWithdrawBtnEnabled() {
        // The enabled button's background follows the selected channel: the Alipay image when zfb
        // is selected, otherwise the default.
        when {
            zfb.isSelected -> {
                cashButton.setBackgroundResource(R.mipmap.btn_apply_withdraw_zfb)

            }
            else -> {
                cashButton.setBackgroundResource(R.mipmap.btn_apply_withdraw)
            }
        }
        cashButton.isClickable = true
        cashButton.isEnabled = true
        cashButton.text = "立即提现"
        cashButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,16.0F) ;//文字字号
        cashButton.setTextColor(Color.parseColor("#ffffffff"))
    }

    /**
     * 设置微信或支付宝是否可用
     */
    private fun setWechatPayOrAliPayBtnEnabled() {
        // Both channels are shown first and then hidden one by one according to the global
        // cash-withdrawal settings.
        zfb.visibility = View.VISIBLE
        wx.visibility = View.VISIBLE
        tv_withdraw_way_note.visibility = View.VISIBLE
        ll_withdraw_way.visibility = View.VISIBLE
        val aliPay = DataManager.getAppGlobalSetting()?.cashWithdrawalItemSetting?.aliPay
        val wechatPay = DataManager.getAppGlobalSetting()?.cashWithdrawalItemSetting?.wechatPay
        // Choosing Alipay goes through onClick, so the button state and thirdChannel are updated
        // as if the user had tapped it.
        if (aliPay == true){
            onClick(zfb)
        }else {
            zfb.visibility = View.GONE
        }

        // With both channels enabled, an amount of 0.2 selects Alipay, since WeChat refuses it;
        // 1.0 runs the zfb click above and then the wx click, leaving WeChat selected. An empty
        // option list selects nothing here.
        if (wechatPay == true){
            if (currentWithdrawType == 0){
                if (activityWithdrawListRsp.isNotEmpty()){
                    when{
                        aliPay == true->{
                            if (activityWithdrawListRsp[currentIndex].withdrawalSill < 0.3){
                                onClick(zfb)
                            }else{
                                onClick(wx)
                            }
                        }
                        else->{
                            onClick(wx)
                        }
                    }
                }
            }else{
                if (normalWithdrawListRsp != null &&normalWithdrawListRsp!!.isNotEmpty()){
                    when{
                        aliPay == true->{
                            if (normalWithdrawListRsp!![currentIndex].amount < 0.3){
                                onClick(zfb)
                            }else{
                                onClick(wx)
                            }
                        }
                        else->{
                            onClick(wx)
                        }
                    }
                }
            }
        }else {
            wx.visibility = View.GONE
        }

        // With neither channel enabled the button is disabled and the channel section hidden.
        if (aliPay != true && wechatPay != true){
            setApplyWithdrawBtnNotEnabled()
        }

    }

    /**
     * 判断是否所有的提现条件全部完成
     */
    private fun checkConditionIsAllFinished(currentWithdrawType: Int): Boolean {
        // Normal withdrawals have no conditions and always pass.
        if (currentWithdrawType == 1){
            return true
        }
        var flag = true

        // A null rule list counts as finished; any rule whose finished count is below the required
        // count makes the result false.
        if (activityWithdrawRulesRsp != null) {
            activityWithdrawRulesRsp!!.forEach {
                if (it.finshedTaskCount < it.finshTaskCount) {
                    flag = false
                }
            }
        }
        return flag
    }

    /**
     * Spacing decoration added to the condition list once in init().
     */
    private val space = RecyclerSpace(13)
    /**
     * Activity options in display order; this order must match activityWithdrawTextViews and the
     * activity Id, Charge and Note lists.
     */
    var activityWithdrawListRsp : List<ActivityWithdrawalListRsp> = ArrayList()
    /**
     * Parallel lists filled by the activity loader: option id sent on submit, service charge and
     * optional note.
     */
    internal var activityWithdrawListId = ArrayList<Long>()
    internal var activityWithdrawListCharge = ArrayList<Double>()
    internal var activityWithdrawListNote = ArrayList<String?>()
    val activityWithdrawTextViews = ArrayList<View>()

    /**
     * Normal options, null until loaded; the wx threshold checks test for null before indexing it.
     */
    var normalWithdrawListRsp : List<GetSystemWithdrawInfoItem> ? = null
    internal var normalWithdrawListId = ArrayList<Long>()
    internal var normalWithdrawListCharge = ArrayList<Double>()
    internal var normalWithdrawListNote = ArrayList<String?>()
    val normalWithdrawTextViews = ArrayList<View>()



}
