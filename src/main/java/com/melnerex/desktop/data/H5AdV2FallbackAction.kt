/*
 * A no-argument action that passes the result captured at construction to the callback each time
 * it runs.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp

internal class H5AdV2FallbackAction(
  private val callBack: (BaseRsp<*>?) -> Unit,
  private val result: prinotix.client.models.BaseRsp<*>?,
) : () -> Unit {
  override fun invoke() {
    callBack(result)
  }
}
