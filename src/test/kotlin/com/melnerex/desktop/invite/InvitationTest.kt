/*
 * Drives the invite-to-earn screen and its share dialogs under Robolectric against a StubServer
 * per test instance. login signs in through DataManager's WeChat path and returns the user info
 * DataManager then holds, so each call switches the current user. The first test builds an inviter
 * with one bound invitee and then walks the pager's three pages. The second shares to QQ twice and
 * checks the server's list of done tasks for that user. The top-level until idles the main looper
 * until a condition holds.
 */
package com.melnerex.desktop.invite

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.marquee.dingrui.marqueeviewlib.MarqueeView
import com.melnerex.client2.infrastructure.setMD5
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.view.activity.InvitedToEarnActivity
import com.melnerex.desktop.mvp.view.fragment.ApprenticeListFragment
import com.melnerex.desktop.mvp.view.fragment.InvitationFragment
import com.melnerex.desktop.mvp.view.fragment.InvitationRankingListFragment
import com.melnerex.desktop.mvp.view.fragment.InvitedToEarnFragment
import com.melnerex.desktop.until
import com.melnerex.desktop.utils.ShareUtils
import com.melnerex.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prinotix.client.models.UserBaseInfoRsp

/** The invitation screens and the share dialogs against the stand-in server (ShareSDK's stand-in completes shares). */
@RunWith(RobolectricTestRunner::class)
class InvitationTest {
    private val server = StubServer.start()

    @Before
    fun init() {
        val app = RuntimeEnvironment.getApplication()
        // An empty meta-data Bundle is supplied when the package has none.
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
    fun thePagesShowTheMarqueeTheRankingAndTheApprentices() {
        // The invitee binds the inviter's code, then the inviter logs in again so the screen shows
        // the inviter's side.
        val inviter = login("inviter")
        login("invitee")
        var bound: Boolean? = null
        DataManager.bindInvitationCode(inviter.invitationCode!!) { bound = it }
        until { bound != null }
        login("inviter")
        DataManager.setTodayInvitationRankList(null) // the day's ranking is kept for the day; this one needs a fresh one

        val activity = Robolectric.buildActivity(InvitedToEarnActivity::class.java).setup().get()
        // The activity holds exactly one InvitedToEarnFragment, and its pages are that fragment's
        // children.
        val host = activity.supportFragmentManager.fragments.filterIsInstance<InvitedToEarnFragment>().single()
        // Returns the view of the first child fragment of the type, or null while that page has
        // not been created.
        fun page(type: Class<*>): View? = host.childFragmentManager.fragments.firstOrNull { type.isInstance(it) }?.view
        fun text(type: Class<*>, id: Int) = page(type)?.findViewById<TextView>(id)?.text?.toString()

        // One apprentice, the bound invitee, and rank 1.
        until { text(InvitationFragment::class.java, R.id.tv_my_apprentice) == "1" }
        assertEquals("1", text(InvitationFragment::class.java, R.id.tv_my_rank))
        until { page(InvitationFragment::class.java)!!.findViewById<MarqueeView>(R.id.invitation_marquee).content.orEmpty().isNotEmpty() }

        val pager = activity.findViewById<ViewPager>(R.id.invite_to_earn_pager)
        // Page 1 is the ranking, with the inviter named first; page 2 is the apprentice list,
        // which must have one row.
        pager.currentItem = 1
        until { text(InvitationRankingListFragment::class.java, R.id.tv_rank_1_name) == inviter.nickName }
        pager.currentItem = 2
        until { page(ApprenticeListFragment::class.java)?.findViewById<RecyclerView>(R.id.recycler_rank_list)?.adapter?.itemCount == 1 }
    }

    @Test
    fun sharesFromThePageAndForTheShareRewardAreReported() {
        val me = login("sharer")
        val user = server.prinotix.users.single { it.id == me.id }
        val activity = Robolectric.buildActivity(InvitedToEarnActivity::class.java).setup().get()
        // Waits for a dialog that is not previous and shows the QQ target, then taps it; comparing
        // by identity keeps an older share dialog from counting.
        fun shareToQq(previous: Dialog?) {
            until { ShadowDialog.getLatestDialog().let { it !== previous && it?.findViewById<View>(R.id.shareto_qqf)?.visibility == View.VISIBLE } }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.shareto_qqf).performClick()
        }

        // the invitation page's share: the shared link is reported
        until { activity.findViewById<View>(R.id.ib_invitation)?.hasOnClickListeners() == true }
        activity.findViewById<View>(R.id.ib_invitation).performClick()
        shareToQq(null)
        // The server records a done entry starting with share: for this user.
        until { user.done.any { it.startsWith("share:") } }

        // the share reward (templateShare's own source): the share task is reported, then the success dialog shows
        val last = ShadowDialog.getLatestDialog()
        ShareUtils.templateShare()
        shareToQq(last)
        // A bill: entry marks the reported share task; the latest dialog must then have a
        // tv_cancel view.
        until { user.done.any { it.startsWith("bill:") } }
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel))
    }
}
