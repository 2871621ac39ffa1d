/*
 * A no-argument action that simply calls success each time it is invoked.
 */
package com.melnerex.desktop.data

internal class UserBaseInfoAction(
  private val success: () -> Unit,
) : () -> Unit {
  override fun invoke() {
    success()
  }
}
