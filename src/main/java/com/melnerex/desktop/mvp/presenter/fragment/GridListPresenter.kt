/*
 * Feeds a paged grid of short videos to an IListFragment, taking rows from the network when
 * storageType is null and from the local database (or, for MyWorks, an empty list) otherwise. Both
 * refresh and loadMore build their rows through createListObservable, createRequest and
 * createNetWorkRequest, turn them into grid items with strategy, and fall back to an empty list
 * after a 10-second timeout before delivering on the main thread until ON_DESTROY. Non-empty
 * fetched rows are saved as JSON in cache, and network rows are also written to database cache
 * tables. The page and refreshCount fields are shared state: createRequest changes them when a
 * request is built, and loadMore rolls page back on failure.
 */
package com.melnerex.desktop.mvp.presenter.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.db.shortvideo.ShortVideo
import com.melnerex.desktop.data.db.shortvideo.ShortVideoCache
import com.melnerex.desktop.data.db.shortvideo.ShortVideoClassifyCache
import com.melnerex.desktop.module.channel.common.list.IListFragment
import com.melnerex.desktop.module.channel.common.list.ListDataControl
import com.melnerex.desktop.mvp.contract.fragment.ShortVideoContract
import com.melnerex.desktop.mvp.model.ShortVideoModel
import com.melnerex.desktop.mvp.model.enums.StorageType
import com.melnerex.desktop.mvp.model.enums.WallpaperType
import com.melnerex.desktop.recyclerview.item.ClassifyGridItem
import com.melnerex.desktop.recyclerview.item.CollectionVideoGridItem
import com.melnerex.desktop.recyclerview.item.MyWorkDefaultUploadItem
import com.melnerex.desktop.recyclerview.item.StorageVideoGridItem
import com.melnerex.desktop.recyclerview.item.VideoGridItem
import com.melnerex.universal.business.ad.module.channel.waterfall.list.inserter.WaterfallLoadInserter
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.extentions.arrayMapOf
import com.melnerex.universal.extentions.iOToMain
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.observeIO
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.extentions.subscribeIO
import com.melnerex.universal.extentions.toObservable
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Desc:实现ListDataControl进行最基本的列表的加载封装
 */
class GridListPresenter(private val detailType: WallpaperType, private val detailTypeId: Int, override val fragment: IListFragment, private val storageType: StorageType?) :
    ListDataControl {

    /**
     * Built from detailType and detailTypeId, so each type and category pair reads and writes its
     * own JSON cache entry.
     */
    private val key = "cache_grid_list$detailType$detailTypeId"
    /**
     * Delegated through NoNullSp with an empty default. createListObservable overwrites it on
     * every non-empty fetch, including database fetches. refresh only reads it for network lists,
     * and only when it is not empty.
     */
    private var cache: String by NoNullSp({ key }, String::class.java, "")
    /**
     * Set after the first successful refresh, so the header hint never shows on that first refresh
     * and can only show on later ones.
     */
    private var hasRefreshSuccess = false
    /**
     * Starts at 1. createRequest advances it for each network load-more, setHasCache(false) resets
     * it to 1, and loadMore decrements it on an empty or failed reply.
     */
    private var page = 1
    private val pageSize = 40
    /**
     * On timeout the chain emits an empty list. refresh reports that as a refresh failure, and
     * loadMore reports it as having no more data.
     */
    private val timeOutTime = 10L
    /**
     * Random start in 0..100 inclusive. A refresh sends the current value and then increments it,
     * while a load-more sends it unchanged.
     */
    private var refreshCount = (0..100).random()

    /**
     * Runs from doOnNext after the switch to the main thread, because Glide requires clearMemory
     * to be called on the main thread.
     */
    private fun clearMemory() {
        System.gc()
        Glide.get(ActivityStackManager.getApplicationContext()).clearMemory()
    }

    /**
     * When true, page moves one step ahead. When false, page goes back to the first page.
     */
    override fun setHasCache(hasCache: Boolean) {
        if (hasCache) {
            page++
        } else {
            page = 1
        }
    }

    //页数从1开始
    override var pageIndex: Int
        get() = page
        set(value) {
            page = value
        }

    override var countRefresh: Int
        get() = refreshCount
        set(value) {
            refreshCount = value
        }

    /**
     * Only the storage lists (local, works, collections) ask the fragment to clear on refresh.
     * Network lists do not.
     */
    override fun shouldRefreshClear(): Boolean {
        return storageType != null
    }

    /**
     * Picks the item type: LocalWallpaper uses the storage item, MyWorks and MyCollections use the
     * collection item, and network lists use videoGridItem when detailTypeId is -1 and
     * classifyVideoGridItem otherwise.
     */
    override fun <T> wrapData(data: List<T>): MutableList<BaseItem> {
        return storageType?.let {
            when (it) {
                StorageType.LocalWallpaper -> BaseItemWrapper.wrap(data, storageVideoGridItem)
                StorageType.MyWorks -> BaseItemWrapper.wrap(data, collectionVideoGridItem)
                StorageType.MyCollections -> BaseItemWrapper.wrap(data, collectionVideoGridItem)
            }
        } ?: BaseItemWrapper.wrap(data, if (detailTypeId == -1) videoGridItem else classifyVideoGridItem)
    }

    /**
     * Uses the same item choice as wrapData, but network rows also pass through
     * WaterfallLoadInserter.convert. Both branches make that same call, so the result does not
     * depend on isLoadMore.
     */
    override fun strategy(list: List<Any>, isLoadMore: Boolean): Observable<List<BaseItem>> {
        return storageType?.let { type ->
            when (type) {
                StorageType.LocalWallpaper -> BaseItemWrapper.wrap(list, storageVideoGridItem).toObservable<List<BaseItem>>()
                else -> BaseItemWrapper.wrap(list, collectionVideoGridItem).toObservable<List<BaseItem>>()
            }
        } ?: BaseItemWrapper.wrap(list, if (detailTypeId == -1) videoGridItem else classifyVideoGridItem).run {
            if (isLoadMore) {
                WaterfallLoadInserter.convert(this)
            } else {
                WaterfallLoadInserter.convert(this)
            }
        }.toObservable()
    }

    /**
     * Each item kind is created lazily once per presenter and reused by every wrap. For the
     * Dynamic wallpaper type, every kind shows the play icon.
     */
    private val videoGridItem: VideoGridItem by lazy {
        VideoGridItem().apply {
            if (detailType == WallpaperType.Dynamic) {
                videoPlayIconVisible = true
            }
        }
    }
    private val classifyVideoGridItem: ClassifyGridItem by lazy {
        ClassifyGridItem().apply {
            if (detailType == WallpaperType.Dynamic) {
                videoPlayIconVisible = true
            }
        }
    }
    private val storageVideoGridItem: StorageVideoGridItem by lazy {
        StorageVideoGridItem().apply {
            if (detailType == WallpaperType.Dynamic) {
                videoPlayIconVisible = true
            }
        }
    }
    private val collectionVideoGridItem: CollectionVideoGridItem by lazy {
        CollectionVideoGridItem().apply {
            if (detailType == WallpaperType.Dynamic) {
                videoPlayIconVisible = true
            }
        }
    }

    /**
     * Network source used by createNetWorkRequest.
     */
    private val model: ShortVideoContract.Model = ShortVideoModel()

    @SuppressLint("CheckResult")
    override fun refresh() {
        // Shows the cached JSON rows right away, but only for network lists and only while the
        // companion map still marks this WallpaperType as first. runCatching swallows bad JSON, so
        // the network refresh below still runs.
        runCatching {
            if (this.storageType != null) return@runCatching
            if (!isFirst(detailType)) return@runCatching
            if (cache.length > 0) {
                val bean = Gson().fromJson<List<ShortVideoRowBean>>(cache, object : TypeToken<List<ShortVideoRowBean>>() {}.type)
                fragment.onRefreshSuccess(BaseItemWrapper.wrap(bean, if (detailTypeId == -1) videoGridItem else classifyVideoGridItem))
            }
        }
        // Builds the request right away, which for network lists also increments refreshCount
        // before any subscription.
        createListObservable(true)
            .flatMap {
                //我的作品为空时显示默认的上传项
                if (this.storageType != null && this.storageType == StorageType.MyWorks && it.size == 0) {
                    enableRefresh(false)
                    enableLoadMore(false)
                    return@flatMap arrayListOf<BaseItem>(MyWorkDefaultUploadItem(0),
                        MyWorkDefaultUploadItem(1)).toObservable<List<BaseItem>>()
                }
                // Database lists come back whole, so load-more is turned off. An empty database
                // list falls through to the else branch. There the cache update returns at once
                // for storage lists, and the empty result becomes a refresh failure.
                if (this.storageType != null && it.size != 0) {
                    enableLoadMore(false)
                    strategy(it, false)
                } else {
                    // A network refresh replaces the database cache for this list before the rows
                    // are turned into items.
                    updateGridShortVideoRowBeansCache(it, false)
                    strategy(it, false)
                }
            }
            .timeout(timeOutTime, TimeUnit.SECONDS, arrayListOf<BaseItem>().toObservable())
            .run {
                iOToMain()
                    .doOnNext {
                        clearMemory()
                    }
                    .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
                    .subscribe(
                        {
                            // An empty list here can mean no data, a timeout, or a request error,
                            // because createListObservable turns errors into an empty list.
                            if (it.isEmpty()) {
                                fragment.onRefreshFailure()
                                return@subscribe
                            }
                            // The first success for this WallpaperType clears the adapter, which
                            // may still hold the items shown from the JSON cache, before the fresh
                            // items are delivered.
                            if (isFirst(detailType)) {
                                if (it.isNotEmpty()) {
                                    fragment.adapter.clear()
                                    fragment.adapter.notifyDataSetChanged()
                                }
                            }
                            setFirst(detailType)
                            fragment.onRefreshSuccess(it)
                            // From the second successful refresh on, and only while the fragment
                            // is visible, the header hint appears 700 ms later and hides 1200 ms
                            // after that.
                            if (it.isNotEmpty() && hasRefreshSuccess && fragment.isSupportVisible) {
                                (fragment as LifecycleOwner).postDelayed(700L) {
                                    fragment.appendingHeaderView?.visibility = View.VISIBLE
                                    (fragment as LifecycleOwner).postDelayed(1200L) {
                                        fragment.appendingHeaderView?.visibility = View.GONE
                                    }
                                }
                            }
                            hasRefreshSuccess = true
                        },
                        {
                            // Errors reach this point only if they happen after the request step,
                            // for example while building items or writing the database cache.
                            fragment.onRefreshFailure()
                            it.loge()
                        }
                    )
            }
    }

    /**
     * A refresh deletes rows through the DAO's deleteAll and then inserts. A load-more only
     * appends. When detailTypeId is -1, the rows go to the short video cache table, and otherwise
     * to the classify cache table.
     */
    private fun updateGridShortVideoRowBeansCache(listData: ArrayList<ShortVideoRowBean>, isLoadMore: Boolean) {
        if (this.storageType != null) return
        if (detailTypeId == -1) {
            if (!isLoadMore) {
                AppDataBase.getInstance().shortVideoCacheDao.deleteAll()
            }
            AppDataBase.getInstance().shortVideoCacheDao.insertShortVideos(*toShortVideoCaches(listData).toTypedArray())
        } else {
            if (!isLoadMore) {
                AppDataBase.getInstance().shortVideoClassifyCacheDao.deleteAll()
            }
            AppDataBase.getInstance().shortVideoClassifyCacheDao.insertShortVideos(*toClassifyCaches(listData).toTypedArray())
        }

    }

    /**
     * Each row stores its position in this batch as sort. It also stores the page field as it is
     * when mapping runs, which for a load-more is after createRequest has already advanced it.
     */
    private fun toShortVideoCaches(it: ArrayList<ShortVideoRowBean>): List<ShortVideoCache> {
        return it.mapIndexed { index, item ->
            ShortVideoCache().apply {
                id = item.id
                title = item.title
                coverImg = item.coverImg
                url = item.url
                height = item.height
                width = item.width
                bitRate = item.bitRate
                duration = item.duration
                capacity = item.capacity
                sort = index
                page = this@GridListPresenter.page
                typeId = this@GridListPresenter.detailTypeId
            }
        }
    }

    /**
     * Does the same mapping as toShortVideoCaches, but for the classify cache table.
     */
    private fun toClassifyCaches(it: ArrayList<ShortVideoRowBean>): List<ShortVideoClassifyCache> {
        return it.mapIndexed { index, item ->
            ShortVideoClassifyCache().apply {
                id = item.id
                title = item.title
                coverImg = item.coverImg
                url = item.url
                height = item.height
                width = item.width
                bitRate = item.bitRate
                duration = item.duration
                capacity = item.capacity
                sort = index
                page = this@GridListPresenter.page
                typeId = this@GridListPresenter.detailTypeId
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun loadMore() {
        // Every result goes through the cache update, which returns at once for storage lists.
        createListObservable(false)
            .flatMap {
                updateGridShortVideoRowBeansCache(it, true)
                strategy(it, true)
            }
            .timeout(timeOutTime, TimeUnit.SECONDS, arrayListOf<BaseItem>().toObservable())
            .run {
                iOToMain()
                    .doOnNext {
                        clearMemory()
                    }
                    .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
                    .subscribe(
                        {
                            if (it.isEmpty()) {
                                // Undoes the advance made by createRequest. For example,
                                // requesting page 3 leaves page at 4, and an empty reply brings it
                                // back to 3.
                                page--
                                fragment.onLoadMoreFailure("没有更多数据了", false)
                                return@subscribe
                            }
                            // Storage lists pass the extra true flag to onLoadMoreSuccess. Network
                            // lists use the two-argument form.
                            if (storageType != null) {
                                fragment.onLoadMoreSuccess(it, true, true)
                            } else {
                                fragment.onLoadMoreSuccess(it, true)
                            }
                        },
                        {
                            // Rolls page back here too, so the next attempt asks for the same page
                            // again.
                            page--
                            fragment.onLoadMoreFailure("加载失败", true)
                            it.loge()
                        }
                    )
            }
    }

    companion object {
        /**
         * A WallpaperType missing from the map counts as first. The map lives in the companion
         * object, so every presenter with the same type shares it, whatever its detailTypeId.
         */
        private fun isFirst(type: WallpaperType): Boolean {
            return map[type] ?: true
        }

        private fun setFirst(type: WallpaperType) {
            map[type] = false
        }

        private val map = arrayMapOf<WallpaperType, Boolean>()
    }


    /**
     * Copies the database entities field by field into row beans, so storage lists pass through
     * the same pipeline as network rows.
     */
    private fun toRowBeans(it: List<ShortVideo>): Observable<ArrayList<ShortVideoRowBean>> {
        return arrayListOf<ShortVideoRowBean>().apply {
            it.forEach {
                add(
                    ShortVideoRowBean(
                        id = it.id,
                        title = it.title,
                        coverImg = it.coverImg,
                        url = it.url,
                        height = it.height,
                        width = it.width,
                        bitRate = it.bitRate,
                        duration = it.duration,
                        capacity = it.capacity
                    )
                )
            }
        }.toObservable()
    }

    /**
     * Side effects happen when the arguments are evaluated. For example, with page 2 and
     * refreshCount 7, a refresh sends (1, 7) and leaves refreshCount at 8, while a load-more sends
     * (2, 7) and leaves page at 3.
     */
    private fun createRequest(isRefresh: Boolean): Observable<ArrayList<ShortVideoRowBean>> {
        return storageType?.let {
            when (it) {
                StorageType.MyWorks -> {
                    arrayListOf<ShortVideoRowBean>().toObservable()
                }
                StorageType.LocalWallpaper -> AppDataBase.getInstance().shortVideoDao.selectAll(true).run { toRowBeans(this) }
                StorageType.MyCollections -> AppDataBase.getInstance().shortVideoDao.selectAllCollection(true).run { toRowBeans(this) }
            }
        } ?: createNetWorkRequest(if (isRefresh) 1 else page++, if (isRefresh) refreshCount++ else refreshCount)
    }

    private fun createNetWorkRequest(page: Int, refreshCount: Int): Observable<ArrayList<ShortVideoRowBean>> {
        // A detailTypeId of -1 selects the getOptimization query. Any other value selects the
        // category query for that id.
        return if (detailTypeId == -1) {
            model.getOptimization(page, pageSize, refreshCount)
        } else {
            model.getNewestDataByCategoryType(page, pageSize, detailTypeId, refreshCount)
        }
    }

    /**
     * Errors are logged and replaced with an empty list, so the subscribers see emptiness rather
     * than an error. Any non-empty result is also saved as JSON into cache.
     */
    private fun createListObservable(isRefresh: Boolean): Observable<ArrayList<ShortVideoRowBean>> {
        return createRequest(isRefresh)
            .observeIO()
            .doOnError { it.loge() }
            .onErrorResumeNext(arrayListOf<ShortVideoRowBean>().toObservable())
            .doOnNext {
                if (it.isNotEmpty()) {
                    cache = Gson().toJson(it)
                }
            }
            .bindToLifecycle(fragment as LifecycleOwner)
            .subscribeIO()

    }

    override fun headerAppendingLayout(): Int {
        return com.melnerex.desktop.R.layout.item_content_refrehed
    }
}
