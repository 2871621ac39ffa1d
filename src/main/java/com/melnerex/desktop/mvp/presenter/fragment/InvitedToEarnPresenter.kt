/*
 * Loads two rank lists for the invite-to-earn screen, each through a DataManager callback that
 * posts into a ViewModel shared with the fragment's activity and then succeeds a SingleSubject.
 * refreshData zips both signals into one Boolean, switches to false if nothing arrives within five
 * seconds, and binds the subscription to the view's lifecycle. The viewModel is created lazily, so
 * it must be touched only once mView is attached.
 */
package com.melnerex.desktop.mvp.presenter.fragment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.fragment.InvitedToEarnContract
import com.melnerex.desktop.mvp.model.viewmodel.InvitedToEarnViewModel
import com.melnerex.desktop.mvp.view.fragment.InvitedToEarnFragment
import com.melnerex.universal.base.BasePresenter
import com.melnerex.universal.extentions.doOnCallback

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.SingleSubject

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class InvitedToEarnPresenter : BasePresenter<InvitedToEarnContract.View>(), InvitedToEarnContract.Presenter{
    /**
     * Throws if mView is not an InvitedToEarnFragment or has no activity; lazy keeps the first
     * instance for later calls.
     */
    val viewModel by lazy {
        ViewModelProvider((mView as InvitedToEarnFragment).activity!!).get(InvitedToEarnViewModel::class.java)
    }

    fun refreshData() {
        // Zip waits until both Observables emit, and yields true only when both are true; each one
        // here only ever sends true.
        updateInvitationRankListObservable().zipWith(updateMyApprenticeRankListObservable(), BiFunction<Boolean, Boolean, Boolean> {
                t1, t2 -> t1 && t2
        }).timeout(5, TimeUnit.SECONDS, Observable.just(false)).bindToLifecycle(mView as LifecycleOwner).doOnCallback {  }
    }

    /**
     * 更新邀请排名列表
     */
    fun updateInvitationRankListObservable():Observable<Boolean>{
        // A SingleSubject keeps its result, so a callback that fires before anyone subscribes is
        // still delivered.
        var  single=SingleSubject.create<Boolean>()
        DataManager.getInvitationRankList {
            var listbean= arrayListOf<InvitationRankingListBean>()
            var index=0;
            for (invitaion in it.rank){
                // Rank numbers start at 1 and follow the order of it.rank: the first entry gets 1,
                // the third gets 3. A null headUrl or name becomes an empty string.
                listbean.add(InvitationRankingListBean(++index,invitaion.headUrl ?: "",invitaion.name ?: "",
                    invitaion.apprentice,invitaion.income.toFloat()))
            }

            // postValue lets this callback run off the main thread.
            viewModel.invitationRankingList.postValue(InvitationRankingListBeans
                (it.myRank,listbean))
            single.onSuccess(true)
        }
        return  single.toObservable()
    }
    /**
     * 我的徒弟排行列表
     */
    fun updateMyApprenticeRankListObservable():Observable<Boolean>{
        var single=SingleSubject.create<Boolean>()
        DataManager.getMyApprenticeRankList{
            viewModel.myApprenticeRankList.postValue(it)
            single.onSuccess(true)
        }
        return single.toObservable()
    }
    /**
     * myRank comes straight from the response; list holds the numbered rows built above.
     */
    data class InvitationRankingListBeans(val myRank:Int, val list:ArrayList<InvitationRankingListBean>)
    data class InvitationRankingListBean(val rankNum:Int, val headerImgUrl:String, val nickname:String, val apprenticeNum:Int, val income:Float)
}
