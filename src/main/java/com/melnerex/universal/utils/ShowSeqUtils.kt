package com.melnerex.universal.utils

import com.melnerex.universal.manager.ActivityStackManager
import java.io.File

/**
 * Keeps the ad-load sequence number in a file in the app's files folder, so it goes on counting
 * across launches.
 */
class ShowSeqUtils {

    /**
     * Built on each use from the application context, which must be set before the first load or
     * write.
     */
    private val file: File
        get() = File(ActivityStackManager.applicationContext.filesDir, FILE_NAME)

    /** The last number written, or 1 before any. */
    fun loadShowSeq(): Int = runCatching { file.readText().trim().toInt() }.getOrDefault(1)

    /**
     * Write failures are swallowed; the next load then gives the older number, or 1.
     */
    fun writeToFile(step: Int) {
        runCatching { file.writeText(step.toString()) }
    }

    private companion object {
        const val FILE_NAME = "ad_show_seq"
    }
}
