/*
 * Checks what the aspect annotations do to this class's own methods: Debounce drops a second call
 * made within its 60 000 window, MobclickEvent reports its event name through the mock hook, and
 * PushError hands the thrown exception to mockThrowable instead of letting it reach the caller.
 */
package com.melnerex.universal

import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.aspect.annotations.MobclickEvent
import com.melnerex.universal.aspect.annotations.PushError
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.mockThrowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The test classes are woven too (ajc-weave-tests), so the annotations act here as in the app. */
@RunWith(RobolectricTestRunner::class)
class AspectTest {

    /**
     * Counts only the click bodies that actually ran.
     */
    private var clicks = 0

    @Debounce(60_000)
    fun click() {
        clicks++
    }

    @MobclickEvent("open_test")
    fun open() {}

    @PushError("load failed")
    fun load() {
        throw IllegalStateException("no network")
    }

    @Test
    fun aQuickSecondCallIsDropped() {
        click()
        click()
        assertEquals(1, clicks)
    }

    @Test
    fun eventsAreCountedAndErrorsReportedInsteadOfThrown() {
        val events = mutableListOf<String>()
        val errors = mutableListOf<Throwable>()
        // Replacing both hooks captures what the aspects report instead of sending it on.
        mock = { _, event -> events += event }
        mockThrowable = { _, error -> errors += error }

        open()
        // load throws, yet the test goes on, so PushError kept the exception from reaching the
        // caller.
        load()

        assertEquals(listOf("open_test"), events)
        // Only the start of the message, the annotation's text, is checked.
        assertTrue(errors.single().message!!.startsWith("load failed"))
    }
}
