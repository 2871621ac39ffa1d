/*
 * Works like the single-ad adapter, but for a list response. A null response or a null busParam
 * forwards the preset result. Any other response, even one with an empty list, is forwarded as it
 * is.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetH5AdRsp

internal class H5AdV2ResultCallback(
  private val callBack: (BaseRsp<*>?) -> Unit,
  private val result: prinotix.client.models.BaseRsp<*>?,
) : (BaseRsp<List<GetH5AdRsp>>?) -> Unit {
  override fun invoke(rsp: BaseRsp<List<GetH5AdRsp>>?) {
    if (rsp?.busParam == null) {
      callBack(result)
    } else {
      callBack(rsp)
    }
  }
}
