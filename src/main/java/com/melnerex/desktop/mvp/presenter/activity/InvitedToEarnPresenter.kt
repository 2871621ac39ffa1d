/*
 * Binds the InvitedToEarnContract view to BasePresenter and adds no behaviour of its own.
 */
package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.InvitedToEarnContract
import com.melnerex.universal.base.BasePresenter

class InvitedToEarnPresenter : BasePresenter<InvitedToEarnContract.View>(), InvitedToEarnContract.Presenter {

}
