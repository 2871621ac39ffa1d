package com.draralio.sdk

import com.draralio.sdk.common.util.Item
import com.draralio.sdk.common.util.Preference
import com.draralio.sdk.ui.YLUIInit
import com.draralio.sdk.ui.search.history.SearchHistoryPresenter
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
// a plain Application: the app's own one keeps process-wide state that its own test checks
@Config(application = android.app.Application::class)
class SearchHistoryModelTest {

    @Before
    fun init() {
        YLUIInit.getInstance().setApplication(RuntimeEnvironment.getApplication())
    }

    private fun savedWords(): List<String> {
        val array = JSONArray(Preference.instance().getString(Item.PREF_HISTORY_JSON))
        return (0 until array.length()).map { array.getJSONObject(it).getString("history") }
    }

    @Test
    fun recordKeepsFirstOrderWithoutDuplicatesAndClearEmptiesTheStore() {
        val presenter = SearchHistoryPresenter()
        listOf("cat", "dog", "cat", "bird").forEach { presenter.recordHistory(it) }
        presenter.saveHistoryToLocal()
        assertEquals(listOf("cat", "dog", "bird"), savedWords())

        presenter.clearAllHistory()
        assertEquals("", Preference.instance().getString(Item.PREF_HISTORY_JSON))
        presenter.recordHistory("fish")
        presenter.saveHistoryToLocal()
        assertEquals(listOf("fish"), savedWords())
    }
}
