package com.melnerex.universal.recyclerview.item.base

import androidx.recyclerview.widget.RecyclerView
import com.melnerex.universal.recyclerview.holder.CommonViewHolder

/**
 * One kind of row: picks the row's layout for its data and binds the data to the row's views.
 */
interface BaseItem : VisibleProvider {

    /**
     * The row's data: a [BaseItemWrapper] carries it; an item on its own is its own data, so the
     * adapter shows it.
     */
    val data: Any?
        get() = this

    /**
     * The layout resource for the row at [position]; [source] is the whole list the adapter shows.
     */
    fun layout(position: Int, data: Any?, source: List<BaseItem>): Int

    /**
     * Binds [data] to the row's views held by [holder].
     */
    fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    )

    /**
     * The row's identity for diffing and de-duplication.
     */
    fun getId(data: Any?): Long = data.hashCode().toLong()
}
