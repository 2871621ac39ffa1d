/*
 * Base list screen that shows pages of items from a pluggable ListDataControl in a RecyclerView
 * inside a SmartRefreshLayout, with pull-to-refresh, load-more, a loading stub and a no-data
 * panel. The control is created lazily by each subclass, attached in onAttach, and given the
 * recycler, refresh layout, header and footer in onViewCreated. It reports results back through
 * onRefreshSuccess, onLoadMoreSuccess and the failure callbacks. A process-wide map keyed by the
 * control's id keeps snapshots of the adapter contents and paging counters, so a recreated view
 * can refill itself from the snapshot instead of refreshing. LiveEventBus events named
 * "nonetwork", "refresh_current" and "clear_current" let other screens end, trigger or clear the
 * list.
 */
package com.melnerex.desktop.module.channel.common.list

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.melnerex.client2.models.enums.GameListType
import com.melnerex.desktop.R
import com.melnerex.desktop.module.channel.news.list.NewsListFragment
import com.melnerex.desktop.module.item.NewsReadDividerItem
import com.melnerex.desktop.module.utils.RecyclerButtonLinker
import com.melnerex.desktop.mvp.view.fragment.GameListFragment
import com.melnerex.universal.base.BaseFragment
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.createCallback
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.recyclerview.adapter.CommonAdapter
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.utils.GlideRecyclerInterceptor
import java.io.Serializable
import java.util.Collections
import news.client.enums.NewsCategoryType

abstract class ListFragment : BaseFragment(), Serializable, IListFragment {

    companion object {
        const val KEY_TYPE = "KEY_TYPE"

        //上次使用的控制器索引，参数中没有索引时回退使用
        private var index = 0

        /**
         * Snapshots written by onSaveInstanceState and read by hasInstanceState. They live in
         * memory for the whole process rather than in the Bundle, and each save replaces the
         * previous entry for the same control id.
         */
        private val map: MutableMap<Any, ListFragmentInstance> by lazy {
            Collections.synchronizedMap(LinkedHashMap<Any, ListFragmentInstance>())
        }


        /**
         * The category is stored as a Serializable argument under KEY_TYPE.
         */
        fun create(type: NewsCategoryType): ListFragment {
            val fragment = NewsListFragment()
            addBundle(fragment, type)
            return fragment
        }

        fun create(type: GameListType): ListFragment {
            val fragment = GameListFragment()
            addBundle(fragment, type)
            return fragment
        }


        private fun addBundle(fragment: Fragment, type: Serializable) {
            val bundle = Bundle()
            bundle.putSerializable(KEY_TYPE, type)
            fragment.arguments = bundle
        }

        /**
         * The lambda receives the new fragment before its arguments are set. Only the int key
         * returned by putControl goes into the Bundle, while the control object itself stays in
         * CommonListFragment's static SparseArray.
         */
        fun create(control: (ListFragment) -> ListDataControl): ListFragment {
            val fragment = CommonListFragment()
            val bundle = Bundle()
            bundle.putInt(CommonListFragment.KEY_INDEX, CommonListFragment.putControl(control.invoke(fragment)))
            fragment.arguments = bundle
            return fragment
        }

        fun create(control: ListDataControl): ListFragment {
            return create { control }
        }
    }


    /**
     * The view is looked up unless the control reports a layout of exactly 0. A null control or a
     * null layout gives true through "null != false", a 0 gives false, and any other id gives
     * true.
     */
    override val appendingHeaderView: View?
        get() {
        return if (dataControl?.headerAppendingLayout()
                ?.let { it != 0 } != false
        ) view?.findViewById(com.yshx.wukong.R.id.headerAppendingView) else null
    }

    override val appendingFooterView: View?
        get() {
        return if (dataControl?.footerAppendingLayout()
                ?.let { it != 0 } != false
        ) view?.findViewById(com.yshx.wukong.R.id.footerAppendingView) else null
    }


    /**
     * Built on first access, normally in onAttach, so subclasses can read their arguments inside
     * createControl.
     */
    protected val dataControl by lazy {
        createControl()
    }

    override val fragmentActivity: FragmentActivity?
        get() = activity


    override fun getRecycler(): RecyclerView {
        return requireView().findViewById(R.id.recycler)
    }

    override val fragment: BaseFragment
        get() = this


    /**
     * Runs the base refresh first and then asks the control to reload.
     */
    override fun refreshData(animate: Boolean) {
        super.refreshData(animate)
        refreshData()
    }

    private fun refreshData() {
        dataControl?.refresh()
    }

    /**
     * Index of the read-divider item before the last refresh moved it; -1 means nothing has been
     * recorded yet.
     */
    private var itemPosition = -1
    private var item: NewsReadDividerItem? = null

    /**
     * Becomes true after the first successful refresh or a snapshot restore, and only then does
     * onRefreshCompleted post to "refresh_current".
     */
    private var hasInitData = false

    override val adapter: CommonAdapter by lazy {
        CommonAdapter()
    }


    abstract fun createControl(): ListDataControl?

    override fun setRefreshEnable(enable: Boolean) {
        // requireView throws if the view has not been created yet or has already been destroyed.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setEnableRefresh(enable)
    }

    override fun setLoadMoreEnable(enable: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)?.setEnableLoadMore(enable)
    }

    private var isButtonLinkerEnable = true
    /**
     * Only read in onSupportVisible, so a change takes effect the next time the page becomes
     * visible.
     */
    override fun setRecyclerButtonLinkerEnable(enable: Boolean) {
        isButtonLinkerEnable = enable
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        dataControl?.onAttach(context)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (isButtonLinkerEnable) {
            activity?.let {
                RecyclerButtonLinker.get(it).link(this)
            }
        }
    }


    //保存Fragment的状态，供恢复时使用
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        dataControl?.id?.let {
            // An empty list is never saved, so an earlier snapshot for the same id stays in the
            // map.
            if (adapter.isEmpty()) return
            map[it] = ListFragmentInstance(
                itemPosition,
                item,
                ArrayList(adapter.getData()),
                dataControl!!.countRefresh,
                dataControl!!.pageIndex
            )
        }
    }

    data class ListFragmentInstance(
        val itemPosition: Int,
        val item: BaseItem?,
        var data: ArrayList<BaseItem>,
        val refreshCount: Int,
        val indexPage: Int
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_abstract_list, container, false)
    }

    private fun createDividerItem(): NewsReadDividerItem {
        return NewsReadDividerItem()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The loading stub is always inflated; a non-zero layout from the control only replaces
        // its resource first.
        dataControl?.loadingLayout()?.let {
            if (it != 0) {
                requireView().findViewById<ViewStub>(R.id.loading).apply {
                    layoutResource = it
                }
            }
        }
        requireView().findViewById<ViewStub>(R.id.loading).inflate()
        // Assumes the inflated loading layout contains loadingImageView, including any custom
        // layout the control supplies.
        Glide.with(view).load(R.drawable.staticloading)
            .into(requireView().findViewById<ImageView>(R.id.loadingImageView))

        // The header and footer stubs are inflated only when the control supplies a non-zero
        // layout; otherwise they stay as stubs.
        dataControl?.headerAppendingLayout()?.let {
            if (it != 0) {
                requireView().findViewById<ViewStub>(R.id.headerAppendingView).apply {
                    layoutResource = it
                }
                requireView().findViewById<ViewStub>(R.id.headerAppendingView).inflate()
            }
        }


        dataControl?.footerAppendingLayout()?.let {
            if (it != 0) {
                requireView().findViewById<ViewStub>(R.id.footerAppendingView).apply {
                    layoutResource = it
                }
                requireView().findViewById<ViewStub>(R.id.footerAppendingView).inflate()
            }
        }

        dataControl?.onViewCreated()

        // These are static fields, so the finish texts change for every ClassicsHeader and
        // ClassicsFooter in the app.
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.srl_header_refreshing)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.srl_footer_loading)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycler).itemAnimator =
            DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager =
            LinearLayoutManager(context)

        // The adapter and layout manager are set before the listeners and the control receive the
        // recycler.
        registerListener()
        dataControl?.setRecycler(requireView().findViewById(R.id.recycler))
        dataControl?.setRefresh(requireView().findViewById(R.id.refresh))
        dataControl?.setHeader(requireView().findViewById(R.id.header))
        dataControl?.setFooter(requireView().findViewById(R.id.footer))

    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Refreshes when there is no control, when the control ignores saved state, or when
        // refreshInViewCreate is true and no snapshot exists. Because of short-circuiting,
        // hasInstanceState (which also restores data) is only called in that last case.
        if (dataControl == null || dataControl!!.ignoreSaveInstance() || (refreshInViewCreate() && !hasInstanceState())) {
            refreshData()
        }
    }

    /**
     * Returns false and marks the control as having no cache when there is no snapshot. Otherwise
     * it restores the page index, the refresh count, the divider and the adapter data. The map
     * entry is kept, so a later recreation can restore it again.
     */
    private fun hasInstanceState(): Boolean {

        val id = dataControl?.id ?: return false
        val data = map[id] ?: run {
            dataControl?.setHasCache(false)
            return false
        }

        dataControl!!.pageIndex = data.indexPage
        dataControl!!.countRefresh = data.refreshCount

        // The cast assumes the stored item came from createDividerItem.
        item = data.item as NewsReadDividerItem?
        itemPosition = data.itemPosition
        adapter.replace(data.data)
        adapter.notifyDataSetChanged()

        setNoData()
        dataControl?.setShowTip(true)
        dataControl?.setHasCache(true)
        hasInitData = true
        return true
    }


    override fun onRefreshSuccess(data: List<BaseItem>) {
        // Controls that clear on refresh replace the whole list, and no divider is placed.
        if (dataControl?.shouldRefreshClear() == true) {
            adapter.replace(data)
            adapter.notifyDataSetChanged()
            getRecycler().scrollToPosition(0)
            onRefreshCompleted()
            hasInitData = true
            return
        }


        if (item == null) item = createDividerItem()

        // Records where the divider sat before this refresh. For example, with 10 old items and
        // the divider at index 4, itemPosition becomes 4 before the divider is moved to index 0.
        val index = adapter.indexOf(item!!)
        if (index >= 0) itemPosition = index

        //第一次刷新的时候不添加item
        if (!adapter.isEmpty() && shouldAddFlag()) {
            adapter.moveOrAdd(item!!, 0)
        }

        // The new items are inserted after the divider has been placed at position 0.
        adapter.insert(data)
        adapter.notifyDataSetChanged()

        getRecycler().scrollToPosition(0)
        onRefreshCompleted()
        hasInitData = true
    }

    override fun onRefreshFailure(msg: CharSequence?) {
        onRefreshCompleted(msg)
    }


    /**
     * addUnique may add fewer items than given, so the whole set is redrawn. Plain add appends, so
     * the range starts at the new end minus the batch size: 20 items plus 10 gives an insert at 20
     * with a count of 10.
     */
    override fun onLoadMoreSuccess(data: List<BaseItem>, hasMore: Boolean, isAddUnique: Boolean) {
        if (isAddUnique) {
            adapter.addUnique(data)
            adapter.notifyDataSetChanged()
        } else {
            adapter.add(data)
            adapter.notifyItemRangeInserted(adapter.itemCount - data.size, data.size)
        }

        onLoadMoreCompleted(isSuccess = true, hasMore = hasMore)
    }

    override fun onLoadMoreFailure(msg: CharSequence?, hasMore: Boolean) {
        onLoadMoreCompleted(msg, false, hasMore)
    }


    private fun onRefreshCompleted(msg: CharSequence? = null, success: Boolean = true) {
        // Returns quietly when the view is gone, for example when a network reply arrives after
        // onDestroyView.
        view?.findViewById<SmartRefreshLayout>(R.id.refresh) ?: return

        msg?.let {
            toast(it)
        }

        view?.findViewById<SmartRefreshLayout>(R.id.refresh)
            ?.finishRefresh(0, success, !success)
        setNoData()
        // Posting false is ignored by the "refresh_current" observer, which acts only on true, so
        // no auto-refresh loop starts.
        if (hasInitData) LiveEventBus.get().with("refresh_current", Boolean::class.java).post(false)
    }

    private fun onLoadMoreCompleted(
        msg: CharSequence? = null,
        isSuccess: Boolean,
        hasMore: Boolean
    ) {
        view?.findViewById<SmartRefreshLayout>(R.id.refresh) ?: return
        msg?.let {
            toast(it)
        }
        view?.findViewById<SmartRefreshLayout>(R.id.refresh)
            ?.finishLoadMore(0, isSuccess, !hasMore)
        setNoData()
    }


    /**
     * An empty adapter hides the refresh layout and the loading view and shows the no-data panel.
     * A non-empty adapter does the reverse, except that the no-data panel is hidden as well.
     */
    override fun setNoData() {
        if (adapter.isEmpty()) {
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ll_no_data)?.visibility = View.VISIBLE
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.visibility = View.GONE
            view?.findViewById<View>(com.draralio.sdk.R.id.loading)?.visibility = View.GONE
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.ll_no_data)?.visibility = View.GONE
            view?.findViewById<View>(com.draralio.sdk.R.id.loading)?.visibility = View.GONE
        }
    }

    /**
     * When true, a refresh that adds to a non-empty list first moves the read divider to the top.
     */
    abstract fun shouldAddFlag(): Boolean

    private fun registerListener() {

        // The fragment is the lifecycle owner, so the observers stop when the fragment is
        // destroyed rather than when the view is destroyed.
        LiveEventBus.get().with("nonetwork", String::class.java).observe(
            this,
            createCallback<String> {
                // A network failure ends a running refresh as unsuccessful without a toast.
                onRefreshCompleted(success = false)
            }
        )

        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.setOnRefreshListener(createCallback<RefreshLayout> {
            dataControl?.refresh()
            // Closes the pull header after 2 seconds even if no result arrives; onRefreshCompleted
            // closes it sooner with no delay.
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh(2000)
        })

        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.setOnLoadMoreListener(createCallback<RefreshLayout> {
            dataControl?.loadMore()
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore(2000)
        })


        // Tapping the no-data panel retries and shows the loading view until setNoData runs again.
        requireView().findViewById<LinearLayout>(R.id.ll_no_data)
                .setOnClickListener(createCallback<View> {
                    dataControl?.refresh()
                    requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
                    view?.findViewById<View>(com.draralio.sdk.R.id.loading)?.visibility = View.VISIBLE
                })

        //收到刷新当前页的事件且当前页可见时，自动下拉刷新
        LiveEventBus.get().with("refresh_current", Boolean::class.java)
                .observe(this, Observer<Boolean> {
                    it ?: return@Observer
                    if(it && isSupportVisible){
                        view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.autoRefresh()
                    }
                })

        //收到清空当前页的事件且当前页可见时，清空列表
        LiveEventBus.get().with("clear_current", Boolean::class.java)
                .observe(this, Observer<Boolean> {
                    it ?: return@Observer
                    if (it && isSupportVisible) {
                        adapter.clear()
                    }
                })

        // Only devices below API 23 get the Glide interceptor on the recycler.
        if (Build.VERSION.SDK_INT < 23) {
            GlideRecyclerInterceptor.attach(view!!.findViewById(R.id.recycler))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataControl?.onViewDestroyed()
    }


    /**
     * Subclasses return false to skip both the automatic first refresh and the snapshot restore in
     * onViewStateRestored.
     */
    open fun refreshInViewCreate(): Boolean = true


    class CommonListFragment : ListFragment() {

        private var onViewCreatedCallback: () -> Unit = {}

        override fun onDestroy() {
            super.onDestroy()
            // Removes the control by identity from the static array, so later lookups of its key
            // return null.
            removeControl(dataControl)
        }

        override fun createControl(): ListDataControl? {
            // A missing key falls back to the last key seen by any CommonListFragment. For
            // example, after one fragment with key 3, a fragment without arguments also gets
            // control 3.
            var index = arguments!!.getInt(KEY_INDEX, -1)
            if (index != -1) {
                ListFragment.index = index
            } else {
                index = ListFragment.index
            }
            return getControl(index)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Runs after all base setup, so the recycler and the control are ready when the
            // callback fires.
            onViewCreatedCallback()
        }

        fun setOnViewCreatedCallback(callback: () -> Unit) {
            onViewCreatedCallback = callback
        }

        /**
         * Lists built this way never show the read divider.
         */
        override fun shouldAddFlag(): Boolean = false

        companion object {
            var index = 0


            const val KEY_INDEX = "key_index_internal"
            val map = SparseArray<ListDataControl>()

            private fun getControl(index: Int): ListDataControl? {
                return map[index]
            }

            fun putControl(control: ListDataControl): Int {
                // The counter is incremented before storing, so the first key is 1 and 0 is never
                // used.
                index++
                map.put(index, control)
                return index
            }

            private fun removeControl(control: ListDataControl?) {
                val index = map.indexOfValue(control)
                if (index >= 0) {
                    map.removeAt(index)
                }
            }
        }
    }
}
