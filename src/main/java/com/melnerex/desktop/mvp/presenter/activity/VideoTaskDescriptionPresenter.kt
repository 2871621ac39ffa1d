/*
 * Loads the daily watch-video reward list, turns each entry into a grid cell marked as signed in
 * or not, and publishes the cells through a ViewModel that the view observes. attachView must run
 * before refresh, because the lazy viewModel and the observer registration both cast mView.
 * refresh calls getDailyWatchVideoCheckObservable, which posts the cells to the LiveData and then
 * emits true through a SingleSubject. A five-second timeout turns a missing answer into false, and
 * the resulting stream goes to doOnCallback with the caller's callback.
 */
package com.melnerex.desktop.mvp.presenter.activity

import prinotix.client.enums.NoviceUserPriceUnit
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.activity.VideoTaskDescriptionContract
import com.melnerex.desktop.mvp.model.viewmodel.VideoTaskDescriptionViewModel
import com.melnerex.universal.base.BasePresenter
import com.melnerex.universal.extentions.doOnCallback
import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit

class VideoTaskDescriptionPresenter : BasePresenter<VideoTaskDescriptionContract.View>(), VideoTaskDescriptionContract.Presenter {

    data class VideoTaskGridBeans(val list: ArrayList<VideoTaskGridBean>)

    /**
     * One grid cell: exactly one of cash and coin carries the reward and the other is zero,
     * depending on the item's price unit.
     */
    data class VideoTaskGridBean(
        val day: Int,
        val cash: Double,
        val coin: Int,
        val isSignIn: Boolean
    )

    /**
     * Created on first access, so mView must already be attached and must be a
     * ViewModelStoreOwner, or the cast throws.
     */
    val viewModel by lazy {
        ViewModelProvider(mView as ViewModelStoreOwner).get(VideoTaskDescriptionViewModel::class.java)
    }

    override fun attachView(view: VideoTaskDescriptionContract.View?) {
        super.attachView(view)

        // The view itself must implement Observer of VideoTaskGridBeans; only the Observer type is
        // checked here, and its type argument is not.
        @Suppress("UNCHECKED_CAST")
        viewModel.videoTaskGridBeans.observe(mView as LifecycleOwner, mView as Observer<in VideoTaskGridBeans>)
    }

    fun refresh(signInDayCount: Int, callback: () -> Unit) {
        // If DataManager never answers, the timeout emits false after 5 seconds, so the wait is
        // bounded.
        val setVideoTaskGridObservable = getDailyWatchVideoCheckObservable(signInDayCount)
            .timeout(5, TimeUnit.SECONDS, Observable.just(false))

        // Binding to the view's lifecycle ties the stream to the view, so it does not outlive it.
        setVideoTaskGridObservable
            .bindToLifecycle(mView as LifecycleOwner)
            .doOnCallback {
                callback.invoke()
            }
    }

    fun getDailyWatchVideoCheckObservable(signInDayCount: Int): Observable<Boolean> {
        // A SingleSubject delivers at most one value, which turns the callback-style DataManager
        // call into an Observable.
        val subject = SingleSubject.create<Boolean>()
        DataManager.getDailyWatchVideoCheck {
            val arrayList = ArrayList<VideoTaskGridBean>()
            for (item in it) {
                val cash: Double
                val coin: Int
                // Example: a Gold item with rewardPrice 30.0 gives cash 0.0 and coin 30, while any
                // other unit with 0.5 gives cash 0.5 and coin 0; toInt drops any fraction.
                if (item.priceUnit == NoviceUserPriceUnit.Gold) {
                    cash = 0.0
                    coin = item.rewardPrice.toInt()
                } else {
                    cash = item.rewardPrice
                    coin = 0
                }
                // A day counts as signed in when its dayOrder is at most signInDayCount; with a
                // count of 3, days 1 to 3 are marked.
                arrayList.add(
                    VideoTaskGridBean(
                        item.dayOrder,
                        cash,
                        coin,
                        item.dayOrder <= signInDayCount
                    )
                )
            }
            // postValue lets this run off the main thread, and LiveData delivers the value to the
            // observer on the main thread.
            viewModel.videoTaskGridBeans.postValue(
                VideoTaskGridBeans(arrayList)
            )
            // Success is signalled after the post, so true means the cells were queued, not that
            // the view has already drawn them.
            subject.onSuccess(true)
        }
        return subject.toObservable()
    }
}
