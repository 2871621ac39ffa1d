/*
 * Adds a trailing footer row to a list adapter: getItemCount reserves one extra position after the
 * count real items, and getItemViewType sends that position to the LOADMORE view type.
 * onCreateViewHolder and onBindViewHolder pass real items to the subclass's creatdVH and bindVH
 * and build or refresh the footer themselves. The footer shows either its loading panel or its
 * finished panel, depending on isFinsh.
 */
package com.melnerex.universal.recyclerview.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.melnerex.universal.R
import com.melnerex.universal.recyclerview.holder.FootViewHolder

abstract class FootAdapter : BaseAdapter() {
    var count = 0
    val LOADMORE = -1
    var isFinsh = false
        set(value) {
            field = value
            if (itemCount > 1) {
                notifyItemChanged(itemCount - 1)
            }
        }

    /**
     * The footer exists only when there is data, so count 0 gives an empty list. Count 5 gives 6
     * rows, with the footer at position 5.
     */
    override fun getItemCount() = if (count > 0) count + 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The position is captured at bind time, and clicks on the footer row are ignored.
        holder.itemView.setOnClickListener {
            val listener = onItemClickListener ?: return@setOnClickListener
            if (position < itemCount - 1)
                listener.click(holder.itemView, position)
        }
        // itemCount - 1 equals count, so this separates real rows from the footer.
        if (position < itemCount - 1) {
            bindVH(holder, position)
        } else {//底部刷新
            val footHolder = holder as FootViewHolder
            if (isFinsh) {
                footHolder.itemView.findViewById<LinearLayout>(R.id.foot_loading).visibility = View.GONE
                footHolder.itemView.findViewById<LinearLayout>(R.id.foot_finsh).visibility = View.VISIBLE
            } else {
                footHolder.itemView.findViewById<LinearLayout>(R.id.foot_loading).visibility = View.VISIBLE
                footHolder.itemView.findViewById<LinearLayout>(R.id.foot_finsh).visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        super.onCreateViewHolder(parent, viewType)
        return if (viewType != LOADMORE) {
            creatdVH(parent, viewType)
        } else {
            // Inflating the footer relies on the base adapter having set inflater during the super
            // call above.
            val inflater = inflater!!
            val rootView =
                inflater.inflate(R.layout.item_loading_new, parent, false)
            // The panels are set here as well as on bind, so a new footer shows the current state
            // straight away.
            if (isFinsh) {
                rootView.findViewById<LinearLayout>(R.id.foot_loading).visibility = View.GONE
                rootView.findViewById<LinearLayout>(R.id.foot_finsh).visibility = View.VISIBLE
            } else {
                rootView.findViewById<LinearLayout>(R.id.foot_loading).visibility = View.VISIBLE
                rootView.findViewById<LinearLayout>(R.id.foot_finsh).visibility = View.GONE
            }
            FootViewHolder(rootView)
        }
    }

    abstract fun bindVH(holder: RecyclerView.ViewHolder, position: Int)
    abstract fun creatdVH(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    override fun getItemViewType(position: Int): Int {
        return if (position < count) {
            super.getItemViewType(position)
        } else {
            LOADMORE
        }
    }
}
