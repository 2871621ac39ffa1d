/*
 * Fetches a page of news through NewsModel when a view is attached, binding the stream to the
 * view's auto-dispose scope.
 */
package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.client2.infrastructure.RxScheduler
import com.melnerex.desktop.mvp.contract.activity.NewsContract
import com.melnerex.desktop.mvp.model.NewsModel
import com.melnerex.universal.base.BasePresenter
import com.melnerex.universal.extentions.Log

class NewsPresenter : BasePresenter<NewsContract.View>(), NewsContract.Presenter {

  private val model = NewsModel() as NewsContract.Model

  override fun getNewsList(page: Int, size: Int) {
    // Returning early avoids calling bindAutoDispose on mView while no view is attached.
    if (!isViewAttached()) return

    model.getNewsList(page, size)
      .compose(RxScheduler.Flo_io_main())
      .`as`(mView.bindAutoDispose())
      .subscribe({
        // The result is only logged and never handed to the view.
        Log.loge(it)
      }, {
        Log.loge(it)
      })
  }
}
