/*
 * Starts the app through HomeFeed with its own StubServer and takes the first page of the home
 * short-video list. It checks that a VideoView enters that page without a swipe, and that the
 * page's video is the only one selectAll(true) returns.
 */
package com.melnerex.desktop.video

import android.widget.FrameLayout
import com.dueeeke.videoplayer.player.VideoView
import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.desktop.R
import com.melnerex.desktop.app.AppDataBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FirstVideoTest {
    /**
     * The server starts when the test instance is created, before the app is launched.
     */
    private val server = HomeFeed.server()

    @After
    fun stop() = server.stop()

    @Test
    fun theFirstVideoPlaysWithoutASwipe() {
        val first = HomeFeed.page(HomeFeed.open(RuntimeEnvironment.getApplication()))
        val video = first.getTag<ShortVideoRowBean>("short_video_row_bean")!!

        // the player is put into the first page and the video is kept as seen
        HomeFeed.until { first.getView<FrameLayout>(R.id.fl_content)!!.getChildAt(0) is VideoView<*> }
        assertEquals(listOf(video.id), AppDataBase.getInstance().shortVideoDao.selectAll(true).map { it.id })
    }
}
