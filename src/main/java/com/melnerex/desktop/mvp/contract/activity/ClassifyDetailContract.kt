/*
 * Declares empty Presenter and Model types; View combines BaseView with Android view click
 * handling.
 */
package com.melnerex.desktop.mvp.contract.activity

import com.melnerex.universal.base.BaseView

interface ClassifyDetailContract {
    interface View : BaseView, android.view.View.OnClickListener {

    }

    interface Presenter {

    }

    interface Model {

    }
}
