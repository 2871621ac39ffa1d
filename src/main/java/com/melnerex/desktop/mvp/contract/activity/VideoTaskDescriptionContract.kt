/*
 * Declares empty Presenter and Model; View is a lifecycle Observer of Any plus BaseView.
 */
package com.melnerex.desktop.mvp.contract.activity

import androidx.lifecycle.Observer

import com.melnerex.universal.base.BaseView

interface VideoTaskDescriptionContract {
    interface View : Observer<Any>, BaseView
    interface Presenter
    interface Model
}
