/*
 * Drives the draralio tab inside a bare SupportActivity host, against a StubServer whose address
 * reaches the SDK through the draralio.host system property. The test finds the
 * LittleVideoFragment that the tab places in fl_content and reads pages out of the ViewPager2's
 * inner RecyclerView. A page counts as playing when a PlayerView is the first child of its
 * little_player container. The steps depend on each other and must run in this order: feed load,
 * like and share, swipe and album, search, paging, refresh.
 */
package com.melnerex.desktop.mvp.view.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.draralio.sdk.entity.MediaInfo
import com.draralio.sdk.player.PlayerView
import com.draralio.sdk.ui.configs.ShareCallback
import com.draralio.sdk.ui.configs.YLUIConfig
import com.draralio.sdk.ui.littlevideo.LittleVideoFragment
import com.draralio.sdk.ui.littlevideo.album.LittleAlbumActivity
import com.draralio.sdk.ui.search.YlSearchActivity
import com.melnerex.desktop.R
import com.melnerex.desktop.until
import com.melnerex.stubserver.StubServer
import com.melnerex.universal.bus.LiveEventBus
import me.yokeyword.fragmentation.SupportActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The draralio tab (小视频): the SDK's feed from the server, played page by page, with its album and search entries. */
@RunWith(RobolectricTestRunner::class)
class DraraLioTabTest {
    /**
     * A plain fragmentation host, so loadRootFragment can place the tab as its root.
     */
    class Host : SupportActivity()

    /**
     * The property is set while the field initialises, so before the test body builds the tab;
     * each test instance starts its own server, and stop closes it afterwards.
     */
    private val server = StubServer.start().also { System.setProperty("draralio.host", it.draralioHost) }

    @After
    fun stop() = server.stop()

    @Test
    fun theTabPlaysTheFeedPageByPageAndLeadsToTheAlbumAndTheSearch() {
        val shared = mutableListOf<String>()
        // The callback only records video ids, so the share click can be checked without any share
        // screen.
        YLUIConfig.getInstance().registerShareCallBack(ShareCallback { _, media -> shared.add(media.video_id) })
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val tab = DraraLioFragment.LikeTikTokFragment()
        host.loadRootFragment(android.R.id.content, tab)
        // Drains pending main-looper work so the fragment transactions commit and the child feed
        // fragment exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val feed = tab.childFragmentManager.findFragmentById(R.id.fl_content) as LittleVideoFragment
        val pager = feed.requireView().findViewById<ViewPager2>(R.id.little_pager)
        // ViewPager2 keeps its pages in a RecyclerView that is its first child; a position with no
        // bound holder gives null.
        val page = { i: Int -> (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)?.itemView }
        val playing = { i: Int -> page(i)?.findViewById<ViewGroup>(R.id.little_player)?.getChildAt(0) is PlayerView }

        // the first page of the feed, its first video playing
        until { pager.adapter!!.itemCount == 8 && playing(0) }
        assertEquals("小猫追蝴蝶", page(0)!!.findViewById<TextView>(R.id.little_title).text.toString())
        assertEquals(View.GONE, page(0)!!.findViewById<View>(R.id.little_album).visibility)

        // like and share the video in view
        val like = page(0)!!.findViewById<ImageView>(R.id.ic_like)
        page(0)!!.findViewById<View>(R.id.ll_like).performClick()
        // Compares constant states, since the view's drawable and a freshly loaded one are
        // distinct Drawable objects for the same resource.
        assertEquals(like.context.getDrawable(R.drawable.icon_heart_red)!!.constantState, like.drawable.constantState)
        page(0)!!.findViewById<View>(R.id.ll_share).performClick()
        assertEquals(listOf("dv1"), shared)

        // the next video plays in its page; it is an album's, whose entry opens the album screen
        pager.setCurrentItem(1, false)
        until { playing(1) }
        // After the move to page 1 the player has left page 0, so only one page holds a
        // PlayerView.
        assertTrue(!playing(0))
        val album = page(1)!!.findViewById<TextView>(R.id.little_album)
        assertEquals("合集·山间四季", album.text.toString())
        album.performClick()
        // Robolectric queues started activities on the application; nextStartedActivity removes
        // the oldest one, so the search check below gets its own intent.
        val albumIntent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LittleAlbumActivity::class.java.name, albumIntent.component!!.className)
        // The album screen receives the whole MediaInfo as a Serializable extra under data.
        assertEquals("dv2", (albumIntent.getSerializableExtra("data") as MediaInfo).video_id)

        feed.requireView().findViewById<View>(R.id.little_search).performClick()
        assertEquals(YlSearchActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

        // near the end of the page the next one is loaded
        pager.setCurrentItem(6, false)
        // Reaching position 6 of 8 makes the count go from 8 to 15, so the next page added 7
        // items.
        until { pager.adapter!!.itemCount == 15 && playing(6) }

        // a second tap on the tab refreshes: the feed starts again from its first page
        LiveEventBus.get().with("refresh_current", Boolean::class.javaObjectType).post(true)
        // The count falling back from 15 to 8 shows that the list was replaced, not appended to.
        until { pager.adapter!!.itemCount == 8 && pager.currentItem == 0 && playing(0) }
    }
}
