/*
 * Binds a String to the tvTitle text of a title divider row.
 */
package com.melnerex.desktop.module.item

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melnerex.desktop.R
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem

class TitleDividerItem : BaseItem {
    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {
        // Null or non-String data skips the assignment, so a recycled holder keeps its previous
        // text.
        if (data is String) {
            holder.getView<TextView>(R.id.tvTitle)?.text = data
        }
    }

    /**
     * The same layout is returned whatever the position or data.
     */
    override fun layout(position: Int, data: Any?, source: List<BaseItem>) =
        R.layout.item_news_detail_title_divider
}
