/*
 * Builds the news detail list. Refresh loads the article detail and a header ad in parallel and
 * shows them. It then fetches recommended articles and waits for the web content to finish, or
 * about five seconds, before prepending an option item and appending the batch. loadMore fetches
 * further recommendations for the category learned during refresh, so it does nothing until a
 * refresh has set that category. Callback-based manager calls are bridged to Rx through
 * SingleSubjects, the isRefresh and isLoadMore flags stop overlapping requests, and indexPage is a
 * paging counter shared by both paths.
 */
package com.melnerex.desktop.module.channel.news.list.detail

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.NewsManager
import com.melnerex.desktop.data.db.RewardDb
import com.melnerex.desktop.module.channel.common.list.IListFragment
import com.melnerex.desktop.module.channel.common.list.ListDataControl
import com.melnerex.desktop.module.item.FirstAdItem
import com.melnerex.desktop.module.item.HomeNewsItem
import com.melnerex.desktop.module.item.NewsDetailWebItem
import com.melnerex.desktop.module.item.OptionItem
import com.melnerex.desktop.module.viewmodel.DetailViewModel
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.business.ad.module.channel.news.list.detail.inserter.NewsDetailExpressLoadInserter
import com.melnerex.universal.business.ad.module.channel.news.list.detail.inserter.NewsDetailExpressRefreshInserter
import com.melnerex.universal.extentions.createCallbackNullable
import com.melnerex.universal.extentions.getString
import com.melnerex.universal.extentions.iOToMain
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.observeIO
import com.melnerex.universal.extentions.observeMain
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
import news.client.models.BaseRsp
import news.client.models.NewsArticleDetailsDTO
import news.client.models.NewsArticleRowDTO
import prinotix.client.enums.AdveringSpaceName
import prinotix.client.models.GetH5AdReq
import java.util.concurrent.TimeUnit

class NewsDetailFragmentControl(override val fragment: IListFragment) : ListDataControl {
    /**
     * Header ad currently in the adapter; refresh removes it before showing new data and replaces
     * it only when a new ad arrived.
     */
    var headAdItem: BaseItem? = null
    private var isRefresh = false
    private var isLoadMore = false
    /**
     * Set by the "hide_detail_progress" event and never reset here, so once true every later
     * web-load wait ends on its first tick.
     */
    private var isCompleted = false
    /**
     * Detail from the latest refresh, used to build the option item once the recommendations
     * arrive.
     */
    private var newsArticleDetailsDTO: NewsArticleDetailsDTO? = null

    // 临时头部广告
    var tempHeadAdItem: BaseItem? = null
    /**
     * Category of the current article; it stays null until a refresh receives a detail.
     */
    private var type: NewsCategoryType? = null
    private val webItem: NewsDetailWebItem by lazy { NewsDetailWebItem() }
    private val optionItem: OptionItem by lazy { OptionItem() }
    private val detailItem: HomeNewsItem by lazy { HomeNewsItem() }
    private var indexPage = 0

    init {
        // The observer is tied to the fragment's lifecycle, and any non-null payload marks the web
        // content as loaded.
        LiveEventBus.get().with("hide_detail_progress", NewsArticleDetailsDTO::class.java)
            .observe(fragment as LifecycleOwner, Observer {
                if (it != null) {
                    isCompleted = true
                }
            })
        // Random start page from 1 to 10, e.g. 0.37 * 10 = 3.7, truncated to 3, plus 1 gives page
        // 4.
        indexPage = (Math.random() * 10).toInt() + 1
    }

    private val newsDetailViewModel: DetailViewModel by lazy {
        // Activity-scoped, so the article id is shared with other fragments of the same activity;
        // the !! throws if the fragment has no activity.
        ViewModelProvider(fragment.fragmentActivity!!).get(DetailViewModel::class.java)
    }

    @SuppressLint("CheckResult")
    override fun refresh() {
        if (isRefresh) {
            return
        }

        Observable.just(this)
            .observeIO()
            .doOnNext {
                isRefresh = true
                fragment.setLoadMoreEnable(false)
                tempHeadAdItem = null
            }
            .flatMap { getNewsDetail() }
            .doOnNext {
                type = it.newsCategory
            }
            .zipWith(createLoadHeaderAdObservable().doOnNext { l ->
                if (l.isNotEmpty()) {
                    // The new ad is held aside and only swapped into headAdItem on the main
                    // thread, after the old one is removed from the adapter.
                    tempHeadAdItem = l[0]
                }
            }, BiFunction { detail, headerAds ->
                return@BiFunction ArrayList<BaseItem>().also { list ->
                    list.addAll(headerAds)
                    // Header ads come first, then the web item, e.g. [ad, web] or just [web] when
                    // no ad loaded.
                    list.add(BaseItemWrapper.wrap(detail, webItem))
                    newsArticleDetailsDTO = detail
                }
            })
            .observeMain()
            .doOnNext {  // 重新刷新之后的回调
                // Removes the previously shown header ad so it is not left behind the refreshed
                // data.
                headAdItem?.let { fragment.adapter.remove(it) }
                if (tempHeadAdItem != null) {
                    headAdItem = tempHeadAdItem
                }
                fragment.onRefreshSuccess(it)
            }
            .observeIO()
            .concatMap {
                // Local copy so the mutable property can be smart-cast to non-null.
                val type = type
                // Without a category there is nothing to recommend, so an empty list flows on to
                // the zip.
                return@concatMap type?.let { getLoadMoreObservable(it, false) } ?: arrayListOf<BaseItem>().toObservable()
            }
            .onErrorResumeNext(Observable.just(arrayListOf())) //放空列表
            .defaultIfEmpty(arrayListOf())
            .zipWith(createWebLoadEndObservable(),
                BiFunction { items, _ ->
                    val list = items.toMutableList()
                    // 详情操作项
                    newsArticleDetailsDTO?.let { list.add(0, BaseItemWrapper.wrap(it, optionItem)) }
                    // The zip holds the recommendations until the web load ends, so the option
                    // item is added last at index 0, e.g. three rows give [option, r1, r2, r3].
                    return@BiFunction list
                })
            .defaultIfEmpty(arrayListOf())
            .timeout(30, TimeUnit.SECONDS, Observable.just(arrayListOf()))
            .onErrorResumeNext(arrayListOf<BaseItem>().toObservable())
            .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
            .iOToMain()
            .subscribe({ data ->
                fragment.onLoadMoreSuccess(data, true)
                // Load-more is re-enabled only after the whole chain ends, so loadMore cannot run
                // during a refresh.
                fragment.setLoadMoreEnable(true)
                isRefresh = false
            },
                { throwable ->
                    throwable.loge()
                    fragment.onRefreshFailure(throwable.message)
                    fragment.setLoadMoreEnable(true)
                    isRefresh = false
                })
    }

    @SuppressLint("CheckResult")
    override fun loadMore() {
        // Without a category from refresh there is nothing to request.
        val type = type ?: return
        // While a load is pending, the filter drops the value, so repeated calls emit nothing.
        Observable.just(type)
            .filter { !isLoadMore }
            .observeIO()
            .doOnNext {
                isLoadMore = true
                // The page advances here and again in getNewsRecommend after a non-empty success,
                // so one call can move it by two, e.g. 4 becomes 5 for the request, then 6.
                indexPage++
            }
            .flatMap { getLoadMoreObservable(it, true) }
            .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
            .iOToMain()
            .subscribeIO()
            .defaultIfEmpty(arrayListOf())
            .timeout(30, TimeUnit.SECONDS, Observable.just(arrayListOf()))
            .subscribe({ data ->
                fragment.onLoadMoreSuccess(data, true)
                isLoadMore = false
            }, { t ->
                t.printStackTrace()
                fragment.onLoadMoreFailure(t.message)
                isLoadMore = false
            })
    }


    /**
     * Wraps raw rows as news items and passes them to the load or refresh inserter.
     */
    override fun strategy(list: List<Any>, isLoadMore: Boolean): Observable<List<BaseItem>> {
        val temp = BaseItemWrapper.wrap(list, detailItem)
        return if (isLoadMore) {
            NewsDetailExpressLoadInserter.convert(temp).toObservable()
        } else {
            NewsDetailExpressRefreshInserter.convert(temp).toObservable()
        }
    }

    override fun shouldRefreshClear(): Boolean {
        return true
    }

    override fun ignoreSaveInstance(): Boolean {
        return true
    }

    override fun <T> wrapData(data: List<T>): List<BaseItem> {
        return BaseItemWrapper.wrap(data, detailItem)
    }


    /**
     * Bridges the callback request into an Observable through a SingleSubject that completes
     * exactly once per request.
     */
    private fun getLoadMoreObservable(type: NewsCategoryType, isLoadMore: Boolean): Observable<List<BaseItem>> {
        return Observable.just(type)
            .observeIO()
            .flatMap {
                val subject = SingleSubject.create<List<BaseItem>>()
                getNewsRecommend(
                    fragment,
                    it,
                    (fragment as LifecycleOwner).createCallbackNullable { rsp ->
                        if (rsp == null) {
                            // A null response is reported as a network error using the no-network
                            // string.
                            subject.onError(Throwable(getString(R.string.no_newwork_tips)))
                            return@createCallbackNullable
                        }
                        if (rsp.isSuccess) {
                            // A successful response without rows completes with an empty list
                            // rather than an error.
                            if (rsp.busParam.isNullOrEmpty()) {
                                subject.onSuccess(arrayListOf())
                                return@createCallbackNullable
                            }
                            subject.onListResult(
                                rsp,
                                type,
                                isLoadMore
                            )
                        } else {
                            // A failed response surfaces its own message as the error.
                            subject.onError(Throwable(rsp.msg))
                        }
                    })
                subject.toObservable()
            }
            .subscribeIO()
            .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
    }

    private fun getNewsRecommend(
        fragment: IListFragment,
        type: NewsCategoryType,
        callback: (BaseRsp<List<NewsArticleRowDTO>>?) -> Unit
    ) {
        // The caller's callback runs before the page counter changes.
        NewsManager.getNewsRecommend(indexPage, type, (fragment as LifecycleOwner).createCallbackNullable { rsp ->
            callback(rsp)
            if (rsp != null) {
                // 拿到推荐数据后页码后移
                val busParam = rsp.busParam
                // Only successful, non-empty responses advance the page, so an empty or failed
                // page is requested again at the same index.
                if (busParam != null && rsp.isSuccess && busParam.isNotEmpty()) {
                    indexPage++
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun SingleSubject<List<BaseItem>>.onListResult(
        rsp: BaseRsp<List<NewsArticleRowDTO>>,
        type: NewsCategoryType,
        isLoadMore: Boolean
    ) {
        // Drops rows that RewardDb reports as done, tags each with the category, then collects and
        // converts them; collect still yields an empty list when every row is filtered out.
        Observable
            .fromIterable(rsp.busParam)
            .observeIO()
            .filter { !RewardDb.isRewardDone(it.id) }
            .doOnNext { it.type = type }
            .collect({ ArrayList<NewsArticleRowDTO>() }, { list, dto -> list.add(dto) })
            .toObservable()
            .flatMap { strategy(it, isLoadMore) }
            .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
            .subscribeIO()
            .subscribe({ onSuccess(it) }, {
                // Completes the receiving subject with the error.
                onError(it)
                mock(it)
                it.loge()
            })
    }

    /**
     * 加载页面头部 AD
     */
    private fun createLoadHeaderAdObservable(): Observable<List<BaseItem>> {
        val subject = SingleSubject.create<List<BaseItem>>()

        // The ad request is started on the IO dispatcher, and its callback completes the subject.
        GlobalScope.launch(Dispatchers.IO) {
            // 请求广告
            DataManager.getH5Ad(GetH5AdReq(AdveringSpaceName.ArticleDetailBanner)) {
                val busParam = it?.busParam
                // A null response or null busParam completes with an empty list, so the zip in
                // refresh still gets its second value.
                if (busParam != null) {
                    subject.onSuccess(arrayListOf(BaseItemWrapper.wrap(busParam, FirstAdItem())))
                } else {
                    Math.random()
                    subject.onSuccess(emptyList<BaseItem>())
                }
            }
        }
        // The subscription is disposed at the lifecycle event matching when it started.
        return subject.toObservable().bindToLifecycle(fragment as LifecycleOwner)
    }

    /**
     * Ticks every 100 ms from 0; without the completion event, tick 51 is the first to pass, about
     * 5.1 s in. take(1) emits one value, so the zip pairs only once.
     */
    private fun createWebLoadEndObservable(): Observable<Long> {
        // 当h5加载完毕 或者 5s后
        return Observable.interval(0L, 100, TimeUnit.MILLISECONDS)
            .filter {
                isCompleted || it > 50
            }
            .take(1)
            .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
    }

    private fun getNewsDetail(): Observable<NewsArticleDetailsDTO> {
        // With no article id the stream is empty, so refresh emits nothing until its
        // defaultIfEmpty supplies an empty list.
        val articleId = newsDetailViewModel.idData.value ?: return Observable.empty()
        return Observable.just(articleId)
            .observeIO()
            .flatMap {
                val subject = SingleSubject.create<NewsArticleDetailsDTO>()
                NewsManager.getNewsDetail(it, (fragment as LifecycleOwner).createCallbackNullable { dto ->
                    if (dto != null) {
                        subject.onSuccess(dto)
                    } else {
                        // A null detail becomes an error carrying a fixed message.
                        subject.onError(Throwable("未获取到有效的详情"))
                    }
                })
                subject.toObservable()
            }
            .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
            .subscribeIO()
    }
}
