package com.melnerex.desktop.video

import android.view.View
import android.view.ViewGroup
import com.dinuscxj.progressbar.CircleProgressBar
import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.view.activity.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShortVideoRewardTest {
    private val server = HomeFeed.server()

    @After
    fun stop() = server.stop()

    /**
     * Collects every CircleProgressBar under the view, depth first. The reward ring is picked from
     * these by its max.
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
        HomeFeed.until { rings(list.rootView).firstOrNull { it.max == 800 }?.also { ring = it } != null }

        // left alone, it stops after 6 s
        HomeFeed.until { ring!!.progress == 240 }
        HomeFeed.idle(1000)
        // 240 is 6 s at 40 ticks a second. Still 240 after another second means the timer has
        // stopped, not just slowed.
        assertEquals(240, ring!!.progress)

        // swiping keeps it going to the end, where the guest is asked to log in
        var swiped = 0L
        HomeFeed.until(60) {
            // Scrolls 10 px at most once a second. The toast is checked on every poll in between.
            if (System.currentTimeMillis() - swiped > 1000) list.scrollBy(0, 10).also { swiped = System.currentTimeMillis() }
            ShadowToast.getTextOfLatestToast() == "登录后即可获得收益"
        }

        // The login happens only after the toast, so the reward is paid on login and not before.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.login_wechat).performClick()
        HomeFeed.until { ShadowToast.getTextOfLatestToast() == "视频奖励30金币已到帐" }
    }
}
