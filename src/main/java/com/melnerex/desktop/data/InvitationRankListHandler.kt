/*
 * On a successful rank list response, caches the payload in DataManager together with the current
 * Date. It then hands success the rsp read back from that cache. A failed response leaves the
 * cache untouched and calls nothing.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetInvitationRankListRsp
import java.util.Date

internal class InvitationRankListHandler(
  private val success: (GetInvitationRankListRsp) -> Unit,
) : (BaseRsp<GetInvitationRankListRsp>) -> Unit {
  override fun invoke(rsp: BaseRsp<GetInvitationRankListRsp>) {
    if (rsp.isSuccess) {
      DataManager.setTodayInvitationRankList(DataManager.TodayInvitationRankList(rsp.busParam as GetInvitationRankListRsp,
          Date()))
      success(DataManager.getTodayInvitationRankList()!!.rsp)
    }
  }
}
