/*
 * Runs a countdown float window that leads to a timed box reward. start() clears the claim flag,
 * hides the window, fetches the box state and then shows the window, either marking the reward
 * claimable or starting the shared timer, and may show a one-time guide. The timer callbacks
 * redraw the remaining time on each tick and mark the reward claimable when it ends. A click while
 * claimable opens the box, keeps a per-day open count as JSON in preferences, shows a reward
 * dialog and calls start() again. destroy() stops the timer and blocks later restarts.
 */
package com.melnerex.desktop.module.window.reward

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.binioter.guideview.GuideBuilder
import com.google.gson.Gson
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.constant.MASK_ALPHA
import com.melnerex.desktop.utils.AlertDialogUtils
import com.melnerex.desktop.widget.TimeRewardGuideComponent
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.extentions.weakRef

import java.util.Date

import prinotix.client.enums.OpenBoxState

class TimeRewardControl(
    activity: FragmentActivity,
    val data: TimerRewardFloatWindow.TimeRewardData,
    val callback: ITimerFloat.Callback,
    private val floatWindow: TimerRewardFloatWindow,
    val timer: ITimer
) : IRewardControl,
    ITimer.Callback {

    /**
     * Weak reference to the activity, read only when the guide is shown.
     */
    private val ref = activity.weakRef()

    /**
     * Set by destroy(); startTimer() checks it, so a box-state callback that arrives after destroy
     * cannot restart the timer.
     */
    private var hasDestroy = false

    /**
     * Next box time from the box state; onTimerTick counts down from it, and timeFormatting treats
     * the result as seconds.
     */
    var interval = 0f

    /**
     * JSON of TodayOpenBox kept in preferences; an empty string means no record.
     */
    private var todayOpenBoxCache by NoNullSp({ "today_open_box" }, String::class.java, "")

    data class TodayOpenBox(var openBoxCount: Int, var updateTime: Date)

    var todayOpenBox: TodayOpenBox? = null
        get() {
            // Decoded from the cache only on first read; the setter keeps the field and the cache
            // in step, and null is stored as an empty string.
            if (field == null) {
                field = getObject(todayOpenBoxCache, TodayOpenBox::class.java) as TodayOpenBox?
            }
            return field
        }
        set(value) {
            field = value
            todayOpenBoxCache = value.getStr()
        }

    private var textView: TextView? = null

    init {
        // Registers this as the timer callback before any start(), so tick and end events reach
        // this object.
        timer.registerTimerCallback(this)
        val view = floatWindow.getView("TimeRewardData")
        textView = view?.findViewById(R.id.tv_counter)
        floatWindow.getView("TimeRewardData")?.setOnClickListener { onTimerWindowClick() }
    }

    private fun startTimer(time: Float) {
        if (hasDestroy) return
        // An already started timer is resumed and the new time is ignored; otherwise its time is
        // set and its progress reset to 0 before it starts.
        if (timer.isStarted()){
            timer.resumeTimer()
            return
        }
        timer.setTime(time)
        timer.setProgress(0f)
        timer.startTimer()
    }

    override fun start() {
        // Cleared before the async fetch, so clicks made while it runs do nothing.
        canAcceptReward = false
        floatWindow.dismiss("TimeRewardData")
        // With no user id the window stays hidden and no state is fetched.
        if (DataManager.userId == 0L) return
        DataManager.getBoxState {
            floatWindow.show("TimeRewardData")
            interval = it.nextBoxTime.toFloat()
            // A zero interval makes the reward claimable only when closeBoxNumber is nonzero; zero
            // with no closed boxes, or a negative interval, starts nothing.
            if (interval == 0f && it.closeBoxNumber != 0) {
                setCanAcceptReward()
            } else if (interval > 0) {
                startTimer(interval)
            }
            showGuide()
        }
    }

    override fun destroy() {
        timer.stopTimer()
        hasDestroy = true
    }

    override fun onTimerStart(total: Float, totalTime: Float, id: String) {
        floatWindow.show("TimeRewardData")
    }


    private var timeRewardGuide by NoNullSp({ "TIME_REWARD_GUIDE_SHOW" }, Long::class.javaObjectType, 0L)

    private fun showGuide() {
        // Runs only while the stored timestamp is 0; onShown stores the current time, so the guide
        // appears once.
        if (timeRewardGuide == 0L) {
            if (DataManager.getAppGlobalSetting()!!.entryControlItemSetting.showNewbieGuide) {
                val view = floatWindow.getView("TimeRewardData")
                if (view != null)
                    view.postDelayed(100) {
                        GuideBuilder()
                            .setTargetView(view)
                            .setAlpha(MASK_ALPHA)
                            .setHighTargetCorner(20)
                            .setOverlayTarget(true)
                            .setOutsideTouchable(false)
                            .setOnVisibilityChangedListener(object :
                                GuideBuilder.OnVisibilityChangedListener {
                                override fun onShown() {
                                    floatWindow.dismiss("TimeRewardData")
                                    timeRewardGuide = System.currentTimeMillis()//记录
                                }

                                override fun onDismiss() {
                                    // Posted when the guide closes, so later guides may be shown.
                                    LiveEventBus.get().with("news_guide", Boolean::class.javaObjectType)
                                        .post(true)//引导结束后通知 允许展示之后的指引
                                }

                            })
                            .addComponent(TimeRewardGuideComponent())
                            .createGuide().apply {
                                this.setShouldCheckLocInWindow(true)
                                show(ref.get())
                            }
                    }

            }
        }
    }

    private var canAcceptReward = false

    private fun Any?.getStr(): String {
        return if (this == null) "" else Gson().toJson(this)
    }

    private fun getObject(str: String, classOfT: Class<*>): Any? {
        return if (str.isNotEmpty()) Gson().fromJson(str, classOfT) else null
    }

    private fun onTimerWindowClick() {
        if (canAcceptReward) {
            DataManager.openBox {
                if (it.state == OpenBoxState.Success) {
                    if (todayOpenBox == null) {
                        todayOpenBox = TodayOpenBox(1, Date())
                    } else {
                        val now = Date()
                        // The date is compared by year, month and day using the default time zone:
                        // a second open on the same day raises the count from 1 to 2, and the
                        // first open on a new day resets it to 1.
                        if (now.year == todayOpenBox!!.updateTime.year && now.month == todayOpenBox!!.updateTime.month && now.date == todayOpenBox!!.updateTime.date) {
                            // Assigning through the setter writes this increment to the
                            // preference cache.
                            todayOpenBox = todayOpenBox!!.copy(openBoxCount = todayOpenBox!!.openBoxCount + 1)
                        } else {
                            todayOpenBox = TodayOpenBox(1, Date())
                        }
                    }
                    AlertDialogUtils.showTimeRewardDialog(
                        it.coin,
                        todayOpenBox!!.openBoxCount
                    ) { i, _, _ ->
                        postDelayed(1000) {
                            LiveEventBus.get().with(
                                "show_double_prize_dialog",
                                Int::class.javaObjectType
                            ).post(i)
                        }
                    }
                }
                // Called after any open result, including failure, so the box state is fetched
                // again and the timer restarts.
                start()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {
        textView?.run {
            // Remaining time is interval minus the elapsed share of totalTime: interval 300,
            // totalTime 300, progress 0.5 and total 1 give 150, shown as "02:30".
            val s = timeFormatting((interval - totalTime * progress / total).toInt())
            text = s
            // Minute text such as "02:30" is longer than 3 characters and gets the smaller size;
            // seconds text such as "45s" gets 24.
            textSize = if (s.length > 3) 18f else 24f
        }
    }

    private fun timeFormatting(total: Int): String {
        // Values below 60 show as seconds only; 125 gives minute 2 and second 5, shown as "02:05",
        // and minutes above 60 are capped at 59.
        if (total < 60) {
            return "${total}s"
        }
        var minute = total / 60
        if (minute > 60) {
            minute = 59
        }
        val second = total - minute * 60
        return (if (minute < 10) "0$minute" else minute.toString()) + ":" + if (second < 10) "0$second" else second.toString()
    }

    private fun setCanAcceptReward() {
        textView?.run {
            text = "领奖"
            textSize = 18f
            setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD)
            // The flag is set inside run, so it stays false when the counter TextView was not
            // found.
            canAcceptReward = true
        }
    }

    override fun onTimerEnd(total: Float, totalTime: Float, id: String) {
        setCanAcceptReward()
    }

    override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {

    }


}
