/*
 * Declares empty Presenter and Model; View is a lifecycle Observer of Any plus BaseView.
 */
package com.melnerex.desktop.mvp.contract.fragment

import androidx.lifecycle.Observer

import com.melnerex.universal.base.BaseView

interface ApprenticeListContract {
    interface View : Observer<Any>, BaseView
    interface Presenter
    interface Model
}
