/*
 * Runs the short-video model, a category's wallpaper grid and the storage screen against a
 * StubServer started per test, with the Room short-video table emptied before each test. init
 * points the client2 host property at the server, initialises the short-video SDK and ARouter, and
 * registers ARouter's generated route classes by calling LogisticsCenter's private register method
 * reflectively. Screens are built to resumed state by open, and shownIds reads row ids out of a
 * GridListFragment's adapter while until polls for asynchronous loads.
 */
package com.melnerex.desktop.video

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.desktop.R
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.ShortVideoDataManager
import com.melnerex.desktop.data.db.shortvideo.ShortVideo
import com.melnerex.desktop.mvp.model.ShortVideoModel
import com.melnerex.desktop.mvp.view.activity.ClassifyDetailActivity
import com.melnerex.desktop.mvp.view.activity.StorageActivity
import com.melnerex.desktop.mvp.view.fragment.GridListFragment
import com.melnerex.desktop.until
import com.melnerex.stubserver.StubServer
import com.melnerex.universal.recyclerview.adapter.CommonAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The short-video feed, a category's wallpaper grid and the storage screen against the stand-in server and the Room cache. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.melnerex.desktop.data.db"])
class VideoScreensTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, stopped in
     * stop().
     */
    private val server = StubServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun init() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
            .apply { if (metaData == null) metaData = Bundle() }
        // Set before initShortVideoSDK on the next line, so the SDK is initialised with the
        // server's host.
        System.setProperty("client2.host", server.client2Host)
        ShortVideoDataManager.initShortVideoSDK(app)
        ARouter.init(app)
        // ARouter's own routes (the autowiring service), registered as its build plugin would register them
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java).apply { isAccessible = true }
        // Builds names such as com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi; the
        // dollars are escaped against Kotlin string templates, and invoke takes null because
        // register is static.
        listOf("Root", "Providers").forEach { register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$it\$\$arouterapi") }
        AppDataBase.getInstance().shortVideoDao.deleteAll()
    }

    @After
    fun stop() = server.stop()

    /**
     * Applies extras to the intent, then setup() takes the activity through create, start and
     * resume.
     */
    private fun <T : FragmentActivity> open(type: Class<T>, extras: Intent.() -> Unit): T =
        Robolectric.buildActivity(type, Intent(app, type).apply(extras)).setup().get()

    /**
     * The fragment in container must be a GridListFragment or the cast throws; items with null
     * data or data that is not a ShortVideoRowBean are dropped, and a set ignores order and
     * duplicates.
     */
    private fun shownIds(activity: FragmentActivity, container: Int): Set<Long> {
        val fragment = activity.supportFragmentManager.findFragmentById(container) as GridListFragment
        val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.recycler).adapter as CommonAdapter
        return (0 until adapter.itemCount).mapNotNull { (adapter.getItem(it)?.data as? ShortVideoRowBean)?.id }.toSet()
    }

    @Test
    fun theFeedComesFromTheServer() {
        // For the arguments 0 and 4, expects four rows that came from the server rather than the
        // cache.
        val rsp = ShortVideoModel().getShortVideo(0, 4)
        assertFalse(rsp.isCached)
        assertEquals(4, rsp.observable.blockingFirst().size)
    }

    @Test
    fun aCategoryShowsOnlyItsOwnWallpapers() {
        val activity = open(ClassifyDetailActivity::class.java) {
            putExtra("detail_type", 0); putExtra("detail_type_id", 2); putExtra("detail_name", "风景")
        }
        assertEquals("风景", activity.title)
        // Waits only until something is shown; the exact set below then fails if any other
        // category's wallpaper is also in the grid.
        until { shownIds(activity, R.id.fl_container).isNotEmpty() }
        assertEquals(setOf(4003L, 4004L), shownIds(activity, R.id.fl_container))
    }

    @Test
    fun deletingAllFavouritesKeepsTheVideosButNoneStaysFavourite() {
        val dao = AppDataBase.getInstance().shortVideoDao
        // Both rows are shown, and only row 1 is a favourite.
        dao.insertShortVideos(*listOf(1L, 2L).map { id ->
            ShortVideo().apply { this.id = id; url = "http://127.0.0.1/video/$id.mp4"; isShow = true; isCollection = id == 1L }
        }.toTypedArray())
        val activity = open(StorageActivity::class.java) { putExtra("storage_type", 2) }
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.tv_delete_all).performClick()
        // Polls the favourite count; afterwards both rows must still be in the table.
        until { dao.selectIsCollectionCount(true) == 0 }
        assertEquals(setOf(1L, 2L), dao.selectAll().map { it.id }.toSet())
    }
}
