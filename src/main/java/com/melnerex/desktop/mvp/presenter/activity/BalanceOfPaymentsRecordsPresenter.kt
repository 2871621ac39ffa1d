package com.melnerex.desktop.mvp.presenter.activity

import com.melnerex.desktop.mvp.contract.activity.BalanceOfPaymentsRecordsContract
import com.melnerex.universal.base.BasePresenter

/**
 * 类描述：余额收支记录接口契约层Presenter
 */
class BalanceOfPaymentsRecordsPresenter : BasePresenter<BalanceOfPaymentsRecordsContract.View>(),BalanceOfPaymentsRecordsContract.Presenter {
}
