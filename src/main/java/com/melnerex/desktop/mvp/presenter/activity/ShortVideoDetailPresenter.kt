/*
 * Empty presenter tying ShortVideoDetailContract's view to BasePresenter; all behavior is
 * inherited.
 */
package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.ShortVideoDetailContract
import com.melnerex.universal.base.BasePresenter

class ShortVideoDetailPresenter : BasePresenter<ShortVideoDetailContract.View> (),ShortVideoDetailContract.Presenter {
}
