/*
 * Shows the details of one withdrawal record, fetched by the id passed in the launching intent,
 * along with an ad banner sized from the screen width. initView builds the banner, then starts a
 * one-shot timer that calls getData and, three seconds later, shows the no-network view (type 1)
 * unless a successful response has set isSuccess. getData fills the text views from the response
 * and picks the status label and colours for each WithdrawState. The lifecycle callbacks pass
 * resume, pause and destroy on to the banner, and tapping the no-network view calls getData again.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.AdveringSpaceName
import prinotix.client.enums.ThirdPaymentChannel
import prinotix.client.enums.WithdrawState
import prinotix.client.models.BaseRsp
import prinotix.client.models.UserWithdrawDetailsRsp
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.activity.WithdrawDetailContract
import com.melnerex.desktop.mvp.presenter.activity.WithdrawDetailPresenter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.desktop.widget.AdBanner
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.extentions.createCallback
import com.melnerex.universal.extentions.doOnCallback
import com.melnerex.universal.extentions.observeIO
import com.melnerex.universal.extentions.screenWidth
import com.melnerex.universal.extentions.subscribeIO
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.AbViewUtil
import io.reactivex.Observable
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_withdraw_detail.*
import org.jetbrains.anko.startActivity

class WithdrawDetailActivity : BaseMvpActivity<WithdrawDetailPresenter>(), WithdrawDetailContract.View {
    /**
     * Set to true by the getData callback only when the response succeeds. The timer in initView
     * reads it three seconds after the request starts to decide whether to show the no-network
     * view.
     */
    private var isSuccess = false
    /**
     * Created in initView. It is nullable, so the lifecycle forwards below do nothing if they run
     * before the banner exists.
     */
    private var banner: AdBanner? = null

    /**
     * Lets the base class handle the click first. Only the had_question id is routed here, and it
     * opens FeedbackActivity; the listener is attached at the end of initView.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.yshx.wukong.R.id.had_question -> {
                startActivity<FeedbackActivity>()
            }
        }
    }


    /**
     * The title starts empty and is replaced only when the intent carries a "name" extra.
     */
    override fun initView() {
        MixUtils.autoSetStatusBar(ll_container)
        setToolbarTitle("")
        // Converts the screen width from pixels to dp. The banner gets half of this value and the
        // full value, so a 360 dp wide screen passes 180 and 360.
        val width = AbViewUtil.px2dp(this, screenWidth)
        banner =
            AdBanner(
                ActivityStackManager.topActivity!!, fl_banner,
                AdveringSpaceName.WithdrawDetailPageBanner, width / 2, width)
        banner?.load()
        if (intent.hasExtra("name")) {
            setToolbarTitle(intent.getStringExtra("name"))
        }
        if (intent.hasExtra("id")) {
            // Logs the id read as an Int with default 0, while getData reads the same extra as a
            // Long.
            Log.i("======id", intent.getIntExtra("id", 0).toString())
        }
        // interval with take(1) emits once, at time zero, so the map block and the delayed check
        // each run a single time per initView call.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
            .observeIO()
            .take(1)
            .map {
                // Starts the request and then clears the flag. The request runs through a
                // callback, so the flag is only settled when the response arrives.
                getData()
                isSuccess = false
            }
            .delay(3000, TimeUnit.MILLISECONDS )
            .subscribeIO()
            .doOnCallback {
                if (!isSuccess) {
                    noNetView?.setType(1)
                }
            }
        // Tapping the no-network view repeats the request without restarting the timer.
        noNetView?.setOnClickListener {
            getData()
        }
        had_question.setOnClickListener(this)
    }



    /**
     * Reads the "id" extra as a Long, defaulting to 0 when it is absent. All view updates happen
     * inside the callback passed to DataManager.
     */
    private fun getData() {
        DataManager.getWithdrawDetail(intent.getLongExtra("id", 0), createCallback<BaseRsp<UserWithdrawDetailsRsp>> {
            // On success, the no-network view is hidden, and each field below is read through
            // busParam!!, which throws if the response has no payload.
            if (it.isSuccess) {
                isSuccess = true
                noNetView?.visibility = View.GONE
                //第一行的类别
                Remark.text = it.busParam!!.thirdChannel.value
                remarkInfo.text=it.busParam!!.remark
                if (it.busParam!!.thirdChannel == ThirdPaymentChannel.Unknown) Remark.text = "未知"
                if (it.busParam!!.thirdChannel == ThirdPaymentChannel.AliPay) Remark.text = "提现-支付宝"
                if (it.busParam!!.thirdChannel == ThirdPaymentChannel.WeChatPay) Remark.text = "提现-微信"

                //金额

                AmountToCredit.text = String.format(Locale.getDefault(),"%s元",it.busParam!!.amount)
                tv_realName.text = it.busParam!!.thirdPayeeRealName
                tv_account.text = it.busParam!!.thirdPayeeAccount
                tv_submitTime.text = it.busParam!!.createTime
                //到账时间
                if (it.busParam!!.getCashTime==null) dzTime.visibility=View.GONE else dz_time.text = it.busParam!!.getCashTime
                BatchNo.text = it.busParam!!.batchNo


                //状态
                when (it.busParam!!.cashState) {
                    WithdrawState.Unkown -> {
                        state.text="未知"
                        AmountToCredit.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.text_black))
                        state.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.subjectColor))
                    }
                    WithdrawState.Auditing ->
                    {
                        state.text="审核中"
                        AmountToCredit.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.text_black))
                        state.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.subjectColor))
                        tv_time.text = "预计到账时间"
                        ll_notes.visibility=View.GONE
                        notes.text="预计1-2个工作日内到账，周末节假日顺延"
                        dzTime.visibility=View.GONE

                    }
                    WithdrawState.Cancel -> {
                        state.text="取消"
                        AmountToCredit.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.text_black))
                        state.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.subjectColor))

                    }
                    WithdrawState.AuditFailure -> {
                        state.text="审核失败"
                        AmountToCredit.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.textRed))
                        state.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.textRed))
                        dzTime.visibility=View.GONE
                        ll_notes.visibility=View.GONE
                        notes.text=it.busParam!!.remark
                    }
                    WithdrawState.DrawCashing -> {
                        state.text="提现中"
                        AmountToCredit.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.text_black))
                        state.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.subjectColor))
                        tv_time.text = "预计到账时间"
                        ll_notes.visibility=View.GONE
                        notes.text="预计1-2个工作日内到账，周末节假日顺延"
                        dzTime.visibility=View.GONE
                    }
                    WithdrawState.DrawCashFailure -> {
                        state.text="提现失败"
                        AmountToCredit.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.text_black))
                        state.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.textRed))
                        dzTime.visibility=View.GONE
                        ll_notes.visibility=View.GONE
                        notes.text=it.busParam!!.remark
                    }
                    // Only the success branch makes ll_notes visible. It hides notes and shows the
                    // arrival-time row only if getCashTime is present.
                    WithdrawState.DrawCashSuccess -> {
                        state.text="提现成功"
                        AmountToCredit.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.text_black))
                        state.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.textGreen))
                        tv_time.text = "到账时间"
                        ll_notes.visibility=View.VISIBLE
                        notes.visibility=View.GONE
                        if (it.busParam!!.getCashTime==null) {
                            dzTime.visibility = View.GONE
                        } else {
                            dzTime.visibility = View.VISIBLE
                            dz_time.text = it.busParam!!.getCashTime
                        }
                    }
                    WithdrawState.DefrayingCashPay -> {
                        state.text="待支付"
                        AmountToCredit.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.text_black))
                        state.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.subjectColor))
                        tv_time.text = "预计到账时间"
                        ll_notes.visibility=View.GONE
                        notes.text="预计1-2个工作日内到账，周末节假日顺延"
                        dzTime.visibility=View.GONE
                    }
                    WithdrawState.AuditCashPay_Failed_Not_Refunded -> {
                        state.text="审核失败"
                        AmountToCredit.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.textRed))
                        state.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.textRed))
                        dzTime.visibility=View.GONE
                        ll_notes.visibility=View.GONE
                        notes.text=it.busParam!!.remark
                    }
                    WithdrawState.AuditCashPay_Failed_Refunded -> {
                        state.text="审核失败"
                        AmountToCredit.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.textRed))
                        state.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.textRed))
                        dzTime.visibility=View.GONE
                        ll_notes.visibility=View.GONE
                        notes.text=it.busParam!!.remark
                    }
                    WithdrawState.DefrayingCashPay_Failed_Balance -> {
                        state.text="提现失败"
                        AmountToCredit.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.text_black))
                        state.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.textRed))
                        dzTime.visibility=View.GONE
                        ll_notes.visibility=View.GONE
                        notes.text=it.busParam!!.remark
                    }
                    WithdrawState.DefrayingCashPay_Failed_Account->{
                        state.text="提现失败"
                        AmountToCredit.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.text_black))
                        state.setTextColor(ContextCompat.getColor(this@WithdrawDetailActivity, R.color.textRed))
                        dzTime.visibility=View.GONE
                        ll_notes.visibility=View.GONE
                        notes.text=it.busParam!!.remark
                    }
                }
            } else {
                // A failed response shows the same no-network view type as the three-second
                // timeout.
                noNetView?.setType(1)
            }
        })

    }

    /**
     * 页面成为交互状态时被调用
     */
    override fun onResume() {
        super.onResume()
        // Resumes the banner after the base class has handled onResume.
        banner?.resume()
    }


    /**
     * Activity 暂停，失去焦点，后台运行
     */
    override fun onPause() {
        super.onPause()
        // Pauses the banner after the base class has handled onPause.
        banner?.pause()
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner after the base class has run onDestroy.
        banner?.destroy()
    }

    /**
     * The layout whose views the synthetic import exposes as properties such as ll_container and
     * fl_banner.
     */
    override fun getLayoutId() = R.layout.activity_withdraw_detail
}
