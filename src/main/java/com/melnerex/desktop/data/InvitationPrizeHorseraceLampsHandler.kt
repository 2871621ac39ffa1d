/*
 * Passes the prize horserace lamps payload to success when the response reports isSuccess. On
 * failure nothing is called, so the caller hears nothing back.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetPrizeHorseraceLampsRsp

internal class InvitationPrizeHorseraceLampsHandler(
  private val success: (GetPrizeHorseraceLampsRsp) -> Unit,
) : (BaseRsp<GetPrizeHorseraceLampsRsp>) -> Unit {
  override fun invoke(rsp: BaseRsp<GetPrizeHorseraceLampsRsp>) {
    if (rsp.isSuccess) {
      success(rsp.busParam as GetPrizeHorseraceLampsRsp)
    }
  }
}
