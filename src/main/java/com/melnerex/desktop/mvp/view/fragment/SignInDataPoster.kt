/*
 * Last step of the sign-in chain: it adds the install sign-in's signGold to the earlier gold and
 * posts the dialog data.
 */
package com.melnerex.desktop.mvp.view.fragment

import prinotix.client.models.SignInRsp
import com.melnerex.desktop.mvp.presenter.fragment.MinePresenter

class SignInDataPoster(private val owner:SignInDelayedAction):(SignInRsp)->Unit{
    override fun invoke(dailySignIn: SignInRsp) {
        // The owner hops run SignInDelayedAction, SignInDialogShower, SignInDialogCallback,
        // SignInCallback, then the fragment; for example, gold 20 plus signGold 30 posts 50.
        owner.owner.owner.owner.fragment.mPresenter.viewModel.signInDialogData.postValue(MinePresenter.SignInDialogData(owner.gold+dailySignIn.signGold,owner.isDownload,owner.isInstall))
    }
}
