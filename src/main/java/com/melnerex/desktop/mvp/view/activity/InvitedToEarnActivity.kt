/*
 * Shows InvitedToEarnFragment inside an activity that is reached through the ARouter path in its
 * Route annotation. initView first fits the toolbar container to the status bar, then loads the
 * fragment into ll_container and passes true to the fragment's constructor.
 */
package com.melnerex.desktop.mvp.view.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.contract.activity.InvitedToEarnContract
import com.melnerex.desktop.mvp.presenter.activity.InvitedToEarnPresenter
import com.melnerex.desktop.mvp.view.fragment.InvitedToEarnFragment
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_invited_to_earn.*

@Route(path = "/view/activity/invited_to_earn")
class InvitedToEarnActivity : BaseMvpActivity<InvitedToEarnPresenter>(),
    InvitedToEarnContract.View {
    override fun getLayoutId(): Int {
        return R.layout.activity_invited_to_earn
    }

    override fun initView() {
        MixUtils.autoSetStatusBar(ll_tool_bar_container)
        loadRootFragment(R.id.ll_container, InvitedToEarnFragment(true))
    }
}
