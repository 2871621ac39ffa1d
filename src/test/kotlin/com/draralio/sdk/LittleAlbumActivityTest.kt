package com.draralio.sdk

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.draralio.sdk.entity.MediaInfo
import com.draralio.sdk.player.PlayerView
import com.draralio.sdk.ui.R
import com.draralio.sdk.ui.littlevideo.LittleVideoFragment
import com.draralio.sdk.ui.littlevideo.album.LittleAlbumActivity
import com.google.gson.Gson
import com.melnerex.desktop.until
import com.melnerex.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
// a plain Application: the app's own one keeps process-wide state that its own test checks
@Config(application = android.app.Application::class)
class LittleAlbumActivityTest {
    /**
     * A property initializer, so the host property is set before any activity is built; each test
     * gets its own server.
     */
    private val server = StubServer.start().also { System.setProperty("draralio.host", it.draralioHost) }

    @After
    fun stop() = server.stop()

    @Test
    fun albumListsTheServersEpisodesPageByPageAndPlaysTheOneTapped() {
        // the album's first episode, as the feed hands it on
        val media = Gson().fromJson(
            """{"video_id":"dv2","title":"山间四季：初春","album_info":{"album_id":"a1","order_num":1,"order_desc":"第1集 ","display":"合集·山间四季"}}""",
            MediaInfo::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), LittleAlbumActivity::class.java).putExtra("data", media)
        val activity = Robolectric.buildActivity(LittleAlbumActivity::class.java, intent).setup().get()
        // Runs pending main-thread work so fragments are committed before they are looked up.
        shadowOf(Looper.getMainLooper()).idle()

        val videos = activity.supportFragmentManager.findFragmentById(R.id.content) as LittleVideoFragment
        val pager = videos.requireView().findViewById<ViewPager2>(R.id.little_pager)
        // ViewPager2's child 0 is its inner RecyclerView; a page counts as playing when its
        // little_player container holds a PlayerView first.
        val playing = { i: Int ->
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)?.itemView
                ?.findViewById<ViewGroup>(R.id.little_player)?.getChildAt(0) is PlayerView
        }
        // Fails the test at once if the album list fragment is missing.
        val album: Fragment = activity.supportFragmentManager.findFragmentById(R.id.album_frag_content)!!
        assertTrue(album.isVisible)
        val view = album.requireView()
        assertEquals("合集·山间四季", view.findViewById<TextView>(R.id.text_album_title).text.toString())
        val list = view.findViewById<RecyclerView>(R.id.recycle_view)

        // the first page: the episode passed in and the eight after it, the first one playing
        until { list.adapter!!.itemCount == 9 && pager.adapter!!.itemCount == 9 && playing(0) }
        // The title is order_desc then title; order_desc's trailing space gives the gap: "第1集 " +
        // "山间四季：初春".
        assertEquals("第1集 山间四季：初春", list.getChildAt(0).findViewById<TextView>(R.id.item_album_title).text.toString())

        // an episode tapped: the list hides and the player turns to it
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        until { album.isHidden && pager.currentItem == 2 && playing(2) }

        // the last video of the page asks the server for the album's next page
        pager.setCurrentItem(8, false)
        until { list.adapter!!.itemCount == 10 && pager.adapter!!.itemCount == 10 }
        // Appending the tenth episode leaves the pager on the same page.
        assertEquals(8, pager.currentItem)

        // with the list hidden, Back closes the screen
        activity.onBackPressed()
        // Back closes the screen at once instead of showing the list again.
        assertTrue(activity.isFinishing)
        assertFalse(album.isVisible)
    }
}
