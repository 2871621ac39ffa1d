/*
 * Runs the launch screen: initView starts a stopwatch, sets up SDKs, creates the presenter and
 * checks permissions, and init waits for a network before loading base data. After a successful
 * load the activity either rotates through splash-ad entries kept in adSplashList, using a shared
 * index in AdControl, or just waits out a minimum splash time. The timer, the skip button, the
 * back key and a return after an ad click all lead to openMainActivity, which runs only once and
 * shows the privacy dialog instead of the home route while CLICK_PRIVACY is still 0.
 * isInBackground, set in onPause and onResume, decides whether the delayed callbacks fire.
 */
package com.melnerex.desktop.mvp.view.activity

import android.app.Application
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.core.RegisterByPlugin
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.umeng.analytics.MobclickAgent
import com.yj.keepalive.KeepAlive
import com.melnerex.client2.infrastructure.RxScheduler
import com.melnerex.desktop.R
import com.melnerex.desktop.control.AdControl
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.GlobalSetting
import com.melnerex.desktop.data.NewsManager
import com.melnerex.desktop.data.ShortVideoDataManager
import com.melnerex.desktop.module.utils.ActivityFloatLinker
import com.melnerex.desktop.module.utils.RecyclerButtonLinker
import com.melnerex.desktop.module.utils.TaskFloatLinker
import com.melnerex.desktop.mvp.contract.activity.PermissionCheckContract
import com.melnerex.desktop.mvp.presenter.activity.PermissionCheckPresenter
import com.melnerex.desktop.utils.AlertDialogUtils
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.aspect.annotations.MobclickEvent
import com.melnerex.universal.base.BaseMvpActivity
import com.melnerex.universal.business.ad.module.channel.news.list.inserter.HomeNewsInserter
import com.melnerex.universal.business.ad.module.channel.shortvideo.list.inserter.ShortVideoInserter
import com.melnerex.universal.constant.Permissions_Check
import com.melnerex.universal.extentions.doOnCallback
import com.melnerex.universal.extentions.launchBackground
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.post
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.extentions.sp
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.floatwindow.FloatWindow
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.GlideUtils
import com.melnerex.universal.utils.NetUtils
import io.reactivex.Observable
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_loading.*
import kotlinx.coroutines.delay

@Route(path = "/view/activity/permission")
class PermissionCheckActivity : BaseMvpActivity<PermissionCheckPresenter>(), PermissionCheckContract.View {

    /**
     * Set by initView; waitForSplashEnd measures elapsed splash time from here.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Index of the ad entry this launch started with; showNextSplashAd stops rotating when the
     * shared index comes back to it.
     */
    private var rawIndex: Int = 0
    /**
     * Set by a click on the splash image or the skip button; onResume then goes straight to the
     * main screen.
     */
    internal var isClickAd = false
    /**
     * Only assigned in showSplashAd, so showNextSplashAd must not run before that.
     */
    private lateinit var adSplashList: ArrayList<() -> Unit>
    internal val gson: Gson by lazy {
        Gson()
    }
    /**
     * Number of one-second countdown ticks and the number shown on the skip button.
     */
    internal var skipTotalTime: Long = 3
    /**
     * Guard that makes openMainActivity act on its first call only.
     */
    var isOpenMainActivity = false
    /**
     * Becomes true only after base data loaded; until then the back key does not open the main
     * screen.
     */
    private var showSplash: Boolean = false

    internal var globalSettingOpenScreenUrl: String? = null

    private fun startStopWatch() { startTime = System.currentTimeMillis() }
    /**
     * Returns the milliseconds since startStopWatch and also stores the end time.
     */
    private fun endStopWatch() = let { endTime = System.currentTimeMillis();endTime - startTime }

    override fun getLayoutId(): Int = R.layout.activity_loading

    /**
     * Stored preference; 0 means the privacy agreement dialog is still shown before home.
     */
    internal var clickPrivacy by sp("CLICK_PRIVACY", 0L)

    private var pushJump: String? = null
    private var pushOther: String? = null
    private var pushType: String? = null
    /**
     * Stored preference; 0 means no first launch has been recorded yet.
     */
    private var firstRunTime by sp("FIRST_RUN_TIME", 0L)
    /**
     * Starts true and stays so until the first onResume.
     */
    internal var isInBackground = true
    /**
     * Minimum time in milliseconds the splash stays up before moving on.
     */
    private val splashLastTime: Long = 2000


    /**
     * Rotation entry for the Csj splash ad, added only when that ad source is enabled and its
     * manager exists.
     */
    private val showCsj: () -> Unit = ShowCsjAction(this)

    private val showMySplashAd: () -> Unit = ShowMySplashAdAction(this)

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            com.yshx.wukong.R.id.default_splash_img -> {
                clickMySplash()
            }
            com.yshx.wukong.R.id.fr_skip -> {
                clickSkipBtn()
            }
        }
    }

    /**
     * Marks the ad as clicked, hides the skip button, opens the /view/activity/test route and
     * finishes once it has arrived.
     */
    private fun clickMySplash() {
        isClickAd = true
        mock("click_open_flash")
        fr_skip?.visibility = View.GONE
        loge("点击了开屏广告，待实现跳转")
        ARouter.getInstance().build("/view/activity/test").navigation(this, object : NavCallback() {
            override fun onArrival(postcard: Postcard?) {
                finish()
            }
        })
    }

    private fun clickSkipBtn() {
        isClickAd = true
        mock("skip_open_flash")
        fr_skip?.visibility = View.GONE

        // A skip in the foreground opens the main screen at once. Otherwise the switch waits a
        // second and only happens if the activity is still in the background by then.
        if (!isInBackground) {
            openMainActivity()
            return
        }
        launchBackground {
            delay(1000)
            if (isInBackground) {
                runOnUiThread { openMainActivity() }
            }
        }
    }

    /**
     * Setup order matters: SDKs and routing are ready before the presenter checks permissions and
     * before the device id callback runs.
     */
    @MobclickEvent("launch_app")
    override fun initView() {

        startStopWatch() // start

        initNecessary()

        initAsyn()

        mPresenter = PermissionCheckPresenter()
        mPresenter.attachView(this)
        initCheck()
        MixUtils.initDeviceId(this, InitViewAction(this))
    }

    /**
     * Moves to the next ad entry, for example after one fails to show. Here is a worked case with
     * two entries and rawIndex 0: index 1 shows the second entry, then index 2 wraps to 0, which
     * equals rawIndex, so the plain timer takes over.
     */
    @Synchronized
    fun showNextSplashAd() {
        post {
            // The index can run past the list because the list is rebuilt each launch and can be
            // shorter.
            if (AdControl.adSplashIndex >= adSplashList.size) // >= 记得不能写成 ==
                AdControl.adSplashIndex = 0

            if (rawIndex == AdControl.adSplashIndex) {
                startTimerWithoutAd()
            } else {
                adSplashList[AdControl.adSplashIndex]()
                AdControl.adSplashIndex++
            }
        }
    }

    private fun startTimerWithoutAd() {
        waitForSplashEnd {
            openMainActivity()
        }
    }

    /**
     * Runs the callback once the splash has been up for splashLastTime. For example, 500 ms
     * elapsed posts it after another 1500 ms, and 2500 ms elapsed runs it at once.
     */
    internal fun waitForSplashEnd(callback: () -> Unit) {
        val diff = endStopWatch()
        if (diff > splashLastTime) callback() else postDelayed(splashLastTime - diff) {
            callback()
        }
    }

    /**
     * After the minimum splash time, runs the callback at once if the activity is in the
     * background; in the foreground it retries once a second later and drops the callback if still
     * in front.
     */
    internal fun waitForShowAd(callback: () -> Unit) {
        waitForSplashEnd {
            if (isInBackground) runOnUiThread { callback() }
            else {
                launchBackground {
                    delay(1000)
                    if (isInBackground) runOnUiThread { callback() }
                }
            }
        }
    }

    /**
     * Initializes the short video, news, router and float window components against the
     * application rather than this activity.
     */
    private fun initNecessary(app: Application = ActivityStackManager.getApplication()) {
        // 初始化ShortVideo组件
        ShortVideoDataManager.initShortVideoSDK(app)
        DataManager.initPrinotixSDK(app)
        // initNews
        NewsManager.initNewsSDK(app)
        RegisterByPlugin.loadRouterMap()
        ARouter.init(app)
        // 初始化FloatWindow
        FloatWindow.init(app)
    }

    /**
     * Shows the skip button with its countdown. For example, with skipTotalTime 3 the label reads
     * "3s " and take(3) emits three ticks over three seconds.
     */
    internal fun startCounter() {

        fr_skip.setOnClickListener(this)

        fr_skip?.visibility = View.VISIBLE;

        tv_skip?.let { it.text = String.format(Locale.CHINA, "%ss ", skipTotalTime) }

        // Counts down skipTotalTime ticks, one per second; the observer moves on when it completes.
        Observable.interval(1, TimeUnit.SECONDS).compose(RxScheduler.Obs_io_main())
                .take(skipTotalTime).`as`(bindAutoDispose()).subscribe(StartCounterObserver(this))
    }

    /**
     * Once the splash is showing, the back key also triggers navigation before the default
     * handling.
     */
    override fun onBackPressedSupport() {
        if (showSplash) {
            openMainActivity()
        }
        super.onBackPressedSupport()
    }

    /**
     * Synchronized together with the flag so that competing callers cannot both navigate.
     */
    @Synchronized
    internal fun openMainActivity() {
        if (isOpenMainActivity) return else isOpenMainActivity = true

        firstRun()

        navigation()
    }

    /**
     * Records the first launch time and event only once, because later runs see a nonzero value.
     */
    private fun firstRun() {
        if (0L == firstRunTime) {
            firstRunTime = System.currentTimeMillis()
            mock("first_launch")
        }
    }

    private fun navigation() {

        if (clickPrivacy == 0L) {
            AlertDialogUtils.showPrivacyAgreementDialog(this, PermissionCheckNavigation(this))
        } else {
            homePostcard().navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) = finish()
            })
        }
    }

    override fun onResume() {
        super.onResume()

        // Coming back after an ad click or skip goes straight on to the main screen.
        if (isClickAd) {
            tv_skip.text = ""
            openMainActivity()
        }
        //更新统计
        MobclickAgent.onResume(this)
        isInBackground = false
    }

    override fun onPause() {
        super.onPause()

        MobclickAgent.onPause(this)
        isInBackground = true

        if (isClickAd) tv_skip.text = ""
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees Glide's memory cache when the splash is destroyed and asks for a collection.
        GlideUtils.get(this).clearMemory()
        System.gc()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Runs the permission check again after returning from the screen it opened.
        if (requestCode == Permissions_Check) {
            mPresenter.checkPermissions()
        }
    }

    private fun initCheck() {

        // The keep-alive service is started only below API 26.
        if (android.os.Build.VERSION.SDK_INT < 26) {
            KeepAlive.startAliveService(this, true)
        }

        // A relaunch that only brought an existing task to the front closes this splash without
        // going through it again.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }

        pushJump = intent.getStringExtra("jump")
        pushOther = intent.getStringExtra("tv_other")
        pushType = intent.getStringExtra("type")

        // The presenter checks permissions only on API 22 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mPresenter.checkPermissions()
        }
    }

    /** Home with the push extras this launch brought. */
    internal fun homePostcard(): Postcard = ARouter.getInstance().build("/view/activity/home")
        .withString("pushJump", pushJump).withString("pushOther", pushOther).withString("pushType", pushType)

    private var hasCreateBaseLoadingDataSuccess = false

    /**
     * Loops until the network is available, showing a toast and waiting two seconds per try, then
     * initializes ads and starts loading exactly once.
     */
    suspend fun init() {

        while (true) {

            if (!NetUtils.isNetworkAvailable()) {
                toast("网络不通，请检查设备！")
                delay(2000)
                continue
            }

            AdControl.initAd()
            startLoading()
            break
        }

    }

    /**
     * The presenter's result gets 15 seconds, after which the timeout emits false, and it is bound
     * to this activity's lifecycle. A false result only logs an event and shows a toast; nothing
     * here retries.
     */
    private fun startLoading() {
        (mPresenter.createBaseLoadingData(hasCreateBaseLoadingDataSuccess)).timeout(15, TimeUnit.SECONDS, Observable.just(false)).bindToLifecycle(this).doOnCallback { success ->
            if (success) {
                // The next createBaseLoadingData call is told that a load has already succeeded.
                hasCreateBaseLoadingDataSuccess = true

                DataManager.getAppGlobalSetting()!!.entryControlItemSetting.run {
                    if (maskAd) {
                        AdControl.turnOffAd()
                    }
                    RecyclerButtonLinker.setEnable(showToTop)
                    RecyclerButtonLinker.setSmooth(true)
                    TaskFloatLinker.setEnable(showTaskTip)
                    ActivityFloatLinker.setEnable(showAdvertisingTip)
                }
                
                // Ads can be turned off just above by the maskAd setting, which sends this launch
                // down the timer path.
                if (AdControl.isAdEnabled) {
                    showSplashAd()

                } else startTimerWithoutAd()

                preload()
                showSplash = true
            } else {
                mock("baseLoadingDataError")
                toast("网络不给力哦，请稍后重试!", Toast.LENGTH_LONG)
            }
        }
    }

    /**
     * Preloads content for the bottom tabs, scanning them in order.
     */
    @Synchronized
    private fun preload() {

        GlobalSetting.bean?.bottomTabItems?.let {
            for (b in it) {
                // The loop stops at the news tab, so a home tab listed after it gets no short
                // video preload.
                if (b.idName == "news") {
                    if (AdControl.isAdEnabled) HomeNewsInserter.preload() // 在预加载新闻
                    NewsManager.preloadRecommand()
                    break
                } else if (b.idName == "home") {
                    if (AdControl.isAdEnabled) ShortVideoInserter.preload()
                }
            }
        }
    }

    /**
     * Starts the ad rotation. Here is a worked case with two entries and stored index 5: 5 wraps
     * to rawIndex 0, the stored index becomes 1, and the first entry is shown.
     */
    private fun showSplashAd() {

        adSplashList = arrayListOf()

        if (AdControl.isCsjEnabled && AdControl.ttAdManager != null) adSplashList += showCsj
        adSplashList += showMySplashAd

        rawIndex = AdControl.adSplashIndex
        if (rawIndex >= adSplashList.size) rawIndex = 0
        AdControl.adSplashIndex = rawIndex + 1
        if (rawIndex < adSplashList.size) adSplashList[rawIndex]() else startTimerWithoutAd()
    }
}
