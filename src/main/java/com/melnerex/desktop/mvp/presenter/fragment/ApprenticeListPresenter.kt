/*
 * Connects ApprenticeListFragment to the InvitedToEarnViewModel scoped to its host activity. After
 * attachView runs, the fragment itself observes the apprentice rank list, so each new response
 * goes straight to it. ApprenticeListBean holds the fields for one apprentice entry.
 */
package com.melnerex.desktop.mvp.presenter.fragment

import prinotix.client.models.GetMyApprenticeRankListRsp
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.melnerex.desktop.mvp.contract.fragment.ApprenticeListContract
import com.melnerex.desktop.mvp.model.viewmodel.InvitedToEarnViewModel
import com.melnerex.desktop.mvp.view.fragment.ApprenticeListFragment
import com.melnerex.universal.base.BasePresenter

class ApprenticeListPresenter : BasePresenter<ApprenticeListContract.View>(),
    ApprenticeListContract.Presenter {

    // 徒弟列表的数据
    data class ApprenticeListBean(
        val rankNum: Int,            // 排名
        val headerImgUrl: String,    // 徒弟的头像
        val nickname: String,        // 徒弟的昵称
        val userId: String,          // 徒弟的ID
        val registerTime: String,    // 注册时间
    )

    // 获取ViewModel
    val viewModel : InvitedToEarnViewModel by lazy {
        /**
         * Scoped to the host activity, so fragments of that activity share this instance.
         * activity!! throws if the fragment is detached, and mView must already be an
         * ApprenticeListFragment on first read.
         */
        ViewModelProvider((mView as ApprenticeListFragment).activity!!)
            .get(InvitedToEarnViewModel::class.java)
    }

    // 重写父类的方法
    override fun attachView(view: ApprenticeListContract.View?) {
        super.attachView(view)

        val getMyApprenticeRankListRespLiveData = viewModel.myApprenticeRankList
        // The observer is tied to the fragment's lifecycle, so it is removed when the fragment
        // is destroyed.
        getMyApprenticeRankListRespLiveData.observe(mView as ApprenticeListFragment,
            mView as Observer<GetMyApprenticeRankListRsp?>)
    }
}
