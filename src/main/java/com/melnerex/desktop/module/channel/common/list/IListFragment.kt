/*
 * Describes the screen side of a paged list. A data controller such as ListDataControl reports
 * refresh and load-more results through the success and failure callbacks. It also turns refresh
 * and load-more on or off through the setters.
 */
package com.melnerex.desktop.module.channel.common.list

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melnerex.universal.base.BaseFragment
import com.melnerex.universal.base.IView
import com.melnerex.universal.recyclerview.adapter.CommonAdapter
import com.melnerex.universal.recyclerview.item.base.BaseItem
import me.yokeyword.fragmentation.ISupportFragment

interface IListFragment : IView, ISupportFragment {
    val fragment: BaseFragment

    /**
     * 刷新结束，设置列表数据
     *
     * @param data
     */
    fun onRefreshSuccess(data: List<BaseItem>)

    /**
     * 刷新失败
     */
    fun onRefreshFailure(msg: CharSequence? = null)

    /**
     * 加载更多结束，设置列表数据
     *
     * （若开启数据重复验证，请确保data里的数据暂不包含在所绑定的Adapter中）
     *
     * @param data 新增的数据
     * @param isAddUnique 是否验证
     *
     * @see CommonAdapter.IAdapterExtensionInterface.addUniqueData
     * @see CommonAdapter
     */
    fun onLoadMoreSuccess(data: List<BaseItem>, hasMore: Boolean, isAddUnique: Boolean = false)

    /**
     * Without an explicit hasMore, this call passes false for it.
     */
    fun onLoadMoreFailure(msg: CharSequence? = null, hasMore: Boolean = false)

    fun getRecycler(): RecyclerView

    val adapter: CommonAdapter

    fun setRefreshEnable(enable: Boolean)

    fun setLoadMoreEnable(enable: Boolean)

    fun setNoData()

    val fragmentActivity: FragmentActivity?

    val appendingHeaderView: View?
        get() = null

    val appendingFooterView: View?
        get() = null

    fun setRecyclerButtonLinkerEnable(enable: Boolean)

    /**
     * The default body does nothing, so only implementations that override it respond to a refresh
     * request.
     */
    fun refreshData(animate: Boolean) {}
}
