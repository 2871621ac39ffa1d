/*
 * Supplies the rows of one news category to a list fragment: refresh fetches page 1 of articles
 * and, for the Youlike category, a banner ad, while load-more fetches the next page. Each result
 * is wrapped as list items and passed through an inserter before reaching the fragment's
 * callbacks. On the first refresh of a category in the process, rows cached as JSON in shared
 * preferences are shown at once and later replaced by the network result. Two counters advance
 * only on successful non-empty responses: refreshCount, sent with every request, and indexPage,
 * the next page for load-more. A static per-category map records whether a category has had a
 * non-empty refresh.
 */
package com.melnerex.desktop.module.channel.news.list

import prinotix.client.enums.AdveringSpaceName
import prinotix.client.models.GetH5AdReq
import android.annotation.SuppressLint
import android.view.View
import androidx.collection.ArrayMap
import androidx.lifecycle.Lifecycle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.NewsManager
import com.melnerex.desktop.module.channel.common.list.IListFragment
import com.melnerex.desktop.module.channel.common.list.ListDataControl
import com.melnerex.desktop.module.item.FirstAdItem
import com.melnerex.desktop.module.item.HomeNewsItem
import com.melnerex.desktop.module.utils.ActivityFloatLinker
import com.melnerex.desktop.module.utils.TaskFloatLinker
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.business.ad.module.channel.news.list.inserter.HomeNewsExpressLoadInserter
import com.melnerex.universal.business.ad.module.channel.news.list.inserter.HomeNewsExpressRefreshInserter
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.extentions.arrayMapOf
import com.melnerex.universal.extentions.createCallbackNullable
import com.melnerex.universal.extentions.getString
import com.melnerex.universal.extentions.iOToMain
import com.melnerex.universal.extentions.observeIO
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.extentions.subscribeIO
import com.melnerex.universal.extentions.toObservable
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.SingleSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import news.client.enums.NewsCategoryType
import news.client.models.BasePageRsp
import news.client.models.NewsArticleDetailsDTO
import news.client.models.NewsArticleRowDTO
import java.util.Date
import java.util.concurrent.TimeUnit

class NewsFragmentControl(
    private val type: NewsCategoryType,
    override val fragment: IListFragment
) : ListDataControl {

    init {
        // The detail screen posts the article it closed for this category; the rows of that
        // article are redrawn while the fragment's lifecycle is active.
        LiveEventBus.get()
            .with(
                "fresh_news_item$type",
                NewsArticleDetailsDTO::class.java
            )
            .observe(
                fragment,
                fragment.createCallbackNullable<NewsArticleDetailsDTO?> { detail ->
                    if (detail != null) {
                        // Rows are matched by id, and every matching row is redrawn, not only the
                        // first.
                        fragment.adapter.getData().mapNotNull { it.data as? NewsArticleRowDTO }
                            .filter { it.id == detail.id }.forEach { fragment.adapter.notifyData(it) }
                    }
                }
            )
    }

    var count = 0
    /**
     * Becomes true after the first non-empty refresh, so the appended header view only flashes on
     * later refreshes.
     */
    private var hasRefreshSuccess = false
    override val id: Any?
        get() = type

    override fun setHeader(header: ClassicsHeader) {

    }

    override fun headerAppendingLayout() = R.layout.item_content_refrehed

    /**
     * Every element is wrapped with the same HomeNewsItem, so each row renders as a news item
     * before strategy hands the list to an inserter.
     */
    override fun <T : Any?> wrapData(data: List<T>): List<BaseItem> {
        return BaseItemWrapper.wrap(
            data, HomeNewsItem()
        )
    }

    /**
     * headerAdItem is the banner currently in the adapter, kept so the next refresh can remove it;
     * tempHeadItem holds the banner fetched by the running refresh and is cleared when each
     * refresh starts.
     */
    private var headerAdItem: BaseItem? = null
    private var tempHeadItem: BaseItem? = null

    /**
     * The key is suffixed with the category, so each category keeps its own cache.
     */
    private val key: String = "cache_news$type"

    /**
     * Holds the JSON of the last non-empty page received, written on both refresh and load-more;
     * an empty string means nothing is cached.
     */
    private var cache: String by NoNullSp(
        { key }, String::class.java, ""
    )

    /**
     * Starts at a random value from 0 to 100 inclusive and is sent with every request; getNews
     * adds one after each successful non-empty page 1 response.
     */
    private var refreshCount = (0..100).random()
    /**
     * Seconds before a refresh or load-more stops waiting and emits an empty list instead.
     */
    private val timeOutTime = 10L

    /**
     * pageIndex and countRefresh let the ListDataControl side read and reset the same counters
     * that getNews advances.
     */
    override var pageIndex: Int
        get() = indexPage
        set(value) {
            indexPage = value
        }

    override var countRefresh: Int
        get() = refreshCount
        set(value) {
            refreshCount = value
        }

    /**
     * Starts at 2 because refresh always asks for page 1.
     */
    private var indexPage = 2

    /**
     * Captured once when the control is built and sent with every request, so all pages of this
     * control are requested against the same date.
     */
    private val today = Date()

    /**
     * 新闻资讯浮层
     */
    private var newsGuideShow by NoNullSp({ "NEWS_GUIDE_SHOW" }, Long::class.javaObjectType, 0L)

    /**
     * 浮层
     */
    private var timeRewardGuide by NoNullSp({ "TIME_REWARD_GUIDE_SHOW" }, Long::class.javaObjectType, 0L)


    @SuppressLint("CheckResult")
    override fun refresh() {
        // Any exception here, such as a null fragmentActivity or cache text Gson cannot parse, is
        // swallowed, and the network refresh below still runs.
        runCatching {
            // Cached rows are shown only on the first refresh of this category in the process, and
            // only when something was cached.
            if (!isFirst(type) || cache.isEmpty()) {
                TaskFloatLinker.get(fragment.fragmentActivity!!).setFilter { _, _ -> false }
                ActivityFloatLinker.get(fragment.fragmentActivity!!).setFilter { _, _ -> false }
                DataManager.userId?.let {
                    if (it != 0L) {
                        showTaskFloat()
                    }
                }
            } else {
                val items: List<NewsArticleRowDTO> =
                    Gson().fromJson(cache, object : TypeToken<List<NewsArticleRowDTO>>() {}.type)
                fragment.onRefreshSuccess(BaseItemWrapper.wrap(items, HomeNewsItem()))
                // The news guide is posted only while newsGuideShow is still 0 and timeRewardGuide
                // has been set.
                if (newsGuideShow == 0L && timeRewardGuide != 0L) {
                    postDelayed(500) {
                        LiveEventBus.get().with("news_guide", Boolean::class.javaObjectType).post(true)
                    }
                    // Because runCatching is inline, this return leaves refresh itself, so no
                    // network request is made while the guide is shown.
                    return
                }
            }
        }
        tempHeadItem = null
        // Zip waits for one list from each source and puts the banner, if any, ahead of the news
        // items. If nothing arrives within timeOutTime, the chain emits an empty list, which is
        // reported as a refresh failure.
        Observable.zip(
            createListNewsObservable(
                true
            ).flatMap { strategy(it, false) },
            createLoadHeaderAdObservable().doOnNext {
                if (it.isNotEmpty()) {
                    tempHeadItem = it[0]
                }
            },
            BiFunction { list1: List<BaseItem>, list2: List<BaseItem> ->
                arrayListOf<BaseItem>().apply {
                    addAll(list2)
                    addAll(list1)
                }
            }
        ).timeout(
            timeOutTime,
            TimeUnit.SECONDS,
            arrayListOf<BaseItem>().toObservable()
        )
            .iOToMain()
            .bindUntilEvent(fragment, Lifecycle.Event.ON_DESTROY)
            .subscribe({
                if (it.isEmpty()) {
                    fragment.onRefreshFailure()
                } else {
                    // On the first successful refresh of the category, the cached rows shown
                    // earlier are cleared from the adapter before the new list is delivered.
                    if (isFirst(type) && it.isNotEmpty()) {
                        fragment.adapter.clear()
                        fragment.adapter.notifyDataSetChanged()
                    }
                    setFirst(type)
                    // The previous banner is looked up by identity; if it is no longer in the
                    // adapter, indexOf gives a negative index and nothing is removed.
                    if (headerAdItem != null) {
                        val index = fragment.adapter.indexOf(headerAdItem!!)
                        if (index >= 0) {
                            fragment.adapter.remove(index)
                            fragment.adapter.notifyItemRemoved(index)
                        }
                    }
                    // When this refresh got no banner, headerAdItem keeps pointing at the removed
                    // item, and the next lookup simply finds nothing.
                    if (tempHeadItem != null) {
                        headerAdItem = tempHeadItem
                    }
                    fragment.run {
                        onRefreshSuccess(it)
                        // The appended header appears 700 ms after delivery and hides 1200 ms
                        // later, about 1.9 s after delivery, and only while the fragment is
                        // visible.
                        if (it.isNotEmpty() && hasRefreshSuccess && isSupportVisible()) {
                            postDelayed(700) {
                                appendingHeaderView?.visibility = View.VISIBLE
                                postDelayed(1200) {
                                    appendingHeaderView?.visibility = View.GONE
                                }
                            }
                        }
                    }
                    hasRefreshSuccess = true
                }
            }, {
                fragment.onRefreshFailure()
                it.printStackTrace()
            })
    }

    private fun createListNewsObservable(
        isRefresh: Boolean
    ): Observable<List<NewsArticleRowDTO>> {
        return Observable.just(isRefresh)
            .observeIO()
            .flatMap {
                // The callback from getNews is bridged into a SingleSubject, so its result becomes
                // the single emission of this stream.
                val emitter2 = SingleSubject.create<List<NewsArticleRowDTO>>()
                // A refresh always asks for page 1, and load-more asks for indexPage, which
                // getNews advances afterwards.
                getNews(
                    if (it) 1 else indexPage,
                    today,
                    fragment,
                    fragment.createCallbackNullable {
                        if (it != null) {
                            val rowsStr = it.rows
                            if (rowsStr == null) {
                                emitter2.onSuccess(arrayListOf())
                            } else {
                                for (item in rowsStr) {
                                    // Each row is tagged with this control's category before it
                                    // reaches the list.
                                    item.type = type
                                }
                                emitter2.onSuccess(rowsStr.asList())
                            }
                        } else {
                            // A null response becomes an error, which onErrorResumeNext below
                            // turns into an empty list, so callers see a failed fetch as an empty
                            // result.
                            emitter2.onError(Throwable(getString(R.string.no_newwork_tips)))
                        }
                    }
                )
                return@flatMap emitter2.toObservable()
            }
            .doOnError {
                it.printStackTrace()
            }
            .onErrorResumeNext(ArrayList<NewsArticleRowDTO>().toObservable())
            .doOnNext {
                // Only non-empty pages overwrite the cache, so a failed or empty response keeps
                // the last good rows; a load-more page also replaces cached page 1 rows.
                if (it.isNotEmpty()) {
                    val str = Gson().toJson(it)
                    cache = str
                }
            }
            .bindToLifecycle(fragment)
            .subscribeIO()
    }

    private fun createLoadHeaderAdObservable(): Observable<List<BaseItem>> {
        // Only the Youlike category fetches a header banner; other categories get an empty list at
        // once, so the zip in refresh is not held up.
        return if (type != NewsCategoryType.Youlike) {
            listOf<BaseItem>().toObservable()
        } else {
            SingleSubject.create<List<BaseItem>>().apply {
                // The ad request runs in GlobalScope on the IO dispatcher, and the subject is
                // bound to the fragment lifecycle.
                GlobalScope.launch(Dispatchers.IO) {
                    DataManager.getH5Ad(
                        GetH5AdReq(
                            AdveringSpaceName.ArticleRecommendBanner
                        )
                    ) {
                        val busParam = it?.busParam
                        // A response without busParam yields an empty list, so refresh goes ahead
                        // with news rows only.
                        if (busParam != null) {
                            onSuccess(
                                arrayListOf(
                                    BaseItemWrapper.wrap(busParam, FirstAdItem())
                                )
                            )
                        } else {
                            onSuccess(emptyList())
                        }
                    }
                }
            }.toObservable().bindToLifecycle(fragment)
        }
    }

    @SuppressLint("CheckResult")
    override fun loadMore() {
        // Load-more uses the current indexPage and the load-more inserter; a timeout or failed
        // fetch delivers an empty list to onLoadMoreSuccess rather than a failure.
        createListNewsObservable(
            false
        ).flatMap { strategy(it, true) }
            .timeout(timeOutTime, TimeUnit.SECONDS, arrayListOf<BaseItem>().toObservable())
            .iOToMain()
            .bindUntilEvent(fragment, Lifecycle.Event.ON_DESTROY)
            .subscribe({
                fragment.onLoadMoreSuccess(it, true)
            }, {
                // Errors that get past the empty-list fallbacks are reported through
                // onRefreshFailure.
                fragment.onRefreshFailure()
                it.printStackTrace()
            })
    }

    private fun showTaskFloat() {

    }

    /**
     * The raw rows are wrapped first, then converted by the inserter that matches the operation,
     * refresh or load-more, and emitted as a single list.
     */
    override fun strategy(list: List<Any>, isLoadMore: Boolean): Observable<List<BaseItem>> {
        val wrap = wrapData(list)
        return (if (isLoadMore)
            HomeNewsExpressLoadInserter.convert(wrap)
        else
            HomeNewsExpressRefreshInserter.convert(wrap)).toObservable()
    }

    private fun getNews(
        pageNum: Int,
        date: Date,
        fragment: IListFragment,
        callback: (BasePageRsp<NewsArticleRowDTO>?) -> Unit
    ) {
        // The caller's callback runs first, then the counters move: a successful non-empty page 1
        // bumps refreshCount, while any other page bumps indexPage. Failed, null or empty
        // responses change neither. For example, with indexPage at 2, a non-empty page 2 makes the
        // next load-more ask for page 3.
        NewsManager.getNewsRows(
            pageNum,
            type,
            date,
            refreshCount,
            {
                callback(it)
                if (it?.isSuccess == true && it.rows != null) {
                    if (it.rows!!.isNotEmpty()) {
                        if (pageNum == 1)
                            refreshCount++
                        else
                            indexPage++
                    }
                }
            }
        )
    }

    /**
     * With a cache, paging moves on one page, for example from 2 to 3; without one, paging
     * restarts from page 2.
     */
    override fun setHasCache(hasCache: Boolean) {
        if (hasCache)
            indexPage++
        else
            indexPage = 2
    }

    companion object {
        /**
         * Because it lives in the companion object, each category's first-refresh flag is shared
         * by all controls and lasts for the process; a missing entry counts as first.
         */
        private val map: ArrayMap<NewsCategoryType, Boolean> = arrayMapOf()

        private fun isFirst(type: NewsCategoryType) = map[type] ?: true

        private fun setFirst(type: NewsCategoryType) {
            map[type] = false
        }
    }
}
