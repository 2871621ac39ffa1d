/*
 * Drives the withdraw screens against a StubServer whose PrinotixBackend users are read and
 * changed directly: binding Alipay and withdrawing, withdrawing to WeChat with a real name only,
 * amount checks on the withdraw screen, the withdrawal record and its detail, and the cash and
 * gold flow tabs. Each test logs in through DataManager under its own open id and sets that user's
 * balance on the server, then builds activities with Robolectric and polls with until for server
 * answers. init reports a ready SIM, points the prinotix host at the server before initialising
 * the SDK, and initialises ARouter and its generated routes.
 */
package com.melnerex.desktop.withdraw

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.client2.infrastructure.setMD5
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.view.activity.BalanceOfPaymentsRecordsActivity
import com.melnerex.desktop.mvp.view.activity.BindAlipayInfoActivity
import com.melnerex.desktop.mvp.view.activity.WithdrawActivity
import com.melnerex.desktop.mvp.view.activity.WithdrawDetailActivity
import com.melnerex.desktop.mvp.view.activity.WithdrawRecordActivity
import com.melnerex.desktop.until
import com.melnerex.stubserver.PrinotixBackend
import com.melnerex.stubserver.StubServer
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
import org.robolectric.shadows.ShadowToast
import prinotix.client.enums.ThirdPaymentChannel

/** Binding an account, withdrawing and the money records against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class WithdrawScreensTest {
    /**
     * A new server for each test instance, stopped in stop().
     */
    private val server = StubServer.start()
    /**
     * A getter, so each use asks RuntimeEnvironment for the application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun init() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
            .apply { if (metaData == null) metaData = Bundle() }
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimState(TelephonyManager.SIM_STATE_READY)
        // Set before initPrinotixSDK, which follows.
        System.setProperty("prinotix.host", server.prinotixHost)
        DataManager.initPrinotixSDK(app)
        ARouter.init(app)
        // ARouter's own providers (the autowiring service), as its build plugin would register them
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java).apply { isAccessible = true }
        listOf("Root", "Providers").forEach { register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$it\$\$arouterapi") }
    }

    @After
    fun stop() = server.stop()

    /** Logs in as the login screen does and loads the global settings; the server's user. */
    private fun login(openId: String, balance: Double): PrinotixBackend.User {
        var ok: Boolean? = null
        // The signature is the MD5 of the open id followed by "token"; the callback stores the
        // result, and the wait ends on any answer, success or failure.
        DataManager.getUserBaseInfoByWX(openId, "token", (openId + "token").setMD5()) { ok = it }
        until { ok != null }
        // Reset so the next wait sees the settings call's own answer; only true ends it.
        ok = null
        DataManager.getAppGlobalSetting { ok = it }
        until { ok == true }
        // single() throws unless exactly one server user has the id DataManager now holds; the
        // balance is set there after login so the screens opened later read it.
        return server.prinotix.users.single { it.id == DataManager.userId }.apply { this.balance = balance }
    }

    /** Measures and lays out [this] on a phone-sized screen, so lists and pagers make their items. */
    private fun View.lay() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Sets the account fields on the server's user, so the app sees an Alipay account already
     * bound.
     */
    private fun PrinotixBackend.User.bindAlipay() { aliName = "张三"; aliAccount = "13800000000" }

    @Test
    fun bindsAnAlipayAccountAndWithdraws() {
        val user = login("binder", 5.0)
        val activity = Robolectric.buildActivity(BindAlipayInfoActivity::class.java, Intent(app, BindAlipayInfoActivity::class.java)
            .putExtra("action_type", 1).putExtra("app_withdraw_setting_id", 1L).putExtra("withdraw_type", 1)).setup().get()
        val submit = activity.findViewById<Button>(R.id.btn_submit_withdraw)
        assertEquals("立即提现", submit.text.toString())

        // "abc" is neither a phone number nor an email, so the first submit must stop at the toast
        // checked below.
        activity.findViewById<EditText>(R.id.et_alipay_account).setText("abc")
        activity.findViewById<EditText>(R.id.et_alipay_real_name).setText("张三")
        submit.performClick()
        assertEquals("支付宝账号只能是手机号或邮箱", ShadowToast.getTextOfLatestToast())

        Thread.sleep(900) // past the debounce
        activity.findViewById<EditText>(R.id.et_alipay_account).setText("13800000000")
        submit.performClick()
        // Waits for the server to record the withdrawal made by the second submit.
        until { user.withdrawals.size == 1 }
        assertEquals("13800000000" to "张三", user.aliAccount to user.aliName)
        assertEquals("AliPay", user.withdrawals[0].channel)
        // 4.0 is the 5.0 set at login less 1.0.
        assertEquals(4.0, user.balance, 0.001)
    }

    @Test
    fun withdrawsToWeChatWithTheRealNameAlone() {
        val user = login("wechat", 5.0)
        // as the withdraw screen opens it for an unbound WeChat account
        val activity = Robolectric.buildActivity(BindAlipayInfoActivity::class.java, Intent(app, BindAlipayInfoActivity::class.java)
            .putExtra("action_type", 3).putExtra("app_withdraw_setting_id", 1L).putExtra("withdraw_type", 1)).setup().get()
        // With action_type 3 the account field is hidden, leaving the real name as the only input.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.et_alipay_account).visibility)

        activity.findViewById<EditText>(R.id.et_alipay_real_name).setText("张三")
        activity.findViewById<Button>(R.id.btn_submit_withdraw).performClick()
        until { user.withdrawals.size == 1 }
        // The real name entered is stored as the user's WeChat name.
        assertEquals("张三", user.wxName)
        assertEquals("WeChatPay", user.withdrawals[0].channel)
    }

    /**
     * Builds the withdraw screen and waits until all five amount options are present, so callers
     * can pick options by position.
     */
    private fun openWithdraw(): WithdrawActivity {
        val activity = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        // two activity options, then the three normal ones
        until { activity.findViewById<ViewGroup>(R.id.auto_next_line_choose_num).childCount == 5 }
        return activity
    }

    /**
     * Options are addressed by child position: 0 and 1 are the activity options, 2 to 4 the normal
     * ones.
     */
    private fun WithdrawActivity.option(i: Int) = findViewById<ViewGroup>(R.id.auto_next_line_choose_num).getChildAt(i)

    @Test
    fun anAmountAboveTheBalanceOrWithUnfinishedTasksCannotBeWithdrawn() {
        login("poor", 0.5)
        val activity = openWithdraw()
        val cash = activity.findViewById<Button>(R.id.cashButton)
        // With a 0.5 balance the first option's text is checked along with the button text telling
        // the user to finish the withdraw task first.
        assertEquals("0.3元", activity.option(0).findViewById<TextView>(R.id.tv_withdraw_num_choose).text.toString())
        assertEquals("请先完成提现任务", cash.text.toString())

        activity.option(2).performClick() // 1元
        // Option 2 needs 1.0 but the balance is 0.5, so the button shows the insufficient-balance
        // text and is disabled.
        assertEquals("余额不足", cash.text.toString())
        assertFalse(cash.isEnabled)
    }

    @Test
    fun withdrawsToTheBoundAccountFromTheWithdrawScreen() {
        // Binds Alipay and also fills in the profile fields on the server's user before the screen
        // opens.
        val user = login("rich", 20.0).apply {
            bindAlipay()
            sex = "Male"; birthday = "1990-01-01"; hobby = "电影"; job = "学生"; education = "本科"
        }
        val activity = openWithdraw()
        activity.option(2).performClick() // 1元: WeChat is chosen by default
        assertTrue(activity.findViewById<View>(R.id.wx).isSelected)
        // Switches from the default WeChat to Alipay before pressing the cash button.
        activity.findViewById<View>(R.id.zfb).performClick()
        activity.findViewById<View>(R.id.cashButton).performClick()

        until { user.withdrawals.size == 1 }
        assertEquals("AliPay", user.withdrawals[0].channel)
        // 1.0 is the amount of option 2 chosen above.
        assertEquals(1.0, user.withdrawals[0].amount, 0.001)
    }

    @Test
    fun showsTheWithdrawalRecordAndItsDetail() {
        val user = login("recorder", 5.0).apply { bindAlipay() }
        var done = false
        // Submits with setting id 1 to Alipay directly through DataManager, so the record screen
        // has one withdrawal to show.
        DataManager.submitWithdrawApply(1, ThirdPaymentChannel.AliPay) { done = true }
        until { done }

        val records = Robolectric.buildActivity(WithdrawRecordActivity::class.java).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.recycler_list)
        // Two items: the one withdrawal and the list's footer.
        until { list.adapter?.itemCount == 2 } // the row and the footer
        // Without a layout the list creates no view holders, findViewHolderForAdapterPosition
        // returns null and the !! throws.
        list.lay()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The row click starts the detail screen with the server's withdrawal id as the "id"
        // extra.
        val started = shadowOf(records).nextStartedActivity
        assertEquals(user.withdrawals[0].id, started.getLongExtra("id", 0))

        // Reuses the started intent, so the detail screen gets the id the row passed.
        val detail = Robolectric.buildActivity(WithdrawDetailActivity::class.java, started).setup().get()
        until { detail.findViewById<TextView>(R.id.state).text.toString() == "审核中" }
        assertEquals("提现详情", detail.title.toString())
        assertEquals("提现-支付宝", detail.findViewById<TextView>(R.id.Remark).text.toString())
    }

    @Test
    fun showsTheCashAndGoldFlowsInTwoTabs() {
        val user = login("flows", 0.0)
        user.cashFlows += PrinotixBackend.CashFlow(1, 0.3, "NoviceUserRedEnvelope", "新人红包", StubServer.now())
        user.goldFlows += PrinotixBackend.GoldFlow(2, 100, 100, "SignIn", "签到", StubServer.now())
        user.goldFlows += PrinotixBackend.GoldFlow(3, 200, 300, "SignIn", "签到", StubServer.now())

        val activity = Robolectric.buildActivity(BalanceOfPaymentsRecordsActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(listOf("现金记录", "金币记录"), (0..1).map { pager.adapter!!.getPageTitle(it).toString() })
        // Laying out the pager makes it create its tab fragments; the idle then runs the pending
        // fragment work.
        pager.lay()
        shadowOf(Looper.getMainLooper()).idle()
        fun lists() = activity.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recycler_view) } // not Glide's headless one
        // Waits until both tabs have a list with an adapter before counting items.
        until { lists().size == 2 && lists().all { it.adapter != null } }
        // cash first, then gold: the rows plus the footer
        assertEquals(listOf(user.cashFlows.size + 1, user.goldFlows.size + 1), lists().map { it.adapter!!.itemCount })
    }
}
