/*
 * Checks VideoWallpaper's static helpers under Robolectric, with WallpaperManager shadowed by the
 * no-op ClearableWallpaperManager. A setWallPaper call with a downloaded file must copy it to
 * DEFAULT_VIDEO_PATH and start the live wallpaper chooser naming VideoWallpaper. A call with a
 * missing file must start nothing and show a toast. Started activities are found by polling the
 * main looper in waitForStart. The last test only requires that toggling sound on an engine
 * without a surface runs through without throwing.
 */
package com.melnerex.desktop.service

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.melnerex.desktop.data.constant.DEFAULT_VIDEO_PATH
import com.melnerex.universal.widget.progressbar.ProgressBarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Robolectric's own WallpaperManager shadow names an API 36 class and can't load at sdk 35. */
@Implements(WallpaperManager::class)
class ClearableWallpaperManager {
    /**
     * Replaces WallpaperManager.clear with an empty body, so a call to it returns at once.
     */
    @Implementation
    fun clear() {
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ClearableWallpaperManager::class])
class VideoWallpaperTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls up to 100 times, about 5 s with the 50 ms sleeps, idling the main looper each time so
     * posted work runs. It returns the first started activity's intent, or null when none came.
     */
    private fun waitForStart(): Intent? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).peekNextStartedActivity()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun setAsWallpaperCopiesTheDownloadedVideoAndOpensTheLiveWallpaperChooser() {
        val url = "http://127.0.0.1/video/1.mp4"
        // Writes the file where getUrlAbsoluteFilePath places this URL's download, so setWallPaper
        // finds it already downloaded.
        File(VideoWallpaper.getUrlAbsoluteFilePath(url)).writeText("video 1")

        VideoWallpaper.setWallPaper(url, app, ProgressBarView(app))

        val intent = waitForStart()!!
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.action)
        assertEquals(ComponentName(app, VideoWallpaper::class.java),
            intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        assertEquals("video 1", File(DEFAULT_VIDEO_PATH).readText())
    }

    @Test
    fun aMissingVideoIsNotSet() {
        // This overload takes a file path, and no file is ever created at that path.
        VideoWallpaper.setWallPaper(app, File(app.cacheDir, "none.mp4").path)

        assertNull(waitForStart())
        assertEquals("设置失败，请稍后重试！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun soundTurnedOnOrOffBeforeTheWallpaperHasASurfaceIsLeftAlone() {
        val engine = Robolectric.setupService(VideoWallpaper::class.java).onCreateEngine()
        engine.onCreate(engine.surfaceHolder)

        VideoWallpaper.setVoiceNormal(app)
        VideoWallpaper.setVoiceSilence(app)
        shadowOf(Looper.getMainLooper()).idle()

        engine.onDestroy()
    }
}
