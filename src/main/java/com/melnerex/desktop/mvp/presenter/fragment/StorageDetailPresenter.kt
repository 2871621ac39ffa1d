/*
 * Links the storage detail view contract to BasePresenter and adds no behaviour of its own.
 */
package com.melnerex.desktop.mvp.presenter.fragment

import com.melnerex.desktop.mvp.contract.fragment.StorageDetailContract
import com.melnerex.universal.base.BasePresenter

class StorageDetailPresenter : BasePresenter<StorageDetailContract.View>(),
    StorageDetailContract.Presenter {
}
