/*
 * Builds and shows the app's modal dialogs and starts incentive-video playback, while keeping a
 * per-day count of watched incentive videos. Most show methods follow one pattern: inflate a
 * layout with no parent, wrap it in an AlertDialog or MyDialog with the transparent_dialog style,
 * and turn off cancel-on-outside-touch. They then attach one listener object per button and return
 * true once shown, or false if anything throws. The video methods show a waiting dialog, subscribe
 * to StimulateUtils.playVideoObservable with a 300-second timeout, and deliver results to observer
 * objects through observeMain. The daily count lives in todayIncentiveVideo, mirrored as JSON in
 * todayIncentiveVideoCache; setTodayIncentiveVideoCount raises it, and the optional stimulate and
 * exit dialogs read it to stop prompting after more than five videos in a day.
 */
package com.melnerex.desktop.utils

import prinotix.client.enums.IncentiveVideoType
import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melnerex.universal.widget.MyDialog
import com.google.gson.Gson
import com.melnerex.desktop.R
import com.melnerex.desktop.control.AdControl
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.presenter.fragment.MinePresenter
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.extentions.getString
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.observeMain
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.GlideUtils
import io.reactivex.Observable
import kotlinx.android.synthetic.main.dialog_ad_stimulate.view.*
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

object AlertDialogUtils {

    /**
     * Long value delegated to NoNullSp under the key CLICK_WELCOME_PACKET, reading as 0L when
     * nothing is stored; javaObjectType passes the boxed java.lang.Long class rather than the
     * primitive long.
     */
    internal var clickWelcomePacket: Long by NoNullSp({ "CLICK_WELCOME_PACKET" }, Long::class.javaObjectType, 0L)
    /**
     * Backing text for todayIncentiveVideo: the Gson JSON of the record, or the empty string when
     * the record is null. Only getStr and getObject should produce or parse it, so both sides
     * agree that empty means no record.
     */
    private var todayIncentiveVideoCache: String by NoNullSp({ "TODAY_INCENTIVE_VIDEO_COUNTER" }, String::class.java, "")

    // 内存中的今日激励视频记录，为空时从缓存的 JSON 中读取
    var todayIncentiveVideo: TodayIncentiveVideo? = null
        get() {
            // Lazy load: the first read after process start finds field null and parses the cached
            // JSON. An empty cache keeps field null, so this branch repeats on later reads until a
            // record is set.
            if (field == null)
                field = (getObject(todayIncentiveVideoCache, TodayIncentiveVideo::class.java) as TodayIncentiveVideo?)
            return field
        }
        set(value) {
            field = value
            // Every assignment also rewrites the cache, so setting null clears the cached JSON to
            // an empty string rather than leaving a stale record.
            todayIncentiveVideoCache = getStr(value)
        }

    private fun getStr(value: Any?): String {
        // Null maps to the empty string, which getObject treats as no record, keeping the round
        // trip symmetric.
        return if (value == null) "" else Gson().toJson(value)
    }

    private fun getObject(str: String, classOfT: Class<*>): Any? {
        // An empty string is never handed to Gson; it yields null directly.
        return if (str.isNotEmpty()) Gson().fromJson(str, classOfT) else null
    }

    /**
     * Records one more incentive video for today, persists it through the todayIncentiveVideo
     * setter, and returns the new count. For example, a stored count of 3 stamped today becomes 4,
     * while a count of 3 stamped yesterday restarts at 1.
     */
    fun setTodayIncentiveVideoCount(): Int {
        val sd = if (todayIncentiveVideo != null) {
            val date = Date()
            // Same-day test compares year, month and day of month using the deprecated Date
            // getters, so it follows the device's local time zone, not UTC.
            if (date.year == todayIncentiveVideo!!.updateTime.year &&
                date.month == todayIncentiveVideo!!.updateTime.month &&
                date.date == todayIncentiveVideo!!.updateTime.date
            ) {
                // The timestamp is refreshed on every increment, so updateTime always holds the
                // time of the latest video, not the first.
                TodayIncentiveVideo(Date(), todayIncentiveVideo!!.count + 1)
            } else {
                // A record from an earlier day is replaced outright rather than reset in place.
                TodayIncentiveVideo(Date(), 1)
            }
        } else {
            val date = Date()
            TodayIncentiveVideo(date, 1)
        }
        todayIncentiveVideo = sd
        // Reads back through the getter, which now returns the field just assigned by the setter.
        return todayIncentiveVideo!!.count
    }

    /**
     * Returns today's count without changing anything. A record from an earlier day reports 0 but
     * stays stored until the next setTodayIncentiveVideoCount replaces it.
     */
    fun getTodayIncentiveVideoCount(): Int {
        return if (todayIncentiveVideo != null) {
            val date = Date()
            if (date.year == todayIncentiveVideo!!.updateTime.year &&
                date.month == todayIncentiveVideo!!.updateTime.month &&
                date.date == todayIncentiveVideo!!.updateTime.date
            ) {
                todayIncentiveVideo!!.count
            } else {
                0
            }
        } else {
            0
        }
    }

    @SuppressLint("InflateParams")
    fun showWelcomeDialog(context: Context, num: Int): Boolean {
        try {
            // The dialog is built on the caller's context, so that context must be able to host a
            // window, typically an Activity; a failure here lands in the catch block and yields
            // false.
            val dialog = AlertDialog.Builder(context, R.style.transparent_dialog).create()
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_welcome, null)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setView(view)
            view.findViewById<TextView>(R.id.gold_coins).text = num.toString()
            // Claim and close are handled by separate listener objects that each receive the
            // dialog.
            view.findViewById<ImageView>(R.id.iv_get).setOnClickListener(WelcomeBackClickListener(dialog))

            view.findViewById<ImageView>(R.id.iv_delete).setOnClickListener(WelcomeDialogCancelListener(dialog))
            dialog.show()
            return true
        } catch (e: Exception) {
            e.loge()
        }
        return false
    }

    @SuppressLint("InflateParams")
    fun showWelcomeToLoginDialog(context: Context): Boolean {
        try {
            val dialog = AlertDialog.Builder(context, R.style.transparent_dialog).create()
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_welcome_packet_to_login, null)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setView(view)

            // The whole FrameLayout is the tap target for receiving, not only the text inside it.
            view.findViewById<FrameLayout>(R.id.fl_btn_click_to_receive).setOnClickListener(WelcomeToLoginClickListener(dialog))
            view.findViewById<ImageView>(R.id.iv_welcome_to_login_delete).setOnClickListener(WelcomeToLoginCancelListener(dialog))

            dialog.show()
            return true
        } catch (e: Exception) {
            e.loge()
        }
        return false
    }

    /**
     * 显示隐私协议弹窗
     */
    fun showPrivacyAgreementDialog(context: Context, callback: (Int) -> Unit): Boolean {
        // The same callback goes to both agreement links and the agree button, so it must tell
        // apart which one fired from the Int it receives.
        try {
            val dialog = AlertDialog.Builder(context, R.style.transparent_dialog).create()
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_agreement, null)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setView(view)

            view.findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(PrivacyUserAgreementClickListener(callback, dialog))
            view.findViewById<TextView>(R.id.tv_user_privacy_agreement).setOnClickListener(PrivacyPolicyClickListener(callback, dialog))
            view.findViewById<Button>(R.id.btn_agree).setOnClickListener(PrivacyAgreeClickListener(callback, dialog))
            // Declining uses PrivacyExitListener directly with no dialog or callback, unlike the
            // other three buttons.
            view.findViewById<Button>(R.id.btn_not_agree).setOnClickListener(PrivacyExitListener)
            dialog.show()

            return true
        } catch (e: Exception) {
            e.loge()
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    fun showTaskCompleted(num: Int): Boolean {
        try {

            // The dialog is attached to the current top activity. If there is none, the non-null
            // assertion throws inside the try block and the method returns false.
            val dialog = AlertDialog.Builder(ActivityStackManager.getTopActivity()!!, R.style.transparent_dialog).create()
            // Inflation uses the application context while the dialog uses the activity, so the
            // layout's views do not pick up the activity's theme.
            val view = LayoutInflater.from(ActivityStackManager.getApplicationContext()).inflate(R.layout.dialog_complete_task, null)
            view.findViewById<TextView>(R.id.tv_task_completed_coin_num).text = num.toString()
            dialog.setCanceledOnTouchOutside(false)
            dialog.setView(view)

            view.findViewById<TextView>(R.id.tv_ask_completed_confirm)
                .setOnClickListener(TaskCompletedCloseClickListener(dialog))
            view.findViewById<ImageView>(R.id.iv_task_completed_delete)
                .setOnClickListener(TaskCompletedDismissClickListener(dialog))

            dialog.show()
            return true
        } catch (e: Exception) {
            e.loge()
        }
        return false
    }

    /**
     * Builds but does not show the waiting dialog; callers show it and pass it on to their
     * observers. A missing top activity throws here, and no caller in this object catches it.
     */
    internal fun getVideoWaitingDialog(): AlertDialog {
        val dialog = AlertDialog.Builder(ActivityStackManager.getTopActivity()!!, R.style.transparent_dialog).create()
        val view = LayoutInflater.from(ActivityStackManager.getTopActivity()!!).inflate(R.layout.dialog_waiting, null)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setView(view)

        return dialog
    }

    /**
     * The caller-supplied type is passed through to the observer together with the waiting dialog
     * and callback.
     */
    internal fun playDailySignInIncentiveVideo(type: Int, callback: (type: Int, userHasReward: Boolean, userDownload: Boolean) -> Unit) {
        val waitDialog = getVideoWaitingDialog()
        waitDialog.show()
        // If the first item (or any following item) does not arrive within 300 seconds, the source
        // is dropped and the observer receives -1 instead, so its handler must accept -1 as well
        // as real results.
        StimulateUtils.playVideoObservable()
            .timeout(300, TimeUnit.SECONDS, Observable.just(-1))
            .observeMain()
            .subscribe(PlayDailySignInIncentiveVideoObserver(waitDialog, callback, type))
    }

    /**
     * Same flow as the daily sign-in video, but the callback receives no type and reports a
     * fromClose flag in its place.
     */
    fun playWatchVideoSignInIncentiveVideo(callback: (userHasReward: Boolean, fromClose: Boolean, userDownload: Boolean) -> Unit) {
        val waitDialog = getVideoWaitingDialog()
        waitDialog.show()
        StimulateUtils.playVideoObservable()
            .timeout(300, TimeUnit.SECONDS, Observable.just(-1))
            .observeMain()
            .subscribe(PlayWatchVideoSignInIncentiveVideoObserver(callback, waitDialog))
    }

    fun playIncentiveVideo(callback: (userHasReward: Boolean, fromClose: Boolean, onError: Boolean, userDownload: Boolean) -> Unit) {
        // Shows no waiting dialog and does not use StimulateUtils; it passes
        // IncentiveVideoType.Pangolin and 0 to DataManager.reportScore and wraps the four-flag
        // callback for it.
        DataManager.reportScore(IncentiveVideoType.Pangolin, 0, PlayIncentiveVideoCallback(callback))
    }

    /**
     * Same flow as the other video methods, with a callback that takes no arguments.
     */
    fun playInnocentIncentiveVideo(completeCallback: () -> Unit) {
        val waitDialog = getVideoWaitingDialog()
        waitDialog.show()
        StimulateUtils.playVideoObservable()
            .timeout(300, TimeUnit.SECONDS, Observable.just(-1))
            .observeMain()
            .subscribe(InnocentIncentiveVideoObserver(waitDialog, completeCallback))
    }

    /**
     * Reuses the dialog_ad_stimulate layout and changes it in code. It applies 16sp text and the
     * reward amount, hides the tip and two cancel labels, and relabels the third cancel label. Any
     * exception is swallowed without logging, and false is returned.
     */
    fun showStimulateDialog(context: Context, num: Int): Boolean {
        try {
            val dialog = MyDialog(context, R.style.transparent_dialog)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_ad_stimulate, null)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setView(view)
            // The not-null assertion makes a missing iv_tip throw, which ends in the silent catch
            // and a false result.
            GlideUtils.with(view).load(R.mipmap.stimulate_title).into(view.findViewById<ImageView>(R.id.iv_tip)!!)
            // Synthetic view accessors are read with safe calls, so a layout without tv1,
            // coins_sum or tv2 just skips those lines.
            view.tv1?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            view.tv1?.text = "看视频并点击下载可得"
            view.coins_sum?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            view.coins_sum?.text = num.toString()
            view.coins_sum?.visibility = View.VISIBLE
            view.tv2?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            view.tv2?.text = "金币"
            view.tv2?.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            view.findViewById<TextView>(R.id.cancel_tv1).visibility = View.GONE
            view.findViewById<TextView>(R.id.cancel_tv2).visibility = View.GONE
            view.findViewById<TextView>(R.id.cancel_tv3).text = "取消"
            // Both the FrameLayout play area and the tv_look text get click handlers. Each handler
            // receives the same dialog.
            view.findViewById<FrameLayout>(R.id.stimulate_play)?.setOnClickListener(StimulateClickListener(dialog))
            view.findViewById<TextView>(R.id.tv_look)?.setOnClickListener(StimulateLookClickListener(dialog))

            dialog.show()
            return true
        } catch (e: Exception) {
        }
        return false
    }

    fun showWelcomeOptionalStimulateDialog(context: Context): Boolean {
        try {
            // The cap is strict: a count of 5 still shows the dialog, while 6 or more returns
            // false without creating it.
            if (getTodayIncentiveVideoCount() > 5) return false
            val dialog = MyDialog(context, R.style.transparent_dialog)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_welcome_packet, null)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setView(view)
            view.findViewById<ImageButton>(R.id.ib_affordable)
                ?.setOnClickListener(OptionalStimulateCancelListener(dialog))
            view.findViewById<ImageButton>(R.id.ib_watch_video_get)
                ?.setOnClickListener(OptionalStimulatePlayListener(dialog))
            dialog.show()
            return true
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Unlike the other show methods, it returns nothing, and any failure is swallowed silently.
     */
    fun showExitDialog(context: Context) {
        try {

            val dialog = MyDialog(context, R.style.transparent_dialog)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_exit_detainment, null)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setView(view)
            view.findViewById<TextView>(R.id.continue_exit)
                ?.setOnClickListener(ContinueExitClickListener(dialog))
            view.findViewById<TextView>(R.id.return_play)
                ?.setOnClickListener(ReturnPlayClickListener(dialog))
            dialog.show()
        } catch (e: Exception) {
        }
    }
    fun showOptionalExitDialog(context: Context): Boolean {
        try {

            // Past the daily cap there is nothing to offer, so the process ends at once with
            // status 0 and this method never returns.
            if (getTodayIncentiveVideoCount() > 5) {
                exitProcess(0)
            } else {
                val dialog = MyDialog(context, R.style.transparent_dialog)
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_exit_packet, null)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setView(view)
                view.findViewById<ImageButton>(R.id.ib_exit)
                        ?.setOnClickListener(OptionalExitListener(dialog))
                view.findViewById<ImageButton>(R.id.ib_watch_video_get_green)
                        ?.setOnClickListener(OptionalRewardListener(dialog))
                dialog.show()
            }
            // Reached only on the dialog branch, since exitProcess does not return.
            return true
        } catch (e: Exception) {
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    fun showSignInDialog(todaySignIn: MinePresenter.TodaySignIn, callback: (type: Int, userHasReward: Boolean, userDownload: Boolean) -> Unit): Boolean {
        try {

            // Built on the top activity like the task dialog. A missing activity throws, is
            // logged, and the method returns false.
            val dialog = AlertDialog.Builder(ActivityStackManager.getTopActivity()!!, R.style.transparent_dialog).create()
            val view = LayoutInflater.from(ActivityStackManager.getApplicationContext()).inflate(R.layout.dialog_sign_in, null)
            view.findViewById<TextView>(R.id.tv_sign_in_day_count)
                .text = "已累计签到${todaySignIn.signInDayCount}天"
            dialog.setCanceledOnTouchOutside(false)
            dialog.setView(view)
            // Without ads, the confirm button is relabeled and only closes the dialog through the
            // cancel listener. With ads, it goes to the reward listener, which is the only path
            // that receives the callback.
            if (!AdControl.isAdEnabled) {
                view.findViewById<TextView>(R.id.tv_sign_in_confirm)
                    .text = "确认"
                view.findViewById<FrameLayout>(R.id.fl_btn_sign_in_confirm)
                    .setOnClickListener(SignInCancelClickListener(dialog))
            } else {
                view.findViewById<FrameLayout>(R.id.fl_btn_sign_in_confirm)
                    .setOnClickListener(SignInRewardClickListener(dialog, callback))
            }
            // The close icon always uses the dismiss listener, whichever branch set up the confirm
            // button.
            view.findViewById<ImageView>(R.id.iv_sign_in_delete)
                .setOnClickListener(SignInDismissClickListener(dialog))

            dialog.show()

            return true
        } catch (e: Exception) {
            e.loge()
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    fun showTimeRewardDialog(coin: Int, receiveCount: Int, callback: (type: Int, userHasReward: Boolean, userDownload: Boolean) -> Unit): Boolean {
        try {
            val dialog = AlertDialog.Builder(ActivityStackManager.getTopActivity()!!, R.style.transparent_dialog).create()
            // Reuses the sign-in layout, overwriting its title and counter text, so any id changes
            // in dialog_sign_in affect both dialogs.
            val view = LayoutInflater.from(ActivityStackManager.getApplicationContext()).inflate(R.layout.dialog_sign_in, null)
            // Builds the title from the coin amount followed by the coin_name string resource. For
            // example, 50 becomes the received text, then 50, then the resource text.
            view.findViewById<TextView>(R.id.tv_sign_in_title)
                .text = "已领取$coin${getString(R.string.coin_name)}"
            view.findViewById<TextView>(R.id.tv_sign_in_day_count)
                .text = "今日已累计领取${receiveCount}次"
            dialog.setCanceledOnTouchOutside(false)
            dialog.setView(view)
            // Same ad split as the sign-in dialog, but with separate time-reward listener classes.
            if (!AdControl.isAdEnabled) {
                view.findViewById<TextView>(R.id.tv_sign_in_confirm)
                    .text = "确认"
                view.findViewById<FrameLayout>(R.id.fl_btn_sign_in_confirm)
                    .setOnClickListener(TimeRewardCancelClickListener(dialog))
            } else {
                view.findViewById<FrameLayout>(R.id.fl_btn_sign_in_confirm)
                    .setOnClickListener(TimeRewardVideoClickListener(dialog, callback))
            }
            view.findViewById<ImageView>(R.id.iv_sign_in_delete)
                .setOnClickListener(TimeRewardDismissClickListener(dialog))

            dialog.show()

            return true
        } catch (e: Exception) {
            e.loge()
        }
        return false
    }

    fun showDoubleRewardDialog(signGold: Int): Boolean {
        try {

            val dialog = AlertDialog.Builder(ActivityStackManager.getTopActivity()!!, R.style.transparent_dialog).create()
            // Shows the given amount in tv_sign_gold; the confirm area and close icon each get
            // their own listener holding the dialog.
            val view = LayoutInflater.from(ActivityStackManager.getApplicationContext()).inflate(R.layout.dialog_double_sign_in, null)
            view.findViewById<TextView>(R.id.tv_sign_gold)
                .text = signGold.toString()
            dialog.setCanceledOnTouchOutside(false)
            dialog.setView(view)

            view.findViewById<FrameLayout>(R.id.fl_btn_double_sign_in_confirm)
                .setOnClickListener(ShowDoubleRewardDialogClickListener(dialog))
            view.findViewById<ImageView>(R.id.iv_double_sign_in_delete)
                .setOnClickListener(DoubleRewardCancelListener(dialog))

            dialog.show()

            return true
        } catch (e: Exception) {
            e.loge()
        }
        return false
    }
}
