/*
 * Shows the status of a submitted withdrawal. The start and audit labels get the current time, and
 * the accounting label gets a scheduled time derived from the current hour. initView also builds
 * an ad banner sized from the screen width, and the pause, resume and destroy callbacks forward to
 * that banner. The cancel button just finishes the activity.
 */
package com.melnerex.desktop.mvp.view.activity

import prinotix.client.enums.AdveringSpaceName

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.yshx.wukong.R
import com.melnerex.desktop.mvp.contract.activity.SubmitWithdrawalContract
import com.melnerex.desktop.mvp.presenter.activity.SubmitWithdrawalPresenter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.desktop.widget.AdBanner
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.extentions.getScreenWidth
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.AbViewUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@Route(path = "/view/activity/submit_withdraw")
class SubmitWithdrawActivity : BaseMvpActivity<SubmitWithdrawalPresenter>(),
                SubmitWithdrawalContract.View {


	/**
	 * Null until initView creates it, and the lifecycle callbacks use safe calls, so they skip the
	 * banner if it was never built.
	 */
	private var banner: AdBanner? = null
	private fun getCurrentTime(): String {
		val dateFormat = SimpleDateFormat("MM-dd HH:mm")
		val date = Date()
		return dateFormat.format(date)
	}

	/**
	 * Picks by hour of day: 9 to 18 gives exactly 24 hours from now, 0 to 8 gives today at 18:00,
	 * and 19 to 23 gives tomorrow at 18:00. At 20:30 the label shows tomorrow's month-day with
	 * 18:00, and at 10:15 it shows tomorrow's month-day at 10:15.
	 */
	private fun getScheduledTime(): String {
		val dateFormat = SimpleDateFormat("MM-dd HH:mm")
		val calendar = Calendar.getInstance()
		val hour = calendar.get(Calendar.HOUR_OF_DAY)
		// One day is 86,400,000 ms, computed in Int and added to the Long millis.
		val dateTomorrow = Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24)
		return when (hour) {
			in 9..18 -> {
				dateFormat.format(dateTomorrow)
			}
			in -6..8 -> {
				calendar.time = Date(System.currentTimeMillis())
				val date = Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DATE), 18, 0)
				dateFormat.format(date)
			}
			in 19..30 -> {
				calendar.time = dateTomorrow
				val date = Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DATE), 18, 0)

				dateFormat.format(date)
			}
			else -> {
				return ""
			}
		}
	}

	override fun onClick(v: View?) {
		super.onClick(v)
		when(v?.id) {
			R.id.btn_cancel -> {
				finish()
			}
		}
	}
	override fun initView() {
		MixUtils.autoSetStatusBar(findViewById<LinearLayout>(com.melnerex.desktop.R.id.ll_container))
		setToolbarTitle("提现状态")
		findViewById<Button>(com.melnerex.desktop.R.id.btn_cancel).setOnClickListener(this)
		// The banner gets half this value as width and the full value as height, so it is twice as
		// tall as wide.
		val width = AbViewUtil.px2dp(this, getScreenWidth())
		// Built on ActivityStackManager.topActivity, which must be non-null here or the !! throws.
		banner = AdBanner(ActivityStackManager.topActivity!!, container = findViewById<FrameLayout>(com.melnerex.desktop.R.id.submit_withdraw_fl_banner)
					, position = AdveringSpaceName.WithdrawDetailPageBanner
					, width = width / 2, height = width)
		banner!!.load()
		val currentTime = getCurrentTime()
		findViewById<TextView>(com.melnerex.desktop.R.id.tv_start_time).text = currentTime
		findViewById<TextView>(com.melnerex.desktop.R.id.tv_audit_time).text = currentTime
		findViewById<TextView>(com.melnerex.desktop.R.id.tv_accounting_time).text = getScheduledTime()
	}

	override fun onPause() {
		super.onPause()
		banner?.pause()
	}
	override fun onDestroy() {
		super.onDestroy()
		banner?.destroy()
	}
	override fun onResume() {
		super.onResume()
		banner?.resume()
	}
    override fun getLayoutId(): Int {
        return com.melnerex.desktop.R.layout.activity_submit_withdraw
    }
}
