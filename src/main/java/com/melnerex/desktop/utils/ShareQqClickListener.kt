/*
 * QQ share option: records the click, clears the WeChat flag, closes the share dialog and shows a
 * toast, then calls shareQQ only if isClickShareDialog was not already set.
 */
package com.melnerex.desktop.utils

import prinotix.client.models.InvitationShareDTO
import android.view.View
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.toast

internal class ShareQqClickListener(private val invitationShareDTO: InvitationShareDTO) : View.OnClickListener {
    override fun onClick(view: View) {
        mock("clickShareByQQ")
        ShareUtils.isShareWx = false
        ShareUtils.shareDialog.cancel()
        toast("正在分享...")
        if (ShareUtils.isClickShareDialog) return
        ShareUtils.isClickShareDialog = true
        ShareUtils.shareQQ(invitationShareDTO.title!!, invitationShareDTO.content!!, invitationShareDTO.linkUrl!!, invitationShareDTO.shareImg1!!, "", null, ShareUtils.platActListener)
    }
}
