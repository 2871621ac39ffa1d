/*
 * Receives today's sign-in from the presenter, refreshes the fragment first, then shows the
 * sign-in dialog, whose answer goes to SignInDialogShower.
 */
package com.melnerex.desktop.mvp.view.fragment

import com.melnerex.desktop.mvp.presenter.fragment.MinePresenter
import com.melnerex.desktop.utils.AlertDialogUtils

class SignInDialogCallback(val owner: SignInCallback):(MinePresenter.TodaySignIn)->Unit{
    override fun invoke(todaySignIn: MinePresenter.TodaySignIn) {
        owner.fragment.refresh()

        AlertDialogUtils.showSignInDialog(todaySignIn, SignInDialogShower(this))
    }
}
