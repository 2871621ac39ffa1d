/*
 * Fetches pages of short-video rows for a list fragment and turns each row into a list item.
 * refresh and loadMore build the same Rx chain. The chain fetches from the model on IO, logs
 * errors and turns them into an empty list, and saves non-empty responses to preferences as JSON.
 * It then converts rows through strategy, uses an empty list if no result comes within ten
 * seconds, and delivers the result on the main thread. The first refresh in the process also shows
 * the cached JSON right away, and fresh data replaces it. Every request advances the shared page
 * counter refreshCount.
 */
package com.melnerex.desktop.mvp.presenter.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.desktop.module.channel.common.list.IListFragment
import com.melnerex.desktop.module.channel.common.list.ListDataControl
import com.melnerex.desktop.mvp.contract.fragment.ShortVideoContract
import com.melnerex.desktop.mvp.model.ShortVideoModel
import com.melnerex.desktop.recyclerview.item.ShortVideoItem
import com.melnerex.universal.business.ad.module.channel.shortvideo.list.inserter.ShortVideoLoadInserter
import com.melnerex.universal.extentions.NoNullSp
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

class ShortVideoPresenter(override val fragment: IListFragment) : ListDataControl {
    private var size = 20
    private val timeOutTime: Long = 10
    /**
     * The start page is random in 0..100 inclusive, and createRequest post-increments it. A
     * presenter starting at 42 asks for page 42 first and page 43 next.
     */
    private var refreshCount = (0..100).random()

    /**
     * This only becomes true after the first successful refresh, so the header banner shows from
     * the second successful refresh onward.
     */
    private var hasRefreshSuccess = false

    private val key = "cache_short_video_list"
    private var cache: String by NoNullSp({ key }, String::class.java, "")

    private val model: ShortVideoContract.Model = ShortVideoModel()

    companion object {
        // This flag lives in the companion, so it is shared by every presenter in the process.
        // After any refresh succeeds, no later instance shows cached data.
        private var isFirst = true
        private fun setFirst() {
            isFirst = false
        }
    }

    private fun clearMemory() {
        System.gc()
        Glide.get(ActivityStackManager.getApplicationContext()).clearMemory()
    }

    @SuppressLint("CheckResult")
    override fun refresh() {
        // 读取缓存数据
        runCatching {
            // runCatching swallows JSON parse failures, so a malformed cache never stops the
            // network request below.
            if (isFirst && cache.isNotEmpty()) {
                val localDataList: List<ShortVideoRowBean> = Gson().fromJson(
                    cache,
                    object : TypeToken<List<ShortVideoRowBean?>?>() {}.type
                )
                fragment.onRefreshSuccess(BaseItemWrapper.wrap(localDataList, ShortVideoItem()))
            }
        }

        createRequest()
            .observable
            .observeIO()
            .doOnError {
                it.loge()
            }
            .onErrorResumeNext(ArrayList<ShortVideoRowBean>().toObservable())
            .doOnNext {
                // Only non-empty responses overwrite the cache. A failed request, which became an
                // empty list above, keeps the previous cache.
                if (it.isNotEmpty()) {
                    cache = Gson().toJson(it)
                }
            }
            .bindToLifecycle(fragment)
            .subscribeIO()
            .flatMap {
                strategy(it, false)
            }
            .timeout(timeOutTime, TimeUnit.SECONDS, ArrayList<BaseItem>().toObservable())
            .iOToMain()
            .doOnNext {
                // This runs on the main thread after each delivery. It requests garbage collection
                // and empties Glide's memory cache.
                clearMemory()
            }
            .bindUntilEvent(fragment, Lifecycle.Event.ON_DESTROY)
            .subscribe({ data ->
                if (data.isEmpty()) {
                    // An empty list here covers a network error, a ten-second timeout and an empty
                    // response, and all three are reported as failure.
                    fragment.onRefreshFailure()
                    return@subscribe
                }
                //如果是第一次加载
                if (isFirst) {
                    //清除缓存的旧数据
                    if (data.isNotEmpty()) {
                        // On the first load the adapter may still hold the cached rows shown
                        // earlier. Clearing them stops the fresh list from mixing with stale
                        // items.
                        fragment.adapter.clear()
                        fragment.adapter.notifyDataSetChanged()
                    }
                    //已经不是第一次了
                }
                setFirst()

                fragment.onRefreshSuccess(data)

                if (data.isNotEmpty() && hasRefreshSuccess) {
                    //开始显示刷新成功的View
                    fragment.let { listFragment ->
                        if (!listFragment.isSupportVisible) {
                            return@let
                        }
                        // This only runs if the fragment is visible when data arrives. The banner
                        // appears 700 ms later and hides 1200 ms after it appears.
                        listFragment.postDelayed(700) {
                            listFragment.appendingHeaderView?.visibility = View.VISIBLE
                            //显示一段时间后隐藏
                            listFragment.postDelayed(1200) {
                                listFragment.appendingHeaderView?.visibility = View.GONE
                            }
                        }
                    }
                }
                hasRefreshSuccess = true
            }) {
                fragment.onRefreshFailure()
                it.loge()
            }
    }

    @SuppressLint("CheckResult")
    override fun loadMore() {
        createRequest().observable
            .observeIO()
            .doOnError {
                it.loge()
            }
            .onErrorResumeNext(ArrayList<ShortVideoRowBean>().toObservable())
            .doOnNext {
                if (it.isNotEmpty()) {
                    cache = Gson().toJson(it)
                }
            }
            .bindToLifecycle(fragment)
            .subscribeIO()
            .flatMap {
                strategy(it, true)
            }
            .timeout(timeOutTime, TimeUnit.SECONDS, ArrayList<BaseItem>().toObservable())
            .iOToMain()
            .doOnNext {
                clearMemory()
            }
            .bindUntilEvent(fragment, Lifecycle.Event.ON_DESTROY)
            .subscribe({ data ->
                if (data.isEmpty()) {
                    // loadMore reports an empty or failed page through the same onRefreshFailure
                    // callback that refresh uses.
                    fragment.onRefreshFailure()
                    return@subscribe
                }
                fragment.onLoadMoreSuccess(data, true)
            }) {
                fragment.onRefreshFailure()
                it.loge()
            }
    }

    /**
     * Each row gets its own ShortVideoItem, passed in all four roles to BaseItemWrapper.wrap. The
     * wrapped list then goes through ShortVideoLoadInserter.convert before it is emitted as a
     * single Observable value.
     */
    override fun strategy(list: List<Any>, isLoadMore: Boolean): Observable<List<BaseItem>> {
        val wrapList = arrayListOf<BaseItem>()
        list.forEach {
            val item = ShortVideoItem()
            val baseItemWrapper = BaseItemWrapper.wrap(it, item, item, item, item)
            wrapList.add(baseItemWrapper)
        }

        return wrapList.run {
            if (isLoadMore)
                ShortVideoLoadInserter.convert(this)
            else
                ShortVideoLoadInserter.convert(this)
        }.toObservable()
    }

    /**
     * This wraps rows the same way as strategy but returns them directly, without calling the
     * inserter.
     */
    override fun <T> wrapData(data: List<T>): List<BaseItem> {
        val wrapList = arrayListOf<BaseItem>()
        data.forEach {
            val item = ShortVideoItem()
            val baseItemWrapper = BaseItemWrapper.wrap(it, item, item, item, item)
            wrapList.add(baseItemWrapper)
        }
        return wrapList
    }

    private fun createRequest(): ShortVideoModel.ShortVideoRsp {
        // The post-increment sends the current page and then advances it. The page moves forward
        // even when the request fails.
        return model.getShortVideo(refreshCount++, size)
    }

    override fun shouldRefreshClear() = true
}
