/*
 * Runs ShortVideoCacheManager against the Room short-video table, emptied before each test, with
 * Robolectric instrumenting the db package. Clearing shown rows returns how many went and deletes
 * their cached files while unseen rows and files stay, and repeated fetches return unseen rows at
 * most five at a time with no row repeated and shown rows left out.
 */
package com.melnerex.desktop.video

import android.os.Looper
import com.melnerex.client2.infrastructure.setMD5
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.db.shortvideo.ShortVideo
import com.melnerex.desktop.other.ShortVideoCacheManager
import com.melnerex.universal.net.Downloader
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The local short-video cache: shown rows and their files go together, unseen rows go out five at a time, once. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.melnerex.desktop.data.db"])
class ShortVideoCacheManagerTest {

    /**
     * A getter, so each use asks AppDataBase.getInstance() for the DAO.
     */
    private val dao get() = AppDataBase.getInstance().shortVideoDao

    /**
     * The url is built from the id, so distinct ids give distinct cache file names.
     */
    private fun video(id: Long, show: Boolean) = ShortVideo().apply {
        this.id = id
        url = "http://127.0.0.1/video/$id.mp4"
        isShow = show
        isCollection = false
    }

    /**
     * The cache file the test expects the manager to use: the MD5 of the url plus ".mp4" inside
     * the "/wallpaper" cache folder.
     */
    private fun file(v: ShortVideo) = File(Downloader.getInstance().getAbsoluteCacheDir("/wallpaper"), "${v.url.setMD5()}.mp4")

    @Before
    fun empty() {
        dao.deleteAll()
    }

    @Test
    fun clearingShownVideosDeletesTheirFilesAndKeepsUnseenOnes() {
        val shown = video(1, true)
        val unseen = video(2, false)
        dao.insertShortVideos(shown, unseen)
        listOf(shown, unseen).forEach { file(it).writeText("mp4") }

        // 1 counts only the shown row; the idle after it runs work posted to the main looper
        // before the checks.
        assertEquals(1, ShortVideoCacheManager.clearIsShowCachedData())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(2L), dao.selectAll().map { it.id })
        assertFalse(file(shown).exists())
        assertTrue(file(unseen).exists())
    }

    @Test
    fun unseenVideosAreHandedOutFiveAtATimeAndNeverTwice() {
        // Seven unseen rows and, next, one shown row, so unseen rows outnumber one batch of five.
        dao.insertShortVideos(*(1L..7L).map { video(it, false) }.toTypedArray())
        dao.insertShortVideos(video(8, true))

        val first = ShortVideoCacheManager.getShortVideoCachedData()
        val second = ShortVideoCacheManager.getShortVideoCachedData()
        ShortVideoCacheManager.removeFromPlayQueue(ArrayList(first + second))

        assertEquals(5, first.size)
        assertEquals((1L..7L).toSet(), (first + second).map { it.id }.toSet())
        // Seven results whose ids form a set of seven prove no row came twice and row 8 never
        // came, for example five then two.
        assertEquals(7, (first + second).size)
    }
}
