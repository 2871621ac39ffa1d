/*
 * Groups three empty MVP interfaces; View inherits only BaseView.
 */
package com.melnerex.desktop.mvp.contract.activity

import com.melnerex.universal.base.BaseView

interface WithdrawDetailContract {
    interface View : BaseView
    interface Presenter
    interface Model
}
