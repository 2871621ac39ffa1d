/*
 * When the response reports isSuccess with a non-null busParam, caches it as
 * DataManager.userBaseInfo, copies its id into DataManager.userId, and then calls success.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserBaseInfoRsp

internal class UserBaseInfoHandler(
  private val success: () -> Unit,
) : (BaseRsp<UserBaseInfoRsp>) -> Unit {
  override fun invoke(rsp: BaseRsp<UserBaseInfoRsp>) {
    if (rsp.isSuccess && rsp.busParam != null) {
      DataManager.userBaseInfo = rsp.busParam
      DataManager.userId = DataManager.userBaseInfo!!.id
      success()
    }
  }
}
