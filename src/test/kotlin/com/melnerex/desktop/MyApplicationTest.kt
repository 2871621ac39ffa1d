/*
 * Checks under Robolectric that the manifest's application is a MyApplication and that its
 * creation hands that very instance, compared by identity, to ActivityStackManager.
 */
package com.melnerex.desktop

import com.melnerex.desktop.app.MyApplication
import com.melnerex.universal.manager.ActivityStackManager
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {

    @Test
    fun onCreateInitialisesTheActivityStack() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication)
        assertSame(app, ActivityStackManager.application)
    }
}
