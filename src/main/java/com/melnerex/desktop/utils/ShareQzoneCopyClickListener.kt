/*
 * Qzone copy option: records the click and opens the copy dialog with type "qq_zone", which ends
 * in a shareQQSpace call with empty fields.
 */
package com.melnerex.desktop.utils

import prinotix.client.models.InvitationShareDTO
import android.view.View
import com.melnerex.universal.extentions.mock

internal class ShareQzoneCopyClickListener(private val invitationShareDTO: InvitationShareDTO) : View.OnClickListener {
    override fun onClick(view: View) {
        mock("clickShareByQQzone")
        ShareUtils.showCopyDialog(invitationShareDTO, "qq_zone")
    }
}
