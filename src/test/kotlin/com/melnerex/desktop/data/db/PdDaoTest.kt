package com.melnerex.desktop.data.db

import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.db.pd.Pd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Own sandbox: AppDataBase and ActivityStackManager keep the first Application they see, so
// these tests stay out of the one MyApplicationTest checks.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.melnerex.desktop.data.db"])
class PdDaoTest {

    private fun pd(id: String, type: String) = Pd().apply {
        this.id = id
        name = "n$id"
        this.type = type
    }

    @Test
    fun channelsComeBackInTheSavedOrderPerType() {
        val dao = AppDataBase.getInstance().pdDao
        dao.clearData()
        // The rows come back per type in the order they were inserted, not sorted by id: "3", "1",
        // "0".
        dao.insert(listOf(pd("3", "1"), pd("1", "1"), pd("2", "0"), pd("0", "1")))
        assertEquals(listOf("3", "1", "0"), dao.selectData("1").map { it.id })
        assertEquals(listOf("2"), dao.selectData("0").map { it.id })
        // IsEmpty returns the number of rows across all types, 4 here, not a yes or no.
        assertEquals(4, dao.IsEmpty())

        // a drag reorder is saved as clear + insert of the new order
        dao.clearData()
        dao.insert(listOf(pd("0", "1"), pd("3", "1"), pd("1", "1")))
        assertEquals(listOf("0", "3", "1"), dao.selectData("1").map { it.id })
        // pd returns every row in saved order.
        assertEquals(listOf("0", "3", "1"), dao.pd.map { it.id })
    }
}
