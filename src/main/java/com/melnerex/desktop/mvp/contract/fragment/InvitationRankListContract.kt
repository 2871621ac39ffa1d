/*
 * Groups empty View, Presenter and Model interfaces; View extends just BaseView.
 */
package com.melnerex.desktop.mvp.contract.fragment

import com.melnerex.universal.base.BaseView

interface InvitationRankListContract {
    interface View : BaseView
    interface Presenter
    interface Model
}
