/*
 * Shows one tab and one page per WallpaperType value in a tabbed ViewPager, and the abstract
 * pageType decides what each page contains. initView adjusts the status bar, then creates and
 * attaches a new presenter. It then hands the view's tab layout, the pager, a lazily built adapter
 * and all WallpaperType values to TabPagerFragmentControl, starting at index 0. The two nested
 * subclasses fix pageType to Find or Classify.
 */
package com.melnerex.desktop.mvp.view.fragment

import com.melnerex.desktop.R
import com.melnerex.desktop.mvp.contract.fragment.WallpaperTypePagerContract
import com.melnerex.desktop.mvp.model.enums.PageType
import com.melnerex.desktop.mvp.model.enums.WallpaperType
import com.melnerex.desktop.mvp.presenter.fragment.WallpaperTypePagerPresenter
import com.melnerex.desktop.mvp.view.control.TabPagerFragmentControl
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.universal.base.BaseMvpFragment
import com.melnerex.universal.viewpager.FragmentAdapter
import kotlinx.android.synthetic.main.fragment_wallpaper_type_pager.view.*

abstract class WallpaperTypePagerFragment : BaseMvpFragment<WallpaperTypePagerPresenter>(),
    WallpaperTypePagerContract.View {

    private lateinit var tabPagerFragmentControl: TabPagerFragmentControl<WallpaperType>

    override fun getLayoutId(): Int = R.layout.fragment_wallpaper_type_pager

    // initTabPagerFragmentControl uses view!!, so it relies on the view already existing when
    // initView runs.
    override fun initView() {
        MixUtils.autoSetStatusBar(view)
        mPresenter = WallpaperTypePagerPresenter()
        mPresenter.attachView(this)
        initTabPagerFragmentControl()
    }

    abstract val pageType: PageType

    /**
     * ViewPager适配器
     */
    private val viewPagerAdapter: FragmentAdapter<WallpaperType> by lazy {
        // The adapter is first built when initTabPagerFragmentControl reads it. Classify pages get
        // ClassifyFragment(type). Any other pageType, including Find, gets a GridListFragment with
        // GridListTypeData(type, -1, null).
        FragmentAdapter<WallpaperType>(childFragmentManager) { type, _ ->
            if (pageType == PageType.Classify) ClassifyFragment(type)
            else GridListFragment(GridListFragment.GridListTypeData(type, -1, null))
        }.apply {
            enableDestroy = true
            // Titles depend only on type: WallpaperType.Dynamic gets "动态" and every other value
            // gets "静态".
            pageTitle = { type, _ ->
                if (type == WallpaperType.Dynamic) "动态" else "静态"
            }
        }
    }

    private fun initTabPagerFragmentControl(){
        tabPagerFragmentControl =
            TabPagerFragmentControl<WallpaperType>(
                view!!.sliding_tab_layout,
                view!!.wallpaper_type_view_pager,
                viewPagerAdapter,
                WallpaperType.values().toList(),
                0,
                this,
                this
            )
        tabPagerFragmentControl.init()
    }

    // This fragment is passed twice to the control, but all of these tab and page callbacks are
    // empty, so selecting or scrolling triggers nothing here.
    override fun onTabSelect(position: Int) {

    }

    override fun onTabReselect(position: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    class WallpaperFindPagerFragment : WallpaperTypePagerFragment() {
        override val pageType: PageType
            get() = PageType.Find
    }

    class WallpaperClassifyPagerFragment : WallpaperTypePagerFragment() {
        override val pageType: PageType
            get() = PageType.Classify
    }
}
