/*
 * Serves news and video article rows from a remote news API and keeps an in-memory cache of page
 * responses, so the page a caller asks for next is often already fetched. Most functions pass
 * straight through to YoujuNewsApi in a callback form or a suspend form. Only the callback forms
 * of getNewsRows and getVideoRows use the cache: each looks up the requested page, answers from
 * the cache or the network, then schedules a delayed prefetch of the following page into the
 * cache. preloadRecommand empties both caches and seeds the news cache with two Youlike pages.
 */
package com.melnerex.desktop.data

import android.content.Context
import com.melnerex.universal.extentions.postDelayed
import java.util.Date
import news.client.enums.NewsCategoryType
import news.client.enums.UserSexType
import news.client.enums.VideoCategoryType
import news.client.models.BasePageRsp
import news.client.models.BaseRsp
import news.client.models.NewsArticleCategoryDTO
import news.client.models.NewsArticleDetailsDTO
import news.client.models.NewsArticleRowDTO
import news.client.models.VideoArticleCategoryDTO
import news.client.models.VideoArticleRowDTO

object NewsManager {
    /**
     * Resolves to the YoujuNewsApi object on first access, and every request in this manager goes
     * through it.
     */
    private val apis: YoujuNewsApi by lazy { YoujuNewsApi }

    /**
     * Filled by addNewsRowsCacheItem and cleared by preloadRecommand; getNewsRows removes an entry
     * once it has served it.
     */
    private val newRowsCacheList = ArrayList<RowCacheItem<
            NewsCategoryType,
            NewsArticleRowDTO>>()

    /**
     * The video counterpart of newRowsCacheList; only getVideoRows fills it, and preloadRecommand
     * clears it.
     */
    private val videoRowsCacheList = ArrayList<RowCacheItem<
            VideoCategoryType,
            VideoArticleRowDTO>>()

    /**
     * One cached response. When pageNum is 1, the key is count plus category; for any other page
     * the key is pageNum plus category.
     */
    data class RowCacheItem<C, R>(
        var pageNum: Int,
        var category: C,
        var count: Int,
        var rows: BasePageRsp<R>
    )

    /**
     * These wrappers and the ones below forward directly to the API and never read or write the
     * caches.
     */
    fun initNewsSDK(context: Context) = apis.initNewsSDK(context)
    fun checkNewsValid(success: () -> Unit) = apis.checkNewsValid(success)
    suspend fun checkNewsValid() = apis.checkNewsValid()
    fun getNewsCategories(sexType: UserSexType,
                          success: (list: List<NewsArticleCategoryDTO>?) -> Unit)
            = apis.getNewsCategories(sexType, success)

    suspend fun getNewsCategories(sexType: UserSexType)
            = apis.getNewsCategories(sexType)

    fun getVideoCategories(sexType: UserSexType,
                           success: (list: List<VideoArticleCategoryDTO>?) -> Unit)
            = apis.getVideoCategories(sexType, success)

    suspend fun getVideoCategories(sexType: UserSexType)
            = apis.getVideoCategories(sexType)

    /**
     * Only the rows are replaced on a match, so the stored pageNum and count stay as first cached:
     * if page 2 with count 1 is cached and page 2 with count 5 arrives, the entry keeps count 1
     * and takes the new rows.
     */
    private fun addNewsRowsCacheItem(item: RowCacheItem<
            NewsCategoryType,
            NewsArticleRowDTO>) {
        for (cacheItem in newRowsCacheList) {
            // Page 1 is matched on count and category; any other page on pageNum and category.
            // A match replaces the cached rows in place, so each key holds at most one entry.
            if (item.pageNum != 1 && cacheItem.pageNum == item.pageNum && cacheItem.category == item.category ||
                        (item.pageNum == 1 && item.count == cacheItem.count && cacheItem.category == item.category)) {
                cacheItem.rows = item.rows
                return
            }
        }
        newRowsCacheList.add(item)
    }

    /**
     * Both requests ask for Youlike with count 1, for pages 1 and 2, which are two distinct cache
     * keys. So getNewsRows(1, Youlike, _, 1) and getNewsRows(2, Youlike, _, any count) can be
     * answered from the cache. A failed, unsuccessful or row-less response stores nothing.
     */
    fun preloadRecommand() {
        newRowsCacheList.clear()
        videoRowsCacheList.clear()
        apis.getNewsRows(pageNum = 1,
            category = NewsCategoryType.Youlike,
            date = Date(),
            count = 1) { rsp ->
            if (rsp != null && rsp.isSuccess && rsp.rows != null) {
                addNewsRowsCacheItem(RowCacheItem(
                    pageNum = 1,
                    category = NewsCategoryType.Youlike,
                    count = 1,
                    rows = rsp
                ))
            }
        }

        apis.getNewsRows(pageNum = 2,
            category = NewsCategoryType.Youlike,
            date = Date(),
            count = 1) { rsp ->
            if (rsp != null && rsp.isSuccess && rsp.rows != null) {
                addNewsRowsCacheItem(RowCacheItem(
                    pageNum = 2,
                    category = NewsCategoryType.Youlike,
                    count = 1,
                    rows = rsp
                ))
            }
        }
    }

    /**
     * Answers a callback-based page request from the cache when it can, otherwise from the
     * network, and then prefetches the next page. The callback runs directly for a cache hit, or
     * when the fetch completes for a miss.
     */
    fun getNewsRows(pageNum: Int,
                    category: NewsCategoryType,
                    date: Date,
                    count: Int,
                    callback: (BasePageRsp<NewsArticleRowDTO>?) -> Unit
    ,
                    preLoad: Boolean = false
    ) {
        val item = newRowsCacheList.firstOrNull {
            // Same key rule as addNewsRowsCacheItem: pages after 1 match on pageNum and category,
            // and page 1 needs both count and category to match.
            val c1 = pageNum != 1 && it.pageNum == pageNum && it.category == category
            val c2 = pageNum == 1 && count == it.count && it.category == category
            c1 || c2
        }
        // index and offset start as the requested page and then move to the following page: for
        // page 1 the count grows, for later pages the page number grows.
        var index = pageNum
        var offset = count
        if (item != null) {
            callback(item.rows)
            // Example: a hit for page 1 with count 10 moves on to page 1 with count 11, and a hit
            // for page 3 moves on to page 4.
            if (index == 1) offset++ else index++
        }
        // A cached entry is served once and then dropped. On a miss item is null, and removing
        // null leaves the list unchanged.
        newRowsCacheList.remove(item)
        // The prefetch waits 100 after a cache hit, or 10 * 100 when a network request for this
        // page has just been sent.
        val delay = if (item != null) 100L else 10 * 100L
        if (item == null) {
            // This request's callback keys the cache on pageNum and count, the page that was
            // fetched, because index and offset shift just after this call and may already have
            // moved on when the callback runs.
            apis.getNewsRows(pageNum = index, category = category, date = date, count = offset) { rsp ->
                if (rsp != null && rsp.isSuccess && rsp.rows != null) {
                    addNewsRowsCacheItem(RowCacheItem(pageNum = pageNum, category = category, count = count,
                        rows = rsp!!))
                }
                callback(rsp)
            }
            // Same advance as on a hit, so the prefetch below targets the following page whether
            // or not the cache answered.
            if (index == 1) offset++ else index++
        }
        // Prefetch the following page into the cache
        postDelayed(delay) {
            // The lambda reads index and offset after both have been advanced. For a request of
            // page 5 it fetches page 6 and caches it under pageNum 6, which a later getNewsRows(6,
            // ...) for the same category finds.
            apis.getNewsRows(pageNum = index, category = category, date = date, count = offset) { rsp ->
                if (rsp != null && rsp.isSuccess && rsp.rows != null) {
                    addNewsRowsCacheItem(RowCacheItem(pageNum = index, category = category, count = offset,
                        rows = rsp!!))
                }
            }
        }
    }

    /**
     * Goes straight to the API and never reads or writes the cache.
     */
    suspend fun getNewsRows(pageNum: Int,
                    category: NewsCategoryType,
                    date: Date,
                    count: Int,
                    preLoad: Boolean = false) = apis.getNewsRows(pageNum, category, date, count)

    /**
     * Uses the same matching and in-place replacement as addNewsRowsCacheItem, applied to
     * videoRowsCacheList.
     */
    private fun addVideoRowsCacheItem(item: RowCacheItem<
            VideoCategoryType,
            VideoArticleRowDTO>) {
        for (cacheItem in videoRowsCacheList) {
            if (item.pageNum != 1 && cacheItem.pageNum == item.pageNum && cacheItem.category == item.category ||
                (item.pageNum == 1 && item.count == cacheItem.count && cacheItem.category == item.category)) {
                cacheItem.rows = item.rows
                return
            }
        }
        videoRowsCacheList?.add(item)
    }

    /**
     * Works like the callback form of getNewsRows, but on videoRowsCacheList: it serves a cached
     * page once, fetches on a miss, and prefetches the next page after 100 or 10 * 100.
     */
    fun getVideoRows(pageNum: Int,
                     category: VideoCategoryType,
                     date: Date,
                     count: Int,
                     callback: (BasePageRsp<VideoArticleRowDTO>?) -> Unit
    ) {
        val item = videoRowsCacheList.firstOrNull {
            val c1 = pageNum != 1 && it.pageNum == pageNum && it.category == category
            val c2 = pageNum == 1 && count == it.count && it.category == category
            c1 || c2
        }
        var index = pageNum
        var offset = count
        if (item != null) {
            callback(item.rows)
            if (index == 1) offset++ else index++
        }
        videoRowsCacheList.remove(item)
        val delay = if (item != null) 100L else 10 * 100L
        if (item == null) {
            apis.getVideoRows(pageNum = index, category = category, date = date, count = offset) { rsp ->
                if (rsp != null && rsp.isSuccess && rsp.rows != null) {
                    // The page is cached under the requested pageNum and count, the same key the
                    // request used, before the caller's callback runs.
                    addVideoRowsCacheItem(RowCacheItem(pageNum = pageNum, category = category, count = count,
                        rows = rsp!!))
                }
                callback(rsp)
            }
            if (index == 1) offset++ else index++
        }
        // Prefetch the following page into the cache
        postDelayed(delay) {
            apis.getVideoRows(pageNum = index, category = category, date = date, count = offset) { rsp ->
                if (rsp != null && rsp.isSuccess && rsp.rows != null) {
                    // index and offset already point at the following page, for example page 1
                    // with count 4 leads to page 1 with count 5.
                    addVideoRowsCacheItem(RowCacheItem(pageNum = index, category = category, count = offset,
                        rows = rsp!!))
                }
            }
        }
    }

    /**
     * Bypasses the video cache.
     */
    suspend fun getVideoRows(pageNum: Int,
                     category: VideoCategoryType,
                     date: Date,
                     count: Int) = apis.getVideoRows(pageNum, category, date, count)

    /**
     * The recommend and detail calls below forward directly to the API, and none of them is
     * cached.
     */
    fun getNewsRecommend(pageNum: Int, category: NewsCategoryType, callback: (BaseRsp<List<NewsArticleRowDTO>>?) -> Unit) = apis.getNewsRecommend(pageNum,
    category, callback)
    suspend fun getNewsRecommend(pageNum: Int, category: NewsCategoryType) = apis.getNewsRecommend(pageNum, category)

    fun getVideoRecommend(pageNum: Int, category: VideoCategoryType, callback: (BaseRsp<List<VideoArticleRowDTO>>?) -> Unit) = apis.getVideoRecommend(pageNum, category, callback)
    suspend fun getVideoRecommend(pageNum: Int, category: VideoCategoryType) = apis.getVideoRecommend(pageNum, category)
    fun getNewsDetail(id: Long, callback: (NewsArticleDetailsDTO?) -> Unit) = apis.getNewsDetail(id, callback)
    suspend fun getNewsDetail(id: Long) = apis.getNewsDetail(id)

    fun getVideoDetail(id: Int, callback: (VideoArticleRowDTO?) -> Unit) = apis.getVideoDetail(id, callback)
}
