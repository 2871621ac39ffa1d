/*
 * Calls success with the sign-in DTO only when the response both reports isSuccess and carries a
 * non-null busParam. In every other case nothing happens.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.TodaySignInDTO

internal class TodaySignInfoHandler(
  private val success: (TodaySignInDTO) -> Unit,
) : (BaseRsp<TodaySignInDTO>) -> Unit {
  override fun invoke(rsp: BaseRsp<TodaySignInDTO>) {
    if (rsp.isSuccess && rsp.busParam != null) {
      success(rsp.busParam as TodaySignInDTO)
    }
  }
}
