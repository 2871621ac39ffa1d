/*
 * Picks the invitation's share settings for the location given by from, stores them in
 * ShareUtils.invitationShareInfo, then shares the QR code URL with the matching template.
 */
package com.melnerex.desktop.utils

import prinotix.client.enums.InvitationShareTemplate
import prinotix.client.models.InvitationBaseDTO
import prinotix.client.models.InvitationShareDTO

class ShareTemplateAction(private val from: Int) : (InvitationBaseDTO) -> Unit {
  override fun invoke(it: InvitationBaseDTO) {
    // The cast requires invitationShare to be an ArrayList. The stored result must be non-null
    // before the template switch reads it.
    ShareUtils.invitationShareInfo = ShareUtils.getShareInfoByLocation(it.invitationShare as ArrayList<InvitationShareDTO>, from)
    val shareContent = it.qRCodeUrl!!
    // Any other template does nothing. remark must be non-null only for the two link templates.
    when(ShareUtils.invitationShareInfo!!.shareTemplate) {
      InvitationShareTemplate.LinkThumbnails -> ShareUtils.shareLinkThumbnails(ShareUtils.invitationShareInfo!!, shareContent, it.remark!!)
      InvitationShareTemplate.FontLink -> ShareUtils.shareFontLink(ShareUtils.invitationShareInfo!!, shareContent, it.remark!!)
      InvitationShareTemplate.ImageQRcode -> ShareUtils.shareImageQRcode(ShareUtils.invitationShareInfo!!, shareContent)
      else -> {}
    }
  }
}
