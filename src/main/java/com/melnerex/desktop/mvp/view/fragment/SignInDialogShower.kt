/*
 * Takes the gold, download and install values from the sign-in dialog and schedules
 * SignInDelayedAction after a delay of 1000.
 */
package com.melnerex.desktop.mvp.view.fragment

import com.melnerex.universal.extentions.postDelayed

class SignInDialogShower(val owner: SignInDialogCallback):(Int,Boolean,Boolean)->Unit{
    override fun invoke(gold: Int, isDownload: Boolean, isInstall: Boolean) {
        owner.owner.fragment.postDelayed(1000, SignInDelayedAction(this, gold, isDownload, isInstall))
    }
}
