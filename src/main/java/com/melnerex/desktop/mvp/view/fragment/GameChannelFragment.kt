/*
 * Shows a tab strip over a ViewPager of channel pages, with an ad banner and a prize marquee above
 * them. onViewCreated calls setupView, which attaches the adapter, registers listeners, loads the
 * channels from channelControl, binds the tab strip to the pager and then loads the banner.
 * pagerItemData is the one list that both the adapter and the tab strip read. readPagerItemData
 * refills it and notifyAdapter pushes it to both views. Page switches come in through LiveEventBus
 * and channel-list refreshes through a local broadcast.
 */
package com.melnerex.desktop.mvp.view.fragment

import prinotix.client.enums.AdveringSpaceName

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.view.control.GameChannelControl
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.desktop.widget.AdBanner
import com.melnerex.mytab.listener.OnTabSelectListener
import com.melnerex.universal.base.BaseFragment
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.getScreenWidth
import com.melnerex.universal.extentions.registerLocalBroadcast
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.AbViewUtil
import com.melnerex.universal.viewpager.FragmentAdapter
import com.melnerex.universal.widget.draglistview.ChannelMode

import kotlinx.android.synthetic.main.game_fragment_channel.*

class GameChannelFragment : BaseFragment() {

    internal val channelControl: GameChannelControl by lazy { GameChannelControl() }  // 渠道

    private val pagerItemData: ArrayList<ChannelMode> by lazy {
        ArrayList<ChannelMode>()
    }

    // channelControl supplies both the page fragments and the titles, and a null title becomes an
    // empty string.
    private val viewPagerAdapter: FragmentAdapter<ChannelMode> by lazy {
        FragmentAdapter<ChannelMode>(childFragmentManager, { pageModePdDetail, position ->
            channelControl.createFragment(pageModePdDetail, position)
        }).apply {
            enableDestroy = true
            pageTitle = { mode, position ->
                channelControl.getTitle(mode, position) ?: ""
            }
        }
    }

    // Stays false until connectViewPager runs. onViewCreated resets it, so a recreated view does
    // not refresh a tab strip that is not yet bound to the new pager.
    private var hasConnected = false  //标记是否已经connected
    private var banner: AdBanner? = null

    private fun initBanner() {
        // The screen width in dp goes to AdBanner along with a third of it. For example, a 360 dp
        // screen passes 120 and 360.
        val dp = AbViewUtil.px2dp(activity, getScreenWidth())
        // The banner takes the top activity from ActivityStackManager, not necessarily this
        // fragment's activity, and the !! throws if that is null.
        banner = AdBanner(ActivityStackManager.getTopActivity()!!, fl_banner, AdveringSpaceName.GameListPageBanner, dp / 3, dp)
        banner!!.load()
    }


    // The banner is null until setupView runs, so these lifecycle calls do nothing before then.
    override fun onSupportVisible() {
        super.onSupportVisible()
        banner?.resume()
    }

    override fun onPause() {
        super.onPause()
        banner?.pause()
    }


    override fun onDestroy() {
        super.onDestroy()
        banner?.destroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.game_fragment_channel, container, false)
    }

    // Each time the fragment is shown again, the marquee content is fetched again and set at speed
    // 1.0.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            DataManager.getGamePrizeHorseraceLamps {
                game_marquee.setTextSpeed(1.0f)
                game_marquee.content = it.prizeMarquee
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MixUtils.autoSetStatusBar(view, "#FFFAF3")
        MixUtils.autoSetTabBar(view)
        hasConnected = false
        setupView()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        channelControl.onLazyInitView(savedInstanceState)
    }

    // Because of this order, the notifyAdapter call inside initData runs while hasConnected is
    // still false, so it refreshes only the adapter.
    private fun setupView() {
        setupViewPager()
        setListener()
        initData()
        connectViewPager()
        initBanner()
    }

    private fun setupViewPager() {
        viewPager.adapter = viewPagerAdapter
    }

    private fun setListener() {
        st_tab.setOnTabSelectListener(object : OnTabSelectListener {

            override fun onTabSelect(position: Int) {
                // adapter.data is pagerItemData once notifyAdapter has run, and the !! throws if
                // it was never assigned.
                channelControl.onTabSelected(viewPagerAdapter.data!![position], position)
            }

            override fun onTabReselect(position: Int) {
                // Reselecting the current tab does not call channelControl. It only posts true on
                // "refresh_current".
                LiveEventBus.get().with("refresh_current", Boolean::class.javaObjectType).post(true)
            }
        })

        // 编辑切换渠道
        ivAdd.setOnClickListener {
            channelControl.onChannelSwitch(it.context)
        }

        // 切换渠道
        LiveEventBus.get().with(channelControl.switchChannelAction, Int::class.javaObjectType).observe(this, Observer<Int?> {
            // The synthetic view lookups can return null once the view is gone, so the post is
            // ignored then.
            if (viewPager == null) return@Observer
            if (it == null) return@Observer
            viewPager.setCurrentItem(it, false)
        })
        // On a refresh broadcast, the list is reloaded, the adapter and tab strip are refreshed,
        // and the pager jumps to page 0. This is skipped when the view has been destroyed.
        registerLocalBroadcast(channelControl.refreshChannelAction) {
            if (view == null) return@registerLocalBroadcast
            readPagerItemData()
            notifyAdapter()
            displayCurrentItem(0)
        }
    }

    private fun initData() {
        // pagerItemData is held by the fragment rather than the view, so a recreated view reuses
        // the list it already has instead of reading channelControl again.
        if (pagerItemData.isEmpty()) {
            readPagerItemData()
        }
        notifyAdapter()
        // With two or more channels, index 1 is posted to the observer registered in setListener,
        // which moves the pager to the second page. With zero or one channel, the pager stays on
        // page 0.
        if (pagerItemData.size > 1)
            LiveEventBus.get().with(channelControl.switchChannelAction, Int::class.javaObjectType).post(1)
    }

    private fun connectViewPager() {
        st_tab.setViewPager(viewPager)
        hasConnected = true
    }

    private fun notifyAdapter() {
        viewPagerAdapter.data = pagerItemData
        viewPagerAdapter.notifyDataSetChanged()
        if (hasConnected) {
            st_tab.notifyDataSetChanged()
        }

    }

    /* 重新读取渠道数据 */
    private fun readPagerItemData() {
        // Clearing and refilling keeps the same list instance that notifyAdapter assigns to the
        // adapter.
        pagerItemData.clear()
        pagerItemData.addAll(channelControl.channel)
    }

    private fun displayCurrentItem(position: Int) {
        viewPager.setCurrentItem(position, false)
    }
}
