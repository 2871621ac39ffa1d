/*
 * Declares empty MVP View, Presenter and Model types; View simply extends BaseView.
 */
package com.melnerex.desktop.mvp.contract.activity

import com.melnerex.universal.base.BaseView

interface BindAlipayInfoContract {
    interface View : BaseView
    interface Presenter
    interface Model
}
