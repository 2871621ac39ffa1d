/*
 * Loads short videos saved in the app database, either the local list or the collection list
 * depending on storageType, and hands them to the list fragment as ShortVideoItem rows. refresh
 * drives everything: it reads the chosen list, falls back to empty on error, wraps rows through
 * strategy, and substitutes an empty list after a timeout. Then, on the main thread, it shows the
 * rows, scrolls to startBean and schedules delayed play and header-view events. Both lists are
 * lazy, so the database is queried once per presenter and later refreshes reuse that first result.
 */
package com.melnerex.desktop.mvp.presenter.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.db.shortvideo.ShortVideo
import com.melnerex.desktop.module.channel.common.list.IListFragment
import com.melnerex.desktop.module.channel.common.list.ListDataControl
import com.melnerex.desktop.mvp.model.enums.StorageType
import com.melnerex.desktop.recyclerview.item.ShortVideoItem
import com.melnerex.universal.business.ad.module.channel.shortvideo.list.inserter.ShortVideoLoadInserter
import com.melnerex.universal.bus.LiveEventBus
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
 * 本地视频
 */
class StorageShortVideoPresenter(override val fragment: IListFragment, private val startBean: ShortVideoRowBean, private val storageType: StorageType) : ListDataControl {
    /**
     * Seconds refresh waits for wrapped items before emitting an empty list, which the subscriber
     * then reports as a refresh failure.
     */
    private val timeOutTime = 10L //s

    //本地壁纸
    private val storageList by lazy {
        // Read and converted on first access only; later reads return the same list.
        AppDataBase.getInstance().shortVideoDao.selectAll(true).toRowBeans()
    }

    //收藏的视频
    private val collectionList by lazy {
        // Same one-time lazy read as storageList, but for collected videos.
        AppDataBase.getInstance().shortVideoDao.selectAllCollection(true).toRowBeans()
    }

    /**
     * Called through doOnNext after every emitted result, before the fragment receives it.
     */
    private fun clearMemory() {
        System.gc()
        Glide.get(ActivityStackManager.getApplicationContext()).clearMemory()
    }

    @SuppressLint("CheckResult")
    override fun refresh() {
        // defer delays touching the lazy list, and so the database query, until subscription
        // instead of when refresh is called.
        Observable.defer { (if (storageType == StorageType.LocalWallpaper) storageList else collectionList).toObservable() }
            .observeIO()
            .doOnError { loge(it) }
            .onErrorResumeNext(arrayListOf<ShortVideoRowBean>().toObservable())
            .bindToLifecycle(fragment)
            .subscribeIO()
            .flatMap { strategy(it, false) }
            .timeout(timeOutTime, TimeUnit.SECONDS, arrayListOf<BaseItem>().toObservable())//超时返回一个空
            .iOToMain()
            .doOnNext { clearMemory() }
            .bindUntilEvent(fragment, Lifecycle.Event.ON_DESTROY)
            .subscribe({
                // An empty result comes from no saved rows, a read error or the timeout, and all
                // three end up as a refresh failure.
                when {
                    it.isEmpty() -> {
                        fragment.onRefreshFailure()
                    }
                    else -> {
                        fragment.run {
                            onRefreshSuccess(it)

                            // Finds the first wrapped item whose data is a row bean with
                            // startBean's id. For example, if that id sits at index 3, the list
                            // scrolls to 3. Items from other data are skipped, and with no match
                            // nothing scrolls.
                            for ((index, value) in it.withIndex()) {
                                if (value.data is ShortVideoRowBean && (value.data as ShortVideoRowBean).id == startBean.id) {
                                    //滚到指定位置
                                    getRecycler().scrollToPosition(index)
                                    break
                                }
                            }

                            //滚到指定位置以后,默认播放当前视频
                            this@StorageShortVideoPresenter.postDelayed(500) {
                                // Posts true on the "play_current_video" channel 500 ms later,
                                // after the scroll has been applied.
                                LiveEventBus.get().with("play_current_video", Boolean::class.javaObjectType).post(true)
                            }
                            // Shows the header view 700 ms later and hides it again 1200 ms after
                            // that, but only while the fragment is visible.
                            if (it.isNotEmpty() && isSupportVisible) {
                                postDelayed(700) {
                                    appendingHeaderView?.visibility = View.VISIBLE
                                    postDelayed(1200) {
                                        appendingHeaderView?.visibility = View.GONE
                                    }
                                }
                            }
                        }

                    }
                }
            }, {

                fragment.onRefreshFailure()
                loge(it)
            })
            .run {
                // Runs right after subscribing, so refresh and load-more are switched off while
                // the list is delivered in one batch.
                enableRefresh(false)
                enableLoadMore(false)
            }
    }

    override fun loadMore() {

    }

    /**
     * Wraps each element with a single ShortVideoItem in all four roles, passes the list through
     * ShortVideoLoadInserter.convert and emits it as one list.
     */
    override fun strategy(list: List<Any>, isLoadMore: Boolean): Observable<List<BaseItem>> {
        return list
            .map {
                val item = ShortVideoItem()
                BaseItemWrapper.wrap<Any, BaseItem>(it, item, item, item, item)
            }
            .run { if (isLoadMore) ShortVideoLoadInserter.convert(this) else ShortVideoLoadInserter.convert(this) }
            .toObservable()
    }

    /**
     * Wraps each element the same way as strategy but skips the inserter, so the result holds only
     * the given data.
     */
    override fun <T> wrapData(data: List<T>): MutableList<BaseItem> {
        return data
            .mapTo(ArrayList()) {
                val item = ShortVideoItem()
                BaseItemWrapper.wrap<T, BaseItem>(it, item, item, item, item)
            }
    }

    private fun MutableList<ShortVideo>.toRowBeans(): ArrayList<ShortVideoRowBean> {
        return map {
            // Copies the entity into a row bean, widening id to Long and capacity to Float.
            ShortVideoRowBean(it.id.toLong(), it.title, it.coverImg, it.url, it.height, it.width, it.bitRate, it.duration, it.capacity.toFloat())
        }.run { ArrayList(this) }
    }

    override fun shouldRefreshClear() = true
}
