/*
 * Reports to callback whether DataManager.userAccountInfo is non-null at the moment run executes.
 */
package com.melnerex.desktop.data

internal class UserAccountInfoRunnable(
  private val callback: (Boolean) -> Unit,
) : Runnable {
  override fun run() {
    callback(DataManager.userAccountInfo != null)
  }
}
