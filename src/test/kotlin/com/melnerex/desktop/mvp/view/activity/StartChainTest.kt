package com.melnerex.desktop.mvp.view.activity

import android.view.View
import com.melnerex.desktop.AppStart
import com.melnerex.desktop.R
import com.melnerex.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartChainTest {
    private val server = StubServer.start().also {
        System.setProperty("prinotix.host", it.prinotixHost)
        System.setProperty("news.host", it.newsHost)
        System.setProperty("client2.host", it.client2Host)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun splashAsksForPrivacyOnceThenHomeShowsTheTabsTheServerNames() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(AppStart.launch(app) is PermissionCheckActivity)
        val home = AppStart.next(app)
        assertTrue(privacyDialogShown())
        assertTrue(home is HomeActivity)
        assertEquals(listOf("首页", "分类", "资讯", "任务", "我的"), AppStart.texts(home!!.findViewById(R.id.navigation)))

        // the answer is kept: the next start goes to home without asking
        ShadowDialog.reset()
        AppStart.launch(app)
        assertTrue(AppStart.next(app) is HomeActivity)
        assertFalse(privacyDialogShown())
    }

    private fun privacyDialogShown() = ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.btn_agree) != null }
}
