/*
 * Starts the sign-in chain: if the response has a positive signGold, it asks the presenter for
 * today's sign-in and passes the result to SignInDialogCallback.
 */
package com.melnerex.desktop.mvp.view.fragment

import prinotix.client.models.SignInRsp
import com.melnerex.universal.extentions.createCallback

class SignInCallback(val fragment: MineFragment):(SignInRsp)->Unit{
    override fun invoke(dailySignIn: SignInRsp) {
        if (dailySignIn.signGold > 0) {
            fragment.mPresenter.refreshTodaySignIn(fragment.createCallback(SignInDialogCallback(this)))
        }
    }
}
