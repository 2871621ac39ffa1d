/*
 * Displays a section title row whose bound data is the title String, written into the layout's
 * tv_title view. Data that is not a String leaves the view as it was, so a recycled row keeps
 * whatever text it last showed. A layout without tv_title is skipped by the safe call.
 */
package com.melnerex.universal.business.ad.module.transformer

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnerex.universal.R
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem

class TitleDividerItem : BaseItem {
    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int
            = R.layout.layout_news_detail_title_divider_item

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {
        if(data is String){
            holder.getView<TextView>(R.id.tv_title)?.text = data
        }
    }
}
