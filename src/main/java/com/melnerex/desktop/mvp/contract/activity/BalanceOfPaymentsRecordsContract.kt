/*
 * Groups empty View, Presenter and Model interfaces, with View extending BaseView alone.
 */
package com.melnerex.desktop.mvp.contract.activity

import com.melnerex.universal.base.BaseView

interface BalanceOfPaymentsRecordsContract {
    interface View : BaseView
    interface Presenter
    interface Model
}
