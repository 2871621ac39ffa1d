/*
 * Runs a timed browsing reward for one short video and keeps its float window in step with it.
 * start() reports the view, or uses fixed defaults when logged out. The result either starts the
 * timer, shows a one-off tip, or shows a capped "no reward today" notice. Timer callbacks then
 * pause the countdown when there has been no recent downward scroll, show the float window once,
 * and on completion request the next reward or ask the user to log in. Because async steps can
 * finish after destroy(), each one rechecks hasDestroy. The companion fields are shared by every
 * instance in the process, and the sp-backed fields persist across launches.
 */
package com.melnerex.desktop.module.window.reward

import android.widget.Toast
import prinotix.client.enums.RewardArticleType
import prinotix.client.models.ReceiveBrowserRewardRsp
import prinotix.client.models.ReportBrowsingHistoryRsp
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.db.RewardDb
import com.melnerex.desktop.module.utils.UnCheatUtils
import com.melnerex.desktop.mvp.model.enums.LoginCallerType
import com.melnerex.desktop.mvp.model.enums.StaticPageKey
import com.melnerex.desktop.mvp.view.activity.LoginActivity
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.invoke
import com.melnerex.universal.extentions.launchBackground
import com.melnerex.universal.extentions.sp
import com.melnerex.universal.extentions.suspendOnBackground
import com.melnerex.universal.extentions.suspendOnMain
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.extentions.weakRef
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.GlideUtils
import java.util.concurrent.TimeUnit

class ShortVideoRewardControl(
    activity: FragmentActivity,
    var data: TimerRewardFloatWindow.ShortVideoRewardData,
    val callback: ITimerFloat.Callback,
    internal val floatWindow: TimerRewardFloatWindow,
    val timer: ITimer
) : IRewardControl, ITimer.Callback {

    /**
     * Process-wide state shared by all controls. While mHasTodayReward stays false, start() on any
     * later instance skips the report entirely.
     */
    companion object {
        // 今日无奖励提示的显示次数上限
        private const val todayNoMoneyLimitTimes = 4

        //视频无次数的提示弹窗，已经显示的窗口数
        private var mNewsShowTodayNoMoneyTimes = 0

        // 最后一次操作后允许继续计时的秒数
        private const val timeLimit = 6

        //今日是否还有奖励
        private var mHasTodayReward = true
    }

    /**
     * Weak reference to the activity, used to read the risk multiplier without keeping the
     * activity alive.
     */
    internal val ref = activity.weakRef()

    //缓存的计时进度
    private var newsTimePosition by sp(
        "short_video_cache_timer_time",
        0F
    )

    // 是否显示奖励悬浮窗
    internal val sUserHideRewardTips by sp("show_reward", true)

    //收益弹框第几次弹出
    internal var times by sp("short_video_pop_reward_times", 0)

    //首次观看短视频奖励的时间
    internal var timeOfFirstReward by sp("first_watch_short_video_award", 0L)

    /**
     * Created on first use, so showTip is the first caller that builds the attached tip view.
     */
    private val attacher by lazy {
        AttacherFactory(activity)()
    }

    /**
     * Set from each report or receive response. When false, the timer is not started and
     * onTimerEnd goes down the timeout branch.
     */
    internal var mHasNextReward = true

    // 传给登录页的位置标识
    private val mPosition by lazy {
        activity.hashCode()
    }
    /**
     * onTimerEnd calls setTimeOut only while this is false; otherwise it shows the timeout tip and
     * ends directly.
     */
    private var mShowTimeOut = true

    // 上一个时间点
    internal var lastActionTime = System.currentTimeMillis()

    /**
     * Set by destroy() and cleared by start(). It is rechecked inside main-thread and background
     * blocks because destroy can happen while they wait.
     */
    internal var hasDestroy = false

    // 是否允许继续计时
    internal var shouldTimeTick = false

    //0 表示没有显示过，其他表示显示过的时间
    internal var newsDetailGuide by sp("SHORT_VIDEO_DETAIL_GUIDE_SHOW", 0L)

    /**
     * Registers this control for timer callbacks before the scroll listener and intercept filter
     * are added.
     */
    init {
        timer.registerTimerCallback(this)
        // 根据列表滑动决定是否继续计时，没有列表时一直计时
        activity.findViewById<RecyclerView>(R.id.recycler)?.let {
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    lastActionTime = System.currentTimeMillis()
                    // Only a downward scroll (dy > 0) allows ticking, and it resumes the timer
                    // once. Any other scroll clears the flag but does not pause; the pause happens
                    // later in onTimerTick.
                    if (dy > 0) {
                        if (!shouldTimeTick) {
                            shouldTimeTick = true
                            timer.resumeTimer()
                        }
                    } else {
                        shouldTimeTick = false
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    lastActionTime = System.currentTimeMillis()
                    // When the list goes idle, ticking is disallowed, so the next six-second check
                    // pauses the timer.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        shouldTimeTick = false
                    }
                }
            })
        } ?: run {
            // Without a recycler there is nothing to watch, so ticking stays allowed for the whole
            // session.
            shouldTimeTick = true
        }

        // The filter returns true for every time value; its only side effect is hiding the float
        // window when the user turned tips off.
        timer.addInterceptFilter(object : (Long) -> Boolean {
            override fun invoke(time: Long): Boolean {
                if (!sUserHideRewardTips) {
                    // 不显示奖励时直接隐藏悬浮窗
                    floatWindow.dismiss(data.id.toString())
                }
                return true
            }
        })
    }

    // 上报浏览记录，未登录时使用默认配置
    private suspend fun requestReportBrowsingHistory() {
        if (hasDestroy) {
            return
        }
        // Logged-out users get a 20-unit non-continuous timer with both reward flags true, so
        // handling the result always reaches startTimer.
        if (DataManager.userId == 0L) {
            // 未登录
            mIsContinuousTiming = false
            mFinishTime = 20
            mHasNextReward = true
            mHasTodayReward = true
            handleReportResultReportBrowsingHistoryReq()
        } else {
            reportBrowsingHistory()
        }
    }

    private var reportCount = 0

    private suspend fun reportBrowsingHistory() {
        // reportCount counts attempts. A failure recurses while the count is at most 3, so there
        // are four calls in total (counts 1 to 4). A null response stops without retrying and
        // without resetting the count.
        reportCount++
        suspendOnBackground {
            val response = DataManager.ReportBrowsingHistory(
                RewardArticleType.Video, data.id, data.newsCategory.toString()
            )
            if (response == null) {
                return@suspendOnBackground
            }
            if (response.isSuccess && response.busParam != null) {
                getDataFromResponse(response.busParam!!)
                handleReportResultReportBrowsingHistoryReq()
                reportCount = 0
            } else {
                if (reportCount <= 3) {// 重试3次
                    reportBrowsingHistory()
                }
            }
        }
    }

    // 根据上报结果更新计时与奖励状态
    private suspend fun getDataFromResponse(busParam: ReportBrowsingHistoryRsp) {
        mIsContinuousTiming = busParam.isContinuousTiming
        suspendOnMain {
            // Runs on the main thread because it reads the activity. For example, singleTimes 30
            // with a risk value of 1 gives 30 × 2 = 60.
            mFinishTime = busParam.singleTimes * (1 + UnCheatUtils.getRiskTimes(ref()))
        }
        mHasNextReward = busParam.hasNextReward
        // Today's reward counts only when both the server flag and the reward config are true.
        mHasTodayReward = busParam.hasTodayReward && busParam.rewardConfig
    }

    // 处理上报结果
    private suspend fun handleReportResultReportBrowsingHistoryReq() {
        if (hasDestroy) {
            return
        }
        // Three outcomes. If today and next rewards both remain, the timer starts. If only today's
        // remains, a login or read-finished tip is shown and the video is marked done in RewardDb.
        // If none remains, the capped notice is shown.
        if (mHasTodayReward) {//如果还有今日奖励
            resetShowTodayNoMoney()
            if (!mHasNextReward) {
                if (sUserHideRewardTips) {
                    suspendOnMain {
                        // 中间可能被打断
                        if (hasDestroy) {
                            return@suspendOnMain
                        }
                        if (DataManager.userId == 0L) {
                            // 未登录
                            showTip(R.drawable.short_video_login) {
                                skipLogin()
                            }
                        } else {
                            showTip(R.drawable.short_video_read_finish)
                        }
                    }
                }
                RewardDb.setRewardDone(data.id)
            } else {
                startTimer()
            }
        } else {
            // Each call increments the shared counter, so with a limit of 4 the notice appears on
            // calls 1 to 3 and then stays silent until a report with today's reward resets it.
            if (needToShowToadyNoMoney()) {
                suspendOnMain {
                    // 中途可能被打断
                    if (hasDestroy) {
                        return@suspendOnMain
                    }
                    if (DataManager.userId == 0L) {
                        // 未登录
                        showTip(R.drawable.bg_comment_has_no_reward) {
                            skipLogin()
                        }
                    } else {
                        toast("今日奖励已领完，继续浏览也可以获得奖励", Toast.LENGTH_LONG)
                    }
                }
            }
        }
    }

    /**
     * The elapsed time is truncated to whole seconds, so 6.9 s counts as 6 and still passes. Both
     * a recent action and a downward scroll are required.
     */
    private fun checkShouldClick(): Boolean {
        val now = System.currentTimeMillis()
        val between = now - lastActionTime
        val total = TimeUnit.MILLISECONDS.toSeconds(between)
        return total <= timeLimit && shouldTimeTick
    }

    private var hasWindowInit = false
    /**
     * After the first reward popup, or when logged out, the tips are hidden and a click opens the
     * static page. Otherwise the tips stay visible and there is no click handler.
     */
    private fun initWindow() {
        if (hasDestroy) {
            return
        }
        val float = floatWindow.getView(data.id.toString())
        if (times > 0 || DataManager.userId == 0L) {
            hideTimerTips()
            float?.setOnClickListener {
                onTimerWindowClick()
            }
        } else {
            if (times <= 0) {
                showTimerTips()
            }
        }
    }

    /**
     * Runs only once, since the timestamp is persisted, and only when the global setting enables
     * newbie guides.
     */
    private fun showGuide() {
        if (newsDetailGuide != 0L ||
            !DataManager.getAppGlobalSetting()!!.entryControlItemSetting.showNewbieGuide
        ) {
            return
        }
        floatWindow.getView(data.id.toString())?.let { view ->
            view.post {
                // Checked again inside post because the control may be destroyed, or the guide
                // recorded, before the view runs the runnable.
                if (hasDestroy || newsDetailGuide != 0L) {
                    return@post
                }
                newsDetailGuide = System.currentTimeMillis()
            }
        }
    }

    /**
     * Once the tips are hidden this stays true, so later hide calls do nothing. showTimerTips does
     * not clear it.
     */
    private var isHideTimerTips = false
    private fun showTimerTips() {
        floatWindow.getView(data.id.toString())?.let {
            val timer: View = it.findViewById(com.yshx.wukong.R.id.timer_tips)
            timer.visibility = View.VISIBLE
            // Asks the float window to recompute this id's view after the visibility change.
            floatWindow.calculateView(this.data.id.toString())
        }
    }

    private fun hideTimerTips() {
        if (isHideTimerTips) {
            return
        }
        isHideTimerTips = true
        floatWindow.getView(data.id.toString())?.let {
            val timer: View = it.findViewById(com.yshx.wukong.R.id.timer_tips)
            timer.visibility = View.GONE
            floatWindow.calculateView(this.data.id.toString())
        }
    }

    private fun onTimerWindowClick() {
        MixUtils.gotoStaticPage(StaticPageKey.OnClickTheReadFloatingWindow)
    }

    /**
     * Clears the cached progress so the next timer starts from 0. The drawable and click handler
     * are applied only when the attached view is an ImageView, but the attacher is shown either
     * way.
     */
    private fun showTip(res: Int, listener: ((View) -> Unit)? = null) {
        if (hasDestroy) {
            return
        }
        newsTimePosition = 0F
        attacher.getView()?.let {
            if (it is ImageView) {
                GlideUtils.with(it).load(res).apply(RequestOptions.centerInsideTransform())
                    .into(it)
                it.setOnClickListener { view ->
                    listener?.invoke(view)
                }
            }
        }
        attacher.show()
    }

    /**
     * On the first start the total is set, and progress resumes from the cached position only for
     * continuous timing; otherwise it starts at 0. If the timer is already started, it is only
     * resumed.
     */
    internal fun startTimer() {
        if (hasDestroy) {
            return
        }
        if (!timer.isStarted()) {
            timer.setTime(mFinishTime.toFloat())
            timer.setProgress(if (mIsContinuousTiming) newsTimePosition else 0f)
            timer.startTimer()
        } else {
            timer.resumeTimer()
        }
    }

    /**
     * Clears hasDestroy first, so a destroyed control can be started again.
     */
    override fun start() {
        launchBackground {
            hasDestroy = false
            if (mHasTodayReward) {
                requestReportBrowsingHistory()
            }
        }
    }

    /**
     * Runs once per instance. Later starts of the same timer leave the window as it is.
     */
    override fun onTimerStart(total: Float, totalTime: Float, id: String) {
        if (hasWindowInit) {
            return
        }
        initWindow()
        if (sUserHideRewardTips) {
            floatWindow.show(data.id.toString())
            floatWindow.update(data.id.toString())
        } else {
            if (floatWindow.isShown(data.id.toString())) {
                floatWindow.dismiss(data.id.toString())
            }
        }
        hasWindowInit = true
        showGuide()
    }

    /**
     * A finished countdown caches 0, so only partial progress carries over to the next continuous
     * timer.
     */
    override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {
        newsTimePosition = if (progress >= total) {
            0F
        } else progress
        // The timer is destroyed with its activity, so the login observer goes with it too.
        removeLoginObserver()
    }

    override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {
        // The check runs when the time elapsed since the cached position is exactly a multiple of
        // 6. For example, 12.0 gives 12 % 6 == 0, so the timer pauses unless there was a recent
        // downward scroll.
        if (ITimer.getTimeFromProgress(Math.abs(newsTimePosition - progress)) % 6.0 == 0.0) {
            if (!checkShouldClick()) {
                timer.pauseTimer()
            }
        }
    }

    /**
     * The cached position is cleared before the destroy check, so even a late callback resets it.
     */
    override fun onTimerEnd(total: Float, totalTime: Float, id: String) {
        newsTimePosition = 0F
        hideTimerTips()
        if (hasDestroy) {
            return
        }
        if (DataManager.userId == 0L) {
            showLogin()
        } else {
            if (mHasNextReward) {
                getNextReward()
            } else {
                if (!mShowTimeOut) {
                    setTimeOut()
                } else {
                    if (sUserHideRewardTips) {
                        showTip(R.drawable.short_video_timeout)
                        toast("呆太久了，去其他位置看看吧", Toast.LENGTH_LONG)
                    }
                    callback.onEnd(id)
                }
            }
        }
    }

    /**
     * Stops the timer before setting the flag, then drops the login listener so no reward request
     * follows a login.
     */
    override fun destroy() {
        timer.stopTimer()
        hasDestroy = true
        removeLoginObserver()
    }

    /**
     * Removes the observer from the same bus key and type it was registered under.
     */
    private fun removeLoginObserver() {
        loginObserver?.let {
            LiveEventBus.get()
                .with("login_refresh_home", Boolean::class.javaObjectType)
                .removeObserver(it)
        }
        loginObserver = null
    }

    //是否需要提示今日已无奖励
    private fun needToShowToadyNoMoney(): Boolean {
        if (hasDestroy) {
            return false
        }
        var result = false
        if (sUserHideRewardTips) {
            mNewsShowTodayNoMoneyTimes += 1
            result = mNewsShowTodayNoMoneyTimes < todayNoMoneyLimitTimes
        }
        return result
    }

    // 重置今日无奖励提示的次数
    private fun resetShowTodayNoMoney() {
        if (hasDestroy) {
            return
        }
        mNewsShowTodayNoMoneyTimes = 0
    }

    /**
     * Sets the flag so the next timeout in onTimerEnd takes the tip branch, then ends this id
     * through the callback.
     */
    private fun setTimeOut() {
        if (hasDestroy) {
            return
        }
        mShowTimeOut = true
        if (sUserHideRewardTips) {
            toast("呆太久了，去其他位置看看吧")
        }
        callback.onEnd(data.id.toString())
    }

    private var loginObserver: Observer<Boolean?>? = null

    private fun showLogin() {
        if (hasDestroy) {
            return
        }
        toast("登录后即可获得收益", Toast.LENGTH_LONG)
        val flag = LiveEventBus.get()
            .with("login_refresh_home", Boolean::class.javaObjectType)
        // Any earlier observer is removed first, so only one is registered at a time.
        removeLoginObserver()
        val dataChange = Observer<Boolean?> { result ->
            if (result == true) {
                getNextReward()
            }
        }
        // The observer is registered forever; only the latest one is kept and it is removed on
        // destroy, of this control or of its activity, so one listener requests a reward after
        // login.
        loginObserver = dataChange
        flag.observeForever(dataChange)
    }

    /**
     * Chosen by each response. When true, startTimer resumes from the cached progress instead of
     * 0.
     */
    internal var mIsContinuousTiming = false
    /**
     * Starts at 0 and is set by a report or receive response before startTimer reads it as the
     * timer total.
     */
    internal var mFinishTime = 0

    private fun getNextReward() {
        if (hasDestroy) {
            return
        }
        // hasDestroy is checked again after switching threads, since destroy may run before the
        // block starts.
        launchBackground {
            if (hasDestroy) {
                return@launchBackground
            }
            NextRewardTask(this@ShortVideoRewardControl).run()
        }
    }

    /**
     * Delegates response handling to ShortVideoRewardControlHandleResult in the background,
     * passing this control.
     */
    internal fun handleResult(rsp: ReceiveBrowserRewardRsp, content: String) {
        if (hasDestroy) {
            return
        }
        launchBackground {
            ShortVideoRewardControlHandleResult(this@ShortVideoRewardControl, rsp, content).invokeSuspend()
        }
    }

    // 根据领取结果更新计时与奖励状态
    internal suspend fun getDataFromResponse(busParam: ReceiveBrowserRewardRsp) {
        mHasNextReward = busParam.hasNextReward
        mHasTodayReward = busParam.hasTodayReward && busParam.rewardConfig
        mIsContinuousTiming = busParam.isContinuousTiming
        mFinishTime = busParam.singleTimes * (1 + UnCheatUtils.getRiskTimes(ref()))
    }

    /**
     * 金币获取部分的动画控台
     */
    internal suspend fun rewardAnimation(
        num: Int,
        callback: () -> Unit,
    ) {
        // Skipped after destroy; otherwise the animation runs in the background with the given
        // count and callback.
        if (hasDestroy) {
            return
        }
        suspendOnBackground {
            ShortVideoRewardControlRewardAnimation(this@ShortVideoRewardControl, num, callback).invokeSuspend()
        }
    }

    /**
     * Passes the video id, category and the activity's hash code as the position, so the login
     * page can identify which page called it.
     */
    private fun skipLogin() {
        ActivityStackManager.startActivity(
            LoginActivity::class.java,
            "callerType" to LoginCallerType.ShortVideoRewardPage,
            "data" to data.id,
            "rewardType" to RewardArticleType.Video.toString(),
            "type" to data.newsCategory.toString(),
            "position" to mPosition
        )
    }

}
