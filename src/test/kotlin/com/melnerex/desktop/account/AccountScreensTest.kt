/*
 * Drives the login, Mine, grid and setting screens under Robolectric against a StubServer that is
 * started per test instance and stopped after each test. init points the Prinotix SDK at the
 * server and then clears login and the cached global setting, so every test starts logged out. The
 * login helper goes through DataManager's WeChat path and returns the server's own record for the
 * user. A test can then change gold on that record or read the token it holds. The private until
 * runs the main looper with its clock advancing 50 ms a pass and fails after 30 seconds.
 */
package com.melnerex.desktop.account

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.core.RegisterByPlugin
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.client2.infrastructure.setMD5
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.GlobalSetting
import com.melnerex.desktop.data.ShortVideoDataManager
import com.melnerex.desktop.mvp.model.enums.LoginCallerType
import com.melnerex.desktop.mvp.model.enums.WallpaperType
import com.melnerex.desktop.mvp.view.activity.ClassifyDetailActivity
import com.melnerex.desktop.mvp.view.activity.LoginActivity
import com.melnerex.desktop.mvp.view.activity.SettingActivity
import com.melnerex.desktop.mvp.view.activity.WithdrawRecordActivity
import com.melnerex.desktop.mvp.view.fragment.ClassifyFragment
import com.melnerex.desktop.mvp.view.fragment.MineFragment
import com.melnerex.stubserver.PrinotixBackend
import com.melnerex.stubserver.StubServer
import com.melnerex.universal.bus.LiveEventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Login, the Mine page (and the Mine and 分类 grids' cells) and logout against the stand-in server (ShareSDK's stand-in authorises with a local identity). */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which stop
     * closes afterwards.
     */
    private val server = StubServer.start()

    @Before
    fun init() {
        val app = RuntimeEnvironment.getApplication()
        // Gives the package an empty meta-data Bundle when it has none, so code reading manifest
        // meta-data finds a Bundle.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
            .apply { if (metaData == null) metaData = Bundle() }
        System.setProperty("prinotix.host", server.prinotixHost)
        DataManager.initPrinotixSDK(app)
        // Clearing login and the stored setting makes each test start logged out and fetch the
        // setting anew.
        DataManager.clearByLogout()
        DataManager.setAppGlobalSetting(null)
    }

    @After
    fun stop() = server.stop()

    /** Runs the main looper (its clock too: delayed posts, the counters' animation) until [what] holds. */
    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!what() && System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock on, so delayed posts and the counters' animation
            // run; the sleep leaves time to the background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        // On the 30 s timeout the condition is checked once more, so the assertion fails instead
        // of the test hanging.
        assertTrue(what())
    }

    private fun login(openId: String): PrinotixBackend.User {
        var ok: Boolean? = null
        // The last argument is the MD5 of openId followed by the token, e.g. "miner" gives the MD5
        // of "minertoken"; the callback receives the Boolean outcome.
        DataManager.getUserBaseInfoByWX(openId, "token", (openId + "token").setMD5()) { ok = it }
        until { ok != null }
        // single fails unless exactly one server user has the id DataManager now holds.
        return server.prinotix.users.single { it.id == DataManager.userId }
    }

    @Test
    fun weChatLoginReturnsToTheCallerPassedAsTheEnum() {
        val tabs = mutableListOf<String>()
        // Collects every tab name posted on changeRadio, so the test can check that the login
        // posted "mine" exactly once.
        LiveEventBus.get().with("changeRadio", String::class.java).observeForever(Observer { tabs += it })
        // the reward floats pass the caller as the enum itself
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)
            .putExtra("callerType", LoginCallerType.MinePage)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

        activity.findViewById<View>(R.id.login_wechat).performClick()
        until { activity.isFinishing }
        // The server's record for the new user carries an openId with the wx: prefix, which shows
        // the WeChat path was taken.
        assertTrue(server.prinotix.users.single { it.id == DataManager.userId }.openId.startsWith("wx:"))
        assertEquals(listOf("mine"), tabs)
    }

    @Test
    fun aRootedPhoneIsRefused() {
        // A build tagged test-keys is refused: the QQ login shows the toast, userId stays 0 and
        // the screen stays open.
        ShadowBuild.setTags("test-keys")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.login_qq).performClick()
        until { ShadowToast.getTextOfLatestToast() == "对不起，Root过的手机无法登录" }
        assertEquals(0L, DataManager.userId)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun mineShowsTheBalanceAndExchangesWholeUnitsOfGold() {
        val user = login("miner")
        // Gold is changed on the server's record first, then the account is fetched without cache
        // so DataManager sees 2500.
        user.gold = 2500
        var setting: Boolean? = null
        DataManager.getAppGlobalSetting { setting = it } // GoldToRmb 10000: 1000 coins a unit of 0.1 yuan
        until { setting != null }
        var fresh: Boolean? = null
        DataManager.getUserAccountInfoNoCache { fresh = it }
        until { fresh != null }

        // A bare AppCompatActivity hosts the fragment; commitNow makes its view exist before text
        // reads it.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MineFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fun text(id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()
        until { text(R.id.tv_gold_balance) == "2500" }

        // At 1000 coins per 0.1 yuan unit, 2500 coins make 2 whole units: 2000 coins buy 0.2 yuan
        // and 500 remain, as the asserts check on the server record.
        fragment.requireView().findViewById<View>(R.id.fl_exchange).performClick()
        until { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv2)?.text?.toString() == "兑换成功" }
        assertEquals("+0.2元", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.award_title).text.toString())
        assertEquals(500L, user.gold)
        assertEquals(0.2, user.balance, 1e-9)
        // the page shows the new balance, not the account it fetched before the exchange
        until { text(R.id.tv_gold_balance) == "500" && text(R.id.tv_cash_balance) == "0.20" }
    }

    @Test
    fun aGridCellOtherThanTheFirstOpensItsOwnScreen() {
        val app = RuntimeEnvironment.getApplication()
        login("gridder")
        System.setProperty("client2.host", server.client2Host)
        ShortVideoDataManager.initShortVideoSDK(app)
        RegisterByPlugin.loadRouterMap() // as PermissionCheckActivity does before ARouter.init
        ARouter.init(app)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var categories: Boolean? = null
        GlobalSetting.init(activity) { categories = it } // the short-video setting names the categories
        until { categories != null }
        // each cell's id is looked up by name under the package name; the click opens that id's screen
        fun tap(fragment: Fragment, grid: Int, name: String): Intent {
            activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
            // findViewsWithText collects the grid's views whose text matches name; single requires
            // exactly one, and the click goes to its parent, the cell.
            val label = ArrayList<View>().also {
                fragment.requireView().findViewById<View>(grid).findViewsWithText(it, name, View.FIND_VIEWS_WITH_TEXT)
            }.single()
            (label.parent as View).performClick()
            var started: Intent? = null
            // nextStartedActivity is copied into started by also, so the intent the check found is
            // the one returned.
            until { started != null || shadowOf(app).nextStartedActivity.also { started = it } != null }
            return started!!
        }

        val record = tap(MineFragment(), R.id.mine_grid_layout, "提现记录")
        assertEquals(WithdrawRecordActivity::class.java.name, record.component!!.className)
        val detail = tap(ClassifyFragment(WallpaperType.Dynamic), R.id.classify_grid_layout, "动漫")
        assertEquals(ClassifyDetailActivity::class.java.name, detail.component!!.className)
        // Compares id and name as one pair: the 动漫 cell carries type id 2 and its name; a missing
        // id would read as the default 0.
        assertEquals(2 to "动漫", detail.getIntExtra("detail_type_id", 0) to detail.getStringExtra("detail_name"))
    }

    @Test
    fun settingLogsOut() {
        val user = login("leaver")
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.btn_logout).performClick()
        until { activity.isFinishing }
        // Logout zeroes the local user id and blanks the token the server holds for that user.
        assertEquals(0L, DataManager.userId)
        assertEquals("", user.token)
    }
}
