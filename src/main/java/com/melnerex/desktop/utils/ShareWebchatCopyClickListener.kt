/*
 * Webchat copy option: records the click, closes the share dialog and opens the copy dialog with
 * type "wx", which sets isShareWx and calls jumpWx.
 */
package com.melnerex.desktop.utils

import prinotix.client.models.InvitationShareDTO
import android.view.View
import com.melnerex.universal.extentions.mock

internal class ShareWebchatCopyClickListener(private val invitationShareDTO: InvitationShareDTO) : View.OnClickListener {
    override fun onClick(view: View) {
        mock("clickShareByWebchat")
        ShareUtils.shareDialog.cancel()
        ShareUtils.showCopyDialog(invitationShareDTO, "wx")
    }
}
