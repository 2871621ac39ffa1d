/*
 * Declares empty Presenter and Model; View adds RadioGroup checked-change callbacks to BaseView.
 */
package com.melnerex.desktop.mvp.contract.activity

import android.widget.RadioGroup

import com.melnerex.universal.base.BaseView

interface FeedbackContract {
    interface View : BaseView, RadioGroup.OnCheckedChangeListener
    interface Presenter
    interface Model
}
