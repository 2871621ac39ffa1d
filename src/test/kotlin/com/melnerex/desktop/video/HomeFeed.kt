package com.melnerex.desktop.video

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melnerex.desktop.AppStart
import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.view.fragment.ShortVideoFragment
import com.melnerex.stubserver.StubServer
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start a new user makes, up to the 首页 tab's short-video feed. Each test that uses it is a
 * class of its own (one JVM, one start): the program keeps the first Application it sees.
 */
object HomeFeed {
    /** The stand-in server, with the app's three hosts pointed at it. */
    fun server(): StubServer = StubServer.start().also {
        // These must be set before open() starts the app.
        System.setProperty("prinotix.host", it.prinotixHost)
        System.setProperty("news.host", it.newsHost)
        System.setProperty("client2.host", it.client2Host)
    }

    /** The splash, then the home screen: the feed's list once its first page is laid out. */
    fun open(app: Application): RecyclerView {
        // launch runs the splash. next returns the activity started after it, which is cast to the
        // home screen.
        AppStart.launch(app)
        val home = AppStart.next(app) as FragmentActivity
        val feed = home.supportFragmentManager.fragments.filterIsInstance<ShortVideoFragment>().single()
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recycler)
        // Returns only once the first page has been laid out.
        until { list.childCount > 0 }
        return list
    }

    /**
     * index counts laid-out children, not adapter positions.
     */
    fun page(list: RecyclerView, index: Int = 0) = list.getChildViewHolder(list.getChildAt(index)) as CommonViewHolder

    /** Runs the main looper, its clock too, while the background threads work, until [what] holds. */
    fun until(seconds: Int = 30, what: () -> Boolean) {
        // Long arithmetic for the deadline in milliseconds.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!what() && System.currentTimeMillis() < end) step()
        // Checked again after the deadline, so a timeout fails the test.
        assertTrue(what())
    }

    /** Runs the main looper for [millis] of real time. */
    fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) step()
    }

    private fun step() {
        // Each step advances the looper's clock by 20 ms and sleeps 5 ms of real time for the
        // background threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}
