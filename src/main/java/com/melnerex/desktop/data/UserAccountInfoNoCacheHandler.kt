/*
 * Behaves exactly like UserAccountInfoHandler: it caches busParam in DataManager.userAccountInfo
 * on success and always reports isSuccess to callback, even on failure.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserAccountInfoRsp

internal class UserAccountInfoNoCacheHandler(
  private val callback: (Boolean) -> Unit,
) : (BaseRsp<UserAccountInfoRsp>) -> Unit {
  override fun invoke(rsp: BaseRsp<UserAccountInfoRsp>) {
    if (rsp.isSuccess) {
      DataManager.userAccountInfo = rsp.busParam
    }
    callback(rsp.isSuccess)
  }
}
