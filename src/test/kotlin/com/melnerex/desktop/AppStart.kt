package com.melnerex.desktop

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.melnerex.stubserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The host's part of starting the program, run by the README's start command: Robolectric builds
 * the Application from the manifest; this starts the stand-in server, points the app's three hosts
 * at it (the prinotix.host, news.host and client2.host properties; the offer walls' duoyou.host and
 * xianwan.host too; the SDK's draralio.host), starts the launcher activity,
 * runs the main looper until the splash shows the privacy dialog (answered with "agree", as a user
 * would) or opens the next screen, and prints the texts each window shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    /**
     * A single run from launch to the first screen after the splash. It passes unless an exception
     * is thrown; the output is the printed screen names and texts.
     */
    @Test
    fun start() {
        // The hosts are set before the launcher activity is built, so anything it reads at start
        // already points at this server.
        val server = StubServer.start()
        System.setProperty("prinotix.host", server.prinotixHost)
        System.setProperty("news.host", server.newsHost)
        System.setProperty("client2.host", server.client2Host)
        // the offer walls' list hosts point at this machine too
        System.setProperty("duoyou.host", server.duoYouHost)
        System.setProperty("xianwan.host", server.xianWanHost)
        // the short-video SDK's content host (its feed, albums and search)
        System.setProperty("draralio.host", server.draralioHost)
        // The finally stops the server even when the launch throws, so a failed start doesn't
        // leave it running.
        try {
            val app = RuntimeEnvironment.getApplication()
            println("started ${app.javaClass.name} (${app.packageName})")
            var screen: Activity = launch(app)
            println("screen: ${screen.javaClass.name}")
            // When no activity starts within a minute, the launcher stays the screen whose texts
            // are printed.
            next(app)?.let { screen = it }
            println("screen: ${screen.javaClass.name}")
            texts(screen.window.decorView).forEach { println("  $it") }
        } finally {
            server.stop()
        }
    }

    companion object {
        /** Starts the manifest's launcher activity. */
        fun launch(app: Application): Activity {
            // getLaunchIntentForPackage returns null when the manifest declares no launcher
            // activity, so the !! fails the run right here.
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(launch.component!!.className) as Class<Activity>
            // setup() takes the activity through create, start, post-create and resume, and makes
            // it visible.
            return Robolectric.buildActivity(type, launch).setup().get()
        }

        /**
         * Runs the main looper, its clock included, while the background threads work, until an activity is
         * started: that one is built and returned (null: none within a minute). A dialog with an agree button
         * (the privacy dialog) is printed and agreed to.
         */
        fun next(app: Application): Activity? {
            // The limit is a wall-clock minute. Each round advances the looper clock by 100 ms but
            // takes only about 20 ms plus the work of real time, so delayed posts such as a splash
            // timer come due several times faster than on a device.
            val end = System.currentTimeMillis() + 60_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // getLatestDialog keeps returning a dialog after it is dismissed. The isShowing
                // check stops a dismissed privacy dialog from being clicked on every round.
                val dialog: Dialog? = ShadowDialog.getLatestDialog()
                if (dialog != null && dialog.isShowing && dialog.findViewById<Button>(R.id.btn_agree) != null) {
                    println("dialog:")
                    texts(dialog.window!!.decorView).forEach { println("  $it") }
                    dialog.findViewById<Button>(R.id.btn_agree).performClick()
                }
                // nextStartedActivity removes the intent it returns, so each started intent is
                // looked at once, and one without a component is dropped for good.
                val intent: Intent? = shadowOf(app).nextStartedActivity
                // (the permission request the splash makes is an intent for the system, with no component)
                if (intent?.component != null) {
                    @Suppress("UNCHECKED_CAST")
                    val type = Class.forName(intent.component!!.className) as Class<Activity>
                    // Only the first started activity with a component is built; anything queued
                    // after it is left unread.
                    return Robolectric.buildActivity(type, intent).setup().get()
                }
                // This is real time for the background threads to reach the server between looper
                // rounds.
                Thread.sleep(20)
            }
            return null
        }

        /**
         * Hidden views and their whole subtrees are skipped and blank texts are dropped. Children
         * are read depth-first in index order. Buttons and edit fields are TextViews, so their
         * labels count too.
         */
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}

/** Runs the main looper while the background threads work, until [what] holds (30 s at most). */
fun until(what: () -> Boolean) {
    // idle() runs only what is due now and never moves the looper clock, so delayed posts never
    // run here. The condition is checked once more after 30 s, and that check is what fails.
    val end = System.currentTimeMillis() + 30_000
    while (!what() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    assertTrue(what())
}
