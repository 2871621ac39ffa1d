/*
 * Loads the home screen's data into HomeViewModel and reloads it whenever the view resumes or a
 * login_refresh_home event arrives on LiveEventBus. Each loader starts one DataManager or model
 * request, posts the result to a LiveData field of the view model and returns a one-shot
 * Observable of true. refreshData zips three of these into one flag and falls back to false after
 * five seconds. The userAccountInfo instance is shared: the earnings and balance loaders each fill
 * their own fields and post the same object.
 */
package com.melnerex.desktop.mvp.presenter.activity

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.trello.navi2.Event
import com.trello.navi2.Listener
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.melnerex.client2.infrastructure.RxScheduler
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.activity.HomeContract
import com.melnerex.desktop.mvp.model.HomeModel
import com.melnerex.desktop.mvp.model.viewmodel.HomeViewModel
import com.melnerex.universal.base.BasePresenter
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.Log
import com.melnerex.universal.extentions.doOnCallback

import io.reactivex.Observable
import io.reactivex.subjects.SingleSubject

import java.util.concurrent.TimeUnit

class HomePresenter : BasePresenter<HomeContract.View>(), HomeContract.Presenter {

    override fun attachView(view: HomeContract.View) {
        super.attachView(view)
        // The attached view must be both a LifecycleOwner and an Observer of the message count, or
        // these casts throw; it receives each posted count while active.
        viewModel.messageCount.observe(this.mView as LifecycleOwner, this.mView as Observer<in Int>)

        // Every resume of the view reloads the home data through refreshData.
        this.mView.addListener<Any>(Event.RESUME, object : Listener<Any> {
            override fun call(it: Any) {
                refreshData()
            }
        })

        // This observer is registered forever and removed when the view is destroyed; a null
        // payload is ignored, any non-null value (true or false) triggers a refresh.
        val loginRefreshObserver = Observer<Boolean> {
            if (it != null) {
                refreshData()
            }
        }
        val loginRefresh = LiveEventBus.get().with("login_refresh_home", Boolean::class.java)
        loginRefresh.observeForever(loginRefreshObserver)
        // observeForever is not tied to a lifecycle, so the observer is removed on DESTROY to stop
        // refreshes after the view is gone.
        this.mView.addListener<Any>(Event.DESTROY, object : Listener<Any> {
            override fun call(it: Any) {
                loginRefresh.removeObserver(loginRefreshObserver)
            }
        })
    }

    /**
     * 刷新界面数据
     */
    fun refreshData() {
        (
                this.updateUserInfoObservable()
                        .zipWith(getMessageCountObservable()) { t1: Boolean, t2: Boolean -> t1 && t2 }
                        .zipWith(updateUserEarnInfo()) { t1: Boolean, t2: Boolean -> t1 && t2 }
                        .timeout(5L, TimeUnit.SECONDS, Observable.just(false))
                        .bindToLifecycle(mView as LifecycleOwner)
        ).doOnCallback {

        }
    }

    /**
     * Resolved on first access from mView, which must then implement ViewModelStoreOwner; the
     * first access is in attachView, after super.attachView.
     */
    private val viewModel by lazy {
        ViewModelProvider(mView as ViewModelStoreOwner).get(HomeViewModel::class.java)
    }

    private val model: HomeContract.Model = HomeModel()

    /**
     * Starts at zero and is changed in place by the earnings and balance loaders, so each post
     * carries fields from both.
     */
    private val userAccountInfo = UserAccountInfo(0.0, 0.0, 0.0, 0.0, 0.0, 0, 0.0)

    /**
     * Emits true as soon as the count arrives, whatever its value; on a request error only the log
     * is written, the subject never emits, and refreshData ends through its timeout fallback.
     */
    fun getMessageCountObservable(): Observable<Boolean> {
        val subject = SingleSubject.create<Boolean>()
        model.getMessageNum()
                .compose(RxScheduler.Flo_io_main())
                .`as`(mView.bindAutoDispose())
                .subscribe({
            subject.onSuccess(true)
            // Only positive counts are posted, so a count of 0 after an earlier 3 leaves 3 in the
            // view model.
            if (it > 0) {
                viewModel.messageCount.postValue(it)
            }

        }, {
            Log.loge(it)
        })

        return subject.toObservable()

    }

    data class UserInfo(
        var headerImg: String?,
        var nickname: String?,
        var invitationCode: String?
    )

    data class UserAccountInfo(
        var todayUserEarn: Double,
        var gameEarn: Double,
        var invitationEarn: Double,
        var readEarn: Double,
        var cashBalance: Double,
        var goldCoinBalance: Long,
        var accumulatedEarnings: Double//累计收益
    )


    // 更新用户基本信息
    fun updateUserInfoObservable(): Observable<Boolean> {
        val subject = SingleSubject.create<Boolean>()
        var headImg: String? = null
        var nickName: String? = null
        var invitation: String? = null

        DataManager.getUserBaseInfo(false) {

            // When userBaseInfo is null the three fields stay null and a UserInfo of all nulls is
            // still posted.
            DataManager.userBaseInfo?.let {
                headImg = it.userHead
                nickName = it.nickName
                invitation = it.invitationCode
            }

            viewModel.userInfo.postValue(
                UserInfo(
                    headImg,
                    nickName,
                    invitation
                )
            )
            subject.onSuccess(true)
        }
        return subject.toObservable()
    }

    // 更新用户今天收益
    fun updateUserEarnInfo(): Observable<Boolean> {
        val subject = SingleSubject.create<Boolean>()
        DataManager.getUserTodayIncome(true) {
            // Only the four earnings fields change here; the balance fields keep whatever
            // updateBalanceObservable last wrote.
            userAccountInfo.gameEarn = it.gameEarn
            userAccountInfo.invitationEarn = it.invitationEarn
            userAccountInfo.todayUserEarn = it.userEarn
            userAccountInfo.readEarn = it.readEarn
            viewModel.userAccountInfo.postValue(userAccountInfo)
            subject.onSuccess(true)
        }
        return subject.toObservable()
    }


    // 更新用户余额信息
    fun updateBalanceObservable(): Observable<Boolean> {
        val subject = SingleSubject.create<Boolean>()

        DataManager.getUserAccountInfo { _ ->
            val userBalance: Double
            val userGoldCoinBalance: Long
            val totalAmount: Double

            // If userAccountInfo is null the previous balance fields remain and the shared object
            // is posted unchanged.
            DataManager.userAccountInfo?.let {
                userBalance = it.userBalance
                userGoldCoinBalance = it.userGoldCoinBalance
                totalAmount = it.totalAmount

                userAccountInfo.cashBalance = userBalance
                userAccountInfo.goldCoinBalance = userGoldCoinBalance
                userAccountInfo.accumulatedEarnings = totalAmount
            }

            viewModel.userAccountInfo.postValue(
                userAccountInfo
            )

            subject.onSuccess(true)
        }
        return subject.toObservable()
    }

}
