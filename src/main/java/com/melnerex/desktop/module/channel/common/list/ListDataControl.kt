/*
 * Data side of a paged list bound to an IListFragment. refresh and loadMore fetch pages, strategy
 * turns raw results into BaseItem rows through wrapData, and enableRefresh and enableLoadMore
 * forward to the fragment. Most members have no-op or zero defaults, so an implementation
 * overrides only the hooks it needs.
 */
package com.melnerex.desktop.module.channel.common.list

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.melnerex.universal.recyclerview.item.base.BaseItem
import io.reactivex.Observable

interface ListDataControl {
    val fragment: IListFragment

    val id: Any?
        get() = null

    /**
     * 子类的item布局文件layoutId
     */
    fun loadingLayout(): Int = 0

    /**
     * 刷新数据
     */
    fun refresh()

    /**
     * 加载更多
     */
    fun loadMore()

    /**
     * The default getter always returns 0 and the setter discards the value. Paging state
     * therefore exists only in implementations that override this property, and the same holds for
     * countRefresh.
     */
    var pageIndex: Int
        get() = 0
        set(value) {}

    var countRefresh: Int
        get() = 0
        set(value) {}

    fun ignoreSaveInstance(): Boolean {
        return false
    }

    fun shouldRefreshClear(): Boolean {
        return false
    }

    /**
     * 策略，在这里把原始数据[T]转为List<BaseItem>，然后可以处理一些其他事情
     * @param list 原始数据list
     * @param isLoadMore 这次请求是刷新还是加载更多，根据这个判断策略
     */
    fun strategy(list: List<Any>, isLoadMore: Boolean): Observable<List<BaseItem>> {
        // Emits the whole list once and maps it synchronously through wrapData. isLoadMore is
        // ignored here, so refresh and load-more results convert alike unless overridden. An empty
        // list still emits once, carrying whatever wrapData returns for it.
        return Observable.just(list).map {
            wrapData(it)
        }
    }

    /**
     * 封装列表项时调用
     *
     * 我们不去在页面层做数据的包装
     */
    fun <T> wrapData(data: List<T>): List<BaseItem>


    fun enableRefresh(enable: Boolean) {
        // Only forwards to the fragment, so the actual enabling happens in the IListFragment
        // implementation.
        fragment.setRefreshEnable(enable)
    }

    fun enableLoadMore(enable: Boolean) {
        fragment.setLoadMoreEnable(enable)
    }

    @LayoutRes
    fun headerAppendingLayout(): Int {
        return 0
    }

    @LayoutRes
    fun footerAppendingLayout(): Int {
        return 0
    }

    /**
     * 设置网络请求结果是来自缓存还是网络
     *
     * @param hasCache
     */
    fun setHasCache(hasCache: Boolean) {

    }

    fun setShowTip(flag: Boolean) {

    }

    fun onAttach(context: Context?) {

    }

    fun setHeader(header: ClassicsHeader) {

    }

    fun setFooter(footer: ClassicsFooter) {

    }

    fun setRefresh(refresh: SmartRefreshLayout) {

    }

    fun setRecycler(recycler: RecyclerView) {

    }

    fun onViewCreated() {

    }

    fun onViewDestroyed() {

    }
}
