/*
 * For a successful system withdraw info response, passes the list held in busParam to success. The
 * !! needs busParam to be non-null there, and a failed response calls nothing.
 */
package com.melnerex.desktop.data

import prinotix.client.models.GetSystemWithdrawInfoItem
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetSystemWithdrawInfoRsp

internal class SystemWithdrawInfoHandler(
  private val success: (List<GetSystemWithdrawInfoItem>) -> Unit,
) : (BaseRsp<GetSystemWithdrawInfoRsp>) -> Unit {
  override fun invoke(rsp: BaseRsp<GetSystemWithdrawInfoRsp>) {
    if (rsp.isSuccess) {
      success(rsp.busParam!!.list)
    }
  }
}
