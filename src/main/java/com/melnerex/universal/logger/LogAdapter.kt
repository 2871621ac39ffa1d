package com.melnerex.universal.logger

/**
 * Where [Logger] writes a line to.
 */
interface LogAdapter {
    /**
     * The tag is always PRETTY_LOGGER; priority is an android.util.Log level.
     */
    fun log(priority: Int, tag: String, message: String)
}
