/*
 * Empty presenter tying SubmitWithdrawalContract's view to BasePresenter; all behavior is
 * inherited.
 */
package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.SubmitWithdrawalContract
import com.melnerex.universal.base.BasePresenter

class SubmitWithdrawalPresenter : BasePresenter<SubmitWithdrawalContract.View> (),SubmitWithdrawalContract.Presenter {
}
