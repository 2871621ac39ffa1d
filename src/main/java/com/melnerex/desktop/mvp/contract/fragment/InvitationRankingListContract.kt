/*
 * Declares empty Presenter and Model; View is a lifecycle Observer of Any, a click listener and a
 * BaseView.
 */
package com.melnerex.desktop.mvp.contract.fragment

import androidx.lifecycle.Observer

import com.melnerex.universal.base.BaseView

interface InvitationRankingListContract {
    interface View : Observer<Any>, android.view.View.OnClickListener, BaseView
    interface Presenter
    interface Model
}
