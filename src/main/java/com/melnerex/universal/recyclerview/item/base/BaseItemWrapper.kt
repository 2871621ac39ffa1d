package com.melnerex.universal.recyclerview.item.base

import androidx.recyclerview.widget.RecyclerView
import com.melnerex.universal.recyclerview.holder.CommonViewHolder

/**
 * A row: its data plus the items that give its layout, bind it, give its id and say whether it
 * shows.
 */
class BaseItemWrapper(
    override val data: Any?,
    private val layoutProvider: BaseItem,
    private val binder: BaseItem = layoutProvider,
    private val idProvider: BaseItem = layoutProvider,
    private val visibleProvider: VisibleProvider = layoutProvider
) : BaseItem {

    /** The row's place among the list's wrapped rows, kept up to date by lists that number them. */
    var index: Int = 0

    /**
     * Each role goes to its own provider, so one wrapper can take its layout from one item and its
     * binding from another.
     */
    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int =
        layoutProvider.layout(position, data, source)

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) = binder.bindData(adapter, holder, data, position, source, payloads)

    /**
     * With the default getId, wrappers of equal data get the same id, and so count as one row.
     */
    override fun getId(data: Any?): Long = idProvider.getId(data)

    override fun visible(item: BaseItem, source: List<BaseItem>): Boolean = visibleProvider.visible(item, source)

    /**
     * Java callers get one overload for each number of trailing providers left out; every provider
     * left out is [layoutProvider].
     */
    companion object {
        @JvmStatic
        @JvmOverloads
        fun <T, I : BaseItem> wrap(
            data: T,
            layoutProvider: I,
            binder: I = layoutProvider,
            idProvider: I = layoutProvider,
            visibleProvider: I = layoutProvider
        ): BaseItemWrapper = BaseItemWrapper(data, layoutProvider, binder, idProvider, visibleProvider)

        /**
         * One row a list element, all with the same items.
         */
        @JvmStatic
        @JvmOverloads
        fun <T> wrap(
            list: List<T>,
            layoutProvider: BaseItem,
            binder: BaseItem = layoutProvider,
            idProvider: BaseItem = layoutProvider,
            visibleProvider: BaseItem = layoutProvider
        ): MutableList<BaseItem> =
            list.mapTo(ArrayList()) { BaseItemWrapper(it, layoutProvider, binder, idProvider, visibleProvider) }
    }
}
