/*
 * Runs a reading-reward timer for one news article screen. start() reports the visit through
 * DataManager, or uses fixed defaults when the user id is 0, and stores the finish time, the
 * continuation flag and the reward flags it gets back. It then starts the ITimer or shows an image
 * tip instead. The timer calls back here: onTimerStart sets up the floating window once,
 * onTimerTick pauses when the user has stopped scrolling, and onTimerEnd picks the login, next
 * reward, timeout or end path. A RecyclerView scroll listener feeds lastActionTime and
 * shouldTimeTick, several flags are stored through sp delegates, and destroy() sets hasDestroy,
 * which most methods check first.
 */
package com.melnerex.desktop.module.window.reward

import prinotix.client.enums.RewardArticleType
import prinotix.client.models.ReceiveBrowserRewardRsp
import prinotix.client.models.ReportBrowsingHistoryRsp

import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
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
import com.melnerex.universal.aspect.annotations.MobclickEvent
import com.melnerex.universal.extentions.invoke
import com.melnerex.universal.extentions.launchBackground
import com.melnerex.universal.extentions.sp
import com.melnerex.universal.extentions.suspendOnBackground
import com.melnerex.universal.extentions.suspendOnMain
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.extentions.weakRef
import com.melnerex.universal.finder.ViewFinder
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.GlideUtils

import java.util.concurrent.TimeUnit

import kotlin.math.abs

import news.client.models.NewsArticleDetailsDTO

class NewsRewardControl(
    activity: FragmentActivity,
    var data: NewsArticleDetailsDTO,
    val callback: ITimerFloat.Callback,
    internal val floatWindow: TimerRewardFloatWindow,
    val timer: ITimer
) : IRewardControl, ITimer.Callback {
    /**
     * The activity is held only weakly, so ref() or ref.get() can find it gone.
     */
    internal val ref = activity.weakRef()
    //缓存的计时器进度
    private var newsTimePosition by sp("news_cache_timer_time", 0f)

    //是否显示阅读奖励提示
    internal val sUserHideRewardTips by sp("show_reward", true)
    //计数器，标注显示过的次数
    internal var times by sp("pop_reward_times", 0)
    //首次请求阅读计时器的当前时间
    internal var timeOfFirstReward by sp("first_watch_new_award", 0L)
    //用于显示提示图片的FrameLayout挂载器
    private val attacher by lazy { AttacherProvider(activity)() }
    //是否有下一次阅读计时器
    internal var mHasNextReward = true

    /**
     * Lazily provided and passed to the login screen under the "position" key.
     */
    private val mPosition by lazy(PositionProvider(activity))

    //是否显示此次阅读计时器已完成提示
    private var mShowTimeOut = true
    //记录用户上次滑动的时间，用来阻止计时器
    private var lastActionTime = System.currentTimeMillis()
    //计时器是否应继续走动
    private var shouldTimeTick = false
    //新人引导是否显示过
    private var newsDetailGuide by sp<Long>("NEWS_DETAIL_GUIDE_SHOW", 0)

    /**
     * needToShowToadyNoMoney increments its counter before comparing, so counts 1, 2 and 3 pass
     * and the no-money tip shows three times per reset.
     */
    private val todayNoMoneyLimitTimes = 4
    /**
     * In seconds: checkShouldClick accepts a scroll action at most this old.
     */
    private val timeLimit = 6
    internal var hasDestroy = false
    //是否设置了计时器悬浮窗的状态
    private var hasWindowInit = false
    //是否要隐藏计时器提示语
    private var isHideTimerTips = false

    //计时时间
    internal var mFinishTime = 0
    //是否需要连续计时
    internal var mIsContinuousTiming = false

    /**
     * Counts report attempts and is set back to 0 after a successful response.
     */
    private var reportCount = 0


    /**
     * For user id 0 no request is sent: the timer gets 20 with no continuation and both reward
     * flags set, so it runs and onTimerEnd later offers login.
     */
    private suspend fun requestReportBrowsingHistory() {
        if (hasDestroy) return
        if (DataManager.userId == 0L) {
            mIsContinuousTiming = false
            mFinishTime = 20
            mHasNextReward = true
            mHasTodayReward = true
            handleReportResultReportBrowsingHistoryReq()
        } else {
            reportBrowsingHistory()
        }
    }

    /**
     * The count is raised before each attempt, and a failed response retries while it is at most
     * 3, so 1 call plus 3 retries makes 4 attempts. A null response ends the chain with no retry.
     */
    private suspend fun reportBrowsingHistory() {
        reportCount++
        suspendOnBackground {
            DataManager.ReportBrowsingHistory(
                RewardArticleType.Article,
                data.id,
                data.newsCategory.toString()
            )?.also { rsp ->
                if (!rsp.isSuccess || rsp.busParam == null) {
                    if (reportCount <= 3)
                        reportBrowsingHistory()
                } else {
                    getDataFromResponse(rsp.busParam!!)
                    handleReportResultReportBrowsingHistoryReq()
                    reportCount = 0
                }
            }
        }
    }

    /**
     * getRiskTimes takes the activity, so mFinishTime is set on the main thread; singleTimes 30
     * with risk 1 gives 60. Today's reward needs both hasTodayReward and rewardConfig.
     */
    private suspend fun getDataFromResponse(rsp: ReportBrowsingHistoryRsp) = rsp.run {
        mIsContinuousTiming = isContinuousTiming
        suspendOnMain {
            mFinishTime = rsp.singleTimes * (1 + UnCheatUtils.getRiskTimes(ref()))
        }
        mHasNextReward = hasNextReward
        mHasTodayReward = hasTodayReward && rewardConfig
    }

    private suspend fun handleReportResultReportBrowsingHistoryReq() {
        if (hasDestroy) {
            return
        }
        // While today's reward is available, the no-money counter is reset. Having no next reward
        // means the article is marked done in RewardDb; otherwise the timer runs.
        if (mHasTodayReward) {
            resetShowTodayNoMoney()
            if (!mHasNextReward) {
                if (sUserHideRewardTips) {
                    suspendOnMain { showTip(R.drawable.news_read) }

                }
                RewardDb.setRewardDone(data.id)
            } else {
                startTimer()
            }
        } else if (needToShowToadyNoMoney()) {
            suspendOnMain { showTip(R.drawable.news_nomoney) }
        }
    }

    /**
     * An already started timer is only resumed. A new one gets mFinishTime and the cached
     * progress, but only with continuous timing; otherwise it starts at 0.
     */
    internal fun startTimer() {
        if (hasDestroy) {
            return
        }
        if (timer.isStarted()) {
            timer.resumeTimer()
        } else {
            timer.setTime(mFinishTime.toFloat())
            timer.setProgress(if (mIsContinuousTiming)  newsTimePosition else 0f)
            timer.startTimer()
        }
    }

    /**
     * True only when the last scroll action was at most 6 seconds ago and ticking is on; 7 seconds
     * after a scroll it gives false.
     */
    private fun checkShouldClick() =
        TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastActionTime) <= timeLimit && shouldTimeTick

    init {
        timer.registerTimerCallback(this)
        // Only a RecyclerView that has an adapter counts. Without one, no listener is added and
        // shouldTimeTick starts true.
        val view = ViewFinder.findFromActivity(activity, RecyclerView::class.java) {
            val adapter = adapter

            adapter != null
        }
        if (view == null) shouldTimeTick = true
        view?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                lastActionTime = System.currentTimeMillis()
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    shouldTimeTick = false
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                lastActionTime = System.currentTimeMillis()
                // A downward scroll turns ticking on and resumes a paused timer. Upward or purely
                // horizontal movement turns it off.
                if (dy > 0) {
                    if (!shouldTimeTick) {
                        shouldTimeTick = true
                        timer.resumeTimer()
                    }
                } else shouldTimeTick = false
            }
        })
        // The filter returns true in every case. Its only effect is to dismiss the window when
        // sUserHideRewardTips is false.
        timer.addInterceptFilter {
            if (!sUserHideRewardTips) {
                floatWindow.dismiss(data.id.toString())
            }
            true
        }
    }

    private fun initWindow() {
        if (hasDestroy) return
        val view = floatWindow.getView(data.id.toString())
        // Once tips have been shown before, or for user id 0, the tips are hidden and the window
        // opens the static page on click. Otherwise the tips are shown.
        if (times > 0 || DataManager.userId == 0L) {
            hideTimerTips()
            view?.setOnClickListener { onTimerWindowClick() }
        } else {
            if (times <= 0) showTimerTips()
        }
    }

    private fun showGuide() {
        // Shown only while the stored guide flag is still 0 and the global setting allows it. It
        // is posted to the view so it runs after the view's pending work.
        if (newsDetailGuide == 0L && DataManager.getAppGlobalSetting()!!.entryControlItemSetting.showNewbieGuide) {
            floatWindow.getView(data.id.toString())?.run { post(ShowGuideRunnable(this, this@NewsRewardControl)) }
        }
    }

    private fun showTimerTips() {
        val view = floatWindow.getView(data.id.toString())
        if (view != null) {
            view.findViewById<View>(com.yshx.wukong.R.id.timer_tips).visibility = View.VISIBLE
            floatWindow.calculateView(data.id.toString())
        }
    }

    private fun hideTimerTips() {
        // isHideTimerTips makes hiding happen once; calculateView is rerun after the visibility
        // change.
        if (isHideTimerTips) return
        isHideTimerTips = true
        val view = floatWindow.getView(data.id.toString())
        if (view != null) {
            view.findViewById<View>(com.yshx.wukong.R.id.timer_tips).visibility = View.GONE
            floatWindow.calculateView(data.id.toString())
        }
    }

    private fun onTimerWindowClick() {
        MixUtils.gotoStaticPage(StaticPageKey.OnClickTheReadFloatingWindow)
    }

    private fun showTip(@DrawableRes drawableResource: Int, listener: ((View) -> Unit)? = null) {
        if (hasDestroy) {
            return
        }
        // Clears the cached progress, so a later continuous timing starts from 0.
        newsTimePosition = 0f
        attacher.getView().run {
            // The drawable is loaded only when the attacher's view is an ImageView.
            if (this is ImageView) {
                GlideUtils.with(this)
                    .load(drawableResource)
                    .apply(RequestOptions.centerInsideTransform())
                    .into(this)
                setOnClickListener(TipClickListener(listener))
            }
        }
        attacher.show()
    }

    private fun needToShowToadyNoMoney(): Boolean {
        if (hasDestroy) return false
        if (sUserHideRewardTips) {
            // This counter is in the companion object, so every instance shares it.
            mNewsShowTodayNoMoneyTimes ++
            return mNewsShowTodayNoMoneyTimes < todayNoMoneyLimitTimes
        }
        return false
    }

    private fun resetShowTodayNoMoney() {
        if (hasDestroy) return
        mNewsShowTodayNoMoneyTimes = 0
    }

    private fun setTimeOut() {
        if (hasDestroy) return
        // onTimerEnd calls this only when mShowTimeOut is false. It sets the flag back to true and
        // ends through the callback.
        mShowTimeOut = true
        if (sUserHideRewardTips) {
            toast("这篇文章您读很久啦！\n快去读下一篇吧！")
        }
        callback.onEnd(data.id.toString())
    }

    private fun showLogin() {
        if (hasDestroy) return
        showTip(R.drawable.news_login)
        // Replaces the tip's click behaviour so that tapping it opens login.
        attacher.setOnClickListener(@MobclickEvent("clickLoginFromNewDetail") { skipLogin() })
    }

    private fun getNextReward() {
        if (hasDestroy) {
            return
        }
        launchBackground {
            requestNextReward()
        }
    }

    private fun skipLogin() {
        ActivityStackManager.startActivity<LoginActivity>(
            "callerType" to LoginCallerType.NewsDetailPage,
            "data" to data.id,
            "rewardType" to RewardArticleType.Article.toString(),
            "type" to data.newsCategory.toString(),
            "position" to mPosition
        )
        // The login screen gets the article id, category, reward type and position, and this
        // activity is then finished if it still exists.
        ref.get()?.finish()
    }

    internal fun handleResult(rsp: ReceiveBrowserRewardRsp, content: String) {
        if (hasDestroy) {
            return
        }
        launchBackground {
            showRewardResult(rsp, content)
        }
    }


    /**
     * Same fields as the browsing report, but mFinishTime is computed here without switching to
     * the main thread.
     */
    internal suspend fun getDataFromResponse(rsp: ReceiveBrowserRewardRsp) = rsp.run {
        mHasNextReward = hasNextReward
        mHasTodayReward = hasTodayReward && rewardConfig
        mIsContinuousTiming = isContinuousTiming
        mFinishTime = rsp.singleTimes * (1 + UnCheatUtils.getRiskTimes(ref()))
    }

    internal suspend fun rewardAnimation(num: Int, callback: () -> Unit) {
        if (hasDestroy) return
        suspendOnBackground {
            playRewardAnimation(num, callback)
        }
    }

    override fun start() {
        launchBackground {
            // Clearing hasDestroy lets a destroyed controller run again. The report is skipped
            // once the shared today-reward flag is false.
            hasDestroy = false
            if (mHasTodayReward) {
                requestReportBrowsingHistory()
            }
        }
    }

    override fun onTimerStart(total: Float, totalTime: Float, id: String) {
        // hasWindowInit makes window setup run once per controller.
        if (hasWindowInit) {
            return
        }
        initWindow()
        if (sUserHideRewardTips) {
            floatWindow.show(data.id.toString())
            floatWindow.update(data.id.toString())
        } else if (floatWindow.isShown(data.id.toString())) {
            floatWindow.dismiss(data.id.toString())
        }
        hasWindowInit = true
        showGuide()
    }

    override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {
        // Saves progress for continuous timing, and a finished timer saves 0; progress 45 of total
        // 60 is kept as 45.
        newsTimePosition = if (progress >= total) 0f else progress
    }

    override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {
        // Converts the progress gained since the cached position to time. On an exact multiple of
        // 6, such as 12, it pauses unless the user scrolled down within timeLimit.
        if (ITimer.getTimeFromProgress(abs(newsTimePosition - progress)) % 6 == 0f && !checkShouldClick()) {
            timer.pauseTimer()
        }
    }

    override fun onTimerEnd(total: Float, totalTime: Float, id: String) {
        newsTimePosition = 0f
        hideTimerTips()
        if (hasDestroy) return
        // User id 0 always gets the login tip first; then a pending next reward, then the timeout
        // path, and otherwise a timeout tip and the end callback.
        when {
            DataManager.userId==0L -> showLogin()
            mHasNextReward -> getNextReward()
            !mShowTimeOut -> setTimeOut()
            else -> {
                if (sUserHideRewardTips)
                    showTip(R.drawable.news_timeout)
                callback.onEnd(id)
            }
        }
    }

    override fun destroy() {
        timer.stopTimer()
        hasDestroy = true
    }

    /**
     * Both values live for the process and are shared by all instances, so the no-money count and
     * today's reward flag carry over between articles.
     */
    companion object {
        private var mNewsShowTodayNoMoneyTimes = 0
        //用户今天是否有资格继续获取阅读金币
        private var mHasTodayReward = true
    }

    /**
     * Lets code outside the class read and write the stored guide flag.
     */
    internal var newsDetailGuideValue: Long
        get() = newsDetailGuide
        set(value) {
            newsDetailGuide = value
        }
}
