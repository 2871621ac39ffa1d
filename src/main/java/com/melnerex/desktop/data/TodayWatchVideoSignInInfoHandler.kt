/*
 * Passes the watch-video sign-in DTO to success when isSuccess holds, with no separate null check
 * on busParam. Failed responses call nothing.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.TodayWatchVideoSignInDTO

internal class TodayWatchVideoSignInInfoHandler(
  private val success: (TodayWatchVideoSignInDTO) -> Unit,
) : (BaseRsp<TodayWatchVideoSignInDTO>) -> Unit {
  override fun invoke(rsp: BaseRsp<TodayWatchVideoSignInDTO>) {
    if (rsp.isSuccess) {
      success(rsp.busParam as TodayWatchVideoSignInDTO)
    }
  }
}
