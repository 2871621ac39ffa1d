/*
 * Empty presenter tying StorageShortVideoDetailContract's view to BasePresenter; it adds no
 * members of its own.
 */
package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.StorageShortVideoDetailContract
import com.melnerex.universal.base.BasePresenter

class StorageShortVideoDetailPresenter : BasePresenter<StorageShortVideoDetailContract.View>(), StorageShortVideoDetailContract.Presenter {
}
