/*
 * Robolectric tests of the app's start through AppStart. They cover the privacy dialog shown on
 * the first start only, the home tabs as the server names them, what each tab opens, and the
 * splash's skip button. Each instance starts a StubServer and points every host property the SDKs
 * read at it.
 */
package com.melnerex.desktop.mvp.view.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.melnerex.desktop.AppStart
import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.view.fragment.DraraLioFragment
import com.melnerex.desktop.mvp.view.fragment.TbsGeneralWebViewFragment
import com.melnerex.desktop.mvp.view.fragment.WallpaperTypePagerFragment
import com.melnerex.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    private val server = StubServer.start().also {
        System.setProperty("prinotix.host", it.prinotixHost)
        System.setProperty("news.host", it.newsHost)
        System.setProperty("client2.host", it.client2Host)
        System.setProperty("draralio.host", it.draralioHost)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun splashAsksForPrivacyOnceThenHomeShowsTheTabsTheServerNames() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(AppStart.launch(app) is PermissionCheckActivity)
        val home = AppStart.next(app)
        assertTrue(privacyDialogShown())
        assertTrue(home is HomeActivity)
        // The positions used below follow this list: 1 is 小视频, 2 is 发现, 5 is 游戏, 7 is 邀请 and 8 is
        // 控制.
        assertEquals(listOf("首页", "小视频", "发现", "分类", "资讯", "游戏", "任务", "邀请", "控制", "我的"),
            AppStart.texts(home!!.findViewById(R.id.navigation)))

        // each new tab opens its page; 游戏 and 邀请 open the login screen while no one is logged in
        val bar = home.findViewById<ViewGroup>(R.id.navigation)
        // Login entries are checked as started activities; the rest are checked as fragments that
        // are shown and not hidden.
        val pages = mapOf(1 to DraraLioFragment.LikeTikTokFragment::class.java, 2 to WallpaperTypePagerFragment.WallpaperFindPagerFragment::class.java,
            5 to LoginActivity::class.java, 7 to LoginActivity::class.java, 8 to TbsGeneralWebViewFragment::class.java)
        // Cleared so that nextStartedActivity returns what a tab click starts, not an activity
        // left over from the start chain.
        shadowOf(app).clearNextStartedActivities()
        pages.forEach { (tab, page) ->
            bar.getChildAt(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // nextStartedActivity takes the earliest start recorded, so each login tab is checked
            // against its own click.
            if (page == LoginActivity::class.java) assertEquals(page.name, shadowOf(app).nextStartedActivity.component!!.className)
            else assertTrue((home as HomeActivity).supportFragmentManager.fragments.any { it.javaClass == page && !it.isHidden })
        }

        // the answer is kept: the next start goes to home without asking
        ShadowDialog.reset()
        AppStart.launch(app)
        assertTrue(AppStart.next(app) is HomeActivity)
        assertFalse(privacyDialogShown())
    }

    @Test
    fun theSplashsSkipOpensHome() {
        val app = RuntimeEnvironment.getApplication()
        val splash = AppStart.launch(app)
        // the splash's own image shows, and its skip button takes clicks while it counts down
        val skip = splash.findViewById<View>(R.id.fr_skip)
        // Allows up to 60 seconds of real time, advancing the main looper 100 ms per step, until
        // skip gets its click listener.
        val end = System.currentTimeMillis() + 60_000
        while (!skip.hasOnClickListeners() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(skip.isShown)
        skip.performClick()
        assertTrue(AppStart.next(app) is HomeActivity)
    }

    /**
     * Finds the privacy dialog by its agree button, whatever the dialog's class.
     */
    private fun privacyDialogShown() = ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.btn_agree) != null }
}
