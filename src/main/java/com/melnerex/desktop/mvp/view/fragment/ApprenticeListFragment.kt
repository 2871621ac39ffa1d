/*
 * Shows the user's apprentices as a ranked vertical list, filled from the presenter's cached rank
 * list or from responses passed to onChanged. Every refresh path rebuilds the single shared
 * apprenticeListBeans list in place, then gives it to the adapter and notifies it. initView must
 * run first, because it creates the presenter and the adapter that the later paths use. A
 * login-refresh bus event and each return to visibility both re-read the cache, while onChanged
 * ignores data that arrives while the fragment is hidden.
 */
package com.melnerex.desktop.mvp.view.fragment

import prinotix.client.models.GetMyApprenticeRankListRsp
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.contract.fragment.ApprenticeListContract
import com.melnerex.desktop.mvp.presenter.fragment.ApprenticeListPresenter
import com.melnerex.desktop.mvp.presenter.fragment.ApprenticeListPresenter.ApprenticeListBean
import com.melnerex.desktop.recyclerview.adapter.ApprenticeListAdapter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpFragment
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.widget.NoDataView
import kotlinx.android.synthetic.main.fragment_apprentice_list.*

/**
 * 邀请收徒-徒弟列表
 */
class ApprenticeListFragment(isSecondPage: Boolean? = false) :
    BaseMvpFragment<ApprenticeListPresenter>(), ApprenticeListContract.View {
    // When this is false or null, initView calls MixUtils.autoSetTabBar on the view; only true
    // skips that call.
    private val isSecondPage:Boolean?=isSecondPage
    private var apprenticeListAdapter: ApprenticeListAdapter? = null
    // The adapter is built over this list, and updateMyApprenticeRankListView clears and refills
    // it rather than replacing it.
    private val apprenticeListBeans = ArrayList<ApprenticeListBean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_apprentice_list
    }

    override fun initView() {
        if(isSecondPage!=true){
        MixUtils.autoSetTabBar(view)}
        mPresenter = ApprenticeListPresenter()
        mPresenter.attachView(this)
        // Any non-null Boolean on this channel, false included, triggers the delayed rebind.
        LiveEventBus
            .get()
            .with("login_refresh_invite_to_earn_child", Boolean::class.java)
            .observe(this, Observer { value ->
                value ?: return@Observer
                // After 500 ms it rebuilds the rows from the presenter's cached value and redraws
                // the adapter.
                postDelayed(500) {
                    bindShareData()
                    apprenticeListAdapter?.data = apprenticeListBeans
                    apprenticeListAdapter?.notifyDataSetChanged()
                }
            })
        //先用缓存的数据刷一刷界面
        bindShareData()
        // This runs after bindShareData, so the adapter starts with any rows already loaded from
        // the cache.
        initInvitationRankingListLayout(apprenticeListBeans)
        noDataView.type = 2
        noDataView.visibility = View.GONE
    }

    //更新徒弟列表
    internal fun bindShareData() {
        //检查缓存
        if (mPresenter.viewModel.myApprenticeRankList.value != null) {
            // The list is rebuilt only when the cache holds a value; otherwise the current rows
            // stay as they are.
            updateMyApprenticeRankListView(mPresenter.viewModel.myApprenticeRankList.value!!)
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        bindShareData()
        apprenticeListAdapter?.data = apprenticeListBeans
        apprenticeListAdapter?.notifyDataSetChanged()

    }

    override fun onChanged(data: Any) {
        // Data arriving while the fragment is hidden is dropped, and onSupportVisible reloads from
        // the cache when the fragment is shown again.
        if (!isSupportVisible) {
            return
        }
        //监听数据改变
        if (data is GetMyApprenticeRankListRsp) {
            updateMyApprenticeRankListView(data)
            apprenticeListAdapter?.data = apprenticeListBeans
            apprenticeListAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * 初始化列表布局
     */
    private fun initInvitationRankingListLayout(apprenticeListBeans: ArrayList<ApprenticeListBean>) {
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        linearLayoutManager.isSmoothScrollbarEnabled = true
        linearLayoutManager.isAutoMeasureEnabled = true

        recycler_rank_list.layoutManager = linearLayoutManager
        recycler_rank_list.isNestedScrollingEnabled = false
        recycler_rank_list.setHasFixedSize(true)
        apprenticeListAdapter = ApprenticeListAdapter(apprenticeListBeans)

        recycler_rank_list.adapter = apprenticeListAdapter
        apprenticeListAdapter?.notifyDataSetChanged()

    }

    /**
     * 更新徒弟列表数据
     */
    private fun updateMyApprenticeRankListView(
        myApprenticeRankList: GetMyApprenticeRankListRsp
    ) {
        apprenticeListBeans.clear()
        // Ranks start at 1 and follow response order, so the third apprentice gets rank 3. A null
        // head URL or nickname becomes an empty string.
        var i = 0
        myApprenticeRankList.apprenticeInfos.forEach {
            i++
            apprenticeListBeans.add(
                ApprenticeListBean(
                    i,
                    headerImgUrl = it.headUrl ?: "",
                    nickname = it.nickName ?: "",
                    userId = it.userId.toString(),
                    registerTime = it.registerTime!!
                )
            )
        }
        // A response with no apprentices shows the no-data view instead of an empty list.
        if (apprenticeListBeans.size == 0) {
            noDataView.visibility = View.VISIBLE
        } else {
            noDataView.visibility = View.GONE
        }
    }
}
