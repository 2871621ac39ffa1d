/*
 * Tests GeneralWebViewActivity under Robolectric with shadow WebViews. One test opens an asset
 * page by its bare file name and checks that the asset's exact text was loaded and that the forJs
 * bridge was registered. The other test opens an http page and then steps to other links. It
 * checks that the bridge returns empty strings while the WebView is on another host and answers
 * again back on the first host.
 */
package com.melnerex.desktop.webview

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.melnerex.desktop.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GeneralWebViewActivityTest {

    @Test
    fun showsTheRulePageFromAssetsWithTheForJsBridge() {
        val intent = Intent(RuntimeEnvironment.getApplication(), GeneralWebViewActivity::class.java)
            .putExtra("url", "rule.html").putExtra("name", "规则")
        val activity = Robolectric.buildActivity(GeneralWebViewActivity::class.java, intent).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.web_view))
        val rule = activity.assets.open("rule.html").use { it.readBytes().toString(Charsets.UTF_8) }
        // The non-empty check keeps an empty asset from matching empty loaded data.
        assertTrue(rule.isNotEmpty() && web.lastLoadDataWithBaseURL.data == rule)
        assertNotNull(web.getJavascriptInterface("forJs"))
    }

    @Test
    fun theForJsBridgeAnswersOnlyPagesOnTheHostTheScreenOpened() {
        val intent = Intent(RuntimeEnvironment.getApplication(), GeneralWebViewActivity::class.java)
            .putExtra("url", "http://pages.test.example/task.html")
        val activity = Robolectric.buildActivity(GeneralWebViewActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.web_view)
        val web = shadowOf(webView)
        // Runs the page-load callbacks for the opening URL, setting the host the bridge is tied
        // to.
        web.performSuccessfulPageLoadClientCallbacks()
        val bridge = web.getJavascriptInterface("forJs") as GeneralWebViewActivity.forJs
        val follow = { link: String ->
            web.webViewClient.shouldOverrideUrlLoading(webView, link)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Each follow hands a link to the WebViewClient and then drains the main looper, so the
        // bridge reads the state left by that navigation.
        follow("http://elsewhere.test.example/page.html")
        assertEquals("", bridge.getBaseReq())
        assertEquals("", bridge.getUserBaseInfo())
        follow("http://pages.test.example/more.html")
        assertNotEquals("", bridge.getBaseReq())
    }
}
