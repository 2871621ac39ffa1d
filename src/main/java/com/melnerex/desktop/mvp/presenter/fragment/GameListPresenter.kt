/*
 * Loads game lists for one list fragment and hands them over as recycler items. refresh and
 * loadMore pick a source from the constructor's type (and, for Entrance, from
 * GlobalSetting.bean.gameListType), call one of four request methods or model.getGameList, turn
 * each response item into a GameListBean, wrap the beans through strategy and report the result to
 * the fragment. The request methods turn GameListModel callbacks into a SingleSubject-backed
 * Observable and share the page counter: refresh resets it to 1, loadMore advances it, and
 * loadMore's handlers step it back on an empty or failed page. Every chain falls back to an empty
 * list after timeOutTime seconds and is disposed when the fragment reaches ON_DESTROY.
 */
package com.melnerex.desktop.mvp.presenter.fragment

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import com.melnerex.client2.models.enums.GameListType
import com.melnerex.client2.models.rsp.GameListBean
import com.melnerex.desktop.control.GameControl
import com.melnerex.desktop.data.GlobalSetting
import com.melnerex.desktop.module.channel.common.list.IListFragment
import com.melnerex.desktop.module.channel.common.list.ListDataControl
import com.melnerex.desktop.mvp.model.GameListModel
import com.melnerex.desktop.recyclerview.item.GameListItem
import com.melnerex.universal.extentions.Log
import com.melnerex.universal.extentions.iOToMain
import com.melnerex.universal.extentions.toObservable
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper
import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit

/**
 * fragment must also implement LifecycleOwner, since every chain casts it to bind disposal to
 * ON_DESTROY; a fragment that is not one makes that cast throw ClassCastException inside refresh
 * or loadMore.
 */
class GameListPresenter(private val type: GameListType, override val fragment: IListFragment) : ListDataControl {

    override fun <T> wrapData(data: List<T>): List<BaseItem> {
        // Wraps the data through BaseItemWrapper with a GameListItem template; strategy produces
        // the same wrapping as an Observable.
        return BaseItemWrapper.wrap(data, GameListItem())
    }

    override fun shouldRefreshClear(): Boolean {
        return true
    }


    val model = GameListModel()
    /**
     * Page counter shared by all four request methods, starting at 1. Example: after refresh it is
     * 1; loadMore makes it 2; if page 2 comes back empty or fails, the handler steps it back to 1,
     * so the next loadMore asks for page 2 again.
     */
    private var page: Int = 1
    /**
     * Page size sent with every request, including getGameList.
     */
    private var size: Int = 20
    /**
     * Seconds each chain waits for an emission before its timeout substitutes an empty list.
     */
    private val timeOutTime = 10L

    /**
     * Bridges the callback-based getXianWanList into an Observable that emits one list. Without
     * both XianWan credentials it emits an empty list at once and leaves page unchanged.
     */
    private fun requestXianWanListObservable(isRefresh: Boolean): Observable<List<GameListModel.XianWanItemsBean>> {
        val subject = SingleSubject.create<List<GameListModel.XianWanItemsBean>>()
        if (!GameControl.xianWanAppId.isNullOrEmpty() && !GameControl.xianWanAppSecret.isNullOrEmpty()) {
            // refresh resets page to 1 and requests it; load more pre-increments, so page already
            // holds the new value before the response arrives, and the caller must step it back on
            // an empty or failed result.
            val pageTemp =  if(isRefresh) { page = 1; page } else ++page
            model.getXianWanList(GameControl.xianWanAppId!!, GameControl.xianWanAppSecret!!, type, pageTemp, size) {
                // Only status 0 completes the subject; any other status emits nothing, so the
                // caller's timeout ends the wait after timeOutTime seconds with an empty list.
                if(it.status == 0) subject.onSuccess(it.items)
            }
        } else {
            subject.onSuccess(arrayListOf())
        }
        return subject.toObservable()
    }

    /**
     * Same pattern as requestXianWanListObservable but for getXianWanMine, whose entries are read
     * from list rather than items.
     */
    private fun requestXianWanMineObservable(isRefresh: Boolean): Observable<List<GameListModel.XianWanMineItemsBean>> {
        val subject = SingleSubject.create<List<GameListModel.XianWanMineItemsBean>>()
        if (!GameControl.xianWanAppId.isNullOrEmpty() && !GameControl.xianWanAppSecret.isNullOrEmpty()) {
            val pageTemp =  if(isRefresh) { page = 1; page } else ++page
            model.getXianWanMine(GameControl.xianWanAppId!!, GameControl.xianWanAppSecret!!, type, pageTemp, size) {
                if(it.status == 0) subject.onSuccess(it.list)
            }
        } else {
            subject.onSuccess(arrayListOf())
        }
        return subject.toObservable()
    }

    /**
     * DuoYou counterpart of the XianWan list request, guarded by the DuoYou credentials instead.
     */
    private fun requestDuoYouListObservable(isRefresh: Boolean): Observable<List<GameListModel.DuoYouItemsBean>> {
        val subject = SingleSubject.create<List<GameListModel.DuoYouItemsBean>>()
        if (!GameControl.duoYouAppId.isNullOrEmpty() && !GameControl.duoYouAppSecret.isNullOrEmpty()) {
            val pageTemp =  if(isRefresh) { page = 1; page } else ++page
            model.getDuoYouList(GameControl.duoYouAppId!!, GameControl.duoYouAppSecret!!, type, pageTemp, size) {
                Log.loge(it)
                // Unlike the XianWan methods, no status is checked: the response is logged and its
                // data is emitted whatever it holds.
                subject.onSuccess(it.data)
            }
        } else {
            subject.onSuccess(arrayListOf())
        }
        return subject.toObservable()
    }

    /**
     * Same pattern for getDuoYouMine, also emitting data without a status check.
     */
    private fun requestDuoYouMineObservable(isRefresh: Boolean): Observable<List<GameListModel.DuoYouMineItemsBean>> {
        val subject = SingleSubject.create<List<GameListModel.DuoYouMineItemsBean>>()
        if (!GameControl.duoYouAppId.isNullOrEmpty() && !GameControl.duoYouAppSecret.isNullOrEmpty()) {
            val pageTemp =  if(isRefresh) { page = 1; page } else ++page
            model.getDuoYouMine(GameControl.duoYouAppId!!, GameControl.duoYouAppSecret!!, type, pageTemp, size) {
                Log.loge(it)
                subject.onSuccess(it.data)
            }
        } else {
            subject.onSuccess(arrayListOf())
        }
        return subject.toObservable()
    }

    /**
     * 去掉首尾各一个字符后转为Float，解析失败返回0
     */
    private fun convertToFloat(showMoney: String): Float {
        return try {
            // Example: for "x2.5y" substring(1, 4) gives "2.5", so 2.5 is returned. A
            // one-character string makes substring(1, 0) throw, and a two-character one yields an
            // empty string whose toFloat throws; both end in 0.
            showMoney.substring(1, showMoney.length - 1).toFloat()
        } catch (e: Exception) {
            Log.loge(e)
            return 0.0F
        }
    }


    override fun strategy(list: List<Any>, isLoadMore: Boolean): Observable<List<BaseItem>> {
        // isLoadMore does not change the result; the list is wrapped as in wrapData and emitted as
        // a single value.
        return BaseItemWrapper.wrap(list, GameListItem()).toObservable()
    }

    @SuppressLint("CheckResult")
    override fun refresh() {
        // The seven XianWan list types share one chain, Entrance consults the global setting, and
        // every other type falls to the DuoYou list.
        when (type) {
            GameListType.XianWanALL, GameListType.XianWanRecommend, GameListType.XianWanSimpleAd, GameListType.XianWanWelfareActivities, GameListType.XianWanPuzzle, GameListType.XianWanHandGame, GameListType.XianWanFishing -> {
                // If no list arrives within timeOutTime seconds, the timeout swaps in an empty
                // list, so the fragment gets an empty onRefreshSuccess rather than
                // onRefreshFailure.
                requestXianWanListObservable(true)
                        .timeout(timeOutTime, TimeUnit.SECONDS, Observable.just(ArrayList()))
                        .flatMap {
                            it.map {
                                // Each XianWan item becomes a GameListBean with its intro as text
                                // and showmoney parsed by convertToFloat.
                                GameListBean(it.adid, type, it.imgurl, it.adname, it.intro, convertToFloat(it.showmoney))
                            }.toObservable()
                        }
                        .flatMap { strategy(it, false) }
                        .iOToMain()
                        .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
                        .subscribe({
                            fragment.onRefreshSuccess(it)
                        }, {
                            fragment.onRefreshFailure()
                            it.printStackTrace()
                        })
            }
            GameListType.Entrance -> {
                // bean must be set before this runs, or the !! throws. A gameListType of 1 selects
                // the XianWan mine list, 2 the DuoYou mine list, and any other value the combined
                // list from getGameList.
                when (GlobalSetting.bean!!.gameListType) {
                    1 -> {
                        requestXianWanMineObservable(true)
                                .timeout(timeOutTime, TimeUnit.SECONDS, Observable.just(ArrayList()))
                                .flatMap {
                                    it.map {
                                        // The text becomes a caption built from earnmoney instead
                                        // of an intro.
                                        GameListBean(it.adid, type, it.imgurl, it.adname, "已累计赚取${it.earnmoney}元", convertToFloat(it.showmoney))
                                    }.toObservable()
                                }
                                .flatMap { strategy(it, false) }
                                .iOToMain()
                                .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
                                .subscribe({
                                    fragment.onRefreshSuccess(it)
                                }, {
                                    fragment.onRefreshFailure()
                                    it.printStackTrace()
                                })
                    }
                    2 -> {
                        requestDuoYouMineObservable(true)
                                .timeout(timeOutTime, TimeUnit.SECONDS, Observable.just(ArrayList()))
                                .flatMap {
                                    it.map {
                                        // DuoYou mine items use member_income for the caption and
                                        // pass price straight through, with no parsing.
                                        GameListBean(it.advert_id, type, it.product_icon, it.title, "已累计赚取${it.member_income}元", it.price)
                                    }.toObservable()
                                }
                                .flatMap { strategy(it, false) }
                                .iOToMain()
                                .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
                                .subscribe({
                                    fragment.onRefreshSuccess(it)
                                }, {
                                    fragment.onRefreshFailure()
                                    it.printStackTrace()
                                })
                    }
                    else -> {
                        // Passes the current page as it stands; this branch does not reset it to
                        // 1.
                        model.getGameList(0, page, size)
                                .timeout(timeOutTime, TimeUnit.SECONDS, Observable.just(ArrayList()))
                                .flatMap {
                                    // Items whose id is -4 are tagged XianWan and all others
                                    // DuoYou before wrapping.
                                    it.forEach { if (it.id == -4) it.type = GameListType.XianWan else it.type = GameListType.DuoYou }
                                    it.toObservable()
                                }
                                .flatMap { strategy(it, false) }
                                .iOToMain()
                                .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
                                .subscribe({
                                    fragment.onRefreshSuccess(it)
                                }, {
                                    // A failure is logged, the fragment is told, and the refresh
                                    // gesture is turned back on so the list can be retried.
                                    Log.loge(it)
                                    fragment.onRefreshFailure()
                                    enableRefresh(true)
                                })
                        // These run right after subscribing, switching off refresh and load more
                        // for this list; only the failure handler above turns refresh back on.
                        enableRefresh(false)
                        enableLoadMore(false)
                    }
                }
            }
            else -> {
                // All remaining types load the DuoYou list, using product_introduction as the
                // text.
                requestDuoYouListObservable(true)
                        .timeout(timeOutTime, TimeUnit.SECONDS, Observable.just(ArrayList()))
                        .flatMap {
                            it.map {
                                GameListBean(it.advert_id, type, it.product_icon, it.title, it.product_introduction, it.price)
                            }.toObservable()
                        }
                        .flatMap { strategy(it, false) }
                        .iOToMain()
                        .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
                        .subscribe({
                            fragment.onRefreshSuccess(it)
                        }, {
                            fragment.onRefreshFailure()
                            it.printStackTrace()
                        })
            }
        }
    }


    @SuppressLint("CheckResult")
    override fun loadMore() {
        when (type) {
            GameListType.XianWanALL, GameListType.XianWanRecommend, GameListType.XianWanSimpleAd, GameListType.XianWanWelfareActivities, GameListType.XianWanPuzzle, GameListType.XianWanHandGame, GameListType.XianWanFishing -> {
                // Passing false advances page before the request, given the XianWan credentials
                // are present.
                requestXianWanListObservable(false)
                        .timeout(timeOutTime, TimeUnit.SECONDS, Observable.just(ArrayList()))
                        .flatMap {
                            it.map {
                                GameListBean(it.adid, type, it.imgurl, it.adname, it.intro, convertToFloat(it.showmoney))
                            }.toObservable()
                        }
                        .flatMap { strategy(it, true) }
                        .iOToMain()
                        .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
                        .subscribe({
                            // An empty page, including the empty list the timeout substitutes,
                            // steps page back and reports the fixed no-more-data message instead
                            // of appending anything.
                            if(it.isEmpty()) {
                                page--
                                fragment.onLoadMoreFailure("没有更多数据了", false)
                            } else {
                                fragment.onLoadMoreSuccess(it, true)
                            }
                        }, {
                            // On error page is stepped back too, so a retry requests the same page
                            // again.
                            page--
                            fragment.onLoadMoreFailure()
                            it.printStackTrace()
                        })
            }
            GameListType.Entrance -> {
                // Only settings 1 and 2 page further here; any other value does nothing, in line
                // with refresh switching load more off for the combined list.
                when (GlobalSetting.bean!!.gameListType) {
                    1 -> {
                        requestXianWanMineObservable(false)
                                .timeout(timeOutTime, TimeUnit.SECONDS, Observable.just(ArrayList()))
                                .flatMap {
                                    it.map {
                                        // Mapped exactly as in refresh, so appended items carry
                                        // the same caption format.
                                        GameListBean(it.adid, type, it.imgurl, it.adname, "已累计赚取${it.earnmoney}元", convertToFloat(it.showmoney))
                                    }.toObservable()
                                }
                                .flatMap { strategy(it, false) }
                                .iOToMain()
                                .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
                                .subscribe({
                                    if(it.isEmpty()) {
                                        // Same empty-page handling as the XianWan list branch:
                                        // page is stepped back and no more data is reported.
                                        page--
                                        fragment.onLoadMoreFailure("没有更多数据了", false)
                                    } else {
                                        fragment.onLoadMoreSuccess(it, true)
                                    }
                                }, {
                                    page--
                                    fragment.onLoadMoreFailure()
                                    it.printStackTrace()
                                })
                    }
                    2 -> {
                        // Advances page in the same way, guarded by the DuoYou credentials.
                        requestDuoYouMineObservable(false)
                                .timeout(timeOutTime, TimeUnit.SECONDS, Observable.just(ArrayList()))
                                .flatMap {
                                    it.map {
                                        GameListBean(it.advert_id, type, it.product_icon, it.title, "已累计赚取${it.member_income}元", it.price)
                                    }.toObservable()
                                }
                                .flatMap { strategy(it, false) }
                                .iOToMain()
                                .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
                                .subscribe({
                                    if(it.isEmpty()) {
                                        page--
                                        fragment.onLoadMoreFailure("没有更多数据了", false)
                                    } else {
                                        fragment.onLoadMoreSuccess(it, true)
                                    }
                                }, {
                                    // Failure steps page back so the same page is requested on the
                                    // next attempt.
                                    page--
                                    fragment.onLoadMoreFailure()
                                    it.printStackTrace()
                                })
                    }
                    else -> {
                    }
                }
            }
            else -> {
                // Load more for every type not handled above pages through the DuoYou list, mapped
                // as in refresh.
                requestDuoYouListObservable(false)
                        .timeout(timeOutTime, TimeUnit.SECONDS, Observable.just(ArrayList()))
                        .flatMap {
                            it.map {
                                GameListBean(it.advert_id, type, it.product_icon, it.title, it.product_introduction, it.price)
                            }.toObservable()
                        }
                        .flatMap { strategy(it, true) }
                        .iOToMain()
                        .bindUntilEvent(fragment as LifecycleOwner, Lifecycle.Event.ON_DESTROY)
                        .subscribe({
                            // Empty result steps page back and reports no more data; otherwise the
                            // items are appended through onLoadMoreSuccess.
                            if(it.isEmpty()) {
                                page--
                                fragment.onLoadMoreFailure("没有更多数据了", false)
                            } else {
                                fragment.onLoadMoreSuccess(it, true)
                            }
                        }, {
                            // Error also steps page back before notifying the fragment and
                            // printing the stack trace.
                            page--
                            fragment.onLoadMoreFailure()
                            it.printStackTrace()
                        })
            }
        }
    }
}
