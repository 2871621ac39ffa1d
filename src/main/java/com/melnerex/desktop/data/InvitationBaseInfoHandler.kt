/*
 * Calls success with the invitation base info busParam only when isSuccess holds. A failed
 * response calls nothing, so the caller gets no signal.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.InvitationBaseDTO

internal class InvitationBaseInfoHandler(
  private val success: (InvitationBaseDTO) -> Unit,
) : (BaseRsp<InvitationBaseDTO>) -> Unit {
  override fun invoke(rsp: BaseRsp<InvitationBaseDTO>) {
    if (rsp.isSuccess) {
      success(rsp.busParam as InvitationBaseDTO)
    }
  }
}
