/*
 * Declares the presenter for the withdraw-record view with an empty body, so its behavior comes
 * from BasePresenter.
 */
package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.WithdrawRecordContract
import com.melnerex.universal.base.BasePresenter

class WithdrawRecordPresenter : BasePresenter<WithdrawRecordContract.View>(), WithdrawRecordContract.Presenter {
}
