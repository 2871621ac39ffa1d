/*
 * Declares an empty Model; View handles clicks, and Presenter exposes one no-argument
 * checkPermissions call.
 */
package com.melnerex.desktop.mvp.contract.activity

import com.melnerex.universal.base.BaseView

interface PermissionCheckContract {
    interface View : BaseView, android.view.View.OnClickListener
    interface Presenter {
        fun checkPermissions()
    }

    interface Model
}
