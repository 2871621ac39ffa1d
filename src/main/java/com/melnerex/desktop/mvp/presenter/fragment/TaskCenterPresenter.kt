/*
 * Loads the task center screen's data and hands it to the fragment: daily tasks, newcomer tasks,
 * the sign-in reward grid and the account balances. Each loader turns a DataManager callback into
 * a one-item Observable and posts its results to ViewModels scoped to the host activity. refresh
 * runs all three loaders in parallel and calls back once all have emitted, or after 5 seconds. The
 * attached view must be a TaskCenterFragment, since every use of mView casts it to that type.
 */
package com.melnerex.desktop.mvp.presenter.fragment

import prinotix.client.enums.NoviceUserPriceUnit
import prinotix.client.enums.SameDayTaskActivityType

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.fragment.TaskCenterContract
import com.melnerex.desktop.mvp.model.viewmodel.HomeViewModel
import com.melnerex.desktop.mvp.model.viewmodel.TaskCenterViewModel
import com.melnerex.desktop.mvp.presenter.activity.HomePresenter
import com.melnerex.desktop.mvp.view.fragment.TaskCenterFragment
import com.melnerex.universal.base.BasePresenter
import com.melnerex.universal.extentions.doOnCallback

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.SingleSubject

import java.util.concurrent.TimeUnit

class TaskCenterPresenter : BasePresenter<TaskCenterContract.View>(), TaskCenterContract.Presenter {

    /**
     * Scoped to the host activity, so the fragment shares this instance with that activity's other
     * fragments. The fragment must be attached on first access, or activity!! throws.
     */
    val viewModel: TaskCenterViewModel by lazy {
        ViewModelProvider((mView as TaskCenterFragment).activity!!).get(TaskCenterViewModel::class.java)
    }

    val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider((mView as TaskCenterFragment).activity!!).get(HomeViewModel::class.java)
    }

    /**
     * Stays 0 until the first sign-in response, then takes each response's count before it is
     * posted.
     */
    var signInDayCount = 0


    /**
     * The fragment itself observes all four LiveData, with the fragment as lifecycle owner.
     * Observation therefore ends when the fragment is destroyed, not when the activity is.
     */
    override fun attachView(view: TaskCenterContract.View?) {
        super.attachView(view)
        (mView as TaskCenterFragment).run {
            val act = this
            // The fragment is both lifecycle owner and observer, so it must implement Observer for
            // each of the three bean types.
            viewModel.todayTaskListBeans.observe(act, this)
            viewModel.todayMoreTaskListBeans.observe(act, this)
            viewModel.indicateGridBeans.observe(act, this)
            // Wrapped so that null values never reach the fragment's handler.
            homeViewModel.userAccountInfo.observe(act, Observer { it?.let(::onChanged) })
        }
    }

    fun refresh(callback: () -> Unit) {
        // Each source emits one true, so the zipped result is true only after all three respond.
        // The only way to get false is the timeout fallback.
        getJobCenterListObservable()
            .zipWith(getTodayWatchVideoSignInInfoObservable(), BiFunction<Boolean, Boolean, Boolean> { t1, t2 -> t1 && t2 })
            .zipWith(updateBalanceObservable(), BiFunction<Boolean, Boolean, Boolean> { t1, t2 -> t1 && t2 })
            // Fall back to false when the requests take longer than 5 seconds
            .timeout(5, TimeUnit.SECONDS, Observable.just(false))
            .bindToLifecycle(mView as TaskCenterFragment)
            .doOnCallback {
                callback()
            }
    }

    fun getJobCenterListObservable(): Observable<Boolean> {
        // The subject keeps its single value, so a subscriber that arrives after onSuccess still
        // gets it. If DataManager never calls back, nothing is emitted and refresh relies on its
        // timeout.
        val subject = SingleSubject.create<Boolean>()
        DataManager.getJobCenterList { rsp ->
            val todayTaskList: ArrayList<TodayTaskListBean> = arrayListOf()
            // Each !! throws if that field is null. This happens inside the callback before
            // onSuccess, so the subject would not emit.
            rsp.dailyTasks.forEach { task ->
                todayTaskList.add(
                    TodayTaskListBean(
                        task.name!!,
                        task.rewardPrice,
                        task.priceUnit,
                        task.rewardExplain!!,
                        task.isCompleted,
                        task.buttonContent!!,
                        task.urlType
                    )
                )
            }
            viewModel.todayTaskListBeans.postValue(TodayTaskListBeans(todayTaskList))

            val moreTaskList: ArrayList<TodayMoreTaskListBean> = arrayListOf()
            // Newcomer tasks carry a url and no completion flag, unlike the daily tasks above.
            rsp.newGuyTask.newGuyTasks.forEach { task ->
                moreTaskList.add(
                    TodayMoreTaskListBean(
                        task.name!!,
                        task.rewardPrice,
                        task.priceUnit,
                        task.rewardExplain!!,
                        task.urlType,
                        task.url
                    )
                )
            }
            viewModel.todayMoreTaskListBeans.postValue(TodayMoreTaskListBeans(moreTaskList))

            subject.onSuccess(true)
        }
        return subject.toObservable()
    }

    fun getTodayWatchVideoSignInInfoObservable(): Observable<Boolean> {
        val subject = SingleSubject.create<Boolean>()
        DataManager.getTodayWatchVideoSignInInfo { rsp ->
            signInDayCount = rsp.signInDayCount
            val indicateGridBeans: ArrayList<IndicateGridBean> = arrayListOf()
            rsp.futureSignInInfos.forEachIndexed { index, futureSignInInfo ->
                var cash = 0.0
                var coin = 0
                // Gold rewards become whole coins and any other unit becomes cash. For example,
                // Gold 12.9 gives coin 12 and cash 0.0, while a cash reward of 0.3 gives cash 0.3
                // and coin 0.
                if (futureSignInInfo.priceUnit == NoviceUserPriceUnit.Gold) {
                    coin = futureSignInInfo.rewardPrice.toInt()
                } else {
                    cash = futureSignInInfo.rewardPrice
                }
                // Only the first entry is checked. With three entries, the flags are true, false,
                // false.
                val isChecked = index == 0
                indicateGridBeans.add(IndicateGridBean(futureSignInInfo.dayOrder, cash, coin, isChecked))
            }
            viewModel.indicateGridBeans.postValue(
                IndicateGridBeans(
                    indicateGridBeans,
                    rsp.todayIsSignIn,
                    signInDayCount
                )
            )

            subject.onSuccess(true)
        }
        return subject.toObservable()
    }

    fun updateBalanceObservable(): Observable<Boolean> {
        val subject = SingleSubject.create<Boolean>()
        // Starts from the currently posted object, or an all-zero one if none exists. The fields
        // are changed on that same object before it is posted again.
        val userAccountInfo = homeViewModel.userAccountInfo.value
            ?: HomePresenter.UserAccountInfo(0.0, 0.0, 0.0, 0.0, 0.0, 0, 0.0)
        DataManager.getUserAccountInfo {
            // If no DTO is present, the three balances keep their earlier values.
            DataManager.userAccountInfo?.let { userAccountInfoDTO ->
                userAccountInfo.cashBalance = userAccountInfoDTO.userBalance
                userAccountInfo.goldCoinBalance = userAccountInfoDTO.userGoldCoinBalance
                userAccountInfo.accumulatedEarnings = userAccountInfoDTO.totalAmount
            }

            // The income request starts only after the account request returns, so balances are
            // set before the income fields.
            DataManager.getUserTodayIncome(false) {
                with(userAccountInfo) {
                    gameEarn = it.gameEarn
                    invitationEarn = it.invitationEarn
                    todayUserEarn = it.userEarn
                    readEarn = it.readEarn
                }
                homeViewModel.userAccountInfo.postValue(userAccountInfo)
            }
            // Success is signaled right after the income request starts, not when it finishes.
            // refresh can therefore complete before the updated account info is posted.
            subject.onSuccess(true)
        }
        return subject.toObservable()
    }

    data class TodayTaskListBeans(val list: ArrayList<TodayTaskListBean>)
    /**
     * @property title String 标题
     * @property reward Double 任务奖励
     * @property rewardUnit NoviceUserPriceUnit 奖励单位
     * @property explain String 任务说明
     * @property isCompleted Boolean 是否已完成（true=已完成，false=未完成）
     * @property type SameDayTaskActivityType 任务类型
     */
    data class TodayTaskListBean(
        val title: String,
        val reward: Double,
        val rewardUnit: NoviceUserPriceUnit,
        val explain: String,
        val isCompleted: Boolean,
        val btnText: String,
        val type: SameDayTaskActivityType)

    data class TodayMoreTaskListBeans(val list: ArrayList<TodayMoreTaskListBean>)
    data class TodayMoreTaskListBean(
        val title: String,
        val reward: Double,
        val rewardUnit: NoviceUserPriceUnit,
        val explain: String,
        val type: SameDayTaskActivityType,
        val url: String?
    )

    /**
     * signInCount is a copy of signInDayCount taken at the time the grid is posted.
     */
    data class IndicateGridBeans(val list: ArrayList<IndicateGridBean>, val todayIsSignIn: Boolean, val signInCount: Int)
    /**
     * day comes from dayOrder. Only one of cash and coin is taken from the reward, and the other
     * stays 0.
     */
    data class IndicateGridBean(
        val day: Int,
        val cash: Double,
        val coin: Int,
        val isChecked: Boolean
    )
}
