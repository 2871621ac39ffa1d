/*
 * QQ copy option: records the click, closes the share dialog and opens the copy dialog with type
 * "qq", which ShowCopyDialogClickListener handles.
 */
package com.melnerex.desktop.utils

import prinotix.client.models.InvitationShareDTO
import android.view.View
import com.melnerex.universal.extentions.mock

internal class ShareQqCopyClickListener(private val invitationShareDTO: InvitationShareDTO) : View.OnClickListener {
    override fun onClick(view: View) {
        mock("clickShareByQQ")
        ShareUtils.shareDialog.cancel()
        ShareUtils.showCopyDialog(invitationShareDTO, "qq")
    }
}
