/*
 * Runs the privacy-agreement dialog and the welcome incentive-video dialog of AlertDialogUtils in
 * Robolectric, with DataManager's SDK pointed at a per-test StubServer through the prinotix.host
 * property. The setup gives the package info a metaData Bundle, then sets the host before the SDK
 * and ARouter are initialised. Results are read back through ShadowDialog, SharedPreferences and
 * the day's incentive-video count.
 */
package com.melnerex.desktop.part10a

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.client2.infrastructure.setMD5
import com.melnerex.desktop.R
import com.melnerex.desktop.control.AdControl
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.view.activity.PermissionCheckActivity
import com.melnerex.desktop.mvp.view.activity.PermissionCheckNavigation
import com.melnerex.desktop.until
import com.melnerex.desktop.utils.AlertDialogUtils
import com.melnerex.stubserver.StubServer
import com.melnerex.universal.manager.ActivityStackManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The privacy dialog and an incentive-video dialog against the stand-in server and the Pangle stand-in. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val server = StubServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun init() {
        // Robolectric's application info may have null metaData; an empty Bundle is put in so code
        // reading it gets a Bundle.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
            .apply { if (metaData == null) metaData = Bundle() }
        System.setProperty("prinotix.host", server.prinotixHost)
        DataManager.initPrinotixSDK(app)
        ARouter.init(app)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun thePrivacyFlagIsStoredOnlyWhenTheUserAgrees() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the sp delegates write to the first Application of this JVM (ActivityStackManager keeps it)
        val prefs = ActivityStackManager.getApplication().getSharedPreferences("save_canch", Context.MODE_PRIVATE)
        // Each call builds a fresh navigation and dialog, taps one view, drains the main looper
        // and expects the dialog dismissed.
        fun click(id: Int) {
            val navigation = PermissionCheckNavigation(Robolectric.buildActivity(PermissionCheckActivity::class.java).get())
            assertTrue(AlertDialogUtils.showPrivacyAgreementDialog(host, navigation))
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(dialog.isShowing)
        }

        click(R.id.tv_user_agreement) // reading the agreement is no consent
        // 0 is the default for an absent key, so this asserts that nothing was stored.
        assertEquals(0L, prefs.getLong("CLICK_PRIVACY", 0L))
        click(R.id.btn_agree)
        // Any positive value counts; the exact value stored is not checked.
        assertTrue(prefs.getLong("CLICK_PRIVACY", 0L) > 0L)
    }

    @Test
    fun theWelcomeVideoIsReportedAndCountedForToday() {
        var ok: Boolean? = null
        // The last argument is the MD5, via the setMD5 extension, of the user name and token
        // joined.
        DataManager.getUserBaseInfoByWX("viewer", "token", ("viewer" + "token").setMD5()) { ok = it }
        until { ok != null }
        assertEquals(true, ok)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdControl.initAd(app)
        // The count is read first, so the check below expects exactly one more than before, not a
        // fixed total.
        val before = AlertDialogUtils.getTodayIncentiveVideoCount()

        assertTrue(AlertDialogUtils.showWelcomeOptionalStimulateDialog(host))
        val dialog = ShadowDialog.getLatestDialog()
        Thread.sleep(600) // past the double-click guard
        dialog.findViewById<View>(R.id.ib_watch_video_get).performClick()
        assertFalse(dialog.isShowing)

        // the score report offers a video (a waiting dialog); the stand-in serves none, the waiting dialog closes
        // and the offer is counted
        until { AlertDialogUtils.getTodayIncentiveVideoCount() == before + 1 }
        // The newest dialog is the waiting dialog opened after the tap; it differs from the
        // welcome dialog and is already closed.
        val waiting = ShadowDialog.getLatestDialog()
        assertNotSame(dialog, waiting)
        assertFalse(waiting.isShowing)
    }
}
