/*
 * Invoked with no arguments, it calls the activity's initViewOnMain inside launchBackground.
 */
package com.melnerex.desktop.mvp.view.activity

import com.melnerex.universal.extentions.launchBackground

class InitViewAction(private val activity: PermissionCheckActivity) : () -> Unit {
    override fun invoke() {
        activity.launchBackground {
            activity.initViewOnMain()
        }
    }
}
