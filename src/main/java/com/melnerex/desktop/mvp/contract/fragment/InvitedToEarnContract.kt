/*
 * Declares empty View, Presenter and Model types; View only inherits BaseView.
 */
package com.melnerex.desktop.mvp.contract.fragment

import com.melnerex.universal.base.BaseView

interface InvitedToEarnContract {
    interface View : BaseView
    interface Presenter
    interface Model
}
