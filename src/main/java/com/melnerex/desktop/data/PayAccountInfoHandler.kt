/*
 * On success, stores busParam as DataManager.payAccountInfo and then calls success with no
 * arguments. Consumers must read the data from DataManager.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserWithdrawSettingRsp

internal class PayAccountInfoHandler(
  private val success: () -> Unit,
) : (BaseRsp<UserWithdrawSettingRsp>) -> Unit {
  override fun invoke(rsp: BaseRsp<UserWithdrawSettingRsp>) {
    if (rsp.isSuccess) {
      DataManager.payAccountInfo = rsp.busParam
      success()
    }
  }
}
