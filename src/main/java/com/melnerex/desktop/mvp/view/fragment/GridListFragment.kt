/*
 * Shows a grid of wallpaper items for one wallpaper type and id, with an optional storage type,
 * and hands the loading to a GridListPresenter built in createControl. The type data comes from
 * the constructor or is rebuilt in onCreate from Bundle keys, and a value held in the ViewModel
 * overrides both. onSaveInstanceState writes it to both places. Once the view exists, init
 * configures the RecyclerView, then adds a recycler listener that releases cover images and a
 * data-change listener that renumbers wrapper items.
 */
package com.melnerex.desktop.mvp.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.melnerex.desktop.R
import com.melnerex.desktop.module.channel.common.list.ListDataControl
import com.melnerex.desktop.module.channel.common.list.ListFragment
import com.melnerex.desktop.mvp.model.enums.StorageType
import com.melnerex.desktop.mvp.model.enums.WallpaperType
import com.melnerex.desktop.mvp.model.viewmodel.GridListViewModel
import com.melnerex.desktop.mvp.presenter.fragment.GridListPresenter
import com.melnerex.desktop.recyclerview.SpaceItemDecoration
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.recyclerview.adapter.BaseCommonAdapter
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper

class GridListFragment : ListFragment {

    /**
     * Fields are var, so one instance can be stored in the ViewModel and reused after recreation.
     */
    data class GridListTypeData(var detailType: WallpaperType, var detailTypeId: Int, var storageType: StorageType?)

    /**
     * Scoped to this fragment, so its value survives configuration changes but not process death;
     * first touched in onCreate.
     */
    private val gridListViewModel: GridListViewModel by lazy {
        ViewModelProvider(this).get(GridListViewModel::class.java)
    }

    /**
     * Called with data set; the non-null asserts throw if the fragment was recreated by the no-arg
     * constructor and nothing was restored from the ViewModel or the saved state.
     */
    override fun createControl(): ListDataControl? =
        GridListPresenter(
            data!!.detailType,
            data!!.detailTypeId,
            this,
            data?.storageType
        )

    /**
     * Stays null after the no-arg constructor until onCreate restores it, and may remain null if
     * nothing was saved.
     */
    private var data: GridListTypeData? = null

    /**
     * The framework recreates fragments through this no-arg constructor, which leaves data unset.
     */
    constructor() {}

    constructor(data: GridListTypeData) : this() {
        this.data = data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The Bundle is read only when the constructor did not set data, and only if
        // "grid_detail_type" holds a WallpaperType; a missing key leaves data null.
        if (data == null) {
            savedInstanceState?.let { state ->
                (state.getSerializable("grid_detail_type") as? WallpaperType)?.let { type ->
                    data = GridListTypeData(
                        type,
                        state.getInt("grid_detail_type_id"),
                        state.getSerializable("grid_storage_type") as? StorageType
                    )
                }
            }
        }
        super.onCreate(savedInstanceState)
        // 恢复 ViewModel 中的数据
        gridListViewModel.typeData.value?.let {
            // A non-null ViewModel value, set only in onSaveInstanceState, replaces the
            // constructor or Bundle data.
            data = it
        }
    }



    override fun onSaveInstanceState(outState: Bundle) {
        // 保存数据到 ViewModel
        data?.let {
            // Stores data in the ViewModel for configuration changes and in the Bundle so it is
            // also kept across process death.
            gridListViewModel.typeData.value = it
            outState.putSerializable("grid_detail_type", it.detailType)
            outState.putInt("grid_detail_type_id", it.detailTypeId)
            outState.putSerializable("grid_storage_type", it.storageType)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun setNoData() {
        // Only LocalWallpaper and MyCollections get custom tip text and image. Any other storage
        // type, or null data, goes straight to the default no-data handling.
        data?.storageType?.let {
            when (it) {
                StorageType.LocalWallpaper -> {
                    view?.findViewById<TextView>(R.id.tv_no_data_tips)?.text = "你还没有浏览历史"
                    setNoDataView()
                }

                StorageType.MyCollections -> {
                    view?.findViewById<TextView>(R.id.tv_no_data_tips)?.text = "你还没有收藏壁纸"
                    setNoDataView()
                }

                else -> {}
            }
        }
        super.setNoData()
    }

    /**
     * Uses the no-data image and hides the reload button for these two empty states.
     */
    private fun setNoDataView() {
        view?.findViewById<ImageView>(R.id.iv_no_data)?.setImageResource(R.mipmap.img_yq_nodata)
        view?.findViewById<TextView>(R.id.tv_reload)?.visibility = View.GONE
    }



    override fun shouldAddFlag(): Boolean = false

    private fun init() {
        setupView()
        addListener()
    }

    private fun setupView() {
        // view!! throws if this runs before the view exists; it is only reached from
        // onViewCreated.
        view!!.findViewById<RecyclerView>(R.id.recycler).let {
            it.layoutManager = MixUtils.getShortVideoGridLayoutManager(view!!.findViewById(R.id.recycler))
            it.addItemDecoration(SpaceItemDecoration(2, 10f.dp2px(),true))
            it.adapter = adapter
        }
    }
    // 按顺序为包装项重新编号。
    private fun refreshIndex(baseItems: List<BaseItem>) {
        // Counts only BaseItemWrapper items, so [wrapper, header, wrapper] gets indices 0 and 1,
        // and the header keeps its own state.
        var i = 0
        baseItems.forEach {
            if (it is BaseItemWrapper) {
                it.index = i
                i++
            }
        }
    }
    /**
     * Runs on every recycled cover view and empties the whole Glide memory cache, not just that
     * image.
     */
    private fun clearMemory() {
        // 手动触发 GC 和清理内存
        System.gc()
        // 清除 Glide 内存缓存
        Glide.get(ActivityStackManager.getApplicationContext()).clearMemory()
    }

    private fun addListener() {
        view!!.findViewById<RecyclerView>(R.id.recycler)
            .setRecyclerListener(object : RecyclerView.RecyclerListener {
                override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                    if (holder is CommonViewHolder) {
                        // Holders without an iv_cover view are skipped.
                        val iv = holder.getView<ImageView>(R.id.iv_cover) ?: return
                        // context!! throws if a view is recycled after the fragment is detached.
                        Glide.with(context!!).clear(iv)
                        clearMemory()
                    }
                }
            })

        adapter.addDataSourceChangeListener(object :
            BaseCommonAdapter.DataSourceChangeListener<CommonViewHolder> {
            override fun onChange(
                adapterBase: BaseCommonAdapter<CommonViewHolder>,
                last: List<BaseItem>,
                current: List<BaseItem>,
            ) {
                // Renumbers after every data source change so wrapper indices stay contiguous in
                // the new list.
                refreshIndex(current)
            }
        })
    }



}
