/*
 * Drives the message-box screen under Robolectric against a StubServer whose user data the tests
 * edit directly. Each test first logs in a QQ account of its own, so the server user it then finds
 * by open id belongs to that test alone. It then seeds or clears that user's messages before
 * building MessageBoxActivity. One test scrolls to the end to pull a second page and checks the
 * merged row list. The other checks the empty notice, the hidden refresh layout and a tap that
 * asks again.
 */
package com.melnerex.desktop.part15

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.view.activity.MessageBoxActivity
import com.melnerex.desktop.until
import com.melnerex.stubserver.PrinotixBackend
import com.melnerex.stubserver.StubServer
import com.melnerex.stubserver.md5
import com.melnerex.universal.widget.SwipeRefreshLayoutCompat
import java.time.LocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageBoxTest {
    private val server = StubServer.start()

    @After
    fun stop() = server.stop()

    /** Logs in through QQ on the stand-in server, as the login screen does. */
    private fun logIn(qq: String) {
        val app = RuntimeEnvironment.getApplication()
        // Gives the package's application info a metadata Bundle when it has none, before the SDK
        // is initialised from this application.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
            .apply { if (metaData == null) metaData = Bundle() }
        // The host property names this test's server and is set before the SDK is initialised.
        System.setProperty("prinotix.host", server.prinotixHost)
        DataManager.initPrinotixSDK(app)
        var login: Boolean? = null
        // The callback stores the login result for the wait below. The last argument is the md5 of
        // the QQ id followed by the same token string passed as the second argument.
        DataManager.getUserBaseInfoByQQ(qq, "token", md5(qq + "token")) { login = it }
        until { login != null }
    }

    @Test
    fun systemMessagesComeTenAPageNewestFirstEachAfterItsTime() {
        logIn("qq-msg-1")
        // twelve more system messages beside the welcome one: thirteen, two pages
        val user = server.prinotix.users.single { it.openId == "qq:qq-msg-1" }
        (1..12).forEach { user.messages += PrinotixBackend.Message(100_000L + it, "SysMessage", "Text", "消息$it", null, null, LocalDateTime.now()) }

        val activity = Robolectric.buildActivity(MessageBoxActivity::class.java).setup().get()
        until { activity.adapter != null }
        // scrolling to the end asks for the next page
        activity.findViewById<RecyclerView>(R.id.recycler_list).scrollToPosition(activity.adapter!!.itemCount - 1)
        until { activity.adapter!!.isFinsh }
        val rows = activity.adapter!!.msgList!!
        // page one: ten messages, each after a time row; page two: the other three
        assertEquals(23, rows.size)
        // A messageId of -1 marks the first row as a time row, not a message.
        assertEquals(-1L, rows[0].messageId)
        // Newest first: message 12, the last seeded, comes right after the first time row, and the
        // welcome message made at login comes last.
        assertEquals("消息12", rows[1].messageContent)
        assertEquals("欢迎加入，签到、阅读、看视频都能领金币", rows.last().messageContent)
    }

    @Test
    fun anEmptyBoxStopsTheSpinnerAndShowsTheEmptyNotice() {
        logIn("qq-msg-2")
        // no system message at all, not even the welcome one
        server.prinotix.users.single { it.openId == "qq:qq-msg-2" }.messages.clear()

        val activity = Robolectric.buildActivity(MessageBoxActivity::class.java).setup().get()
        val refresh = activity.findViewById<SwipeRefreshLayoutCompat>(R.id.swipe_refresh)
        val empty = activity.findViewById<View>(R.id.nomessage)
        until { empty.visibility == View.VISIBLE }
        // Once the notice shows, the refresh layout is hidden entirely, not merely stopped.
        assertEquals(View.GONE, refresh.visibility)
        // a tap on the notice asks again with the spinner on; the empty answer stops it
        empty.performClick()
        // This is checked straight after the click, before any wait lets the empty reply arrive
        // and turn the spinner off.
        assertTrue(refresh.isRefreshing)
        until { empty.visibility == View.VISIBLE }
        assertFalse(refresh.isRefreshing)
    }
}
