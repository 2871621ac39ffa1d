/*
 * Robolectric tests of three app utilities. AntiEmulator's device check turns true once
 * Build.HARDWARE is changed by reflection. RadioGroupUtils.supportNest makes radio buttons wrapped
 * in layouts act as one group. ChannelAdapter changes its lists in place, both on a drag move and
 * on a tap on a laid-out row.
 */
package com.melnerex.universal

import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnerex.universal.utils.AntiEmulator
import com.melnerex.universal.utils.RadioGroupUtils
import com.melnerex.universal.widget.draglistview.ChannelAdapter
import com.melnerex.universal.widget.draglistview.ChannelMode
import com.melnerex.universal.widget.draglistview.helper.ItemDragHelperCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class UncheatAndChannelTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun emulatorIsToldByItsBuildProperties() {
        // Robolectric's default Build values must give false. Changing HARDWARE then gives true,
        // so the check reads Build on each call rather than keeping its first answer.
        assertFalse(AntiEmulator.checkDeviceState(context, false))
        ReflectionHelpers.setStaticField(Build::class.java, "HARDWARE", "goldfish")
        assertTrue(AntiEmulator.checkDeviceState(context, false))
    }

    @Test
    fun nestedRadioButtonsActAsOneGroup() {
        val group = RadioGroup(context)
        val a = RadioButton(context).apply { id = 11 }
        val b = RadioButton(context).apply { id = 12 }
        // Each button sits inside its own LinearLayout. RadioGroup's own exclusion covers only
        // direct RadioButton children, so it never links these two, and supportNest has to.
        group.addView(LinearLayout(context).apply { addView(a) })
        group.addView(LinearLayout(context).apply { addView(b) })
        var heard = -1
        RadioGroupUtils(group).supportNest()
        group.setOnCheckedChangeListener { _, id -> heard = id }

        a.performClick()
        b.performClick()
        assertFalse(a.isChecked)
        assertEquals(12, group.checkedRadioButtonId)
        assertEquals(12, heard)
    }

    @Test
    fun channelsMoveBetweenListsAndReorder() {
        val my = arrayListOf(ChannelMode("a"), ChannelMode("b"), ChannelMode("c"))
        val other = arrayListOf(ChannelMode("d"))
        val adapter = ChannelAdapter(context, ItemTouchHelper(ItemDragHelperCallback()), my, other, 1)

        // Adapter position 0 is the header, so my channels a, b and c sit at 1, 2 and 3. Moving 3
        // to 1 lifts c to the front, giving c, a, b.
        adapter.onItemMove(3, 1)
        assertEquals(listOf("c", "a", "b"), my.map { it.name })

        // header, c, a, b, header, d: a tap on d adds it to my channels
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            // Measuring and laying out the list makes it bind its rows. Without that,
            // findViewHolderForAdapterPosition finds no holder and the !! below throws.
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 2000)
        }
        list.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        assertEquals(listOf("c", "a", "b", "d"), my.map { it.name })
        assertTrue(other.isEmpty())
    }
}
