/*
 * Subscribes InvitationFragment to four LiveData when attachView runs. Two come from
 * InvitedToEarnViewModel: the apprentice rank list and the invitation ranking list. The other two
 * come from HomeViewModel: account info and user info. Both view models are taken lazily from the
 * host activity through mView, so they are resolved only when attachView first reads them. The
 * presenter pushes nothing itself, and the fragment reacts to each change.
 */
package com.melnerex.desktop.mvp.presenter.fragment

import prinotix.client.models.GetMyApprenticeRankListRsp
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.melnerex.desktop.mvp.contract.fragment.InvitationContract
import com.melnerex.desktop.mvp.model.viewmodel.HomeViewModel
import com.melnerex.desktop.mvp.model.viewmodel.InvitedToEarnViewModel
import com.melnerex.desktop.mvp.presenter.activity.HomePresenter
import com.melnerex.desktop.mvp.view.fragment.InvitationFragment
import com.melnerex.universal.base.BasePresenter

class InvitationPresenter : BasePresenter<InvitationContract.View>(), InvitationContract.Presenter{


    // HomeViewModel LiveDataHolder
    val homeViewModel : HomeViewModel by lazy {
        // Any other fragment of the same activity that requests HomeViewModel gets this same
        // instance. activity!! throws if the fragment is not attached.
        ViewModelProvider((mView as InvitationFragment).activity!!)
            .get(HomeViewModel::class.java)
    }

    // 获取InvitedToEarnViewModel
    val invitedToEarnViewModel : InvitedToEarnViewModel by lazy {
        ViewModelProvider((mView as InvitationFragment).activity!!)
            .get(InvitedToEarnViewModel::class.java)
    }

    // 重写父类的方法
    override fun attachView(view: InvitationContract.View?) {
        // Runs before either view model is read, because their lazy getters cast mView to
        // InvitationFragment.
        super.attachView(view)

        /* 获取徒弟，收徒奖励 beans 的 LiveData */

        // 获取LiveData
        val myApprenticeLiveData = invitedToEarnViewModel.myApprenticeRankList
        // observe 观察LiveData
        myApprenticeLiveData.observe(mView as InvitationFragment,
                                mView as Observer<GetMyApprenticeRankListRsp?>)

        /* 获取邀请排行榜，被邀请排行榜 beans 的 LiveData */
        // 获取 LiveData
        val invitationRankingListLiveData = invitedToEarnViewModel.invitationRankingList
        // observe 观察 LiveData
        invitationRankingListLiveData.observe(mView as InvitationFragment,
                                mView as Observer<InvitedToEarnPresenter.InvitationRankingListBeans>)

        /* 获取 Account 信息的 LiveData */
        // 获取 LiveData
        val userAccountInfoLiveData = homeViewModel.userAccountInfo
        // observe 观察 LiveData
        userAccountInfoLiveData.observe(mView as InvitationFragment,
                                mView as Observer<HomePresenter.UserAccountInfo?>)

        /* 获取登录用户信息 */
        // 获取 LiveData
        val userInfoLiveData = homeViewModel.userInfo
        // observe 观察 LiveData
        userInfoLiveData.observe(mView as InvitationFragment,
                                mView as Observer<HomePresenter.UserInfo?>)
    }


}
