/*
 * Drives the task center screen: account balances, today's task list with a gold total, a second
 * task list, a sign-in grid, an ad banner and a watch-video entry with replay and cooldown
 * buttons. The presenter is created in initView, and each refresh delivers typed beans to
 * onChanged, which routes each type to its own update method. Both lists are built on their first
 * data and then reuse the same adapter. Several NoNullSp Long stamps (default 0, meaning "not
 * yet") are shared by these paths: they gate the guide, the newbie reward checks and the replay
 * button state.
 */
package com.melnerex.desktop.mvp.view.fragment

import prinotix.client.enums.AdveringSpaceName
import prinotix.client.enums.NoviceUserPriceUnit
import prinotix.client.enums.SameDayTaskActivityType
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.abase.view.weight.RecyclerSpace
import com.alibaba.android.arouter.launcher.ARouter
import com.binioter.guideview.GuideBuilder
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.melnerex.client2.infrastructure.RxScheduler
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.constant.MASK_ALPHA
import com.melnerex.desktop.mvp.contract.fragment.TaskCenterContract
import com.melnerex.desktop.mvp.presenter.activity.HomePresenter
import com.melnerex.desktop.mvp.presenter.fragment.TaskCenterPresenter
import com.melnerex.desktop.mvp.view.control.GridLayoutItemControl
import com.melnerex.desktop.recyclerview.adapter.TodayMoreTaskAdapter
import com.melnerex.desktop.recyclerview.adapter.TodayTaskAdapter
import com.melnerex.desktop.utils.AlertDialogUtils
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.desktop.utils.NewbieTaskDialog
import com.melnerex.desktop.widget.AdBanner
import com.melnerex.desktop.widget.NextStepGuideComponent
import com.melnerex.desktop.widget.TaskCenterTipsGuideComponent
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.base.BaseMvpFragment
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.extentions.getDrawable
import com.melnerex.universal.extentions.screenWidth
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.AbViewUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_task_center.*
import java.util.Date
import java.util.concurrent.TimeUnit

class TaskCenterFragment : BaseMvpFragment<TaskCenterPresenter>(), TaskCenterContract.View {

    override fun getLayoutId(): Int = R.layout.fragment_task_center

    /**
     * Only today's task list gets this decoration, and initTodayTaskListLayout runs once, so the
     * spacing is never added twice.
     */
    private val space = RecyclerSpace(32)

    @Debounce(800)
    private fun watchVideoSignIn() {

        // The callback ignores its arguments. One second later it calls refresh with an empty
        // lambda, so the updated sign-in state reaches the screen only through onChanged.
        AlertDialogUtils.playWatchVideoSignInIncentiveVideo { _, userIncentive, _ ->

            postDelayed(1000) {
                mPresenter.refresh {}
            }

        }

    }

    /**
     * Zero means the newbie reward is not recorded as received. It is set to the current time when
     * the reward is claimed or the server reports it as received. Once it is non-zero, every
     * newbie check in this class is skipped.
     */
    private var hasNewbieReward by NoNullSp({ "RECEIVE_NEWBIE_TASK_REWARD" }, Long::class.javaObjectType, 0L)

    /**
     * 控件 id 与点击回调的映射
     */
    private var idToClickCallbackMaps = mapOf(
                R.id.tv_btn_withdraw to {
                    jumpToWithdraw()
                },
                R.id.tv_btn_income_record to {
                    jumpToBalanceRecord()
                },
                com.yshx.wukong.R.id.indicate_grid_layout to {
                    jumpToVideoTaskDes()
                },
                R.id.tv_video_task_des to {
                    jumpToVideoTaskDes()
                },
                R.id.ib_receive_reward to {
                    AlertDialogUtils.showTaskCompleted(1000)
                },
                com.yshx.wukong.R.id.ib_watch_video to {
                    watchVideoSignIn()
                },
                com.yshx.wukong.R.id.btn_watch_video_again to {
                    // The fourth callback argument decides which stamp is written. false records
                    // the run-out day, which hides both replay buttons until the next day. true
                    // starts the five-minute cooldown. setWatchVideoAgainVisible then rebuilds the
                    // buttons from the new stamp.
                    AlertDialogUtils.playIncentiveVideo { _, _, _, hasTimesLeft ->
                        if (!hasTimesLeft) {
                            watchVideoRunOutOfTimer = System.currentTimeMillis()
                            setWatchVideoAgainVisible()
                        } else {
                            watchVideoAgainTimer = System.currentTimeMillis()
                            setWatchVideoAgainVisible()
                        }
                    }
                },
                com.yshx.wukong.R.id.btn_wait_for_watch_video_again to {

                }
        )

    /**
     * The task center guide is offered only while this stamp is 0 and both news stamps below are
     * non-zero. onDismiss sets it, so the guide appears at most once.
     */
    private var taskCenterGuide by NoNullSp({ "TASK_CENTER_GUIDE_SHOW" }, Long::class.javaObjectType, 0L)
    private var newsGuide by NoNullSp({ "NEWS_GUIDE_SHOW" }, Long::class.javaObjectType, 0L)
    private var newsDetailGuide by NoNullSp({ "NEWS_DETAIL_GUIDE_SHOW" }, Long::class.javaObjectType, 0L)

    /**
     * The first stamp marks the start of the replay cooldown, and the second marks the day the
     * daily video limit ran out. setWatchVideoAgainVisible reads both.
     */
    private var watchVideoAgainTimer: Long by NoNullSp({ "WATCH_VIDEO_AGAIN_TIMER" }, Long::class.javaObjectType, 0L)
    private var watchVideoRunOutOfTimer: Long by NoNullSp({ "WATCH_VIDEO_RUN_OUT_OF_TIMER" }, Long::class.javaObjectType, 0L)

    private var banner: AdBanner? = null

    private fun initBanner() {
        // The screen width is converted from px to dp, and the banner receives width / 3 and
        // width. For example, a 360 dp screen passes 120 and 360. This runs last in initView,
        // after fl_banner is available.
        val width = AbViewUtil.px2dp(activity, screenWidth)
        banner = AdBanner(ActivityStackManager.getTopActivity()!!, fl_banner, AdveringSpaceName.TaskCenterPageBanner, width / 3, width)
        banner!!.load()
    }

    override fun onPause() {
        super.onPause()
        // The safe call matters because the banner is only created at the end of initView.
        // onSupportVisible resumes it.
        banner?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        banner?.destroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // The guide check runs only when the fragment changes from hidden to shown. It does not
        // repeat the steps of the onDismiss flow.
        if (!hidden) {
            //新闻引导已完成且任务中心引导未显示时，显示任务中心引导
            if (newsGuide != 0L && newsDetailGuide != 0L &&
                    taskCenterGuide == 0L && DataManager.getAppGlobalSetting()!!.entryControlItemSetting.showNewbieGuide) {

                postDelayed(500) {
                    showGuide()
                }

            }
        }

    }

    private fun showGuide() {

        // The scroll view returns to the top first, so ib_watch_video sits at its top-of-scroll
        // position when the guide locates it in the window.
        n_scroll_view.scrollTo(0, 0)

        val guide = GuideBuilder()
                .setTargetView(ib_watch_video)
                .setAlpha(MASK_ALPHA)
                .setHighTargetCorner(20)
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {

                    }

                    // Stamping taskCenterGuide here stops onHiddenChanged from showing the guide
                    // again, and refresh reloads the data. The newbie check mirrors the one in
                    // initView, which skips itself while the guide has not been shown yet.
                    override fun onDismiss() {
                        taskCenterGuide = System.currentTimeMillis()

                        mPresenter.refresh { }

                        if (hasNewbieReward == 0L) {

                            DataManager.checkNewbieTaskCompleted {
                                if (!it.isReceiveNewbieTaskReward) {

                                    NewbieTaskDialog.show(
                                            it.isOpenBox,
                                            it.isWatchVideoCompleted,
                                            it.isBrowseReward
                                    )

                                } else {
                                    hasNewbieReward = System.currentTimeMillis()
                                }
                            }

                        }



                    }

                })
                .addComponent(NextStepGuideComponent())
                .addComponent(TaskCenterTipsGuideComponent())
                .createGuide()

        guide.setShouldCheckLocInWindow(true)
        guide.show(activity)
    }

    /**
     * 初始化 UI
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        MixUtils.autoSetStatusBar(view)
        MixUtils.autoSetTabBar(view)

        // The presenter must be created and attached before any other call in this class, since
        // every refresh, click and update reads mPresenter.
        mPresenter = TaskCenterPresenter()
        mPresenter.attachView(this)

        mPresenter.refresh { }

        // The title is the coin name resource followed by a literal suffix.
        tv_gold_balance_title.text = "${resources.getString(R.string.coin_name)}余额"

        // Any non-null login event triggers refresh 100 ms later. The Boolean's value itself is
        // not used.
        LiveEventBus.get().with("login_refresh_task_center", Boolean::class.javaObjectType).observe(this, Observer { value ->
            if (value == null) return@Observer
            postDelayed(100) {
                refresh()
            }
        })

        // Any non-null value starts a claim, and receiveNewbieTaskReward returns early once the
        // reward is stamped.
        LiveEventBus.get().with("receive_newbie_task_reward", Boolean::class.javaObjectType).observe(this, Observer { value ->
            if (value == null) return@Observer
            receiveNewbieTaskReward()
        })

        // This event is also posted by the countdown's onComplete. Ending a cooldown therefore
        // re-runs the replay button logic.
        LiveEventBus.get().with("refresh_watch_video_again", Boolean::class.javaObjectType).observe(this, Observer {
            if (it == true) {
                setWatchVideoAgainVisible()
            }
        })
        //初始化和设置点击事件
        idToClickCallbackMaps.forEach {
            // Ids missing from this layout are skipped by the safe calls, so their map entries
            // never fire.
            view?.findViewById<View>(it.key)?.setOnClickListener(this)
        }


        // 2表示已经领取新人任务奖励
        if (hasNewbieReward == 0L && taskCenterGuide != 0L &&
                DataManager.userBaseInfo != null &&
                DataManager.userBaseInfo!!.isNewbieTaskCompleted != 2) {

            // This runs only after the guide has been shown; before that, the same check happens
            // in the guide's onDismiss. A false isReceiveNewbieTaskReward opens the dialog, and
            // true just records the stamp.
            DataManager.checkNewbieTaskCompleted {
                if (!it.isReceiveNewbieTaskReward) {
                    NewbieTaskDialog.show(
                            it.isOpenBox,
                            it.isWatchVideoCompleted,
                            it.isBrowseReward
                    )
                } else {
                    hasNewbieReward = System.currentTimeMillis()
                }

            }

        }

        initBanner()

    }

    @Debounce(800)
    private fun receiveNewbieTaskReward() {
        // After a success the stamp makes repeat events no-ops. A false result leaves it at 0, so
        // a later event can try again.
        if (hasNewbieReward != 0L) return

        DataManager.receiveNewbieTaskReward {
            if (it) {
                hasNewbieReward = System.currentTimeMillis()
                toast("领奖成功！")
            }
        }

    }

    /**
     * 绑定 ViewModel
     */
    private fun bindShareData() {

        // This takes the current value of the shared view model directly. A null value leaves the
        // balance views unchanged.
        if (mPresenter.homeViewModel.userAccountInfo.value != null) {
            updateAccountInfo(mPresenter.homeViewModel.userAccountInfo.value!!)
        }

    }

    /**
     * The presenter call reloads the data. bindShareData then shows whatever account info is
     * already held, without waiting for the reload.
     */
    internal fun refresh() {
        mPresenter.refresh {}
        bindShareData()
    }

    /**
     * Every time the fragment becomes visible, the banner resumes and both the data and the
     * balances reload.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        banner?.resume()
        refresh()
    }

    /**
     * false until the matching init method builds the list. After that, new data replaces the
     * adapter's list and triggers notifyDataSetChanged.
     */
    var isInitTodayTaskList = false
    var isInitTodayMoreTaskList = false
    private var todayMoreTaskAdapter: TodayMoreTaskAdapter? = null
    private var todayTaskAdapter: TodayTaskAdapter? = null

    private fun updateTodayTaskList(data: TaskCenterPresenter.TodayTaskListBeans) {
        // The adapter is reached through the RecyclerView cast. The gold total is recomputed on
        // every update, including the first.
        if (isInitTodayTaskList) {
            (recycler_today_task.adapter as TodayTaskAdapter).apply {
                this.data = data.list
                notifyDataSetChanged()
            }
        } else {
            initTodayTaskListLayout(data.list)
        }
        updateTotalRewardText(data.list)
    }

    /**
     * 观察者响应
     * */
    override fun onChanged(data: Any) {
        // Data that arrives while the fragment is hidden is dropped, not queued. The next
        // onSupportVisible refresh supplies fresh data.
        if (isHidden) {
            return
        }

        when (data) {
            is HomePresenter.UserAccountInfo -> {
                updateAccountInfo(data)
            }
            is TaskCenterPresenter.TodayTaskListBeans -> {

                // While no newbie reward is stamped, the update waits for an async check. If the
                // reward is still unclaimed, a synthetic newbie task is put first in the list. Its
                // prize comes from global settings, and its unit falls back to Rmb when null.
                if (hasNewbieReward == 0L)
                    DataManager.checkNewbieTaskCompleted {

                        if (!it.isReceiveNewbieTaskReward) {

                            val newbieTask = TaskCenterPresenter.TodayTaskListBean(
                                    "新人任务",
                                    DataManager.getAppGlobalSetting()!!.newbieTaskPrize.toDouble(),
                                    DataManager.getAppGlobalSetting()!!.newbieTaskPrizeUnit
                                            ?: NoviceUserPriceUnit.Rmb,
                                    "完成新人任务即可获得新人专属红包",
                                    false, "去看看",
                                    SameDayTaskActivityType.Other
                            )

                            // This inserts into the delivered bean's own list, so the adapter and
                            // the gold total both see the extra row.
                            data.list.add(0, newbieTask)
                        } else {
                            hasNewbieReward = System.currentTimeMillis()
                        }

                        updateTodayTaskList(data)
                    }
                else
                    updateTodayTaskList(data)


            }
            is TaskCenterPresenter.TodayMoreTaskListBeans -> {
                // Same first-build-then-reuse pattern as today's list, but without a total and
                // without item spacing.
                if (isInitTodayMoreTaskList) {
                    (recycler_today_more_task.adapter as TodayMoreTaskAdapter).apply {
                        this.data = data.list
                        notifyDataSetChanged()
                    }
                } else {
                    initTodayMoreTaskListLayout(data.list)
                }
            }
            is TaskCenterPresenter.IndicateGridBeans -> {
                // The sign-in count and visibility are set before the grid is rebuilt from the
                // same bean.
                updateWatchVideoSignInInfo(data.signInCount, data.todayIsSignIn)
                updateIndicateGridLayout(data.list)
            }
        }
    }

    /**
     * 点击事件回调
     */
    override fun onClick(v: View?) {
        if (v == null) return
        // A click on a view whose id has no map entry does nothing.
        idToClickCallbackMaps[v.id]?.invoke()

    }

    private fun jumpToVideoTaskDes() {
        // The presenter's current signInDayCount travels as an int extra named sign_in_day_count.
        ARouter.getInstance().build("/view/activity/video_task_des")
                .withInt("sign_in_day_count", mPresenter.signInDayCount)
                .navigation()
    }

    private fun jumpToBalanceRecord() {
        ARouter.getInstance().build("/view/activity/balance_record").navigation()
    }

    private fun jumpToWithdraw() {
        ARouter.getInstance().build("/view/activity/withdraw").navigation()
    }

    /**
     * 更新账户基本信息
     */
    private fun updateAccountInfo(accountInfo: HomePresenter.UserAccountInfo) {
        // The gold balance is shown unformatted, while both income values are rounded to two
        // decimals. For example, 3.456 displays as 3.46.
        tv_gold_balance.setContent(accountInfo.goldCoinBalance.toString())
        tv_today_income.setContent(String.format("%.2f", accountInfo.todayUserEarn))
        tv_total_income.setContent(String.format("%.2f", accountInfo.accumulatedEarnings))
    }

    /**
     * 更新今日任务的金币奖励总数
     */
    @SuppressLint("SetTextI18n")
    private fun updateTotalRewardText(todayTaskListBeans: ArrayList<TaskCenterPresenter.TodayTaskListBean>) {
        // Only items whose unit is Gold count toward the total, and each reward is truncated by
        // toInt. For example, rewards of 50.0 Gold, 30.9 Gold and 1.5 Rmb give 50 + 30 = "+80金币".
        var sum = 0
        for (element in todayTaskListBeans) {
            if (element.rewardUnit == NoviceUserPriceUnit.Gold) {
                sum += element.reward.toInt()
            }
        }
        tv_total_reward.text = "+" + sum + "金币"
    }

    /**
     * 初始化 [TodayTaskListBean] 列表
     */
    private fun initTodayTaskListLayout(todayTaskListBeans: ArrayList<TaskCenterPresenter.TodayTaskListBean>) {
        // All RecyclerView setup happens only here, and isInitTodayTaskList stops it from running
        // twice.
        val linearLayoutManager = LinearLayoutManager(activity,
                RecyclerView.VERTICAL,
                false)
        linearLayoutManager.isSmoothScrollbarEnabled = true
        linearLayoutManager.isAutoMeasureEnabled = true
        recycler_today_task.layoutManager = linearLayoutManager
        recycler_today_task.addItemDecoration(space)
        recycler_today_task.isNestedScrollingEnabled = false
        recycler_today_task.setHasFixedSize(true)
        todayTaskAdapter = TodayTaskAdapter(todayTaskListBeans)
        recycler_today_task.adapter = todayTaskAdapter
        // The adapter already holds the list, so this call just forces an initial bind. Later data
        // goes through updateTodayTaskList.
        todayTaskAdapter?.notifyDataSetChanged()
        isInitTodayTaskList = true
    }

    /**
     * 初始化 [TodayMoreTaskListBean] 列表
     */
    private fun initTodayMoreTaskListLayout(todayMoreTaskListBeans: ArrayList<TaskCenterPresenter.TodayMoreTaskListBean>) {
        val linearLayoutManager = LinearLayoutManager(activity,
                RecyclerView.VERTICAL,
                false)
        linearLayoutManager.isSmoothScrollbarEnabled = true
        linearLayoutManager.isAutoMeasureEnabled = true
        recycler_today_more_task.layoutManager = linearLayoutManager
        recycler_today_more_task.isNestedScrollingEnabled = false
        recycler_today_more_task.setHasFixedSize(true)
        todayMoreTaskAdapter = TodayMoreTaskAdapter(todayMoreTaskListBeans)
        recycler_today_more_task.adapter = todayMoreTaskAdapter
        todayMoreTaskAdapter?.notifyDataSetChanged()
        isInitTodayMoreTaskList = true
    }

    /**
     * 初始化 [GridLayout] 每日签到情况列表
     */
    @SuppressLint("SetTextI18n")
    private fun updateIndicateGridLayout(gridBeans: ArrayList<TaskCenterPresenter.IndicateGridBean>) {
        // The grid is cleared and rebuilt on every update. It has one row and one column per bean,
        // so row is always 0 and col equals i. With 7 beans, bean 3 goes to row 0, col 3.
        indicate_grid_layout.removeAllViews()
        indicate_grid_layout.rowCount = 1
        indicate_grid_layout.columnCount = gridBeans.size
        for (i in gridBeans.indices) {
            val row: Int = i / indicate_grid_layout.columnCount
            val col: Int = i - indicate_grid_layout.columnCount * row
            val view: View = View.inflate(activity, R.layout.item_indicate, null)
            // The checked state and the reward type are set independently. The first changes the
            // background and day color; the second sets the day text and which reward frame shows.
            if (gridBeans[i].isChecked) {
                setIndicateChecked(view)
            } else {
                setIndicateUnChecked(view)
            }
            // A positive cash amount shows the cash frame; otherwise the coin frame shows, even
            // when coin is 0.
            if (gridBeans[i].cash > 0) {
                setIndicateCash(view, gridBeans[i].day, gridBeans[i].cash)
            } else {
                setIndicateCoin(view, gridBeans[i].day, gridBeans[i].coin)
            }
            GridLayoutItemControl.createGridLayoutItem(activity!!,
                    indicate_grid_layout, row, col, 5f, view)
        }
    }

    /**
     * 设置今日看[激励视频]入口View
     */
    private fun setWatchVideoAgainGone() {
        // Shows the main watch-video entry and hides both replay buttons. It is used before
        // today's sign-in and while the guide is pending.
        ib_watch_video.visibility = View.VISIBLE
        btn_watch_video_again.visibility = View.GONE
        btn_wait_for_watch_video_again.visibility = View.GONE
    }

    /**
     * 重新看[激励视频]入口可见
     */
    private fun setWatchVideoAgainVisible() {
        ib_watch_video.visibility = View.GONE
        // Once the daily limit has been hit (non-zero run-out stamp), both replay buttons are
        // hidden for the rest of that calendar day. The cooldown branch is never used again while
        // this stamp is non-zero; on a later day the stamp is cleared and the cooldown branch
        // decides.
        if (watchVideoRunOutOfTimer != 0L) {
            val date = Date(watchVideoRunOutOfTimer)
            val today = Date()
            // The comparison uses Date's year, month and day-of-month fields in local time, so the
            // run-out stamp expires at local midnight.
            if (today.year == date.year && today.month == date.month && today.date == date.date) {
                btn_watch_video_again.visibility = View.GONE
                btn_wait_for_watch_video_again.visibility = View.GONE
            } else {
                watchVideoRunOutOfTimer = 0L
                // The stamp is now 0, so this recursive call takes the cooldown branch and does
                // not recurse again.
                setWatchVideoAgainVisible()
            }
        } else {
            // A zero cooldown stamp produces a very large elapsed value, so the replay button
            // shows.
            val elapsedSeconds = (System.currentTimeMillis() - watchVideoAgainTimer) / 1000L
            val cooldownSeconds = 60 * 5L

            // The replay button appears 10 s before the five minutes are up, once more than 290 s
            // have passed. For example, a stamp 200 s old shows the wait button with a countdown
            // of 300 - 200 = 100 s.
            if (elapsedSeconds > cooldownSeconds - 10) {
                btn_watch_video_again.visibility = View.VISIBLE
                btn_wait_for_watch_video_again.visibility = View.GONE
            } else {

                btn_watch_video_again.visibility = View.GONE
                btn_wait_for_watch_video_again.visibility = View.VISIBLE

                val dt = cooldownSeconds - (System.currentTimeMillis() - watchVideoAgainTimer) / 1000L
                if (dt > 0) {
                    startCounter(dt)
                } else {
                    startCounter(10)
                }
            }

        }
    }

    /**
     * A non-null value means a countdown is running. startCounter ignores new requests until
     * onComplete or onError clears it.
     */
    var disposable: Disposable? = null

    private fun startCounter(time: Long) {

        // A second request while a countdown runs is dropped, even if it asks for a different
        // duration.
        if (disposable != null) return

        // The text is written at once because interval emits its first tick only after one second.
        if (tv_wait_time.visibility == View.VISIBLE) {
            tv_wait_time.text = timeFormatting(time)
        }

        // interval emits 0, 1, 2 and so on each second, and take(time) stops after time ticks. For
        // time = 100, the text starts at 100 and onNext then shows 100 down to 1 before
        // completion.
        Observable.interval(1, TimeUnit.SECONDS)
                .bindToLifecycle(this)
                .compose(RxScheduler.Obs_io_main())
                .take(time)
                .subscribe(object : io.reactivex.Observer<Long> {
                    override fun onSubscribe(disposable: Disposable) {
                        this@TaskCenterFragment.disposable = disposable
                    }

                    // Completion posts the event that initView observes, which re-runs
                    // setWatchVideoAgainVisible. Clearing disposable afterwards lets the next
                    // countdown start.
                    override fun onComplete() {
                        LiveEventBus.get().with("refresh_watch_video_again", Boolean::class.javaObjectType).post(true)
                        this@TaskCenterFragment.disposable?.dispose()
                        this@TaskCenterFragment.disposable = null
                    }

                    override fun onNext(t: Long) {
                        if (tv_wait_time.visibility == View.VISIBLE) {
                            tv_wait_time.text = timeFormatting(time - t)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The error is logged and disposable cleared, so a later call to
                        // startCounter can start a new countdown.
                        e.loge()
                        this@TaskCenterFragment.disposable?.dispose()
                        this@TaskCenterFragment.disposable = null
                    }

                })


    }

    private fun timeFormatting(total: Long): String {

        // Totals under a minute show only seconds, for example "45秒". Longer totals show minutes
        // and zero-padded seconds, for example 125 gives "2分05秒".
        if (total < 60) {
            return "${total}秒"
        } else {
            var min = total / 60
            if (min > 60) min = 59
            val sec = total - 60L * min
            return "${min}分${if (sec < 10) "0$sec" else sec.toString()}秒"
        }

    }

    /**
     * 设置签到天数和观看激励视频控件可见性
     */
    private fun updateWatchVideoSignInInfo(signInDayCount: Int, isTodaySignIn: Boolean) {
        // The count is written before the visibility branch and does not depend on it.
        tv_sign_in_day_count.text = signInDayCount.toString()

        //新人引导未完成时只显示看视频签到入口
        if (DataManager.getAppGlobalSetting()!!.entryControlItemSetting.showNewbieGuide && taskCenterGuide == 0L
                && newsDetailGuide != 0L && newsGuide != 0L) {

            setWatchVideoAgainGone()

        } else {
            // After today's sign-in, the replay and cooldown logic decides the buttons; before it,
            // only the main entry shows.
            if (isTodaySignIn) {

                setWatchVideoAgainVisible()

            } else {

                setWatchVideoAgainGone()

            }
        }
    }

    /**
     * 设置签到情况View成已签到
     */
    private fun setIndicateChecked(item: View) {
        // Checked state: the check background, white day text, the tick icon shown and the
        // unchecked block hidden. setIndicateUnChecked applies the exact opposite.
        item.findViewById<LinearLayout>(R.id.ll_indicate_container)?.background = getDrawable(R.drawable.shape_indicate_check)
        item.findViewById<TextView>(R.id.tv_the_day)?.setTextColor(Color.parseColor("#FFFFFF"))
        item.findViewById<View>(R.id.iv_indicate_checked)?.visibility = View.VISIBLE
        item.findViewById<View>(R.id.ll_indicate_unchecked)?.visibility = View.GONE
    }

    /**
     * 设置签到情况View成未签到
     */
    private fun setIndicateUnChecked(item: View) {
        item.findViewById<LinearLayout>(R.id.ll_indicate_container)?.background = getDrawable(R.drawable.shape_indicate_uncheck)
        item.findViewById<TextView>(R.id.tv_the_day)?.setTextColor(Color.parseColor("#666666"))
        item.findViewById<View>(R.id.iv_indicate_checked)?.visibility = View.GONE
        item.findViewById<View>(R.id.ll_indicate_unchecked)?.visibility = View.VISIBLE
    }

    /**
     * 设置签到情况View成扎金币
     */
    @SuppressLint("SetTextI18n")
    private fun setIndicateCoin(item: View, day: Int, num: Int) {
        // The coin frame shows the day as "N天" and the coin count as a plain integer.
        item.findViewById<FrameLayout>(R.id.fl_bg_indicate_coin)?.visibility = View.VISIBLE
        item.findViewById<FrameLayout>(R.id.fl_bg_indicate_cash)?.visibility = View.GONE

        item.findViewById<TextView>(R.id.tv_the_day)?.text = "${day}天"
        item.findViewById<TextView>(R.id.tv_coin_num)?.text = num.toString()
    }

    /**
     * 设置签到情况View成扎现金
     */
    @SuppressLint("SetTextI18n")
    private fun setIndicateCash(item: View, day: Int, num: Double) {
        item.findViewById<FrameLayout>(R.id.fl_bg_indicate_coin)?.visibility = View.GONE
        item.findViewById<FrameLayout>(R.id.fl_bg_indicate_cash)?.visibility = View.VISIBLE

        item.findViewById<TextView>(R.id.tv_the_day)?.text = "${day}天"
        // The Double uses its default toString, so 1.0 shows as "1.0元" and 0.3 as "0.3元".
        item.findViewById<TextView>(R.id.tv_cash_num)?.text = "${num}元"
    }

}
