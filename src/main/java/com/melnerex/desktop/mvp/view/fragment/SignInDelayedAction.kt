/*
 * Runs after SignInDialogShower's delay and decides which sign-in dialog data to post.
 */
package com.melnerex.desktop.mvp.view.fragment

import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.mvp.presenter.fragment.MinePresenter
import com.melnerex.universal.extentions.createCallback

class SignInDelayedAction(val owner: SignInDialogShower,val gold:Int,val isDownload:Boolean,val isInstall:Boolean):()->Unit{
    override fun invoke() {
        // The install sign-in is requested only when gold is positive and both flags are true, and
        // SignInDataPoster adds its gold; otherwise the values are posted unchanged.
        if (gold > 0 && isDownload && isInstall){
            DataManager.installDailySignIn(owner.owner.owner.fragment.createCallback(SignInDataPoster(this)))
        } else {
            owner.owner.owner.fragment.mPresenter.viewModel.signInDialogData.postValue(MinePresenter.SignInDialogData(gold,isDownload,isInstall))
        }
    }
}
