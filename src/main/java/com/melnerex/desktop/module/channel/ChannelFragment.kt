/*
 * Hosts a ViewPager of channel pages with a tab strip, and hands channel data, page creation and
 * tab events to the ChannelControl that a subclass supplies. When the view is created, it attaches
 * the adapter, registers listeners, loads the channels into a local list and pushes that list to
 * the adapter. Only after that does it bind the tab strip to the pager. Later, a local broadcast
 * reloads the list and returns to page 0, and a bus event jumps to a given index.
 */
package com.melnerex.desktop.module.channel

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.melnerex.desktop.R
import com.melnerex.desktop.module.channel.news.NewsChannelControl
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.mytab.listener.OnTabSelectListener
import com.melnerex.universal.base.BaseFragment
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.registerLocalBroadcast
import com.melnerex.universal.viewpager.FragmentAdapter
import com.melnerex.universal.widget.draglistview.ChannelMode
import kotlinx.android.synthetic.main.fragment_channel.*

/**
 * 视频频道
 */
const val TYPE_VIDEO = 1

/**
 * 新闻频道
 */
const val TYPE_NEWS = 2

/**
 * 频道页
 */

abstract class ChannelFragment : BaseFragment() {

    /**
     * The subclass factory runs once, on first access.
     */
    private val channelControl: ChannelControl by lazy { createChannelControl() }

    /**
     * Stays false until connectViewPager binds the tab strip. It is reset on every view creation
     * because the tab strip is then a new view.
     */
    private var hasConnected = false

    /**
     * The list is refilled in place, so the adapter is always handed this same instance.
     */
    private val pagerItemData: ArrayList<ChannelMode> by lazy { ArrayList<ChannelMode>() }

    /**
     * Pages are built on demand through channelControl, using this fragment's child fragment
     * manager.
     */
    private val viewPagerAdapter by lazy {
        FragmentAdapter<ChannelMode>(childFragmentManager)
        {
            pdMode, i -> channelControl.createFragment(pdMode, i)
        }.apply {
            enableDestroy = true
            pageTitle = { pdMode, i -> channelControl.getTitle(pdMode, i) ?: "" }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
       super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_channel, container, false)
    }

    @SuppressLint("ResourceAsColor")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MixUtils.autoSetStatusBar(view)
        MixUtils.autoSetTabBar(view)
        hasConnected = false
        setupView()
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        channelControl.onLazyInitView(savedInstanceState)
    }

    private fun setupView() {
        setupViewPager()
        setListener()
        initData()
        connectViewPager()
    }

    private fun setupViewPager() {
        viewPager.adapter = viewPagerAdapter
    }

    private fun setListener() {
        st_tab.onTabSelectListener = object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The adapter's data is set in initData before the tab strip is bound, so a
                // selection always has a list to index into.
                channelControl.onTabSelected(viewPagerAdapter.data!![position], position)
            }

            override fun onTabReselect(position: Int) {
                // Reselecting the current tab posts true on "refresh_current" instead of changing
                // page.
                LiveEventBus.get().with("refresh_current", Boolean::class.javaObjectType).post(true)
            }
        }

        ivAdd.setOnClickListener {
            channelControl.onChannelSwitch(it.context)
        }

        // The observer is tied to this fragment's lifecycle, and the posted Int is the target page
        // index.
        LiveEventBus.get().with(channelControl.switchChannelAction, Int::class.javaObjectType)
                .observe(this, Observer {
                    // A missing pager or a null index is ignored.
                    viewPager ?: return@Observer
                    it ?: return@Observer
                    viewPager.setCurrentItem(it, false)
                })

        registerLocalBroadcast(channelControl.refreshChannelAction) {
            // Broadcasts that arrive while there is no view are ignored.
            view ?: return@registerLocalBroadcast
            readPagerItemData()
            notifyAdapter()
            // Every refresh returns to the first page. For example, a user on page 3 lands on page
            // 0 after channels are edited.
            displayCurrentItem(0)
        }
    }

    private fun initData() {
        // The list is a fragment field, so it survives view recreation. It is read from
        // channelControl only when it is empty.
        if (pagerItemData.isNullOrEmpty()) {
            readPagerItemData()
        }
        notifyAdapter()
        displayCurrentItem(0)
    }

    private fun connectViewPager() {
        st_tab.setViewPager(viewPager)
        hasConnected = true
    }

    private fun notifyAdapter() {
        viewPagerAdapter.data = pagerItemData
        viewPagerAdapter.notifyDataSetChanged()
        // The tab strip is only told about changes once it is bound. Before that, binding reads
        // the data itself.
        if (hasConnected) {
            st_tab.notifyDataSetChanged()
        }
    }

    private fun readPagerItemData() {
        pagerItemData.clear()
        pagerItemData.addAll(channelControl.channel)
    }

    private fun displayCurrentItem(position: Int) {
        viewPager.setCurrentItem(position, false)
    }

    /**
     * Subclasses return the control that decides channels and page creation.
     */
    abstract fun createChannelControl(): ChannelControl

    class NewsChannelFragment : ChannelFragment() {
        override fun createChannelControl(): ChannelControl = NewsChannelControl()
    }

    companion object {
        /**
         * Returns a new NewsChannelFragment, which is backed by NewsChannelControl.
         */
        fun createFragment(@ChannelType type: Int):ChannelFragment{
            return NewsChannelFragment()

        }
    }
}
