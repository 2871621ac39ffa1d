/*
 * Does the same LiveData wiring as InvitationPresenter, but for InvitationRankingListFragment. On
 * attachView the fragment is registered as observer of four sources. Two come from
 * InvitedToEarnViewModel: the apprentice rank list and the invitation ranking list. The other two
 * come from HomeViewModel: account info and user info. Both view models are created lazily from
 * the activity that hosts mView, so fragments of that activity share them.
 */
package com.melnerex.desktop.mvp.presenter.fragment

import prinotix.client.models.GetMyApprenticeRankListRsp
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.melnerex.desktop.mvp.contract.fragment.InvitationRankingListContract
import com.melnerex.desktop.mvp.model.viewmodel.HomeViewModel
import com.melnerex.desktop.mvp.model.viewmodel.InvitedToEarnViewModel
import com.melnerex.desktop.mvp.presenter.activity.HomePresenter
import com.melnerex.desktop.mvp.view.fragment.InvitationRankingListFragment
import com.melnerex.universal.base.BasePresenter

class InvitationRankingListPresenter :
    BasePresenter<InvitationRankingListContract.View>(),
    InvitationRankingListContract.Presenter {

    // HomeViewModel LiveDataHolder
    val homeViewModel: HomeViewModel by lazy {
        // Resolving through the activity returns the HomeViewModel that other fragments of that
        // activity also use. activity!! throws when the fragment is detached.
        ViewModelProvider((mView as InvitationRankingListFragment).activity!!)
            .get(HomeViewModel::class.java)
    }

    // 获取InvitedToEarnViewModel
    val invitedToEarnViewModel: InvitedToEarnViewModel by lazy {
        ViewModelProvider((mView as InvitationRankingListFragment).activity!!)
            .get(InvitedToEarnViewModel::class.java)
    }


    // 重写父类BasePresenter的方法
    override fun attachView(view: InvitationRankingListContract.View?) {
        // Must run before the lazy view models are touched, since they cast mView to
        // InvitationRankingListFragment.
        super.attachView(view)

        /* 获取徒弟，收徒奖励 beans 的 LiveData */

        // 获取LiveData
        val myApprenticeLiveData = invitedToEarnViewModel.myApprenticeRankList
        // observe 观察LiveData
        myApprenticeLiveData.observe(mView as InvitationRankingListFragment,
            mView as Observer<GetMyApprenticeRankListRsp?>)

        /* 获取邀请排行榜，被邀请排行榜 beans 的 LiveData */
        // 获取 LiveData
        val invitationRankingListLiveData = invitedToEarnViewModel.invitationRankingList
        // observe 观察 LiveData
        invitationRankingListLiveData.observe(mView as InvitationRankingListFragment,
            mView as Observer<InvitedToEarnPresenter.InvitationRankingListBeans>)

        /* 获取 Account 信息的 LiveData */
        // 获取 LiveData
        val userAccountInfoLiveData = homeViewModel.userAccountInfo
        // observe 观察 LiveData
        userAccountInfoLiveData.observe(mView as InvitationRankingListFragment,
            mView as Observer<HomePresenter.UserAccountInfo?>)

        /* 获取登录用户信息 */
        // 获取 LiveData
        val userInfoLiveData = homeViewModel.userInfo
        // observe 观察 LiveData
        userInfoLiveData.observe(mView as InvitationRankingListFragment,
            mView as Observer<HomePresenter.UserInfo?>)
    }


}
