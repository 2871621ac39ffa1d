package com.melnerex.desktop

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.app.Application
import android.os.Looper
import com.melnerex.stubserver.StubServer

/**
 * The host's part of starting the program, run by the README's start command: Robolectric builds
 * the Application from the manifest; this starts the stand-in server, points the app's three hosts
 * at it (the prinotix.host, news.host and client2.host properties), starts the launcher activity,
 * runs the main looper and prints the texts the window shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val server = StubServer.start()
        System.setProperty("prinotix.host", server.prinotixHost)
        System.setProperty("news.host", server.newsHost)
        System.setProperty("client2.host", server.client2Host)
        try {
            start(RuntimeEnvironment.getApplication())
        } finally {
            server.stop()
        }
    }

    private fun start(app: Application) {
        println("started ${app.javaClass.name} (${app.packageName})")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launch == null) {
            println("no launcher activity")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("screen: ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
