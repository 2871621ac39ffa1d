/*
 * Declares empty View, Presenter and Model types; View extends just BaseView.
 */
package com.melnerex.desktop.mvp.contract.activity

import com.melnerex.universal.base.BaseView

interface ChannelManagerContract {
    interface View : BaseView
    interface Presenter
    interface Model
}
