package com.melnerex.universal.utils

/**
 * Tells a second click that comes too soon after the one before.
 */
object NoDoubleClickUtils {
    private const val SPACE_TIME = 500L
    /**
     * One value for the whole app, so a click on one view blocks clicks on another within
     * SPACE_TIME.
     */
    private var lastClickTime = 0L

    /** True when called within [SPACE_TIME] ms of the last call that was let through. */
    @JvmStatic
    @Synchronized
    fun isDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < SPACE_TIME) return true
        lastClickTime = now
        return false
    }
}
