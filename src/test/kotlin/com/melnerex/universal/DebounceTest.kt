package com.melnerex.universal

import com.melnerex.universal.aspect.annotations.Debounce
import org.junit.Assert.assertEquals
import org.junit.Test

/** The test classes are woven too (ajc-weave-tests), so @Debounce acts here as in the app. */
class DebounceTest {

    private var clicks = 0

    @Debounce(60_000)
    fun click() {
        clicks++
    }

    @Test
    fun aQuickSecondCallIsDropped() {
        click()
        click()
        assertEquals(1, clicks)
    }
}
