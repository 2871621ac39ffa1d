/*
 * Calls success with the job center list busParam only when isSuccess holds. Failed responses are
 * dropped without calling anything.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetJobCenterList

internal class JobCenterListHandler(
  private val success: (GetJobCenterList) -> Unit,
) : (BaseRsp<GetJobCenterList>) -> Unit {
  override fun invoke(rsp: BaseRsp<GetJobCenterList>) {
    if (rsp.isSuccess) {
      success(rsp.busParam as GetJobCenterList)
    }
  }
}
