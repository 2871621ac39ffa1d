/*
 * Opens GeneralWebViewActivity with the url extra naming an asset file. Through the WebView
 * shadow, it checks that the page was loaded as data equal to that asset's text and that a
 * JavaScript interface named forJs was added.
 */
package com.melnerex.desktop.webview

import android.content.Intent
import android.webkit.WebView
import com.melnerex.desktop.R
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
        // isNotEmpty keeps two empty strings from passing as a match.
        assertTrue(rule.isNotEmpty() && web.lastLoadDataWithBaseURL.data == rule)
        assertNotNull(web.getJavascriptInterface("forJs"))
    }
}
