/*
 * Declares empty Presenter and Model; View observes Any values, handles clicks and inherits
 * BaseView.
 */
package com.melnerex.desktop.mvp.contract.fragment

import androidx.lifecycle.Observer

import com.melnerex.universal.base.BaseView

interface InvitationContract {
    interface View : Observer<Any>, android.view.View.OnClickListener, BaseView
    interface Presenter
    interface Model
}
