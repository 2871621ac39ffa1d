package com.melnerex.desktop.part10b

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.RegisterByPlugin
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.client2.infrastructure.setMD5
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.module.window.reward.TimerRewardFloatWindow
import com.melnerex.desktop.mvp.view.activity.TbsGeneralWebViewActivity
import com.melnerex.desktop.mvp.view.fragment.TaskCenterFragment
import com.melnerex.desktop.recyclerview.adapter.TodayMoreTaskAdapter
import com.melnerex.desktop.recyclerview.adapter.TodayTaskAdapter
import com.melnerex.desktop.until
import com.melnerex.stubserver.StubServer
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.floatwindow.FloatWindow
import me.yokeyword.fragmentation.SupportActivity
import news.client.enums.NewsCategoryType
import news.client.models.NewsArticleDetailsDTO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** Reading reward, treasure box and task centre against the stand-in server, logged in as the login screen does. */
@RunWith(RobolectricTestRunner::class)
class RewardsTest {
    class Host : SupportActivity()

    private val server = StubServer.start()
    private val app = RuntimeEnvironment.getApplication()
    // the program's preferences go through the Application ActivityStackManager kept (the sandbox's first)
    private val prefs get() = ActivityStackManager.getApplication().getSharedPreferences("save_canch", Context.MODE_PRIVATE)

    @Before
    fun init() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
            .apply { if (metaData == null) metaData = Bundle() }
        System.setProperty("prinotix.host", server.prinotixHost)
        /**
         * Started against this test's server before its preferences are cleared.
         */
        DataManager.initPrinotixSDK(app)
        // the previous test's login died with its server; its stale token would log this one out
        DataManager.clearByLogout()
        /**
         * FloatWindow is set up before any float window is attached.
         */
        FloatWindow.init(app)
        var setting: Boolean? = null
        /**
         * The global setting and the login are both needed. The wait below polls until both
         * callbacks report true.
         */
        DataManager.getAppGlobalSetting { setting = it }
        var login: Boolean? = null
        DataManager.getUserBaseInfoByWX("reader", "token", ("reader" + "token").setMD5()) { login = it }
        until { setting == true && login == true }
    }

    @After
    fun stop() = server.stop()

    @Test
    fun readingAnArticleEarnsTheReadingReward() {
        // an earlier article's reading time carried over (the server allows continuous timing),
        // so this article's timer ends on its first tick; the newbie guide was already seen
        prefs.edit().putFloat("news_cache_timer_time", 1_000_000f).putLong("NEWS_DETAIL_GUIDE_SHOW", 1L).commit()
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val article = NewsArticleDetailsDTO(null, NewsCategoryType.Fun, 9001L, "t", emptyList(), null, null, null, null, 0, 0)

        // Attaching the window for the article starts its reading timer.
        TimerRewardFloatWindow.attach(activity, article)

        // The toast names the 20 coins the server grants for reading.
        until { ShadowToast.getTextOfLatestToast() == "阅读奖励20金币已到帐" }
    }

    @Test
    fun theTreasureBoxOpensThenCountsDownToTheNext() {
        // The guide is marked as seen so it does not cover the box.
        prefs.edit().putLong("TIME_REWARD_GUIDE_SHOW", 1L).commit()
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val window = TimerRewardFloatWindow.attach(activity, TimerRewardFloatWindow.TimeRewardData()) as TimerRewardFloatWindow
        // "TimeRewardData" is the key the window keeps the box's view under.
        val box = window.getView("TimeRewardData")!!
        val counter = box.findViewById<TextView>(R.id.tv_counter)
        // "领奖" shows once the box can be opened.
        until { counter.text.toString() == "领奖" }

        // After opening, the counter runs down from 10:00. Matching 09:50 to 10:00 allows up to
        // ten seconds of test time.
        box.performClick()

        // opened: the server's next box is 10 minutes away
        until { counter.text.matches(Regex("09:5\\d|10:00")) }
    }

    @Test
    fun theTaskCentreListsTheServersTasksWithTheNewbieTaskFirst() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = TaskCenterFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val today = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_today_task)
        val more = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_today_more_task)

        // The server lists 5 today tasks and 3 further tasks.
        until { today.adapter?.itemCount == 5 && more.adapter?.itemCount == 3 }
        assertEquals("新人任务", (today.adapter as TodayTaskAdapter).data[0].title)
    }

    // Own sandbox: ActivityStackManager and ARouter keep the first Application they see, and the task's
    // route starts the guide from it
    @Test
    @Config(instrumentedPackages = ["com.melnerex.desktop.part10b"])
    fun theMoneyGuideReadForOverThreeMinutesEarnsItsPrize() {
        RegisterByPlugin.loadRouterMap() // as PermissionCheckActivity does before ARouter.init
        // Initialised from this test's sandbox, whose first Application is the one ARouter keeps.
        ARouter.init(app)
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = TaskCenterFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val more = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_today_more_task)
        until { more.adapter?.itemCount == 3 }
        // The row is found by its title, not by a fixed position.
        val row = (more.adapter as TodayMoreTaskAdapter).data.indexOfFirst { it.title == "浏览赚钱攻略" }
        // Measured and laid out on 1000x2000 so the row has a view holder to click.
        more.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        more.layout(0, 0, 1000, 2000)
        more.findViewHolderForAdapterPosition(row)!!.itemView.performClick()

        // The intent from the row click opens the guide page.
        val guide = Robolectric.buildActivity(TbsGeneralWebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // the stay: its start moved back by three minutes and a second
        ReflectionHelpers.setField(guide.get(), "enterTime", System.currentTimeMillis() - 181_000L)
        // Leaving the page ends the stay, which is what gets reported.
        guide.pause().stop().destroy()

        until { ShadowToast.getTextOfLatestToast() == "浏览赚钱指南奖励300猫粮" }
    }
}
