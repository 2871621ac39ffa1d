/*
 * Function value that, when invoked, navigates through ARouter to the binding invitation code
 * route.
 */
package com.melnerex.desktop.mvp.view.fragment

import com.alibaba.android.arouter.launcher.ARouter

class BindingInvitationAction : () -> Unit {
    override fun invoke() {
        ARouter.getInstance()
                .build("/view/activity/binding_invitation_code")
                .navigation()
    }
}
