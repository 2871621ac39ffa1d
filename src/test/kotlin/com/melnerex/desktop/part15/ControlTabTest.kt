package com.melnerex.desktop.part15

import android.os.Looper
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.melnerex.desktop.R
import com.melnerex.desktop.bridge.JavaScriptMethod
import com.melnerex.desktop.control.AdControl
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.view.fragment.TbsGeneralWebViewFragment
import com.melnerex.desktop.webview.TbsWebView
import me.yokeyword.fragmentation.SupportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The control tab: the asset page with the jnsdk bridge, whose watchVideo runs the reward video. */
// Own sandbox: StimulateUtils takes the ad manager there is when it is first used.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.melnerex.desktop.bridge"])
class ControlTabTest {
    /**
     * A bare SupportActivity to host the web view fragment.
     */
    class Host : SupportActivity()

    @Test
    fun thePageGetsTheBridgeAndWatchVideoAsksTheAdSdkForAVideo() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val tab = TbsGeneralWebViewFragment("file:///android_asset/controller/index.html")
        host.loadRootFragment(android.R.id.content, tab)
        shadowOf(Looper.getMainLooper()).idle()
        val web = tab.requireView().findViewById<TbsWebView>(R.id.web_view)
        assertEquals("file:///android_asset/controller/index.html", web.url)
        /**
         * Fetches the object the fragment bound under "jnsdk". The cast fails if anything else is
         * bound there.
         */
        val bridge = shadowOf(web.view as android.webkit.WebView).getJavascriptInterface("jnsdk") as JavaScriptMethod

        // a logged-in user and a started ad SDK: the video is asked for and the bridge waits for it; the
        // stand-in has no video to give, which ends the wait, so the page may ask again
        DataManager.userId = 7
        /**
         * Set before watchVideo, together with userId, so the call takes the logged-in path with a
         * started ad SDK.
         */
        AdControl.ttAdManager = TTAdSdk.init(RuntimeEnvironment.getApplication(), TTAdConfig.Builder().build())
        bridge.watchVideo()
        /**
         * Held as soon as watchVideo returns, before the main looper has run anything.
         */
        assertTrue(bridge.isLock.get())
        shadowOf(Looper.getMainLooper()).idle()
        /**
         * The lock being released again is what lets the page call watchVideo once more.
         */
        assertFalse(bridge.isLock.get())
    }
}
