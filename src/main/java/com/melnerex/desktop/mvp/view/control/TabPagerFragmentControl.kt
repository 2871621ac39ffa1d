package com.melnerex.desktop.mvp.view.control

import androidx.viewpager.widget.ViewPager
import com.melnerex.mytab.SlidingTabLayout
import com.melnerex.mytab.listener.OnTabSelectListener
import com.melnerex.universal.viewpager.FragmentAdapter

/**
 * 导航切换-页面addFragment 绑定控制器 + 初始化配置
 *
 * @param T 一个页面对应数据源的类型
 * @property slidingTabLayout 管理项目导航视图集合
 * @property viewPager
 * @property viewPagerAdapter
 * @property pagerItemData 最终拆分到每一个页面之后的数据
 * @property setCurrentItem 当前页面
 * @property tabListener 导航联动页面的切换监听器
 * @property viewPagerListener 页面滚动切换监听器
 * @property hasConnected 导航是否已经绑定 ViewPager
 *
 */
class TabPagerFragmentControl<T>(private val slidingTabLayout: SlidingTabLayout, private val viewPager: ViewPager,
                                 private val viewPagerAdapter: FragmentAdapter<T>, private val pagerItemData: List<T>,
                                 private val setCurrentItem: Int, private val tabListener: OnTabSelectListener,
                                 private val viewPagerListener: ViewPager.OnPageChangeListener) {

    /**
     * 开启按钮tab点击 与 虚拟页面滑动 关联状态
     */
    private var hasConnected = false

    /**
     * 开启 pager 数据展示
     */
    fun init() {
        // Order matters: the adapter must be set before setViewPager binds the tab layout, and
        // data is loaded only after the binding exists.
        setupViewPager()
        setupListener()
        connectViewPager()
        initData()
    }

    /**
     * 注入适配器
     */
    private fun setupViewPager() {
        viewPager.adapter = viewPagerAdapter
    }

    /**
     * 监听器配置
     */
    private fun setupListener() {
        slidingTabLayout.setOnTabSelectListener(tabListener)
        viewPager.addOnPageChangeListener(viewPagerListener)
    }

    /**
     * 初始化展示指定位置的Fragment
     */
    private fun initData() {
        // Because this runs after connectViewPager, hasConnected is true and the tab titles are
        // refreshed too.
        notifyAdapter()
        // setCurrentItem is an index into pagerItemData and is expected to lie within it.
        displayCurrentItem(setCurrentItem)
    }

    /**
     * 将导航绑定到 ViewPager
     */
    private fun connectViewPager() {
        slidingTabLayout.run {
            setViewPager(viewPager)
        }
        // Until this flag is set, notifyAdapter refreshes only the pager, since the tab layout has
        // no pager to read from.
        hasConnected = true
    }

    /**
     * 数据更新
     */
    private fun notifyAdapter() {
        viewPagerAdapter.run {
            data = pagerItemData
            notifyDataSetChanged()
        }

        if (hasConnected) {
            slidingTabLayout.notifyDataSetChanged()
        }
    }

    /**
     * false jumps straight to the page without a scroll animation.
     */
    private fun displayCurrentItem(position: Int) = viewPager.setCurrentItem(position, false)
}
