/*
 * Caches busParam as DataManager.userAccountInfo on success, keeping any earlier value on failure.
 * It always reports the isSuccess flag to callback, so failures also reach the caller.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserAccountInfoRsp

internal class UserAccountInfoHandler(
  private val callback: (Boolean) -> Unit,
) : (BaseRsp<UserAccountInfoRsp>) -> Unit {
  override fun invoke(rsp: BaseRsp<UserAccountInfoRsp>) {
    if (rsp.isSuccess) {
      DataManager.userAccountInfo = rsp.busParam
    }
    callback(rsp.isSuccess)
  }
}
