/*
 * Shows an invitation ranking screen with the user's rank, name, avatar and invitation earnings,
 * the top three entries in their own views, and the remaining entries in a RecyclerView.
 * bindShareData reads the data from the presenter's view models when the fragment starts, is
 * unhidden, becomes visible, or receives the "login_refresh_invite_to_earn_child" bus event.
 * onChanged also pushes data in while the fragment is visible. updateInvitationRankingListView
 * refills the shared invitationRankingListBeans list in place, so callers then hand that list to
 * the adapter and call notifyDataSetChanged. initView must attach the presenter first, because
 * bindShareData reads mPresenter.
 */
package com.melnerex.desktop.mvp.view.fragment

import prinotix.client.models.GetMyApprenticeRankListRsp
import prinotix.client.models.UserBaseInfoRsp
import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.liji.circleimageview.CircleImageView
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.fragment.InvitationRankingListContract
import com.melnerex.desktop.mvp.presenter.activity.HomePresenter
import com.melnerex.desktop.mvp.presenter.fragment.InvitationRankingListPresenter
import com.melnerex.desktop.mvp.presenter.fragment.InvitedToEarnPresenter
import com.melnerex.desktop.recyclerview.adapter.InvitationRankingListAdapter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.desktop.utils.ShareUtils
import com.melnerex.universal.base.BaseMvpFragment
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.postDelayed

/**
 * A null isSecondPage counts as false, so only an explicit true skips MixUtils.autoSetTabBar in
 * initView.
 */
class InvitationRankingListFragment(private val isSecondPage: Boolean? = false) :
    BaseMvpFragment<InvitationRankingListPresenter>(), InvitationRankingListContract.View {
    /**
     * Stays null until initInvitationRankingListLayout runs, which is why the refresh paths use
     * safe calls.
     */
    private var invitationRankingListAdapter: InvitationRankingListAdapter? = null
    var isInvitationRankingListBindView: Boolean = false
    /**
     * Compared by reference (===), so a new ranking object with equal contents still triggers a
     * redraw.
     */
    private var boundInvitationRankingList: InvitedToEarnPresenter.InvitationRankingListBeans? = null
    /**
     * Once true, updateUserInfoView returns at once, so this fragment instance binds the name and
     * avatar only the first time.
     */
    var isUserInfoBindView = false

    /**
     * Holds the entries from fourth place on. This same instance is given to the adapter and is
     * cleared and refilled in place.
     */
    private val invitationRankingListBeans: ArrayList<InvitedToEarnPresenter.InvitationRankingListBean> =
        ArrayList()
    /**
     * Maps view ids to click actions. initView registers this fragment as the listener for every
     * key, and onClick looks the id up here, so one new entry wires up both sides.
     */
    private var idToClickCallbackMaps: Map<Int, () -> Unit> = mapOf(
        R.id.ib_immediately_invited to {
            ShareUtils.templateShare(1)
        }
    )

    override fun initView() {
        if (isSecondPage != true) {
            MixUtils.autoSetTabBar(view)
        }
        //创建p
        mPresenter = InvitationRankingListPresenter()
        mPresenter.attachView(this)
        // The ids are looked up in the activity's view hierarchy rather than this fragment's own
        // view.
        for (node in idToClickCallbackMaps) {
            activity!!.findViewById<View>(node.key).setOnClickListener(this)
        }
        LiveEventBus
            .get()
            .with("login_refresh_invite_to_earn_child", Boolean::class.java)
            .observe(this, Observer {
                // A null payload is ignored, and any non-null value, true or false, triggers the
                // refresh.
                if (it == null) {
                    return@Observer
                }
                // After a 500 ms delay, rebinds from the view models and pushes the current list
                // into the adapter.
                postDelayed(500) {
                    bindShareData()
                    invitationRankingListAdapter?.data = invitationRankingListBeans
                    invitationRankingListAdapter?.notifyDataSetChanged()
                }
            })
        // At this point the adapter does not exist yet, so a ranking bind only fills
        // invitationRankingListBeans. initInvitationRankingListLayout then wraps that already
        // filled list.
        bindShareData()
        initInvitationRankingListLayout()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Rebinds only when the fragment becomes shown again, not when it is hidden.
        if (!hidden) {
            bindShareData()
            invitationRankingListAdapter?.data = invitationRankingListBeans
            invitationRankingListAdapter?.notifyDataSetChanged()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        bindShareData()
        invitationRankingListAdapter?.data = invitationRankingListBeans
        invitationRankingListAdapter?.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invitation_list
    }

    /**
     * Binds each view model value that is present. Account and user info fall back to DataManager
     * when the view model is empty. Ranking and apprentice data have no fallback, so a null value
     * leaves those views unchanged.
     */
    private fun bindShareData() {
        if (mPresenter.invitedToEarnViewModel.invitationRankingList.value != null) {
            val value: InvitedToEarnPresenter.InvitationRankingListBeans? =
                mPresenter.invitedToEarnViewModel.invitationRankingList.value
            updateInvitationRankingListView(value!!)
        }
        if (mPresenter.homeViewModel.userAccountInfo.value != null) {
            val value: HomePresenter.UserAccountInfo? =
                mPresenter.homeViewModel.userAccountInfo.value
            updateUserAccountView(value!!)
        } else {
            //viewmodel中没有账户数据时，从DataManager读取账户信息和今日收益
            val info =
                HomePresenter.UserAccountInfo(0.00, 0.00, 0.00, 0.00, 0.00, 0, 0.00)
            DataManager.getUserAccountInfo {
                val userAccountInfo = DataManager.userAccountInfo
                if (userAccountInfo != null) {
                    info.cashBalance = userAccountInfo.userBalance
                    info.goldCoinBalance = userAccountInfo.userGoldCoinBalance
                    info.accumulatedEarnings = userAccountInfo.totalAmount
                }
                DataManager.getUserTodayIncome(false) {
                    info.gameEarn = it.gameEarn
                    info.invitationEarn = it.invitationEarn
                    info.todayUserEarn = it.userEarn
                    info.readEarn = it.readEarn
                    updateUserAccountView(info)
                }
            }
        }
        if (mPresenter.homeViewModel.userInfo.value != null) {
            val value: HomePresenter.UserInfo? = mPresenter.homeViewModel.userInfo.value
            updateUserInfoView(value!!)
        } else {
            //viewmodel中没有用户信息时，从DataManager读取
            val info = HomePresenter.UserInfo(
                "",
                "",
                ""
            )
            // If DataManager returns no base info, the view is left unbound so that later real
            // user info can still be shown.
            DataManager.getUserBaseInfo(false) {
                val userBaseInfo: UserBaseInfoRsp? = DataManager.userBaseInfo
                if (userBaseInfo != null) {
                    info.headerImg = userBaseInfo.userHead
                    info.nickname = userBaseInfo.nickName
                    info.invitationCode = userBaseInfo.invitationCode
                    updateUserInfoView(info)
                }
            }
        }
        if (mPresenter.invitedToEarnViewModel.myApprenticeRankList.value != null) {
            val value: GetMyApprenticeRankListRsp? =
                mPresenter.invitedToEarnViewModel.myApprenticeRankList.value
            updateMyApprenticeRankListView(value!!)
        }
    }


    /**
     * A null view is ignored, and an id with no entry in the map does nothing.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        idToClickCallbackMaps[v.id]?.invoke()
    }

    /**
     * Pushed updates are dropped while the fragment is not visible. The next onSupportVisible
     * rereads the current view model values through bindShareData.
     */
    override fun onChanged(data: Any) {
        if (!isSupportVisible) {
            return
        }
        if (data is HomePresenter.UserInfo) {
            updateUserInfoView(data)
        } else if (data is HomePresenter.UserAccountInfo) {
            updateUserAccountView(data)
        } else if (data is InvitedToEarnPresenter.InvitationRankingListBeans) {
            updateInvitationRankingListView(data)
            invitationRankingListAdapter?.data = invitationRankingListBeans
            invitationRankingListAdapter?.notifyDataSetChanged()
        } else if (data is GetMyApprenticeRankListRsp) {
            updateMyApprenticeRankListView(data)
        }
    }

    /**
     * Loads the avatar with the memory cache skipped and full disk caching, showing icon_header
     * while loading or on error. The income is printed with its default string form plus the 元
     * suffix, without rounding.
     */
    @SuppressLint("SetTextI18n")
    private fun bindRankTop3View(
        item: InvitedToEarnPresenter.InvitationRankingListBean,
        rank1Header: CircleImageView,
        rank1Name: TextView,
        income: TextView
    ) {
        Glide.with(this)
            .load(item.headerImgUrl)
            .apply(
                RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .dontTransform()
                .dontAnimate()
                .placeholder(R.drawable.icon_header)
                .error(R.drawable.icon_header)
            )
            .into(rank1Header)
        rank1Name.text = item.nickname
        income.text = "${item.income}元"
    }

    /**
     * Needs the fragment's view to exist, since it uses view!!. The adapter is built around
     * invitationRankingListBeans, so later in-place changes appear after notifyDataSetChanged.
     */
    private fun initInvitationRankingListLayout() {
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        manager.isSmoothScrollbarEnabled = true
        manager.isAutoMeasureEnabled = true
        view!!.findViewById<RecyclerView>(R.id.recycler_rank_list).apply {
            layoutManager = manager
            isNestedScrollingEnabled = false
            setHasFixedSize(true)
            invitationRankingListAdapter =
                InvitationRankingListAdapter(invitationRankingListBeans).also {
                    adapter = it
                    it.notifyDataSetChanged()
                }
        }
    }

    private fun updateInvitationRankingListView(rank: InvitedToEarnPresenter.InvitationRankingListBeans) {
        // Once this flag is set, the same ranking object is not bound again. A newer ranking
        // redraws my rank, the top three and the list.
        if (isInvitationRankingListBindView && rank === boundInvitationRankingList) {
            return
        }
        // The rank is shown as its plain string form.
        view!!.findViewById<TextView>(R.id.tv_my_rank).text = "${rank.myRank}"
        // Clearing first stops entries from an earlier ranking from lingering. For example, with
        // five entries, indices 0 to 2 go to the top-three views and indices 3 and 4 become the
        // two list rows. With fewer than three entries, the unused top-three views keep whatever
        // they showed before.
        invitationRankingListBeans.clear()
        //前三名单独显示，其余放入列表
        for ((index, data) in rank.list.withIndex()) {
            when {
                index == 0 -> {
                    bindRankTop3View(data,
                        view!!.findViewById(R.id.iv_rank_1_header),
                        view!!.findViewById(R.id.tv_rank_1_name),
                        view!!.findViewById(R.id.tv_invitation_rank_1_income)
                    )
                }
                index == 1 -> {
                    bindRankTop3View(data,
                        view!!.findViewById(R.id.iv_rank_2_header),
                        view!!.findViewById(R.id.tv_rank_2_name),
                        view!!.findViewById(R.id.tv_invitation_rank_2_income)
                    )
                }
                index == 2 -> {
                    bindRankTop3View(data,
                        view!!.findViewById(R.id.iv_rank_3_header),
                        view!!.findViewById(R.id.tv_rank_3_name),
                        view!!.findViewById(R.id.tv_invitation_rank_3_income)
                    )
                }
                index > 2 -> {
                    invitationRankingListBeans.add(data)
                }
            }
        }
        // The flag and the bound reference are set only after a full bind, so the identity check
        // at the top skips only a ranking that was actually drawn.
        isInvitationRankingListBindView = true
        boundInvitationRankingList = rank
    }

    private fun updateUserInfoView(userInfo: HomePresenter.UserInfo) {
        if (isUserInfoBindView) {
            return
        }
        view!!.findViewById<TextView>(R.id.tv_my_name).text = userInfo.nickname
        // Uses the same Glide options as bindRankTop3View, so a missing or failed URL shows
        // icon_header.
        Glide.with(this)
            .load(userInfo.headerImg)
            .apply(
                RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .dontTransform()
                .dontAnimate()
                .placeholder(R.drawable.icon_header)
                .error(R.drawable.icon_header)
            )
            .into(view!!.findViewById<CircleImageView>(R.id.icon_header))
        isUserInfoBindView = true
    }

    @SuppressLint("SetTextI18n")
    private fun updateMyApprenticeRankListView(myApprenticeRankList: GetMyApprenticeRankListRsp) {
    }

    /**
     * Public, and not guarded by a bind flag, so every call overwrites both texts. Only
     * invitationEarn is shown, formatted to two decimals in the default locale. For example, 3.5
     * becomes "3.50元" and "+3.50元".
     */
    @SuppressLint("SetTextI18n")
    fun updateUserAccountView(accountInfo: HomePresenter.UserAccountInfo) {
        view!!.findViewById<TextView>(R.id.tv_my_invitation_earn).text = "${String.format("%.2f", accountInfo.invitationEarn)}元"
        view!!.findViewById<TextView>(R.id.tv_anticipated_income).text = "+${String.format("%.2f", accountInfo.invitationEarn)}元"
    }
}
