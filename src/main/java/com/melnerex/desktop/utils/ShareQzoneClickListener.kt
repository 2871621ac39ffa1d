/*
 * Qzone share option with the same guarded flow as the QQ listener, but calling shareQQSpace; the
 * toast still appears when the guard makes the click return early.
 */
package com.melnerex.desktop.utils

import prinotix.client.models.InvitationShareDTO
import android.view.View
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.toast

internal class ShareQzoneClickListener(private val invitationShareDTO: InvitationShareDTO) : View.OnClickListener {
    override fun onClick(view: View) {
        mock("clickShareByQQzone")
        ShareUtils.isShareWx = false
        ShareUtils.shareDialog.cancel()
        toast("正在分享...")
        if (ShareUtils.isClickShareDialog) return
        ShareUtils.isClickShareDialog = true

        ShareUtils.shareQQSpace(invitationShareDTO.title!!, invitationShareDTO.content!!, invitationShareDTO.linkUrl!!, invitationShareDTO.shareImg1!!, "", null, ShareUtils.platActListener)
    }
}
