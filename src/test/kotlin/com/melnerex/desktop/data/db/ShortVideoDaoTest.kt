/*
 * Tests the short-video DAO and its cache DAO in the AppDataBase singleton. Pages come newest
 * createdAt first, clearing collections keeps the videos, deleting shown videos spares hidden
 * ones, and the cache keeps the first row for an id. Both tables are emptied before each test.
 */
package com.melnerex.desktop.data.db

import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.db.shortvideo.ShortVideo
import com.melnerex.desktop.data.db.shortvideo.ShortVideoCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Own sandbox: AppDataBase and ActivityStackManager keep the first Application they see, so
// these tests stay out of the one MyApplicationTest checks.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.melnerex.desktop.data.db"])
class ShortVideoDaoTest {

    private val db get() = AppDataBase.getInstance()

    private fun video(id: Long, createdAt: Long, show: Boolean, collected: Boolean) = ShortVideo().apply {
        this.id = id
        this.createdAt = createdAt
        isShow = show
        isCollection = collected
    }

    @Before
    fun empty() {
        db.shortVideoDao.deleteAll()
        db.shortVideoCacheDao.deleteAll()
    }

    @Test
    fun pagesAreNewestFirstAndCountFromOne() {
        // Videos 1 to 5 get createdAt 10 to 50, all shown and none collected.
        db.shortVideoDao.insertShortVideos(*(1L..5L).map { video(it, it * 10, true, false) }.toTypedArray())
        // Pages count from one: page 1 of size 2 holds createdAt 50 and 40, so ids 5 and 4, and
        // page 3 holds only id 1.
        assertEquals(listOf(5L, 4L), db.shortVideoDao.selectAll(true, 1, 2).map { it.id })
        assertEquals(listOf(3L, 2L), db.shortVideoDao.selectAll(true, 2, 2).map { it.id })
        assertEquals(listOf(1L), db.shortVideoDao.selectAll(true, 3, 2).map { it.id })
    }

    @Test
    fun clearingCollectionsKeepsTheVideosAndDeleteAllShowKeepsHiddenOnes() {
        db.shortVideoDao.insertShortVideos(video(1, 1, true, true), video(2, 2, false, true))
        // Both rows were collected, so 2 rows change, yet both stay in the table.
        assertEquals(2, db.shortVideoDao.deleteAllCollection())
        assertEquals(0, db.shortVideoDao.selectIsCollectionCount(true))
        assertEquals(2, db.shortVideoDao.selectAll().size)

        // Only video 1 is shown, so 1 row goes and hidden video 2 remains.
        assertEquals(1, db.shortVideoDao.deleteAllShow())
        assertNull(db.shortVideoDao.select(1))
        assertEquals(1, db.shortVideoDao.IsExist(2))
    }

    @Test
    fun cacheKeepsTheFirstRowForAnId() {
        db.shortVideoCacheDao.insertShortVideos(ShortVideoCache().apply { id = 7; title = "first" })
        // A second row with id 7 leaves the first title in place and the count at 1.
        db.shortVideoCacheDao.insertShortVideos(ShortVideoCache().apply { id = 7; title = "second" })
        assertEquals(listOf("first"), db.shortVideoCacheDao.selectAll().map { it.title })
        assertEquals(1, db.shortVideoCacheDao.selectCount())
    }
}
