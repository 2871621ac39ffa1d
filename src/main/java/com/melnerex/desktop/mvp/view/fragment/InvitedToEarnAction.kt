/*
 * Function value that, when invoked, navigates through ARouter to the invited-to-earn route.
 */
package com.melnerex.desktop.mvp.view.fragment

import com.alibaba.android.arouter.launcher.ARouter

class InvitedToEarnAction : () -> Unit {
    override fun invoke() {
        ARouter.getInstance()
                .build("/view/activity/invited_to_earn")
                .navigation()
    }
}
