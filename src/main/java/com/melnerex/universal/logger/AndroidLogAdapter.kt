package com.melnerex.universal.logger

import android.util.Log

/**
 * Writes to logcat, long messages split into chunks logcat keeps whole.
 */
class AndroidLogAdapter : LogAdapter {
    override fun log(priority: Int, tag: String, message: String) {
        message.chunked(CHUNK).forEach { Log.println(priority, tag, it) }
    }

    private companion object {
        /**
         * Messages are split every 4000 characters: a message of 9000 gives three lines.
         */
        const val CHUNK = 4000
    }
}
