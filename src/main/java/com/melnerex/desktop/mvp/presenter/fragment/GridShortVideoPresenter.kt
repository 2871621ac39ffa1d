/*
 * Feeds a short-video grid list: the first refresh rebuilds rows from a local database cache (the
 * optimized cache when type is 0, the category cache otherwise), and later refreshes and load-more
 * calls fetch pages through ShortVideoModel. Each result goes through strategy, which wraps the
 * rows and passes them to ShortVideoLoadInserter. It then goes through a ten-second timeout that
 * falls back to an empty list, and reaches the fragment on the main thread. page, detailTypeId and
 * refreshCount are shared state: cache conversion seeds page and detailTypeId, createRequest
 * advances page and refreshCount, and loadMore rolls page back on empty or failed results.
 */
package com.melnerex.desktop.mvp.presenter.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import com.yshx.wukong.R
import com.melnerex.client2.models.rsp.ShortVideoRowBean
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.GlobalSetting
import com.melnerex.desktop.data.db.shortvideo.ShortVideoCache
import com.melnerex.desktop.data.db.shortvideo.ShortVideoClassifyCache
import com.melnerex.desktop.module.channel.common.list.IListFragment
import com.melnerex.desktop.module.channel.common.list.ListDataControl
import com.melnerex.desktop.mvp.contract.fragment.ShortVideoContract
import com.melnerex.desktop.mvp.model.ShortVideoModel
import com.melnerex.desktop.recyclerview.item.ShortVideoItem
import com.melnerex.universal.business.ad.module.channel.shortvideo.list.inserter.ShortVideoLoadInserter
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.iOToMain
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.observeIO
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.extentions.subscribeIO
import com.melnerex.universal.extentions.toObservable
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/** 短视频网格列表数据控制 */
class GridShortVideoPresenter(
  override val fragment: IListFragment,
  private val startBean: ShortVideoRowBean,
  private val type: Int        // 0-优选，其他-按分类
):ListDataControl{

  /**
   * Page for the next load-more request; createRequest sends the current value and then increments
   * it.
   */
  private var page = 0
  /**
   * Stays -1 until a cache conversion reads the last cached row's typeId. It is the category sent
   * in requests when type is not 0, and it is used to look up the title.
   */
  private var detailTypeId = -1
  private val model:ShortVideoContract.Model = ShortVideoModel()

  private var isFirst = true
  /**
   * Random start from 0 to 100 inclusive. Refresh requests send it and then increment it;
   * load-more requests send it unchanged.
   */
  private var refreshCount = (0..100).random()
  private val timeOutTime = 10L // 超时
  private val pageSize = 40

  /** 清除图片内存 */
  private fun clearMemory(){
    // Runs on every emitted result just before it reaches the fragment, dropping decoded images
    // from Glide's memory cache.
    System.gc()
    val application = ActivityStackManager.getApplicationContext()
    Glide.get(application).clearMemory()
  }

  private fun cacheToRowBeans(list:List<ShortVideoCache>):ArrayList<ShortVideoRowBean>{
    // Orders rows by page, then by sort. For example, (2,1), (1,5) and (1,2) become (1,2), (1,5)
    // and (2,1), so the last row gives page 2. The list must be non-empty because last() throws on
    // an empty list.
    val tempList = list.sortedWith(
      compareBy({it.page},{it.sort})
    )
    val last = tempList.last()
    page = last.page
    detailTypeId  = last.typeId
    return tempList.map {
      ShortVideoRowBean(it.id,it.title,it.coverImg,it.url,it.height,it.width,it.bitRate,it.duration,it.capacity)
    } as ArrayList<ShortVideoRowBean>
  }
  /**
   * Same as cacheToRowBeans, for category cache rows.
   */
  private fun classifyCacheToRowBeans(list:List<ShortVideoClassifyCache>):ArrayList<ShortVideoRowBean>{
    // Same ordering as cacheToRowBeans; this is what seeds page and detailTypeId in category mode.
    val tempList = list.sortedWith(
      compareBy({it.page},{it.sort})
    )
    val last = tempList.last()
    page = last.page
    detailTypeId  = last.typeId
    return tempList.map {
      ShortVideoRowBean(it.id,it.title,it.coverImg,it.url,it.height,it.width,it.bitRate,it.duration,it.capacity)
    } as ArrayList<ShortVideoRowBean>
  }

  /**
   * 刷新：首次展示缓存数据，之后请求新数据
   */
  @SuppressLint("CheckResult")
  override fun refresh() {
    // Only the first refresh reads the cache; isFirst is cleared at once, so every later refresh
    // goes to the network.
    if(isFirst){
      isFirst = false
      val list = if(type==0){
        AppDataBase.getInstance().shortVideoCacheDao.selectAll().let {
          cacheToRowBeans(it)
        }
      }else{
        AppDataBase.getInstance().shortVideoClassifyCacheDao.selectAll().let {
          classifyCacheToRowBeans(it)
        }
      }
      // The cached rows take the same pipeline as network results. An upstream error becomes an
      // empty list, so it ends in onRefreshFailure instead of the error callback.
      list.toObservable()
        .observeIO().doOnError { it.loge() }.onErrorResumeNext(ArrayList<ShortVideoRowBean>().toObservable())
        .bindToLifecycle(fragment)
        .subscribeIO()
        .flatMap { strategy(it,false) }
        .timeout(timeOutTime,TimeUnit.SECONDS,ArrayList<BaseItem>().toObservable())
        .iOToMain()
        .doOnNext { clearMemory() }
        .bindUntilEvent(fragment,Lifecycle.Event.ON_DESTROY)
        .subscribe({
          if(it.isEmpty()){
            fragment.onRefreshFailure()
          }else{
            fragment.onRefreshSuccess(it)
            // Finds the row whose id matches startBean and scrolls to its index. In category mode
            // it also sets the activity's title from the GlobalSetting category whose id equals
            // detailTypeId. It stops at the first match.
            for ((index, baseItem) in it.withIndex()) {
              val data = baseItem.data
              if(data is ShortVideoRowBean && data.id==startBean.id){
                fragment.getRecycler().scrollToPosition(index)
                if(type!=0){
                  GlobalSetting.bean!!.shortVideoCategories.firstOrNull { it.id == detailTypeId }?.let {categoryBean->
                    fragment?.fragmentActivity?.findViewById<TextView>(R.id.tv_title)?.text = categoryBean.name
                  }
                }
                break
              }
            }
            // After 500 ms, posts true on the "play_current_video" bus channel.
            this.postDelayed(500){
              LiveEventBus.get().with("play_current_video", Boolean::class.javaObjectType).post(true)
            }
            if(it.isNotEmpty()){
              // The header is checked for visibility only at this moment. It is shown 700 ms later
              // and hidden 1200 ms after that.
              if(fragment.isSupportVisible){
                fragment.postDelayed(700) {
                  fragment.appendingHeaderView?.visibility = View.VISIBLE
                  fragment.postDelayed(1200){
                    fragment.appendingHeaderView?.visibility = View.GONE
                  }
                }
              }
            }
          }
        }){
          fragment.onRefreshFailure()
          it.loge()
        }
    }else{
      // Later refreshes always request page 1 and advance refreshCount.
      createRequest(true)
        .observeIO().doOnError { it.loge() }.onErrorResumeNext(ArrayList<ShortVideoRowBean>().toObservable())
        .bindToLifecycle(fragment)
        .subscribeIO()
        .flatMap { strategy(it,false) }
        .timeout(timeOutTime,TimeUnit.SECONDS,ArrayList<BaseItem>().toObservable())
        .iOToMain()
        .doOnNext { clearMemory() }
        .bindUntilEvent(fragment,Lifecycle.Event.ON_DESTROY)
        .subscribe({
          if(it.isEmpty()){
            fragment.onRefreshFailure()
          }else{
            fragment.onRefreshSuccess(it)
            this.postDelayed(500){
              LiveEventBus.get().with("play_current_video", Boolean::class.javaObjectType).post(true)
            }
            if(it.isNotEmpty()){
              if(fragment.isSupportVisible){
                fragment.postDelayed(700) {
                  fragment.appendingHeaderView?.visibility = View.VISIBLE
                  fragment.postDelayed(1200){
                    fragment.appendingHeaderView?.visibility = View.GONE
                  }
                }
              }
            }
          }
        }){
          fragment.onRefreshFailure()
          it.loge()
        }
    }
  }

  @SuppressLint("CheckResult")
  override fun loadMore() {
    // Unlike refresh, this pipeline has no onErrorResumeNext, so a request error reaches the error
    // callback below.
    createRequest(false)
      .flatMap { strategy(it,true) }
      .timeout(timeOutTime,TimeUnit.SECONDS,ArrayList<BaseItem>().toObservable())
      .iOToMain()
      .doOnNext { clearMemory() }
      .bindUntilEvent(fragment,Lifecycle.Event.ON_DESTROY)
      .subscribe({
        if(it.isEmpty()){
          // Undoes the increment made in createRequest so that the same page is asked for again.
          // For example, page 3 is sent, page becomes 4, the result is empty, and page goes back
          // to 3.
          --page
          fragment.onLoadMoreFailure("没有更多数据了",false)
        }else{
          fragment.onLoadMoreSuccess(it,true)
        }
      }){
        --page
        fragment.onLoadMoreFailure("加载失败",true)
        it.loge()
      }


  }

  private fun createRequest(isRefresh:Boolean): Observable<ArrayList<ShortVideoRowBean>> {
    return if(type == 0){
      // Refresh sends page 1 and the current refreshCount, then increments refreshCount. Load-more
      // sends page and then increments it, while refreshCount stays the same.
      model.getOptimization(if(isRefresh) 1 else page++,pageSize,if(isRefresh) refreshCount++ else refreshCount)
    }else{
      model.getNewestDataByCategoryType(if(isRefresh) 1 else page++,pageSize,detailTypeId,if(isRefresh) refreshCount++ else refreshCount)
    }
  }

  override fun shouldRefreshClear(): Boolean = true

  override fun strategy(list: List<Any>, isLoadMore: Boolean): Observable<List<BaseItem>> {
    // Each element gets its own ShortVideoItem, which is passed in all four positions to
    // BaseItemWrapper.wrap.
    val tempList = ArrayList<BaseItem>().apply {
      list.forEachIndexed { index, element ->
        val item = ShortVideoItem().let {
          BaseItemWrapper.wrap(element,it,it,it,it)
        }
        this.add(item)
      }
    }
    // Both branches make the same call, so isLoadMore does not change the result.
    val convert = if (isLoadMore){
      ShortVideoLoadInserter.convert(tempList)
    }else{
      ShortVideoLoadInserter.convert(tempList)
    }

    return convert.toObservable()
  }

  /**
   * Wraps the data the same way as strategy but skips ShortVideoLoadInserter and returns the list
   * directly.
   */
  override fun <T> wrapData(data: List<T>): MutableList<BaseItem> {
    return ArrayList<BaseItem>().apply {
      data.forEach {element ->
        val item = ShortVideoItem().let {
          BaseItemWrapper.wrap(element,it,it,it,it)
        }
        this.add(item)
      }
    }
  }
}
