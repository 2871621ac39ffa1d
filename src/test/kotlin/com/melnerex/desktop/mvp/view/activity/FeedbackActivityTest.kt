/*
 * Tests the feedback screen against a StubServer per test instance. The user first logs in through
 * DataManager's QQ path. A too-short text only raises a toast, while a long enough one is stored
 * on the server with type Task and closes the screen. The unread count then follows a reply set on
 * the server. await idles the main looper without moving its clock, sleeps 5 ms a pass and fails
 * after 30 seconds.
 */
package com.melnerex.desktop.mvp.view.activity

import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.stubserver.StubServer
import com.melnerex.stubserver.md5
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private val server = StubServer.start()

    @After
    fun stop() = server.stop()

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    @Test
    fun feedbackIsSentAndItsUnreadCountFollowsTheReply() {
        val app = RuntimeEnvironment.getApplication()
        // the request base reads the channel from the manifest's meta-data, which this branch's manifest lacks
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.apply {
            if (metaData == null) metaData = Bundle()
        }
        System.setProperty("prinotix.host", server.prinotixHost)
        DataManager.initPrinotixSDK(app)
        var login: Boolean? = null
        // The last argument is the MD5 of the open id followed by the token.
        DataManager.getUserBaseInfoByQQ("qq-open-1", "token", md5("qq-open-1token")) { login = it }
        await { login != null }

        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val content = activity.findViewById<EditText>(R.id.content)
        val send = activity.findViewById<Button>(R.id.send_suggestion)
        // too short: only a hint, nothing is sent
        content.setText("太短了")
        send.performClick()
        // Read straight after the click, with no waiting.
        assertEquals("请输入超过10个字", ShadowToast.getTextOfLatestToast())

        content.setText("提现页面的金额显示不对，请检查一下")
        send.performClick()
        // The QQ login made the one user on the server, so single finds it.
        val user = server.prinotix.users.single()
        await { activity.isFinishing }
        assertEquals("提现页面的金额显示不对，请检查一下", user.feedbacks.single().content)
        assertEquals("Task", user.feedbacks.single().type)

        var count: Int? = null
        DataManager.getFeelBackNotReadCount { count = it }
        await { count != null }
        // There is no reply yet, so nothing is unread; setting reply on the server record makes
        // the count 1.
        assertEquals(0, count)
        user.feedbacks.single().reply = "已处理"
        count = null
        DataManager.getFeelBackNotReadCount { count = it }
        await { count != null }
        assertEquals(1, count)
        // the screen, opened again, marks its entry with the unread dot
        val again = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Index 2 of compoundDrawables is the right-hand drawable, where the dot goes; the wait
        // ends once it is set.
        await { again.findViewById<TextView>(R.id.communication_group).compoundDrawables[2] != null }
    }
}
