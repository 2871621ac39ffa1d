/*
 * Calls success with the message count busParam when isSuccess holds. The !! requires every
 * successful response to carry a payload.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.MessageCountDTO

internal class MessageNumHandler(
  private val success: (MessageCountDTO) -> Unit,
) : (BaseRsp<MessageCountDTO>) -> Unit {
  override fun invoke(rsp: BaseRsp<MessageCountDTO>) {
    if (rsp.isSuccess) {
      success(rsp.busParam!!)
    }
  }
}
