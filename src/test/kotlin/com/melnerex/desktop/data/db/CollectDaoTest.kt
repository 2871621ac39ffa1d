/*
 * Tests the collect DAO of the AppDataBase singleton: rows come back newest timecode first,
 * collecting a code again moves it up instead of adding a row, and delete removes only the given
 * code.
 */
package com.melnerex.desktop.data.db

import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.db.collect.Collect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Own sandbox: AppDataBase and ActivityStackManager keep the first Application they see, so
// these tests stay out of the one MyApplicationTest checks.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.melnerex.desktop.data.db"])
class CollectDaoTest {

    /**
     * A getter, so each use asks AppDataBase for its instance again.
     */
    private val dao get() = AppDataBase.getInstance().collectDao

    private fun collect(code: String, time: Long) = dao.collect(Collect().apply {
        this.code = code
        title = "t$code"
        timecode = time
    })

    /**
     * Each test starts from an empty table, since rows would otherwise carry over through the
     * shared database.
     */
    @Before
    fun empty() = dao.empty()

    @Test
    fun newestCollectedComesFirstAndCollectingAgainMovesItUp() {
        collect("1", 100)
        collect("2", 200)
        collect("3", 300)
        assertEquals(listOf("3", "2", "1"), dao.queryCollect().map { it.code })

        // The times are now 400, 300 and 200 for codes 1, 3 and 2, and the list stays three long.
        collect("1", 400)
        assertEquals(listOf("1", "3", "2"), dao.queryCollect().map { it.code })
    }

    @Test
    fun uncollectRemovesOnlyThatId() {
        collect("1", 100)
        collect("2", 200)
        assertTrue(dao.isCollected("1"))

        dao.delete("1")
        assertFalse(dao.isCollected("1"))
        assertTrue(dao.isCollected("2"))

        dao.empty()
        assertTrue(dao.queryCollect().isEmpty())
    }
}
