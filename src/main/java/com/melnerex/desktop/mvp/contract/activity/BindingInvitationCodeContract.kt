/*
 * Holds three empty MVP interfaces; only View inherits anything, namely BaseView.
 */
package com.melnerex.desktop.mvp.contract.activity

import com.melnerex.universal.base.BaseView

interface BindingInvitationCodeContract {
    interface View : BaseView
    interface Presenter
    interface Model
}
