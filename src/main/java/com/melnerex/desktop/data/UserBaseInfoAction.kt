package com.melnerex.desktop.data

/**
 * Forwards to success with no check.
 */
private class UserBaseInfoAction(
  private val success: () -> Unit,
) : () -> Unit {
  override fun `invoke`() {
    success()
  }
}
