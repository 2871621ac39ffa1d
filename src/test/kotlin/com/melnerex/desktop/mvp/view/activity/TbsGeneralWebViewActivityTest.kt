package com.melnerex.desktop.mvp.view.activity

import android.content.Intent
import com.alibaba.android.arouter.core.LogisticsCenter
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
        ARouter.init(RuntimeEnvironment.getApplication())
        // No route table is built here (nor found by scanning): ARouter's own routes, which carry the
        // autowiring service, are registered as its build plugin would register them.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java).apply { isAccessible = true }
        listOf("Root", "Providers").forEach { register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$it\$\$arouterapi") }
    }

    private fun open(extras: Intent.() -> Unit) = Robolectric.buildActivity(TbsGeneralWebViewActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), TbsGeneralWebViewActivity::class.java).apply(extras)).setup().get()

    @Test
    fun opensTheStaticPageWithItsTitleAndFinishesWithoutUrl() {
        val activity = open { putExtra("url", "file:///android_asset/rule.html"); putExtra("title", "规则") }
        assertEquals("规则", activity.title)
        assertEquals("file:///android_asset/rule.html", activity.findViewById<TbsWebView>(R.id.web_view).url)

        assertTrue(open { }.isFinishing)
    }
}
