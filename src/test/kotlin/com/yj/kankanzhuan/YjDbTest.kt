/*
 * Exercises CollectionDb and HistoryDb on AppDataBase under Robolectric, plus
 * LoggingExceptionHandler on a plain thread. Writes go through inBackground and are finished when
 * it returns, so reads can follow at once. Collection is checked by storing an article's details,
 * reading them back as a row, then uncollecting it. History is checked by planting a row older
 * than seven days next to a fresh one. The handler is checked with a later crash on the same
 * thread after a handled failure.
 */
package com.yj.kankanzhuan

import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.db.art.Art
import com.melnerex.universal.extentions.LoggingExceptionHandler
import com.yj.kankanzhuan.data.db.CollectionDb
import com.yj.kankanzhuan.data.db.HistoryDb
import news.client.enums.NewsCategoryType
import news.client.models.NewsArticleDetailsDTO
import news.client.models.NewsArticleRowDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.concurrent.thread
import kotlin.coroutines.EmptyCoroutineContext

// Own sandbox, as the DAO tests: AppDataBase keeps the first Application it sees.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.yj.kankanzhuan.data.db"])
class YjDbTest {

    // runOnBackground runs inline on a thread without a Looper, so the writes are done on return.
    private fun inBackground(block: () -> Unit) = thread { block() }.join()

    @Test
    fun collectedArticleReadsBackAsARowAndUncollectDropsIt() {
        val art = NewsArticleDetailsDTO(null, NewsCategoryType.Youlike, 42, "title", listOf("a", "b"),
            null, "1小时前", "author", null, 12, 0)
        inBackground { CollectionDb.collectArt(art) }
        assertTrue(CollectionDb.isArtCollected(art))

        // single() also shows that collectArt stored exactly one row.
        val row = CollectionDb.selectArts()!!.single()
        assertEquals(42L, row.id)
        // the stored JSON array comes back as the cover URLs themselves
        assertEquals(listOf("a", "b"), row.coverImgs)
        assertEquals(12L, row.readCount)
        assertEquals("1小时前", row.publishTimeStr)

        inBackground { CollectionDb.deleteArt(art) }
        assertFalse(CollectionDb.isArtCollected(art))
    }

    @Test
    fun historyKeepsOnlyTheLastSevenDays() {
        inBackground { HistoryDb.insertArt(NewsArticleRowDTO(2, "new", listOf(), null, null, null, null, 0, 0)) }
        // the app's clock under Robolectric, as HistoryDb stamped the row
        val db = AppDataBase.getInstance().openHelper.readableDatabase
        val now = db.query("SELECT timecode FROM art").use { it.moveToFirst(); it.getLong(0) }
        // The old row's timecode is 8 × 24 × 3600 = 691,200 below the new row's, and only the new
        // row's id 2 comes back.
        AppDataBase.getInstance().artDao.insertArts(Art().apply { code = "1"; title = "old"; timecode = now - 8 * 24 * 3600 })

        assertEquals(listOf(2L), HistoryDb.selectArtIds())
    }

    // A background job that failed must not make the worker swallow its next, unrelated crash.
    @Test
    fun laterCrashOnAWorkerAfterAFailedJobIsStillReported() {
        val reported = mutableListOf<String?>()
        thread {
            Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> reported += e.message }
            // The handler is given a failure on this thread first; the throw that follows on the
            // same thread must still reach the handler set just above.
            LoggingExceptionHandler.handleException(EmptyCoroutineContext, IllegalStateException("job"))
            throw IllegalStateException("later")
        }.join()
        // Only "later" is reported; the handled "job" failure never reaches the thread's handler.
        assertEquals(listOf("later"), reported)
    }
}
