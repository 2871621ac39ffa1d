/*
 * Hosts a tabbed pager of wallpaper storage pages, with one GridListFragment of dynamic wallpapers
 * for each StorageType value. The type passed to the constructor picks the starting tab and is
 * saved to and restored from the instance-state bundle as its int value. initView attaches the
 * presenter, builds the TabPagerFragmentControl, then registers a bus observer. On a
 * "delete_all_storage" event, that observer deletes collections or cached local wallpapers
 * according to the current tab and refreshes the matching page. pageMap is the shared state that
 * lets the observer reach pages the adapter created.
 */
package com.melnerex.desktop.mvp.view.fragment

import android.os.Bundle

import androidx.lifecycle.Observer

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.melnerex.desktop.R
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.mvp.contract.fragment.WallpaperStoragePagerContract
import com.melnerex.desktop.mvp.model.enums.StorageType
import com.melnerex.desktop.mvp.model.enums.WallpaperType
import com.melnerex.desktop.mvp.presenter.fragment.WallpaperStoragePagerPresenter
import com.melnerex.desktop.mvp.view.control.TabPagerFragmentControl
import com.melnerex.desktop.other.ShortVideoCacheManager
import com.melnerex.desktop.utils.MixUtils
import com.melnerex.mytab.SlidingTabLayout
import com.melnerex.universal.base.BaseMvpFragment
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.Log
import com.melnerex.universal.extentions.arrayMapOf
import com.melnerex.universal.viewpager.FragmentAdapter

class WallpaperStoragePagerFragment() : BaseMvpFragment<WallpaperStoragePagerPresenter>(),
    WallpaperStoragePagerContract.View {
  /**
   * Pages are built lazily; the creator records each new page in pageMap, replacing any earlier
   * entry for that type, so the delete handler can reach it later.
   */
  private val viewPagerAdapter: FragmentAdapter<StorageType> by lazy {
    FragmentAdapter<StorageType>(
      fm = childFragmentManager,
      creator = { type, _ ->
        pageMap[type] = GridListFragment(
          GridListFragment.GridListTypeData(WallpaperType.Dynamic, -1, type)
        )
        pageMap[type]!!
      }
    ).apply {
      enableDestroy = true
      // MyWorks and LocalWallpaper get their own titles; every other type, MyCollections included,
      // falls through to the collection title.
      pageTitle = { type, _ ->
        when (type) {
          StorageType.MyWorks -> "作品"
          StorageType.LocalWallpaper -> "历史"
          else -> "收藏"
        }
      }
    }
  }
  private lateinit var tabPagerFragmentControl: TabPagerFragmentControl<StorageType>
  private var type: StorageType? = null
  /**
   * Filled only by the adapter creator, so a type has no entry until its page is created; lookups
   * in initRegister therefore use safe calls.
   */
  val pageMap: MutableMap<StorageType, GridListFragment> = arrayMapOf()

  /**
   * The system recreates fragments through the no-arg constructor, which is why type is also
   * restored from the bundle in onCreate.
   */
  constructor(type: StorageType) : this() {
    this.type = type
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    savedInstanceState?.let {
      // The stored int is matched against each StorageType.value; an unmatched int leaves type
      // null.
      type = it.getInt("type").let { value ->
        StorageType.values().firstOrNull { type ->
          type.value == value
        }
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Stores the enum's value rather than its ordinal, matching the lookup in onCreate.
    outState.putInt("type", type!!.value)
    super.onSaveInstanceState(outState)
  }

  /**
   * The tab control and the bus observer both call requireView, so this must run once the layout
   * from getLayoutId is inflated.
   */
  override fun initView() {
    initSystemBars()
    initPresenter()
    initTabPagerFragmentControl()
    initRegister()
  }

  private fun initSystemBars() {
    MixUtils.autoSetStatusBar(rootView = view)
  }

  private fun initPresenter() {
    mPresenter = WallpaperStoragePagerPresenter()
    mPresenter.attachView(this)
  }

  private fun initTabPagerFragmentControl() {
    tabPagerFragmentControl = TabPagerFragmentControl(
      slidingTabLayout = requireView().findViewById(R.id.sliding_tab_layout),
      viewPager = requireView().findViewById(R.id.wallpaper_storage_view_pager),
      viewPagerAdapter = viewPagerAdapter,
      pagerItemData = StorageType.values().toList(),
      setCurrentItem = type!!.value,
      tabListener = this,
      viewPagerListener = this
    )
    // The starting page index is the type's value: a value of 1 opens the second item of
    // StorageType.values().
    tabPagerFragmentControl.init()
  }

  private fun initRegister() {
    // The observer is bound to this fragment's lifecycle, so events arrive only while it is
    // active. javaObjectType passes java.lang.Boolean because the bus takes a class.
    LiveEventBus.get().with("delete_all_storage", Boolean::class.javaObjectType).observe(this, Observer {
      // Only a true payload triggers deletion; false or null is ignored.
      if (it != true) return@Observer

      val tabLayout: SlidingTabLayout =
        requireView().findViewById(R.id.sliding_tab_layout)

      // Tab 1 shows the local history, tab 2 the collections
      when (tabLayout.currentTab) {
        2 -> {
          AppDataBase.getInstance().shortVideoDao.deleteAllCollection().also {
            Log.loge("已删除收藏壁纸：${it}条")
          }
          // The database rows are deleted even if this page was never created. Clearing the
          // adapter first empties the list at once, and autoRefresh then reloads from the emptied
          // source.
          pageMap[StorageType.MyCollections]?.let { pageMap ->
            pageMap.adapter.clear()
            pageMap.view?.let { view ->
              view.findViewById<SmartRefreshLayout>(com.yshx.wukong.R.id.refresh)
                ?.autoRefresh()
            }
          }
        }
        1 -> {
          ShortVideoCacheManager.clearIsShowCachedData().also {
            Log.loge("已删除本地壁纸：${it}条")
          }
          pageMap[StorageType.LocalWallpaper]?.let { pageMap ->
            pageMap.adapter.clear()
            pageMap.view?.let { view ->
              view.findViewById<SmartRefreshLayout>(com.yshx.wukong.R.id.refresh)
                ?.autoRefresh()
            }
          }
        }
      }
    })
  }

  override fun getLayoutId(): Int = R.layout.fragment_wallpaper_storage_pager

  /**
   * These empty callbacks satisfy the listeners handed to TabPagerFragmentControl; switching
   * between pages needs nothing extra here.
   */
  override fun onPageScrollStateChanged(state: Int) {

  }

  override fun onPageScrolled(
    position: Int,
    positionOffset: Float,
    positionOffsetPixels: Int
  ) {

  }

  override fun onPageSelected(position: Int) {

  }

  override fun onTabReselect(position: Int) {

  }

  override fun onTabSelect(position: Int) {

  }
}
