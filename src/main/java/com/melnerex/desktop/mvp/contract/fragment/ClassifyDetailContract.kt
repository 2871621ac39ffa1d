/*
 * Declares empty Presenter and Model; View adds Android click handling to BaseView.
 */
package com.melnerex.desktop.mvp.contract.fragment

import com.melnerex.universal.base.BaseView

interface ClassifyDetailContract {
    interface View : BaseView, android.view.View.OnClickListener

    interface Presenter

    interface Model
}
