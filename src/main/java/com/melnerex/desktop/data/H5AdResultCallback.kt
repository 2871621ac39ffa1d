/*
 * Adapts a single H5 ad response for a generic callback: the response is forwarded when it carries
 * a busParam, and otherwise the preset result is sent.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetH5AdRsp

internal class H5AdResultCallback(
  private val callBack: (BaseRsp<*>?) -> Unit,
  private val result: prinotix.client.models.BaseRsp<*>?,
) : (BaseRsp<GetH5AdRsp>?) -> Unit {
  override fun invoke(rsp: BaseRsp<GetH5AdRsp>?) {
    if (rsp?.busParam == null) {
      callBack(result)
    } else {
      callBack(rsp)
    }
  }
}
