/*
 * Checks that Downloader's folder helpers drop the leading slash from the name, put the folder
 * under the app's external cache or files folder, falling back to the internal one when there is
 * none, and create it.
 */
package com.melnerex.universal

import com.melnerex.universal.net.Downloader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloaderTest {

    @Test
    fun cacheAndFileFoldersAreMadeBelowTheAppsOwnFolders() {
        val context = RuntimeEnvironment.getApplication()
        val cache = Downloader.getInstance().getAbsoluteCacheDir("/video")!!
        val files = Downloader.instance.getAbsoluteFileDir("/wallpaper")!!

        // The expected parent uses the same external-or-internal choice, so the test holds whether
        // or not external storage exists.
        assertEquals(File(context.externalCacheDir ?: context.cacheDir, "video"), cache)
        assertEquals(File(context.getExternalFilesDir(null) ?: context.filesDir, "wallpaper"), files)
        assertTrue(cache.isDirectory && files.isDirectory)
    }
}
