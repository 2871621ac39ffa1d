/*
 * Checks that DataManager fetches the global setting from a StubServer, reports success through
 * its callback, keeps the result readable and leaves initData non-empty. The host property is set
 * before initPrinotixSDK, and the loop idles the main looper in 5 ms steps until the callback has
 * run or 30 seconds pass.
 */
package com.melnerex.desktop.data

import android.os.Looper
import com.melnerex.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataManagerTest {
    private val server = StubServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun globalSettingFromTheServerIsStoredAndKept() {
        System.setProperty("prinotix.host", server.prinotixHost)
        DataManager.initPrinotixSDK(RuntimeEnvironment.getApplication())
        var ok: Boolean? = null
        DataManager.getAppGlobalSetting { ok = it }
        val end = System.currentTimeMillis() + 30_000
        while (ok == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // ok stays null on a timeout, so this also fails when no callback came.
        assertEquals(true, ok)
        assertNotNull(DataManager.getAppGlobalSetting())
        // the callback stores it through setAppGlobalSetting, which persists it for the next start
        assertTrue(DataManager.initData.isNotEmpty())
    }
}
