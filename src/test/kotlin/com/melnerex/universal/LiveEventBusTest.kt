/*
 * Posts String values on the "test_key" channel of LiveEventBus and checks who receives them: an
 * observer bound to a RESUMED owner and a forever observer get later posts and a local broadcast
 * sent with the same key, the value posted before any observer subscribed reaches none of them,
 * and an observer bound to a CREATED owner gets nothing.
 */
package com.melnerex.universal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.sendLocalBroadcast
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveEventBusTest {

    private class Owner(state: Lifecycle.State) : LifecycleOwner {
        /**
         * The state is set once at construction and never moves, so the CREATED owner never
         * becomes active.
         */
        val registry = LifecycleRegistry(this).apply { currentState = state }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun liveObserversGetOnlyLaterEventsAndStoppedOnesNone() {
        val bus = LiveEventBus.get().with("test_key", String::class.java)
        bus.post("stale")
        val live = mutableListOf<String>()
        val stopped = mutableListOf<String>()
        val forever = mutableListOf<String>()
        bus.observe(Owner(Lifecycle.State.RESUMED), Observer { live += it })
        bus.observe(Owner(Lifecycle.State.CREATED), Observer { stopped += it })
        bus.observeForever(Observer { forever += it })

        bus.post("fresh")
        // A local broadcast under the same key reaches the same observers as a post.
        sendLocalBroadcast("broadcast", "test_key")

        // "stale" is absent: it was posted before this observer subscribed.
        assertEquals(listOf("fresh", "broadcast"), live)
        assertEquals(emptyList<String>(), stopped)
        assertEquals(listOf("fresh", "broadcast"), forever)
    }
}
