package com.melnerex.desktop.mvp.model.viewmodel

import prinotix.client.models.GetMyApprenticeRankListRsp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnerex.desktop.mvp.presenter.fragment.InvitedToEarnPresenter

/***
 *邀请赚钱的vm
 */
class InvitedToEarnViewModel : ViewModel() {

    /**
     * 我的徒弟排行
     */
    val myApprenticeRankList by lazy { MutableLiveData<GetMyApprenticeRankListRsp?>() }

    /**
     * 邀请榜单
     */
    val invitationRankingList by lazy { MutableLiveData<InvitedToEarnPresenter.InvitationRankingListBeans>() }
}
