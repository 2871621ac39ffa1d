/*
 * Tests the timed reward float for guests who swipe video lists, and its payout once they log in
 * through the LoginActivity WeChat button. The first test opens the home feed through HomeFeed and
 * finds the float's ring by its max of 800. It checks that the ring stalls at 240 when the list is
 * left alone, but runs on while the list is scrolled until the login toast appears. The second
 * test, in its own sandbox, sets up the SDK and float windows itself and attaches the float to two
 * Feed screens in turn. It checks that only one BrowseReward gold flow is recorded after login.
 */
package com.melnerex.desktop.video

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dinuscxj.progressbar.CircleProgressBar
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.module.window.reward.TimerRewardFloatWindow
import com.melnerex.desktop.mvp.view.activity.LoginActivity
import com.melnerex.universal.floatwindow.FloatWindow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import prinotix.client.enums.RewardArticleType

@RunWith(RobolectricTestRunner::class)
class ShortVideoRewardTest {
    /** A screen with a video list, as the feed's: its reward float times while the list is swiped. */
    class Feed : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A hundred rows of at least 2000 px give 200,000 px of list, room for 10 px scrolls
            // throughout a test.
            setContentView(RecyclerView(this).apply {
                id = R.id.recycler
                layoutManager = LinearLayoutManager(this@Feed)
                adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    override fun getItemCount() = 100
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                        object : RecyclerView.ViewHolder(View(parent.context).apply { minimumHeight = 2000 }) {}
                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                }
            })
        }
    }

    private val server = HomeFeed.server()

    @After
    fun stop() = server.stop()

    /**
     * Walks the view tree depth first and collects every CircleProgressBar, so the ring is found
     * without knowing its id.
     */
    private fun rings(view: View): List<CircleProgressBar> = when (view) {
        is CircleProgressBar -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { rings(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun swipingTheFeedKeepsTheGuestsTimerGoingAndItIsPaidAfterLogin() {
        val list = HomeFeed.open(RuntimeEnvironment.getApplication())
        // a guest's reward float times 20 s, 40 ticks a second
        var ring: CircleProgressBar? = null
        // Stores the first ring whose max is 800, which is 20 × 40, for the checks that follow.
        HomeFeed.until { rings(list.rootView).firstOrNull { it.max == 800 }?.also { ring = it } != null }

        // left alone, it stops after 6 s
        HomeFeed.until { ring!!.progress == 240 }
        // A further second of idle leaves the ring at 240, which is 6 s × 40, showing it has
        // stopped rather than slowed.
        HomeFeed.idle(1000)
        assertEquals(240, ring!!.progress)

        // swiping keeps it going to the end, where the guest is asked to log in
        var swiped = 0L
        HomeFeed.until(60) {
            // Scrolls 10 px at most once a second, while every poll also checks for the login
            // toast.
            if (System.currentTimeMillis() - swiped > 1000) list.scrollBy(0, 10).also { swiped = System.currentTimeMillis() }
            ShadowToast.getTextOfLatestToast() == "登录后即可获得收益"
        }

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Clicking the WeChat login is expected to lead to the video reward toast awaited next.
        login.findViewById<View>(R.id.login_wechat).performClick()
        HomeFeed.until { ShadowToast.getTextOfLatestToast() == "视频奖励30金币已到帐" }
    }

    // Own sandbox: the program keeps the first Application it sees, and the other case starts the whole app
    @Test
    @Config(instrumentedPackages = ["com.melnerex.desktop.video"])
    fun aGuestWhoLeftAFeedAndWatchesAnotherIsPaidOnceAfterLogin() {
        // Does by hand what starting the app would do here: it adds a metadata Bundle, initialises
        // the SDK and float windows, and waits for the global setting call to report true before
        // any feed is watched.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
            .apply { if (metaData == null) metaData = Bundle() }
        DataManager.initPrinotixSDK(app)
        FloatWindow.init(app)
        var setting: Boolean? = null
        DataManager.getAppGlobalSetting { setting = it }
        HomeFeed.until { setting == true }

        // a guest swipes a feed to the end of its reward float, is asked to log in, and leaves that feed;
        // then the same in another feed
        val watch = { id: Long ->
            val feed = Robolectric.buildActivity(Feed::class.java).setup()
            val list = feed.get().findViewById<RecyclerView>(R.id.recycler)
            TimerRewardFloatWindow.attach(feed.get(), TimerRewardFloatWindow.ShortVideoRewardData(id, RewardArticleType.Video))
            ShadowToast.reset()
            var swiped = 0L
            HomeFeed.until(90) {
                if (System.currentTimeMillis() - swiped > 1000) list.scrollBy(0, 10).also { swiped = System.currentTimeMillis() }
                ShadowToast.getTextOfLatestToast() == "登录后即可获得收益"
            }
            feed
        }
        // The first feed goes through pause, stop and destroy, as when leaving it; the second
        // stays open when the guest logs in.
        watch(1L).pause().stop().destroy()
        watch(2L)

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.login_wechat).performClick()
        HomeFeed.until { ShadowToast.getTextOfLatestToast() == "视频奖励30金币已到帐" }
        // Three more idle seconds give any second payment time to arrive before the count.
        HomeFeed.idle(3000)
        val user = server.prinotix.users.single { it.id == DataManager.userId }
        // Two feeds were watched to the end, yet only one BrowseReward flow may be recorded.
        assertEquals(1, user.goldFlows.count { it.type == "BrowseReward" })
    }
}
