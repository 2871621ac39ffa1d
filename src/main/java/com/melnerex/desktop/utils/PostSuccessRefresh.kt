/*
 * Bundles the non-reward completion steps into one function object: record the invitation share,
 * post refresh_webView true, then show the success dialog.
 */
package com.melnerex.desktop.utils

import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.utils.ShareUtils.showSuccessDialog
import com.melnerex.universal.bus.LiveEventBus

internal object PostSuccessRefresh:()->Unit{
    override fun invoke() {
        DataManager.shareInvitationUrl(false) {

        }
        LiveEventBus.get().with("refresh_webView", Boolean::class.javaObjectType)
            .post(true)
        showSuccessDialog()
    }

}
