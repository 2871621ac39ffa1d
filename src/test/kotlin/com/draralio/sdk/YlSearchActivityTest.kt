/*
 * Robolectric tests of the search screen against a StubServer. They cover typed suggestions,
 * results, the empty view, the history kept across screens and then cleared, and a search
 * overtaken by a later one. Each instance starts its own server and points both a system property
 * and Urls.commonHost at it. Waits go through until with a condition, and the main looper is idled
 * where posted work must run.
 */
package com.draralio.sdk

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draralio.sdk.net.Urls
import com.draralio.sdk.ui.R
import com.draralio.sdk.ui.YLUIInit
import com.draralio.sdk.ui.search.YlSearchActivity
import com.melnerex.desktop.until
import com.melnerex.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
// a plain Application: the app's own one keeps process-wide state that its own test checks
@Config(application = android.app.Application::class)
class YlSearchActivityTest {
    /**
     * This is a field initializer, so the property is set when the test instance is built, before
     * init runs or any screen opens.
     */
    private val server = StubServer.start().also { System.setProperty("draralio.host", it.draralioHost) }

    @Before
    fun init() {
        // as the app's draralio tab does before its search entry can be reached
        YLUIInit.getInstance().setApplication(RuntimeEnvironment.getApplication())
        // the SDK reads its host once, and the cases of this class share its classes
        Urls.commonHost = server.draralioHost
    }

    @After
    fun stop() = server.stop()

    /**
     * Each child is taken as a TextView; any other kind of view makes the cast throw.
     */
    private fun texts(list: ViewGroup) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    @Test
    fun suggestionsAsTypedResultsFromTheServerAnEmptyResultAndTheHistoryKeptAndCleared() {
        // setup() takes the activity through create, start and resume, so its views exist.
        val screen = Robolectric.buildActivity(YlSearchActivity::class.java).setup()
        val activity = screen.get()
        val input = activity.findViewById<EditText>(R.id.search_input)
        val search = { word: String ->
            input.setText(word)
            activity.findViewById<View>(R.id.search_go).performClick()
        }

        // typing shows suggestions that hold the input
        input.setText("猫")
        val suggestions = activity.findViewById<ViewGroup>(R.id.keyword_list)
        // Exactly five rows are required; any other count keeps until waiting.
        until { suggestions.isShown && suggestions.childCount == 5 }
        assertTrue(texts(suggestions).all { it.startsWith("猫") })

        // the server's matches of the keyword (the little videos', not the long ones')
        search("猫")
        val results = activity.findViewById<RecyclerView>(R.id.result_list)
        // The wait checks childCount as well as itemCount, so both rows are laid out and
        // getChildAt(0) and getChildAt(1) have titles to read.
        until { results.isShown && results.adapter!!.itemCount == 2 && results.childCount == 2 }
        assertEquals(listOf("小猫追蝴蝶", "橘猫的午后"),
            (0 until 2).map { results.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() })

        // A word the server has no match for shows the empty view; 猫 is then searched a second
        // time.
        search("恐龙")
        until { activity.findViewById<View>(R.id.result_empty).isShown }
        search("猫")
        until { results.isShown && results.adapter!!.itemCount == 2 }

        // the history is kept once each, in the order first searched, after the screen closes
        screen.pause().stop().destroy()
        val again = Robolectric.buildActivity(YlSearchActivity::class.java).setup()
        val history = again.get().findViewById<ViewGroup>(R.id.history_list)
        // Three searches give two entries: the repeated 猫 keeps its first place.
        assertEquals(listOf("猫", "恐龙"), texts(history))

        // a word in the history searches it again; clearing empties the history for good
        history.getChildAt(1).performClick()
        // Child 1 is 恐龙, so the empty view shows that the tap searched it.
        until { again.get().findViewById<View>(R.id.result_empty).isShown }
        again.get().findViewById<EditText>(R.id.search_input).setText("")
        // The looper is idled so the emptied input is handled before history_clear is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        again.get().findViewById<View>(R.id.history_clear).performClick()
        assertEquals(0, history.childCount)
        // With nothing left to clear, the clear button is gone as well.
        assertEquals(View.GONE, again.get().findViewById<View>(R.id.history_clear).visibility)
        again.pause().stop().destroy()
        // A third screen shows that the clearing reached storage, not just the view.
        val third = Robolectric.buildActivity(YlSearchActivity::class.java).setup()
        assertEquals(0, third.get().findViewById<ViewGroup>(R.id.history_list).childCount)
    }

    @Test
    fun aSearchMadeBeforeTheLastOneIsAnsweredShowsOnlyTheLastOnesResults() {
        val activity = Robolectric.buildActivity(YlSearchActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.search_input)
        val go = activity.findViewById<View>(R.id.search_go)

        // a second word searched before the server has answered the first
        input.setText("篮球")
        go.performClick()
        input.setText("猫")
        // There is no idling between the clicks, so the first request is still unanswered when the
        // second is sent.
        go.performClick()
        val results = activity.findViewById<RecyclerView>(R.id.result_list)
        // The wait uses >= 2, not == 2, so it also ends if 篮球's rows arrive too; the assertion
        // below decides the outcome.
        until { results.isShown && results.adapter!!.itemCount >= 2 }
        // time for the first word's answer to come as well
        val end = System.currentTimeMillis() + 1_000
        while (System.currentTimeMillis() < end) {
            // The looper is idled on each pass so a late answer's posted work actually runs within
            // the second.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Waits until every item has a view, so the check reads the whole list.
        until { results.childCount == results.adapter!!.itemCount }
        assertEquals(listOf("小猫追蝴蝶", "橘猫的午后"),
            (0 until results.childCount).map { results.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() })
    }
}
