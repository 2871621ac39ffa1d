/*
 * Pyq copy option: records the click, closes the share dialog and opens the copy dialog with type
 * "pyq", which ShowCopyDialogClickListener maps to jumpWx.
 */
package com.melnerex.desktop.utils

import prinotix.client.models.InvitationShareDTO
import android.view.View
import com.melnerex.universal.extentions.mock

internal class SharePyqCopyClickListener(private val invitationShareDTO: InvitationShareDTO) : View.OnClickListener {
    override fun onClick(view: View) {
        mock("clickShareByPYQ")
        ShareUtils.shareDialog.cancel()
        ShareUtils.showCopyDialog(invitationShareDTO, "pyq")
    }
}
