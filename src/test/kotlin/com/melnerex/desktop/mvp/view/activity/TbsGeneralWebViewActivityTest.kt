/*
 * Checks that TbsGeneralWebViewActivity, built by Robolectric with url and title extras, takes the
 * title and loads the url into its TbsWebView. It also checks that the activity finishes at once
 * when no url extra is given.
 */
package com.melnerex.desktop.mvp.view.activity

import android.content.Intent
import com.alibaba.android.arouter.core.RegisterByPlugin
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.R
import com.melnerex.desktop.webview.TbsWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TbsGeneralWebViewActivityTest {

    init {
        RegisterByPlugin.loadRouterMap() // as PermissionCheckActivity does before ARouter.init
        ARouter.init(RuntimeEnvironment.getApplication())
    }

    /**
     * Builds the activity through setup (create, start, resume) from an Intent that the extras
     * lambda fills, and returns that instance.
     */
    private fun open(extras: Intent.() -> Unit) = Robolectric.buildActivity(TbsGeneralWebViewActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), TbsGeneralWebViewActivity::class.java).apply(extras)).setup().get()

    @Test
    fun opensTheStaticPageWithItsTitleAndFinishesWithoutUrl() {
        val activity = open { putExtra("url", "file:///android_asset/rule.html"); putExtra("title", "规则") }
        assertEquals("规则", activity.title)
        assertEquals("file:///android_asset/rule.html", activity.findViewById<TbsWebView>(R.id.web_view).url)

        // An Intent with no extras at all leaves the activity finishing right after setup.
        assertTrue(open { }.isFinishing)
    }
}
