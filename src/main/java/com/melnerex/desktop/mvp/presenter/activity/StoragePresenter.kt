/*
 * Empty presenter tying StorageContract's view to BasePresenter; all behavior is inherited.
 */
package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.StorageContract
import com.melnerex.universal.base.BasePresenter

class StoragePresenter : BasePresenter<StorageContract.View>(), StorageContract.Presenter {
}
