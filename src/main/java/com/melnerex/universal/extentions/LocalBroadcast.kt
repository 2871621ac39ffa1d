package com.melnerex.universal.extentions

import com.melnerex.universal.bus.LiveEventBus

/**
 * Tells the observers registered for [action] (registerLocalBroadcast), with no value.
 */
fun sendLocalBroadcast(action: String) = sendLocalBroadcast(null, action)

/**
 * Tells the observers registered for [action] (registerLocalBroadcast), with [value].
 */
fun sendLocalBroadcast(value: Any?, action: String) {
    // Keyed only by the action text, so any sender and receiver using the same string meet.
    LiveEventBus.get().with(action).post(value)
}

/**
 * Calls [callback] on every later broadcast of this action, for as long as the process lives (no
 * lifecycle owner ends it).
 */
fun String.registerLocalBroadcast(callback: () -> Unit) {
    // The value sent is dropped; callbacks get no argument.
    LiveEventBus.get().with(this).observeForever { callback() }
}
