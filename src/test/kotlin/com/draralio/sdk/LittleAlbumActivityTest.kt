package com.draralio.sdk

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.draralio.sdk.entity.MediaInfo
import com.draralio.sdk.ui.R
import com.draralio.sdk.ui.littlevideo.LittleVideoFragment
import com.draralio.sdk.ui.littlevideo.album.LittleAlbumActivity
import com.google.gson.Gson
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

    @Test
    fun albumOpensWithTheCurrentVideoAndAnItemTapHidesTheList() {
        val media = Gson().fromJson(
            """{"video_id":"v1","title":"First","album_info":{"album_id":"a1","order_num":1,"order_desc":"1. ","display":"My album"}}""",
            MediaInfo::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), LittleAlbumActivity::class.java).putExtra("data", media)
        val activity = Robolectric.buildActivity(LittleAlbumActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.content) is LittleVideoFragment)
        val album: Fragment = activity.supportFragmentManager.findFragmentById(R.id.album_frag_content)!!
        assertTrue(album.isVisible)
        val view = album.requireView()
        assertEquals("My album", view.findViewById<TextView>(R.id.text_album_title).text.toString())
        val list = view.findViewById<RecyclerView>(R.id.recycle_view)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("1. First", list.getChildAt(0).findViewById<TextView>(R.id.item_album_title).text.toString())

        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(album.isHidden)

        // with the list hidden, Back closes the screen
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertFalse(album.isVisible)
    }
}
