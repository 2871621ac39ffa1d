/*
 * Shows the invitation screen: invitation earnings, cash balance, the user's rank, an apprentice
 * count and a prize marquee. bindShareData fills the views from the presenter's cached view-model
 * values, and fetches account figures through DataManager callbacks when none are cached. It runs
 * on init, each time the fragment becomes visible, and 500 ms after a login-refresh event. Values
 * pushed later arrive through onChanged, which routes them by type to the private update methods.
 * initView must create and attach the presenter before anything reads mPresenter.
 */
package com.melnerex.desktop.mvp.view.fragment

import prinotix.client.models.GetMyApprenticeRankListRsp
import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.marquee.dingrui.marqueeviewlib.MarqueeView
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.contract.fragment.InvitationContract
import com.melnerex.desktop.mvp.presenter.activity.HomePresenter
import com.melnerex.desktop.mvp.presenter.fragment.InvitationPresenter
import com.melnerex.desktop.mvp.presenter.fragment.InvitedToEarnPresenter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.desktop.utils.ShareUtils
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.base.BaseMvpFragment
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.postDelayed

class InvitationFragment(private val isSecondPage: Boolean? = false) :
    BaseMvpFragment<InvitationPresenter>(),
    InvitationContract.View {
    /**
     * Maps each clickable view id to its action: initView registers the fragment as listener for
     * every key, and onClick looks the id up here, so one new entry wires both.
     */
    private val idToClickCallbackMaps: Map<Int, () -> Unit> =
        mapOf(
            R.id.ib_invitation to { ShareUtils.templateShare(1) },
        )

    override fun initView() {
        // A null flag counts as not the second page, so the tab bar is set up for both null and
        // false.
        if (isSecondPage != true) MixUtils.autoSetTabBar(view)
        // The presenter is created here rather than injected, and bindShareData at the end of
        // initView depends on it already being set.
        mPresenter = InvitationPresenter()
        mPresenter.attachView(this)
        LiveEventBus
            .get()
            .with("login_refresh_invite_to_earn_child", Boolean::class.java)
            .observe(
                this@InvitationFragment,
                Observer<Boolean?> { loginRefreshInvite ->
                    if (loginRefreshInvite == null) return@Observer
                    // Null events are dropped; otherwise the screen rebinds and reloads the
                    // marquee after a 500 ms delay.
                    this.postDelayed(500L) {
                        bindShareData()
                        DataManager.getInvitationPrizeHorseraceLamps {
                            view!!.findViewById<MarqueeView>(R.id.invitation_marquee).textSpeed = 1f
                            view!!.findViewById<MarqueeView>(R.id.invitation_marquee).content =
                                it.prizeMarquee
                        }
                    }
                }
            )
        // Ids are looked up in the activity's view hierarchy, not this fragment's view.
        idToClickCallbackMaps.forEach { (id, _) ->
            activity!!.findViewById<View>(id).setOnClickListener(this@InvitationFragment)
        }
        bindShareData()
        // Debounce(800L) drops repeat taps within 800 ms; each accepted tap scrolls the container
        // to its bottom.
        view!!.findViewById<LinearLayout>(R.id.ll_sliding_to_bottom).setOnClickListener @Debounce(800L) {
            view!!.findViewById<ScrollView>(R.id.s_container).fullScroll(View.FOCUS_DOWN)
        }
    }


    fun bindShareData() {
        // Only cached rankings are shown; nothing is fetched when the value is null.
        if (mPresenter.invitedToEarnViewModel.invitationRankingList.value != null) {
            updateInvitationRankingListView(mPresenter.invitedToEarnViewModel.invitationRankingList.value!!)
        }
        if (mPresenter.homeViewModel.userAccountInfo.value != null) {
            updateUserAccountView(mPresenter.homeViewModel.userAccountInfo.value!!)
        } else {
            // Starts from zeros, so any field the callbacks don't fill is shown as 0.0; for
            // example, if DataManager.userAccountInfo is null, the cash balance stays 0.0 while
            // the income fields are still filled.
            val info =
                HomePresenter.UserAccountInfo(0.0, 0.0, 0.0, 0.0, 0.0, 0L, 0.0)
            DataManager.getUserAccountInfo {
                val userAccountInfo = DataManager.userAccountInfo
                if (userAccountInfo != null) {
                    info.cashBalance = userAccountInfo.userBalance
                    info.goldCoinBalance = userAccountInfo.userGoldCoinBalance
                    info.accumulatedEarnings = userAccountInfo.totalAmount
                }
                // The income request starts only after account info returns, and the view updates
                // once, after both.
                DataManager.getUserTodayIncome(false) {
                    info.gameEarn = it.gameEarn
                    info.invitationEarn = it.invitationEarn
                    info.todayUserEarn = it.userEarn
                    info.readEarn = it.readEarn
                    updateUserAccountView(info)
                }
            }
        }

        if (mPresenter.invitedToEarnViewModel.myApprenticeRankList.value != null) {
            updateMyApprenticeRankListView(mPresenter.invitedToEarnViewModel.myApprenticeRankList.value!!)
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        bindShareData()
        DataManager.getInvitationPrizeHorseraceLamps {
            view!!.findViewById<MarqueeView>(R.id.invitation_marquee).textSpeed = 1f
            view!!.findViewById<MarqueeView>(R.id.invitation_marquee).content =
                it.prizeMarquee
        }
    }

    override fun onChanged(data: Any?) {
        // Pushes are ignored while hidden; onSupportVisible rebinds from the cached values
        // instead.
        if (!isSupportVisible) return
        // Data of any other type is ignored.
        when (data) {
            is HomePresenter.UserAccountInfo ->
                updateUserAccountView(
                    data
                )

            is InvitedToEarnPresenter.InvitationRankingListBeans ->
                updateInvitationRankingListView(
                    data
                )

            is GetMyApprenticeRankListRsp ->
                updateMyApprenticeRankListView(
                    data
                )
        }
    }

    override fun onClick(v: View?) {
        v ?: return
        // Ids without a mapped action do nothing.
        idToClickCallbackMaps[v.id]?.invoke()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invitation
    }

    private fun updateInvitationRankingListView(rank: InvitedToEarnPresenter.InvitationRankingListBeans) {
        view!!.findViewById<TextView>(R.id.tv_my_rank).setText(rank.myRank.toString())
    }

    private fun updateMyApprenticeRankListView(myApprenticeRankList: GetMyApprenticeRankListRsp) {
        // Shows how many entries the list holds; the same string goes to both text views.
        val myApprentice = myApprenticeRankList.apprenticeInfos.size.toString()
        view!!.findViewById<TextView>(R.id.tv_my_apprentice).setText(
            myApprentice
        )
        view!!.findViewById<TextView>(R.id.tv_my_apprentice_count).setText(
            myApprentice
        )
    }

    @SuppressLint("SetTextI18n")
    fun updateUserAccountView(accountInfo: HomePresenter.UserAccountInfo) {
        // Doubles use Kotlin's default formatting, so 12.5 shows as "12.5" and zero as "0.0".
        view!!.findViewById<TextView>(R.id.tv_total_income).text =
            "${accountInfo.invitationEarn}"
        view!!.findViewById<TextView>(R.id.tv_invitation_earn).text =
            "${accountInfo.invitationEarn}"
        view!!.findViewById<TextView>(R.id.tv_cash_balance).text = "${accountInfo.cashBalance}"
    }
}
