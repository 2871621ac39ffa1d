/*
 * Opens StorageActivity for StorageType.MyWorks with no works, waits until the MyWorks page's
 * recycler holds two child views, checks that the first is the upload entry and clicks its upload
 * icon to see UploadWorksActivity started through ARouter. The meta-data bundle, the router map
 * and ARouter.init are all set up inside the test, before the activity is built, because the
 * activity and the click route through ARouter.
 */
package com.melnerex.desktop.video

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.RegisterByPlugin
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.model.enums.StorageType
import com.melnerex.desktop.mvp.view.activity.StorageActivity
import com.melnerex.desktop.mvp.view.activity.UploadWorksActivity
import com.melnerex.desktop.mvp.view.fragment.WallpaperStoragePagerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// A class of its own: ARouter starts activities from the first Application it is given.
@RunWith(RobolectricTestRunner::class)
class MyWorksTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls the condition for up to 30 s of wall-clock time, advancing the main looper by 20 ms of
     * simulated time and sleeping 5 ms of real time between tries; the final assertTrue evaluates
     * the condition once more, so a condition that turns false again after the loop also fails.
     */
    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
        assertTrue(what())
    }

    @Test
    fun myWorksWithNoneOfferTheUploadEntry() {
        // Gives the package's applicationInfo an empty meta-data Bundle when it has none, before
        // ARouter.init reads the application.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
            .apply { if (metaData == null) metaData = Bundle() }
        RegisterByPlugin.loadRouterMap() // as PermissionCheckActivity does before ARouter.init
        ARouter.init(app)
        val activity = Robolectric.buildActivity(StorageActivity::class.java,
            Intent(app, StorageActivity::class.java).putExtra("storage_type", StorageType.MyWorks.value)).setup().get()
        val pager = activity.supportFragmentManager.fragments.filterIsInstance<WallpaperStoragePagerFragment>().single()
        lateinit var list: RecyclerView
        // Every step is null-safe because the page, its view and its recycler may not exist yet;
        // the lambda stores each recycler it finds in list, so when until returns, list is the one
        // whose childCount was 2.
        until { pager.pageMap[StorageType.MyWorks]?.view?.findViewById<RecyclerView>(R.id.recycler)?.also { list = it }?.childCount == 2 }
        val upload = list.getChildAt(0)
        assertEquals("上传图片或视频", upload.findViewById<TextView>(R.id.tv_describe).text.toString())

        upload.findViewById<View>(R.id.iv_upload).performClick()
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity on the next
        // line still returns it.
        until { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(UploadWorksActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
