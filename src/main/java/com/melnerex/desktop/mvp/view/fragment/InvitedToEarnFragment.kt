/*
 * Hosts three child fragments in a ViewPager linked to a tab strip and keeps the presenter's data
 * fresh. initView builds and attaches the presenter, subscribes to a login bus event, then links
 * the tabs and the pager in both directions. The presenter reloads on every resume and, 500 ms
 * after that login event, also tells the child pages to refresh.
 */
package com.melnerex.desktop.mvp.view.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.contract.fragment.InvitedToEarnContract
import com.melnerex.desktop.mvp.presenter.fragment.InvitedToEarnPresenter
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.mytab.listener.OnTabSelectListener
import com.melnerex.universal.base.BaseMvpFragment
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.postDelayed
import kotlinx.android.synthetic.main.fragment_invited_to_earn.*

/**
 *desc:邀请好友赚
 */
class InvitedToEarnFragment() :
        BaseMvpFragment<InvitedToEarnPresenter>(), InvitedToEarnContract.View {

    // Stays null when the no-argument constructor is used, and is passed to each child page as it
    // is.
    private var isSecondPage: Boolean? = null

    constructor(isSecondPage: Boolean = false) : this() {
        this.isSecondPage = isSecondPage
    }

    // Created on first use, when the adapter is built in initView; its index order must match
    // titles.
    private val fragments: Array<Fragment> by lazy {
        arrayOf(
                InvitationFragment(isSecondPage),
                InvitationRankingListFragment(isSecondPage),
                ApprenticeListFragment(isSecondPage))
    }

    private val titles: Array<String> by lazy {
        arrayOf("邀请", "排行", "好友")
    }

    override fun initView() {
        MixUtils.autoSetStatusBar(view)

        // Set here because both the bus observer and onResume call into it.
        mPresenter = InvitedToEarnPresenter()
        mPresenter.attachView(this)

        // The observer is bound to this fragment's lifecycle. A null payload is ignored;
        // otherwise, after 500 ms, the presenter reloads and then the child event is posted so the
        // child pages reload too.
        LiveEventBus.get()
            .with("login_refresh_invite_to_earn", Boolean::class.java)
            .observe(this, Observer {
                if (it == null) return@Observer
                postDelayed(500) {
                    mPresenter.refreshData()

                    // 通知子页面刷新
                    LiveEventBus.get()
                        .with("login_refresh_invite_to_earn_child", Boolean::class.java)
                        .post(true)
                }
            })

        invite_to_earn_tab.setTabData(titles)
        invite_to_earn_tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Passing false jumps straight to the page with no scroll animation.
                invite_to_earn_pager.setCurrentItem(position, false)
            }

            override fun onTabReselect(position: Int) {}
        })
        invite_to_earn_pager.adapter = MyPagerAdapter(titles, fragments, childFragmentManager)
        invite_to_earn_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Keeps the tab highlight in step when the user swipes pages.
                invite_to_earn_tab.currentTab = position
            }
        })
    }

    override fun getLayoutId() = R.layout.fragment_invited_to_earn

    private class MyPagerAdapter(val titles: Array<String>,
                                 val fragments: Array<Fragment>,
                                 fm: FragmentManager?)
        : FragmentStatePagerAdapter(fm!!) {
        override fun getCount() = fragments.size
        override fun getPageTitle(position: Int): CharSequence = titles[position]
        override fun getItem(position: Int): Fragment = fragments[position]
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, the first one included.
        mPresenter.refreshData()
    }

}
