/*
 * A RecyclerView adapter over a mutable list of BaseItem wrappers, where each item supplies its
 * own layout, visibility and binding. The layout resource id doubles as the view type, and hidden
 * items get a space layout and are set to GONE. Mutators such as add, insert, remove, move and
 * replace take a copy of the list first, change it, then pass the before and after copies to
 * registered DataSourceChangeListeners; they do not call RecyclerView notify methods themselves.
 * submit instead goes through an AsyncListDiffer, which sends fine-grained notifications and swaps
 * in its list once the diff is committed. Subclasses only build the holder.
 */
package com.melnerex.universal.recyclerview.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.melnerex.universal.R
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemRepository
import com.melnerex.universal.recyclerview.item.base.RegisterRepository
import java.util.Collections

/**
 * desc:BaseCommonAdapter
 */
abstract class BaseCommonAdapter<T : CommonViewHolder> : RecyclerView.Adapter<T>() {

    /**
     * Returned as the view type for null or hidden items; onCreateViewHolder turns it into
     * R.layout.space.
     */
    companion object {
        const val TYPE_NO_LAYOUT = -1

        /**
         * The registration runs once, when the companion is initialised, before any adapter
         * instance is built.
         */
        init {
            RegisterRepository.run(BaseItemRepository.ID)
        }
    }


    /**
     * Optional hook that runs after every bind, whether the item was visible or hidden.
     */
    private var onDataBind: ((holder: CommonViewHolder, position: Int) -> Unit)? = null

    /**
     * Guard for onDataSourceChange, so a listener that mutates the adapter during onChange
     * triggers no nested dispatch.
     */
    @Volatile
    private var notifyDataSourceEnable = true

    /**
     * Backing list. getData() hands out copies, and submit replaces the whole reference.
     */
    private var data = mutableListOf<BaseItem>()
        private set

    /**
     * Built lazily on first submit. Two items count as the same entry when they resolve to the
     * same layout and the same getId, and their contents match when their data objects are equal.
     */
    private val differ by lazy {
        AsyncListDiffer(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                notifyItemRangeInserted(position, count)
            }

            override fun onRemoved(position: Int, count: Int) {
                notifyItemRangeRemoved(position, count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                notifyItemRangeChanged(position, count, payload)
            }
        }, AsyncDifferConfig.Builder(object : DiffUtil.ItemCallback<BaseItem>() {

            // The layout is resolved through getLayout, so it is computed against the adapter's
            // current data and index, not the list being diffed.
            override fun areItemsTheSame(oldItem: BaseItem, newItem: BaseItem):
                    Boolean =
                getLayout(oldItem) == getLayout(newItem) &&
                        oldItem.getId(oldItem.data) == newItem.getId(newItem.data)

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean =
                oldItem.data == newItem.data
        }).build())
    }

    /**
     * An item not present in data is passed index -1 by indexOf.
     */
    @Suppress("INVISIBLE_MEMBER")
    internal fun getLayout(item: BaseItem): Int {
        return item.layout(indexOf(item), item.data, getData())
    }

    /**
     * Kept in a synchronized list so listeners can be added or removed from other threads;
     * onDataSourceChange copies it under its lock before iterating.
     */
    private val dataSourceChangeListeners by lazy {
        Collections.synchronizedList(mutableListOf<DataSourceChangeListener<T>>())
    }

    interface DataSourceChangeListener<T : CommonViewHolder> {
        fun onChange(
            adapterBase: BaseCommonAdapter<T>,
            last: List<BaseItem>,
            current: List<BaseItem>
        )
    }

    fun setBindListener(listener: (CommonViewHolder, Int) -> Unit) {
        onDataBind = listener
    }

    /**
     * An item whose data is null counts as hidden; otherwise the item decides, given the whole
     * backing list.
     */
    private fun isItemVisible(item: BaseItem?): Boolean {
        if (item == null || item.data == null) {
            return false
        }
        return item.visible(item, data)
    }

    fun isEmpty(): Boolean {
        return data.isEmpty()
    }

    /**
     * 创建对应typeView的ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        // The view type is the layout resource id itself, so it can be inflated directly.
        val view =
            LayoutInflater.from(parent.context).inflate(
                if (viewType == TYPE_NO_LAYOUT) R.layout.space else viewType,
                parent,
                false
            )

        return holderConstruct(view, parent)
    }

    /**
     * 绑定ViewHolder
     */
    override fun onBindViewHolder(holder: T, position: Int) {
        // An empty payload list means a full bind.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: T, position: Int,
        payloads: MutableList<Any>
    ) {
        // Hidden items collapse to GONE. Errors from bindData are printed and swallowed so one bad
        // item does not abort the bind, and onDataBind still runs.
        val item = getItem(position)
        if (isItemVisible(item)) {
            holder.itemView.visibility = View.VISIBLE
            try {
                item?.bindData(this, holder, item.data, position, data, payloads)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            holder.itemView.visibility = View.GONE
        }
        onDataBind?.invoke(holder, position)
    }

    /**
     * 获取数据的条数
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * 通过position获取对应的itemType
     */
    override fun getItemViewType(position: Int): Int {
        // A visible item whose layout returns some layout id yields that id as its type. A null or
        // hidden item yields -1, which maps to the space layout.
        val item = getItem(position)
        return if (item != null) {
            if (!isItemVisible(item)) {
                TYPE_NO_LAYOUT
            } else item.layout(position, item.data, data)
        } else {
            TYPE_NO_LAYOUT
        }
    }

    abstract fun holderConstruct(view: View, parent: ViewGroup): T

    /**
     * Every position whose payload equals the argument is refreshed, so duplicates all rebind.
     */
    fun notifyData(data: Any) {
        this.data.withIndex().filter {
            data == it.value.data
        }.forEach {
            notifyItemChanged(it.index)
        }
    }

    fun getItem(index: Int): BaseItem? = data[index]

    fun containsItem(item: BaseItem) = data.contains(item)

    fun containsData(data: Any) = this.data.any { data == it.data }

    fun getData(index: Int) = getItem(index)?.data

    /**
     * The snapshot is taken before the change so listeners receive the true before and after
     * lists.
     */
    fun add(data: BaseItem?) {
        val lastData = getData()
        if (data == null) {
            return
        }
        this.data.add(data)
        onDataSourceChange(lastData)
    }

    fun add(data: List<BaseItem>) {
        val lastData = getData()
        this.data.addAll(data)
        onDataSourceChange(lastData)
    }

    /**
     * Items are compared by getId, including those added earlier in the same call. Example: two
     * incoming items sharing an id that is not yet present: only the first is appended.
     */
    fun addUnique(data: List<BaseItem>) {
        val lastData = getData()
        data.forEach { item ->
            val m = this.data.firstOrNull {
                it.getId(it.data) == item.getId(item.data)
            }
            if (m == null) {
                this.data.add(item)
            }
        }
        onDataSourceChange(lastData)
    }

    /**
     * The default index 0 prepends the whole list.
     */
    fun insert(data: List<BaseItem>?, index: Int = 0) {
        val lastData = getData()
        if (data == null) {
            return
        }
        this.data.addAll(index, data)
        onDataSourceChange(lastData)
    }

    fun insert(data: BaseItem?, index: Int) {
        val lastData = getData()
        if (data == null) {
            return
        }
        this.data.add(index, data)
        onDataSourceChange(lastData)
    }

    fun insert(data: BaseItem?) {
        val lastData = getData()
        if (data == null) {
            return
        }
        insert(data, 0)
        onDataSourceChange(lastData)
    }

    fun remove(data: BaseItem) {
        val lastData = getData()
        this.data.remove(data)
        onDataSourceChange(lastData)
    }

    fun remove(index: Int) {
        val lastData = getData()
        data.removeAt(index)
        onDataSourceChange(lastData)
    }

    /**
     * removeAll drops every element equal to any entry in the given list.
     */
    fun remove(data: List<BaseItem>?) {
        val lastData = getData()
        if (data == null) {
            return
        }
        this.data.removeAll(data)
        onDataSourceChange(lastData)
    }

    fun clear() {
        val lastData = getData()
        data.clear()
        onDataSourceChange(lastData)
    }

    /**
     * Returns a copy, so callers can't mutate the backing list.
     */
    fun getData(): List<BaseItem> {
        return data.toList()
    }

    fun getSource(): List<Any?> {
        return data.map {
            it.data
        }
    }

    /**
     * A null item removes the entry at index. Otherwise the new item is inserted at index, pushing
     * the old one to index + 1, where it is removed, for a net in-place swap.
     */
    fun replace(
        data: BaseItem?,
        index: Int
    ) {
        val lastData = getData()
        if (data == null) {
            this.data.removeAt(index)
            onDataSourceChange(lastData)
            return
        }
        this.data.add(index, data)
        this.data.removeAt(index + 1)
        onDataSourceChange(lastData)
    }

    /**
     * The differ keeps its own list and notifies through the callbacks above; once a submission is
     * committed its list is copied into data so getItemCount and getItem reflect it.
     */
    internal fun submit(data: List<BaseItem>?) {
        // data is only replaced in the commit callback, so until then getItemCount and getItem
        // still read the previous list.
        differ.submitList(data) {
            this.data = differ.currentList.toMutableList()
        }
        differ.currentList
    }

    /**
     * An item absent from the list is inserted at to; an item already present is moved there by
     * equality-based indexOf.
     */
    fun moveOrAdd(
        data: BaseItem,
        to: Int
    ) {
        val lastData = getData()
        val indexOf = this.data.indexOf(data)
        if (indexOf < 0) {
            this.data.add(to, data)
        } else {
            move(indexOf, to)
        }
        onDataSourceChange(lastData)
    }

    fun move(
        index: Int,
        to: Int
    ) {
        val lastData = getData()
        // Returns early for a negative index, an unchanged position, or a target at or past the
        // end.
        if (index < 0) {
            return
        }
        val item = this.data[index]
        if (index == to) {
            return
        }
        if (to >= this.data.size) {
            return
        }
        // A forward move inserts at to + 1 so the item lands at to once the original is removed.
        // The old element shifts one place right only when it sat at or after the insert point.
        // Example: size 4, move(3, 1): add at 1 puts the copy there, original moves to
        // 4, so removeAt(4). For move(1, 3): copy goes in at 4, original stays at 1, so removeAt(1).
        this.data.add(if (index < to) to + 1 else to, item)
        if (index < to) {
            this.data.removeAt(index)
        } else {
            this.data.removeAt(index + 1)
        }
        onDataSourceChange(lastData)
    }

    fun replace(data: List<BaseItem>?) {
        val lastData = getData()
        if (data == null) {
            this.data.clear()
        } else {
            this.data.clear()
            this.data.addAll(data)
        }
        onDataSourceChange(lastData)
    }

    fun indexOf(data: BaseItem) = this.data.indexOf(data)

    fun addDataSourceChangeListener(listener: DataSourceChangeListener<T>) {
        dataSourceChangeListeners.add(listener)
    }

    fun removeDataSourceChangeListener(listener: DataSourceChangeListener<T>) {
        dataSourceChangeListeners.remove(listener)
    }

    /**
     * While dispatching, the flag is false, so mutations made by a listener change data but send
     * no further onChange. Each listener gets lastData plus a fresh copy of the current list.
     */
    private fun onDataSourceChange(lastData: List<BaseItem>) {
        if (notifyDataSourceEnable) {
            notifyDataSourceEnable = false
            for (listener in synchronized(dataSourceChangeListeners) { dataSourceChangeListeners.toList() }) {
                listener.onChange(this, lastData, getData())
            }
            notifyDataSourceEnable = true
        }
    }
}
