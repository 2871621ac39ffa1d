/*
 * Appends UTF-8 text to a file under the app's external files directory, creating folders and the
 * file as needed, and reports success as a Boolean.
 */
package com.melnerex.universal.extentions

import com.melnerex.universal.manager.ActivityStackManager
import java.io.File
import java.io.IOException
import okio.BufferedSink
import okio.appendingSink
import okio.buffer

fun writeTxtAppend(
    relativeDir: String = "",
    filename: String,
    data: String
): Boolean {
    val sdFile = ActivityStackManager.getApplication().getExternalFilesDir(null) ?: return false
    // relativeDir is appended with no separator, so "/logs" gives <root>/logs while "logs" gives
    // <root>logs.
    val filepath = "${sdFile.absolutePath}$relativeDir"
    File(filepath).let {
        if (!it.exists()) {
            it.mkdirs()
        }
    }
    var bs: BufferedSink? = null
    return try {
        // Blank data writes nothing but still counts as success.
        if (data.isNotBlank()) {
            File("$filepath/$filename").run {
                if (!exists()) {
                    createNewFile()
                }
                bs = appendingSink().buffer()
                bs?.writeUtf8(data)
                true
            }
        }else{
            true
        }
    } catch (e: Exception) {
        loge(e)
        false
    }finally {
        // A failed close returns false from finally, replacing the try block's result.
        try {
            bs?.close()
        } catch (e: IOException) {
            loge(e)
            return false
        }
    }
}
