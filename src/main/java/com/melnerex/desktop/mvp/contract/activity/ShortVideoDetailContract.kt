/*
 * Declares empty Presenter and Model; View joins BaseView with Android click handling.
 */
package com.melnerex.desktop.mvp.contract.activity

import com.melnerex.universal.base.BaseView

interface ShortVideoDetailContract {
    interface View : BaseView, android.view.View.OnClickListener

    interface Presenter

    interface Model
}
