/*
 * Declares empty Presenter and Model; View pairs BaseView with Android click handling.
 */
package com.melnerex.desktop.mvp.contract.fragment

import com.melnerex.universal.base.BaseView

interface DuoYouContract {
    interface View : BaseView, android.view.View.OnClickListener
    interface Presenter
    interface Model
}
