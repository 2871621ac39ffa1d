/*
 * Shows two mutable lists as one flat RecyclerView sequence: a header at position 0, my channels
 * at 1..m, a second header at m+1, then other channels from m+2, where m is the live size of
 * mMyChannelItems. Each position-to-index mapping is recomputed from the current list sizes, so
 * the lists should only change through this adapter or be followed by a notify call. Click
 * listeners are set once per holder, read the holder's position at click time, and call the
 * private move helpers. Those helpers change the lists and send matching move and change
 * notifications. The supplied ItemTouchHelper runs drags and reports each step back through
 * onItemMove.
 */
package com.melnerex.universal.widget.draglistview

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.melnerex.universal.widget.draglistview.helper.OnItemMoveListener

/**
 * The channel manager grid: "my channels" under a header with an edit switch, then the other
 * channels under their own header. In edit mode a tap on one of my channels moves it to the other
 * channels and a long press drags it; a tap on an other channel adds it to mine.
 * [type] is the channel category the lists belong to ([Category_News], [Category_Games]).
 */
class ChannelAdapter(
    private val context: Context,
    private val itemTouchHelper: ItemTouchHelper,
    val mMyChannelItems: MutableList<ChannelMode>,
    val mOtherChannelItems: MutableList<ChannelMode>,
    val type: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnItemMoveListener {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        const val TYPE_MY_CHANNEL_HEADER = 0
        const val TYPE_MY = 1
        const val TYPE_OTHER_CHANNEL_HEADER = 2
        const val TYPE_OTHER = 3
    }

    /**
     * Shared by all holders; each flip triggers a full rebind so the header text and the ×
     * suffixes follow it.
     */
    private var isEditMode = false

    /**
     * Example with 3 mine and 2 others: 0 is my header, 1–3 are mine, 4 is the other header, 5–6
     * are others.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> TYPE_MY_CHANNEL_HEADER
        position <= mMyChannelItems.size -> TYPE_MY
        position == mMyChannelItems.size + 1 -> TYPE_OTHER_CHANNEL_HEADER
        else -> TYPE_OTHER
    }

    /**
     * The two headers add 2 to the item total, so two empty lists still give a count of 2.
     */
    override fun getItemCount(): Int = mMyChannelItems.size + mOtherChannelItems.size + 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val density = context.resources.displayMetrics.density
        // Each row is a plain 40dp-high TextView built in code; channel rows are centred, header
        // rows only vertically centred.
        val view = TextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (40 * density).toInt())
            gravity = if (viewType == TYPE_MY || viewType == TYPE_OTHER) Gravity.CENTER else Gravity.CENTER_VERTICAL
            setPadding((10 * density).toInt(), 0, (10 * density).toInt(), 0)
            setTextColor(Color.parseColor("#333333"))
        }
        // Anonymous holder; the listeners below capture it so they can read its live position when
        // clicked.
        val holder = object : RecyclerView.ViewHolder(view) {}
        when (viewType) {
            TYPE_MY_CHANNEL_HEADER -> view.setOnClickListener {
                isEditMode = !isEditMode
                notifyDataSetChanged()
            }
            TYPE_MY -> {
                view.setOnClickListener {
                    // Read at each click, not at bind time, because moves shift positions without
                    // a rebind; NO_POSITION means a layout is still pending.
                    val position = holder.adapterPosition
                    if (isEditMode && position != RecyclerView.NO_POSITION) {
                        moveMyToOther(position)
                    }
                }
                // A long press switches on edit mode if needed, then hands the holder to
                // ItemTouchHelper to start a drag; returning true consumes the press.
                view.setOnLongClickListener {
                    if (!isEditMode) {
                        isEditMode = true
                        notifyDataSetChanged()
                    }
                    itemTouchHelper.startDrag(holder)
                    true
                }
            }
            // Other channels are added on a tap even outside edit mode.
            TYPE_OTHER -> view.setOnClickListener {
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    moveOtherToMy(position)
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        // Each index subtracts the header rows before it: 1 for mine and m + 2 for others, so
        // position 5 with m = 3 is other index 0.
        view.text = when (getItemViewType(position)) {
            TYPE_MY_CHANNEL_HEADER -> if (isEditMode) "我的频道（点击完成）" else "我的频道（点击编辑）"
            TYPE_MY -> mMyChannelItems[position - 1].name + if (isEditMode) " ×" else ""
            TYPE_OTHER_CHANNEL_HEADER -> "频道推荐（点击添加）"
            else -> mOtherChannelItems[position - mMyChannelItems.size - 2].name
        }
    }

    /**
     * Removes my item at position - 1, marks it type "1" and puts it first among the others at the
     * new m + 2; with m = 3, tapping 2 moves it to 4, just after the header now at 3.
     */
    private fun moveMyToOther(position: Int) {
        val item = mMyChannelItems.removeAt(position - 1)
        item.type = "1"
        mOtherChannelItems.add(0, item)
        notifyItemMoved(position, mMyChannelItems.size + 2)
        // Rebinds the moved row so it drops the × suffix.
        notifyItemChanged(mMyChannelItems.size + 2)
    }

    /**
     * Takes the other item at position - m - 2, marks it "0" and appends it to mine, so the grown
     * size is its new position; with m = 3, tapping 6 moves index 1 to position 4.
     */
    private fun moveOtherToMy(position: Int) {
        val item = mOtherChannelItems.removeAt(position - mMyChannelItems.size - 2)
        item.type = "0"
        mMyChannelItems.add(item)
        notifyItemMoved(position, mMyChannelItems.size)
        // Rebinds the moved row so it shows my-channel text, with × while in edit mode.
        notifyItemChanged(mMyChannelItems.size)
    }

    /**
     * Called by the drag helper; both positions are treated as my-channel rows shifted by 1 for
     * the header, and remove-then-insert keeps the other items in order.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        val item = mMyChannelItems.removeAt(fromPosition - 1)
        mMyChannelItems.add(toPosition - 1, item)
        notifyItemMoved(fromPosition, toPosition)
    }
}
