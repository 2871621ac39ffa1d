/*
 * A no-argument action that calls the callback with null each time it runs.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp

internal class H5AdV2NullAction(
  private val callBack: (BaseRsp<*>?) -> Unit,
) : () -> Unit {
  override fun invoke() {
    callBack(null)
  }
}
