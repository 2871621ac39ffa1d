/*
 * Declares the presenter for the withdraw view with an empty body, so its behavior comes from
 * BasePresenter.
 */
package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.WithdrawContract
import com.melnerex.universal.base.BasePresenter

class WithdrawPresenter : BasePresenter<WithdrawContract.View>(), WithdrawContract.Presenter {
}
