/*
 * Forwards the whole message page response to success only when it reports isSuccess and its rows
 * are non-null. Otherwise nothing is called.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BasePageRsp
import prinotix.client.models.MessageDTO

internal class MessageHandler(
  private val success: (BasePageRsp<MessageDTO>) -> Unit,
) : (BasePageRsp<MessageDTO>) -> Unit {
  override fun invoke(rsp: BasePageRsp<MessageDTO>) {
    if (rsp.isSuccess && rsp.rows != null) {
      success(rsp)
    }
  }
}
