/*
 * Serves short-video row lists to the MVP presenter as Observables and fetches the following batch
 * in the background. getOptimization and getNewestDataByCategoryType pass a request lambda to
 * getCachedRows. getCachedRows looks in rowsCacheList for a batch fetched earlier and otherwise
 * calls the lambda. After a delay it requests the next batch and stores it through
 * addRowCacheItem. Page 1 advances by refreshTime and later pages advance by page number.
 * getShortVideoCachedRows follows the same scheme with ShortVideoCacheManager as the store, while
 * getShortVideo requests page 1 directly with no cache.
 */
package com.melnerex.desktop.mvp.model

import com.melnerex.client2.infrastructure.retrofitclient.CommonRetrofitClient
import com.melnerex.client2.models.req.ShortVideoDataByCategoryTypeIdReq
import com.melnerex.client2.models.req.ShortVideoDataReq
import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.desktop.mvp.contract.fragment.ShortVideoContract
import com.melnerex.desktop.other.ShortVideoCacheManager
import com.melnerex.universal.constant.HEIGHT
import com.melnerex.universal.constant.WIDTH
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.observeIO
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.extentions.subscribeIO
import com.melnerex.universal.extentions.toObservable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * 短视频展示的mvp Model 实现
 */
class ShortVideoModel : ShortVideoContract.Model {

    /**
     * One batch fetched ahead of time; lookups match it on category plus page number, or on
     * category plus refreshTime when the page is 1.
     */
    data class RowCacheItem<CategoryType, RowType>(
            var page: Int,
            var size: Int,
            var refreshTime: Int,
            var category: CategoryType,
            var rows: ArrayList<RowType>
    )

    /**
     * Pairs the rows Observable with whether the rows came from ShortVideoCacheManager rather than
     * a live request; getShortVideo always sets false.
     */
    data class ShortVideoRsp(
            val observable: Observable<ArrayList<ShortVideoRowBean>>,
            val isCached: Boolean
    )

    /**
     * 超时时间
     */
    private val timeOutTime: Long = 10

    /**
     * 行的缓存Item
     */
    private val rowsCacheList = arrayListOf<RowCacheItem<Int, ShortVideoRowBean>>()

    /**
     *  添加一条新的缓存记录/ 更新原本旧记录
     */
    private fun addRowCacheItem(
            item: RowCacheItem<Int, ShortVideoRowBean>
    ) {
        // The prefetch subscriptions write to the list while getCachedRows reads and removes from
        // it, so every access locks on the list itself.
        synchronized(rowsCacheList) {
            //查找已经存在的
            for (i in rowsCacheList) {
                // Page 1 is keyed by refreshTime and category together, so each category keeps its own
                // first page. Any other page is keyed by page number and category, so each category
                // also keeps its own later pages.
                if ((item.page != 1 && i.page == item.page && i.category == item.category) || (item.page == 1 && (item.refreshTime == i.refreshTime && i.category == item.category))) {
                    // Only the rows are replaced; the stored page, size and refreshTime stay as
                    // they were.
                    i.rows = item.rows
                    return
                }
            }
            rowsCacheList.add(item)
        }
    }

    /**
     *  获得缓存的数据列表，若没有缓存则直接请求，并延迟预加载下一批数据存入缓存
     */
    private fun getCachedRows(
            page: Int,
            size: Int,
            refreshTime: Int,
            category: Int,
            requster: (page: Int, refreshTime: Int) -> Observable<ArrayList<ShortVideoRowBean>>): Observable<ArrayList<ShortVideoRowBean>> {

        // Shadowed so they can be moved on to the key of the next batch, which the delayed
        // prefetch then uses.
        var page = page
        var refreshTime = refreshTime

        //是否缓存过
        var finded = false
        var item: RowCacheItem<Int, ShortVideoRowBean>? =
                null

        //查找是否已经存在
        synchronized(rowsCacheList) {
            for (i in rowsCacheList) {
                // Same matching rule as addRowCacheItem, so a batch stored by a prefetch is found
                // by the call that asks for that page or refreshTime.
                if ((page != 1 && i.page == page && i.category == category) || (page == 1 && (refreshTime == i.refreshTime && i.category == category))) {
                    finded = true
                    item = i
                    break
                }
            }
        }

        var delayTime = 100L

        //找到缓存则直接使用缓存的数据并移除该缓存，否则直接请求
        val request = if (finded) {
            // A hit is consumed once: its entry is removed, and the key moves on so the prefetch
            // fetches the batch after it.
            if (page == 1) refreshTime++ else page++
            val cached = item!!.rows.toObservable()
            synchronized(rowsCacheList) {
                rowsCacheList.remove(item)
            }
            cached
        } else {
            // Called before the key is advanced, so the live request uses the caller's own page
            // and refreshTime.
            val rsp = requster(page, refreshTime)
            // With a live request just started, the prefetch waits 1000 ms instead of 100 ms.
            delayTime = 100L * 10
            if (page == 1) refreshTime++ else page++
            rsp
        }

        //延迟预加载下一批数据并存入缓存
        postDelayed(delayTime) {
            // Example: page 3, category 5 and no hit; page 3 is requested, then after 1000 ms page
            // 4 is fetched and stored, so the next call for page 4 returns it and fetches page 5
            // after 100 ms.
            requster(page, refreshTime)
                    .observeIO()
                    .timeout(timeOutTime, TimeUnit.SECONDS, arrayListOf<ShortVideoRowBean>().toObservable())
                    .doOnError {
                        loge(it)
                    }
                    .onErrorResumeNext(arrayListOf<ShortVideoRowBean>().toObservable())
                    .subscribeIO()
                    .subscribe {
                        // After 10 seconds without a response, or on an error, the result is an
                        // empty list, which is never stored; the next call then falls back to a
                        // live request.
                        if (it.size != 0) {
                            addRowCacheItem(RowCacheItem(page, size, refreshTime, category, it))
                        }
                    }
        }

        return request
    }

    /**
     * 等效于getCachedRows的为短视频添加的缓存
     */
    private fun getShortVideoCachedRows(
            refreshTime: Int,
            requster: (refreshTime: Int) -> Observable<ArrayList<ShortVideoRowBean>>
    ): ShortVideoRsp {

        var refreshTime = refreshTime

        // A non-empty result means a batch is already waiting, so no live request is made.
        val rows = ShortVideoCacheManager.getShortVideoCachedData()

        var delayTime = 100L
        var iscached = false
        val req = if (rows.isNotEmpty()) {
            iscached = true
            rows.toObservable()
        } else {
            val rsp = requster(refreshTime)
            delayTime = 100L * 10
            // Only a live request advances refreshTime; after a cache hit, the prefetch asks again
            // with the caller's refreshTime.
            refreshTime++
            rsp
        }

        //延迟预加载下一批数据交给缓存管理器
        postDelayed(delayTime) {
            requster(refreshTime)
                    .observeIO()
                    .timeout(timeOutTime, TimeUnit.SECONDS, arrayListOf<ShortVideoRowBean>().toObservable())
                    .doOnError {
                        loge(it)
                    }
                    .onErrorResumeNext(arrayListOf<ShortVideoRowBean>().toObservable())
                    .subscribeIO()
                    .subscribe {
                        if (it.size != 0) {
                            // Non-empty batches are handed to ShortVideoCacheManager with an empty
                            // callback, and ShortVideoCacheManager serves them on a later call.
                            ShortVideoCacheManager.pullNewDownload(it) {
                            }
                        }
                    }
        }
        return ShortVideoRsp(req, iscached)
    }

    override fun getShortVideo(refreshTime: Int, size: Int): ShortVideoRsp {
        // Sends one request for page 1 with the given refreshTime and size, using neither cache.
        return ShortVideoRsp(CommonRetrofitClient.getInstance().api.getShortVideoData(
                ShortVideoDataReq(
                        page = 1,
                        size = size,
                        height = HEIGHT,
                        width = WIDTH,
                        bitRate = 40566690,
                        capacity = 10.0,
                        refreshTime = refreshTime
                )
        ), false)
    }

    override fun getOptimization(
            page: Int,
            size: Int,
            refreshTime: Int
    ): Observable<ArrayList<ShortVideoRowBean>> {
        // Uses -1 as the category key, so its stored batches match only other calls that pass -1.
        return getCachedRows(page, size, refreshTime, -1) { p: Int, r: Int ->
            CommonRetrofitClient.getInstance().api.getOptimizationData(
                    ShortVideoDataReq(
                            page = p,
                            size = size,
                            height = HEIGHT,
                            width = WIDTH,
                            bitRate = 40566690,
                            capacity = 10.0,
                            refreshTime = r
                    )
            )
        }
    }

    /**
     * The type id is used both as the cache category and in the request body, so each category's
     * prefetched pages stay separate.
     */
    override fun getNewestDataByCategoryType(page: Int, size: Int, typeId: Int, refreshTime: Int): Observable<ArrayList<ShortVideoRowBean>> {
        return getCachedRows(page, size, refreshTime, typeId) { p: Int, r: Int ->
            CommonRetrofitClient.getInstance().api.getNewestDataByCategoryType(
                    ShortVideoDataByCategoryTypeIdReq(
                            page = p,
                            size = size,
                            height = HEIGHT,
                            width = WIDTH,
                            bitRate = 40566690,
                            capacity = 10.0,
                            refreshTime = r,
                            categoryTypeId = typeId
                    )
            )
        }
    }
}
