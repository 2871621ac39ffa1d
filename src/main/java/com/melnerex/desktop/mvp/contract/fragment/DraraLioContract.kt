/*
 * Declares empty View, Presenter and Model types; View only extends BaseView.
 */
package com.melnerex.desktop.mvp.contract.fragment

import com.melnerex.universal.base.BaseView

interface DraraLioContract {
    interface View : BaseView
    interface Presenter
    interface Model
}
