/*
 * Tests the invitation-code binding screen and the profile editor against a StubServer per test
 * instance, with a user logged in through DataManager's WeChat path. login returns the user info
 * DataManager holds afterwards, so the last call decides who is current. The editor test walks the
 * chained pickers: sex, birthday, hobbies, education, then profession. Each confirm opens the next
 * picker, and afterwards the test edits the hobbies alone. Sleeps of 600 ms keep clicks apart from
 * the double-click guard.
 */
package com.melnerex.desktop.mvp.view.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melnerex.client2.infrastructure.setMD5
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.until
import com.melnerex.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prinotix.client.models.UserBaseInfoRsp

/** The account screens against the stand-in server, with a user logged in as the login screen does. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    private val server = StubServer.start()

    @Before
    fun init() {
        val app = RuntimeEnvironment.getApplication()
        // the channel meta-data the request header reads (declared by the start chain's manifest)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
            .apply { if (metaData == null) metaData = Bundle() }
        System.setProperty("prinotix.host", server.prinotixHost)
        DataManager.initPrinotixSDK(app)
    }

    @After
    fun stop() = server.stop()

    private fun login(openId: String): UserBaseInfoRsp {
        var ok: Boolean? = null
        DataManager.getUserBaseInfoByWX(openId, "token", (openId + "token").setMD5()) { ok = it }
        until { ok != null }
        assertEquals(true, ok)
        return DataManager.userBaseInfo!!
    }

    @Test
    fun bindsTheInvitersCodeAndShowsTheInviter() {
        // The child logs in last, so it is the child that binds the parent's code.
        val parent = login("parent")
        login("child")
        val activity = Robolectric.buildActivity(BindingInvitationCodeActivity::class.java).setup().get()
        val submit = activity.findViewById<View>(R.id.btn_submit)
        val input = activity.findViewById<EditText>(R.id.et_input_invitation_code)
        until { submit.hasOnClickListeners() }

        submit.performClick()
        // An empty code gives only the toast.
        assertEquals("请输入邀请码！", ShadowToast.getTextOfLatestToast())

        input.setText(parent.invitationCode)
        submit.performClick()
        // Once bound, the hint names the parent's id, the submit button is gone and the field is
        // locked.
        until { input.hint == "我的师傅：${parent.id}" }
        assertEquals(View.GONE, submit.visibility)
        assertEquals(false, input.isEnabled)
    }

    @Test
    fun theChainedPickersSaveTheWholeProfile() {
        login("editor")
        val activity = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        // Waits for the loaded profile, with no sex chosen yet.
        until { text(R.id.confirm_sex) == "请选择" }

        Thread.sleep(600) // past the double-click guard
        activity.findViewById<View>(R.id.fl_choose_sex).performClick()
        confirm() // sex, then birthday
        confirm()
        // Kept so that hobbies can be ticked in it after the refused confirm.
        val hobbies = ShadowDialog.getLatestDialog()
        confirm() // fewer than three hobbies: stays on the hobby dialog
        assertEquals("请至少选择3项！", ShadowToast.getTextOfLatestToast())
        listOf(R.id.movie, R.id.news, R.id.fiction).forEach { hobbies.findViewById<View>(it).performClick() }
        confirm() // hobbies, then education
        confirm()
        Thread.sleep(600)
        confirm() // profession: saves

        // Each picker was confirmed at its preset choice, giving these values; the hobby row shows
        // the first chosen hobby followed by 等.
        until { text(R.id.confirm_profession) == "在校学生" }
        assertEquals("男", text(R.id.confirm_sex))
        assertEquals("1990年01月01日", text(R.id.confirm_birthday))
        assertEquals("小学", text(R.id.confirm_education))
        val movie = hobbies.findViewById<TextView>(R.id.movie).text.toString()
        assertEquals("${movie}等", text(R.id.confirm_hobby))
        // The stored sex is the enum value Male, matching the 男 shown.
        assertEquals("Male", DataManager.userBaseInfo!!.userSex.value)

        // a complete profile: the hobby row saves the hobbies alone
        Thread.sleep(600)
        // With the profile complete, the hobby row's confirm saves without going on through the
        // chain.
        activity.findViewById<View>(R.id.fl_choose_hobby).performClick()
        val again = ShadowDialog.getLatestDialog()
        listOf(R.id.science, R.id.history, R.id.food).forEach { again.findViewById<View>(it).performClick() }
        Thread.sleep(600)
        confirm()
        val science = again.findViewById<TextView>(R.id.science).text.toString()
        until { text(R.id.confirm_hobby) == "${science}等" }
        // The profession stays as saved before.
        assertEquals("在校学生", text(R.id.confirm_profession))
    }
}
