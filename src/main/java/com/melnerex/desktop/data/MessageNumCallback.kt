/*
 * Stores the message count in DataManager before calling success, so the cache is already current
 * when success runs.
 */
package com.melnerex.desktop.data

import prinotix.client.models.MessageCountDTO

internal class MessageNumCallback(
  private val success: (MessageCountDTO) -> Unit,
) : (MessageCountDTO) -> Unit {
  override fun invoke(dto: MessageCountDTO) {
    DataManager.messageCountDTO = dto
    success(dto)
  }
}
