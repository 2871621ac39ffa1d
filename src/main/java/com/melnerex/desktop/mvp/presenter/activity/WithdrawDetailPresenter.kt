/*
 * Declares the presenter for the withdraw-detail view with an empty body, so its behavior comes
 * from BasePresenter.
 */
package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.WithdrawDetailContract
import com.melnerex.universal.base.BasePresenter

class WithdrawDetailPresenter : BasePresenter<WithdrawDetailContract.View>(), WithdrawDetailContract.Presenter {
}
