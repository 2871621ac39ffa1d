/*
 * On a successful apprentice rank list response, caches the payload in DataManager together with
 * the current Date. It then passes success the rsp read back from that cache. A failed response
 * changes nothing and calls nothing.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetMyApprenticeRankListRsp
import java.util.Date

internal class MyApprenticeRankListHandler(
  private val success: (GetMyApprenticeRankListRsp) -> Unit,
) : (BaseRsp<GetMyApprenticeRankListRsp>) -> Unit {
  override fun invoke(rsp: BaseRsp<GetMyApprenticeRankListRsp>) {
    if (rsp.isSuccess) {
      DataManager.setTodayApprenticeRankList(DataManager.TodayApprenticeRankList(rsp.busParam as GetMyApprenticeRankListRsp,
          Date()))
      success(DataManager.getTodayApprenticeRankList()!!.rsp)
    }
  }
}
