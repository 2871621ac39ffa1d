/*
 * Clicks the ringtone view on the first feed page twice: without the WRITE_SETTINGS app-op the
 * click must open the manage-write-settings screen and leave the default ringtone unset; once
 * allowed, it must insert one media row, copy the downloaded video's bytes into that row's output
 * stream, mark it as a ringtone and make it the default. MediaStandIn keeps inserted rows in
 * memory and answers under both authorities, and the output stream is registered for id 1, the id
 * its first insert returns. HomeFeed supplies the server and the page, and the server is stopped
 * after the test.
 */
package com.melnerex.desktop.video

import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.desktop.R
import com.melnerex.desktop.service.VideoWallpaper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RingtoneTest {
    /** Stand-in for the device's media store: its rows, in memory. */
    class MediaStandIn : ContentProvider() {
        /**
         * A row's position plus one is the id in the URI that insert returned for it.
         */
        val rows = mutableListOf<ContentValues>()

        override fun onCreate() = true
        /**
         * Appends the values and returns the URI with the new list size as its id, so the first
         * insert gives id 1 and the second id 2; null values throw.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            ContentUris.withAppendedId(uri, rows.apply { add(values!!) }.size.toLong())
        /**
         * Reverses insert's numbering: id 1 reads rows[0]'s MIME type, and an id of 0 or past the
         * end throws.
         */
        override fun getType(uri: Uri): String? = rows[ContentUris.parseId(uri).toInt() - 1].getAsString(MediaStore.MediaColumns.MIME_TYPE)
        /**
         * Queries return no cursor, and updates and deletes change nothing, so the test sees only
         * inserted rows.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    }

    /**
     * Created with each test instance and stopped in stop().
     */
    private val server = HomeFeed.server()

    @After
    fun stop() = server.stop()

    @Test
    fun ringtoneAsksForTheSettingsPermissionThenSetsTheVideosSound() {
        val app = RuntimeEnvironment.getApplication()
        val media = MediaStandIn()
        // the device's media store answers for its user-qualified name too
        listOf("media", "0@media").forEach { ShadowContentResolver.registerProviderInternal(it, media) }
        // the file of the store's first row
        val stored = ByteArrayOutputStream()
        // This URI carries the id MediaStandIn.insert returns for its first row, so whatever is
        // written for that row lands in stored.
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1), stored)
        val first = HomeFeed.page(HomeFeed.open(app))
        // the video was downloaded before
        File(VideoWallpaper.getUrlAbsoluteFilePath(first.getTag<ShortVideoRowBean>("short_video_row_bean")!!.url)).writeText("video 1")
        val ringtone = first.getView<View>(R.id.ll_set_call)!!
        // as on a device: the app may not change system settings until the user allows it
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_DEFAULT)
        // Clears earlier starts so nextStartedActivity below returns the intent from this click.
        shadowOf(app).clearNextStartedActivities()

        ringtone.performClick()
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).nextStartedActivity.action)
        // Null shows the first click changed no ringtone setting.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))

        // allowed on the settings screen
        appOps.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // The same view, clicked again now that the app-op is MODE_ALLOWED.
        ringtone.performClick()

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1),
            RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
        assertEquals("video 1", stored.toString())
        // single() also checks that the two clicks inserted exactly one row.
        assertEquals(true, media.rows.single().getAsBoolean(MediaStore.Audio.AudioColumns.IS_RINGTONE))
    }
}
