/*
 * Declares the presenter for the upload-works view with an empty body, so all its behavior comes
 * from BasePresenter.
 */
package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.UploadWorksContract
import com.melnerex.universal.base.BasePresenter

class UploadWorksPresenter : BasePresenter<UploadWorksContract.View>(), UploadWorksContract.Presenter {
}
