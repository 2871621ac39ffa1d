/*
 * Exercises the daily sign-in from MineFragment and the watch-video sign-in shown in
 * TaskCenterFragment and VideoTaskDescriptionActivity. It checks both the screens and the
 * StubServer's record of the logged-in user. The setup clears any earlier login, fetches the
 * global setting and logs in, then waits until both callbacks report true. It keeps the server's
 * User whose id equals DataManager.userId, so the tests read gold and video sign-ins on the server
 * side. No video is played: the tests call the incentive-video observers' onNext and onComplete
 * directly.
 */
package com.melnerex.desktop.part10b

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.core.RegisterByPlugin
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.client2.infrastructure.setMD5
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.view.activity.VideoTaskDescriptionActivity
import com.melnerex.desktop.mvp.view.fragment.MineFragment
import com.melnerex.desktop.mvp.view.fragment.SignInCallback
import com.melnerex.desktop.mvp.view.fragment.SignInDialogCallback
import com.melnerex.desktop.mvp.view.fragment.SignInDialogShower
import com.melnerex.desktop.mvp.view.fragment.TaskCenterFragment
import com.melnerex.desktop.utils.AlertDialogUtils
import com.melnerex.desktop.utils.PlayDailySignInIncentiveVideoObserver
import com.melnerex.desktop.utils.PlayWatchVideoSignInIncentiveVideoObserver
import com.melnerex.stubserver.PrinotixBackend
import com.melnerex.stubserver.StubServer
import com.melnerex.universal.floatwindow.FloatWindow
import me.yokeyword.fragmentation.SupportActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prinotix.client.apis.DailyCheckApi
import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp
import java.time.Duration

/** The daily sign-in on Mine (with its double) and the watch-video sign-in's calendar, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    class Host : SupportActivity()

    private val server = StubServer.start()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var user: PrinotixBackend.User

    @Before
    fun init() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
            .apply { if (metaData == null) metaData = Bundle() }
        System.setProperty("prinotix.host", server.prinotixHost)
        DataManager.initPrinotixSDK(app)
        DataManager.clearByLogout()
        FloatWindow.init(app)
        var setting: Boolean? = null
        DataManager.getAppGlobalSetting { setting = it }
        var login: Boolean? = null
        DataManager.getUserBaseInfoByWX("signer", "token", ("signer" + "token").setMD5()) { login = it }
        until { setting == true && login == true }
        // single fails if the server holds no user, or more than one, with the id the login
        // produced.
        user = server.prinotix.users.single { it.id == DataManager.userId }
    }

    @After
    fun stop() = server.stop()

    /**
     * Advances the main looper's clock 50 ms per round while sleeping only 5 ms of real time, so
     * delayed posts fire long before the 30 real seconds run out; the final assert fails if the
     * condition is still false at the deadline.
     */
    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertTrue(what())
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun signingInOnMineShowsTheDialogOnceADayAndTheVideoDoublesIt() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = MineFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Gold before any sign-in: the later checks expect gold + 100 after the sign-in and gold +
        // 200 after the double.
        val gold = user.gold
        // the account as the page has just loaded it (the app answers from it for 10 seconds)
        var loaded: Boolean? = null
        DataManager.getUserAccountInfoNoCache { loaded = it }
        until { loaded != null }

        // fl_sign_in comes from the com.yshx.wukong R class, not this app's R.
        fragment.requireView().findViewById<View>(com.yshx.wukong.R.id.fl_sign_in).performClick()
        // Waits for a dialog that holds the day count, since the latest dialog may at first be
        // null or another dialog.
        until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_sign_in_day_count) != null }
        assertEquals("已累计签到1天", text(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_sign_in_day_count))
        assertEquals(gold + 100, user.gold)
        // the page shows the new gold, not the account loaded before the sign-in
        until { text(fragment.requireView(), R.id.tv_gold_balance) == "${gold + 100}" }

        // the same day again: the server refuses, nothing more is paid
        var again: BaseRsp<SignInRsp>? = null
        // Calls the API directly, without the page, to see the server answer a second sign-in on
        // the same day.
        DailyCheckApi.signIn { again = it }
        until { again != null }
        // Pairing the success flag and the message lets one assertion check both.
        assertEquals(false to "今日已签到", again!!.isSuccess to again!!.msg)
        assertEquals(gold + 100, user.gold)

        // the reward video reports a watched video (2), then its close: the double is paid and shown
        val observer = PlayDailySignInIncentiveVideoObserver(AlertDialogUtils.getVideoWaitingDialog(),
            SignInDialogShower(SignInDialogCallback(SignInCallback(fragment))), 0)
        observer.onNext(2)
        until { ShadowToast.getTextOfLatestToast() == "翻倍奖励已到账！点击下载，并安装，可获取超多额外奖励" }
        // The toast is awaited before completing; only then is a dialog with tv_sign_gold looked
        // for.
        observer.onComplete()
        until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_sign_gold) != null }
        // The dialog shows the extra 100, and the server total reaches gold + 200: 100 for the
        // sign-in and 100 for the double.
        assertEquals("100", text(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_sign_gold))
        assertEquals(gold + 200, user.gold)
    }

    @Test
    fun theWatchVideoSignInMarksItsDayOnTheCheckInCalendar() {
        // The calendar screen is reached through ARouter navigation, so the route map and ARouter
        // are set up here.
        RegisterByPlugin.loadRouterMap() // as PermissionCheckActivity does before ARouter.init
        ARouter.init(app)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // the reward video reports a watched video
        PlayWatchVideoSignInIncentiveVideoObserver({ _, _, _ -> }, AlertDialogUtils.getVideoWaitingDialog()).onNext(2)
        // The server holds exactly one video sign-in for the user once the observer's report
        // reaches it.
        until { user.videoSignIns.size == 1 }

        val fragment = TaskCenterFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // After the one video sign-in, the task centre's day count reads 1.
        until { text(fragment.requireView(), R.id.tv_sign_in_day_count) == "1" }
        fragment.requireView().findViewById<View>(R.id.tv_video_task_des).performClick()
        // ARouter starts it (from the app context) once its navigation has run
        var started: Intent? = null
        // Once an intent is caught, the left operand short-circuits, so later calls, including the
        // one in the final assert, pop nothing more from the queue.
        until { started != null || shadowOf(app).nextStartedActivity.also { started = it } != null }
        assertEquals(VideoTaskDescriptionActivity::class.java.name, started!!.component!!.className)
        // The calendar activity is built from the very intent that was started, so its extras
        // reach it.
        val calendar = Robolectric.buildActivity(VideoTaskDescriptionActivity::class.java, started).setup().get()
        val grid = calendar.findViewById<ViewGroup>(R.id.video_task_grid_layout)
        until { grid.childCount == 7 }
        // Only the first two of the seven cells are checked: the signed day, then the second day's
        // label.
        assertEquals(listOf("已签", "2天"), (0..1).map { text(grid.getChildAt(it), R.id.tv_the_day) })
    }
}
