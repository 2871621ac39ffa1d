/*
 * Shows a fixed notice row that ignores its data and position. Tapping it posts true under the
 * "refresh_current" event bus key.
 */
package com.melnerex.desktop.module.item

import androidx.recyclerview.widget.RecyclerView
import com.melnerex.desktop.R
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem

class NewsReadDividerItem : BaseItem {

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {

        // Subscribers to that key decide what refresh happens, since the row itself does nothing
        // else.
        holder.itemView.setOnClickListener {
            LiveEventBus.get().with("refresh_current",Boolean::class.java).post(true)
        }

    }

    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int =
        R.layout.item_news_notify

}
